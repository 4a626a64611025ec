/*
 * Checks the saved-image screen and the album with native graphics, so the PNG files are really
 * written and decoded. startShare writes a PNG into the "Saved Album" folder and points
 * BitmapStore.imagePath at it before ShareActivity is set up, because the screen shows and shares
 * the file at that path. share taps one grid cell and unwraps the chooser to its ACTION_SEND. The
 * tests cover sharing, deleting on confirmation only, and the album's order and tap through.
 */
package com.jaldator.cutoutphotochanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.TextView;

import com.cutout.app.utils.BitmapStore;
import com.jaldator.cutoutphotochanger.Activity.MyCreationsActivity;
import com.jaldator.cutoutphotochanger.Activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Jobs 17-19: share, delete, the saved album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppTest {

    public static ShareActivity startShare(String name) throws Exception {
        BitmapStore.imagePath = writePng("Saved Album", name, Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888)).getPath();
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    /** The chooser's ACTION_SEND after a tap on grid cell i. */
    public static Intent share(ShareActivity screen, int i) {
        screen.shareGrid.getChildAt(i).findViewById(R.id.shareicon).performClick();
        Intent chooser = next(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected URI ends in shared.png, so share only fits a screen started with
        // startShare("shared.png").
        assertEquals(Uri.parse("content://com.jaldator.cutoutphotochanger.provider/external/Cut%20Out%20Photo%20Changer/Saved%20Album/shared.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        return send;
    }

    @Test
    public void gridSharesTheImageWithAListedAppOrAnyApp() throws Exception {
        ResolveInfo whatsApp = new ResolveInfo();
        whatsApp.activityInfo = new ActivityInfo();
        whatsApp.activityInfo.packageName = "com.whatsapp";
        whatsApp.activityInfo.name = "com.whatsapp.ShareActivity";
        whatsApp.activityInfo.nonLocalizedLabel = "WhatsApp";
        whatsApp.activityInfo.applicationInfo = new ApplicationInfo();
        whatsApp.activityInfo.applicationInfo.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), whatsApp);

        ShareActivity screen = startShare("shared.png");
        assertEquals(2, screen.shareGrid.getAdapter().getCount());
        assertEquals("More", ((TextView) screen.shareGrid.getChildAt(1).findViewById(R.id.appnametv)).getText().toString());
        // Cell 0 targets the registered package; the More cell leaves the package unset, so the
        // chooser may offer any app.
        assertEquals("com.whatsapp", share(screen, 0).getPackage());
        assertNull(share(screen, 1).getPackage());
    }

    @Test
    public void deleteRemovesTheFileOnlyOnYes() throws Exception {
        ShareActivity screen = startShare("gone.png");
        File file = new File(BitmapStore.imagePath);
        shadowOf(screen).clickMenuItem(R.id.delete);
        // Item 1 keeps the file and the screen; item 0 deletes the file, asks the media scanner to
        // rescan its path and finishes.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        assertTrue(file.exists());
        assertFalse(screen.isFinishing());

        shadowOf(screen).clickMenuItem(R.id.delete);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        assertFalse(file.exists());
        // The scan is the first broadcast sent in this test, hence index 0.
        Intent scan = shadowOf(screen.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(file.getPath(), scan.getData().getPath());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void albumListsSavedFilesAndOpensTheTappedOne() throws Exception {
        File one = writePng("Saved Album", "one.png", Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888));
        writePng("Saved Album", "two.png", Bitmap.createBitmap(9, 4, Bitmap.Config.ARGB_8888));
        // File.list has no fixed order, so the checks use its result instead of names: the album
        // holds the files in the reverse of that order.
        String[] listed = one.getParentFile().list();
        MyCreationsActivity album = Robolectric.buildActivity(MyCreationsActivity.class).setup().get();
        assertEquals(2, album.creations.size());
        assertTrue(album.creations.get(0).getPath().endsWith(listed[1]));
        assertTrue(album.creations.get(1).getPath().endsWith(listed[0]));

        album.layoutManager.getChildAt(0).performClick();
        // Tapping row 0 sets BitmapStore.imagePath to that file before ShareActivity starts, which
        // is how the next screen knows what to show.
        assertEquals(album.creations.get(0).path, BitmapStore.imagePath);
        Intent open = next(album);
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        Bitmap shown = ((BitmapDrawable) screen.savedImage.getDrawable()).getBitmap();
        // The width reveals which file opened: if two.png was listed second it is first in the
        // album, width 9; otherwise one.png, width 3.
        assertEquals(listed[1].equals("two.png") ? 9 : 3, shown.getWidth());
    }
}
