/*
 * Drives the home flow under Robolectric: splash timing online and offline, the storage permission
 * round trip through TedPermissionActivity, the auto-sliding banner, the two entries, the video
 * button, the rate item and the leave dialog. Each test builds a screen, acts on it, then checks
 * the intents it started through next(), the latest toast or dialog, or the main looper after
 * idling. startMain is the shared setup, and the permission test relies on TedPermissionActivity's
 * static listener stack outliving any one activity.
 */
package com.jaldator.cutoutphotochanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.jaldator.cutoutphotochanger.Activity.BackgroundsActivity;
import com.jaldator.cutoutphotochanger.Activity.MainActivity;
import com.jaldator.cutoutphotochanger.Activity.MyCreationsActivity;
import com.jaldator.cutoutphotochanger.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 1-7: start, permission, banner, the two entries, the video button, rate, leave. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Taking the permission screen's intent here means the test's next next() call returns the
        // intent from its own first click.
        assertEquals(TedPermissionActivity.class.getName(), next(main).getComponent().getClassName());
        return main;
    }

    @Test
    public void onlineSplashGivesUpOnTheAdAfterTwentyTicks() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        long started = System.currentTimeMillis();
        // Back during the wait does not close the splash; it leaves only when its own timer runs
        // out.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // idleUntil gives up after 15000 ms, and the checks below require at least 9500 ms of wall
        // time and more than 20 ticks before MainActivity is started.
        idleUntil(15000, () -> splash.isFinishing());
        assertTrue(System.currentTimeMillis() - started >= 9500);
        assertTrue(splash.tickCount > 20);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    /** The README's start: the manifest's launcher, offline, reaches the home screen. */
    @Test
    public void offlineLauncherOpensMainAfterTwoSeconds() {
        goOffline();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).create().get();
        // Idling 1999 ms leaves no started intent, and one more millisecond, 2000 ms in all,
        // brings the MainActivity intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(splash)).setup().get();
        assertTrue(main.startLayout.isShown());
        System.out.println("Started " + launch.getComponent().getShortClassName() + ", reached " + main.getLocalClassName());
    }

    @Test
    public void storagePermissionIsAskedAndAnswered() {
        // The stack is static, so it is cleared first; otherwise listeners from other tests would
        // be popped here and the empty check at the end would prove nothing.
        TedPermissionActivity.permissionListenerStack = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent request = next(main);
        String[] asked = request.getStringArrayExtra("permissions");
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", asked[1]);

        TedPermissionActivity screen = Robolectric.buildActivity(TedPermissionActivity.class, request).setup().get();
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestedPermissions.length);
        // Granting the first and refusing the second leaves only WRITE_EXTERNAL_STORAGE denied, so
        // tellListener finishes the screen and pops one listener with onPermissionDenied.
        screen.onRequestPermissionsResult(TedPermissionActivity.REQUEST_CODE, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        assertEquals("Permission Denied\n[android.permission.WRITE_EXTERNAL_STORAGE]", ShadowToast.getTextOfLatestToast());

        // a second start pushes a second listener; with both granted it is told at once
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.getApplication()).grantPermissions(asked);
        // With both granted, onCreate finds nothing to ask and calls tellListener with an empty
        // list, which pops the second listener with onPermissionGranted: two pushes, two pops, an
        // empty stack.
        Robolectric.buildActivity(TedPermissionActivity.class, request).setup();
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        assertTrue(TedPermissionActivity.permissionListenerStack.isEmpty());
    }

    @Test
    public void bannerSlidesEveryFourSecondsAndWraps() throws Exception {
        // the slide timer is scheduled in onCreate, so the wait is counted from before the start
        long started = System.currentTimeMillis();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(3, main.viewPager.getAdapter().getCount());
        assertEquals(3, main.tabIndicator.getTabCount());
        // The first slide to page 1 must land between 3900 and 6000 ms after the start, about four
        // seconds with 100 ms of slack.
        idleUntil(6000, () -> main.viewPager.getCurrentItem() == 1);
        assertTrue(System.currentTimeMillis() - started >= 3900);
        // Two more slides go from 1 to 2 and then wrap from the last of 3 pages to 0; the looper
        // is idled before the page is read.
        main.new AutoSlideTask().run();
        main.new AutoSlideTask().run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, main.viewPager.getCurrentItem());

        // the slide timer stops with the screen
        controller.destroy();
        assertThrows(IllegalStateException.class, () -> main.mTimer.schedule(main.new AutoSlideTask(), 0));
    }

    @Test
    public void startAndSavedAlbumOpenTheirScreens() {
        MainActivity main = startMain();
        main.startLayout.performClick();
        assertEquals(BackgroundsActivity.class.getName(), next(main).getComponent().getClassName());
        main.myCreationsLayout.performClick();
        assertEquals(MyCreationsActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void videoButtonOnlineShowsLoadingUntilTheLoadFails() {
        MainActivity main = startMain();
        // The video ad load answers with a failure posted to the main looper, so idling runs it,
        // the loading dialog closes and no reward is recorded.
        main.videoAdLayout.performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.rewardEarned);
    }

    @Test
    public void videoButtonOfflineOnlyTellsTheUser() {
        goOffline();
        MainActivity main = startMain();
        main.videoAdLayout.performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void likeOpensTheStorePage() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.like);
        Intent view = next(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.photochanger", view.getDataString());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = startMain();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = ((AlertDialog) dialog).getListView();
        // Item 1 dismisses the dialog and keeps the screen, item 0 finishes it; each back press
        // builds a new dialog.
        shadowOf(items).performItemClick(1);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        assertTrue(main.isFinishing());
    }
}
