/*
 * Shows the home screen: a banner carousel, buttons that open the backgrounds and saved-album
 * screens, a rewarded video ad button and a banner ad. On Android 6.0 and later, onCreate first
 * launches TedPermissionActivity to ask for external storage read and write access, passing the
 * request through intent extras and a static listener stack. It then sizes the layouts from the
 * screen's pixel size and starts a Timer whose AutoSlideTask moves the carousel every four
 * seconds. That timer is cancelled in onDestroy. The back key does not leave at once; it opens a
 * Yes/No exit dialog.
 */
package com.jaldator.cutoutphotochanger.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.cutout.app.permission.PermissionCallback;
import com.cutout.app.util.BannerPagerAdapter;
import com.cutout.app.utils.BitmapStore;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.material.tabs.TabLayout;
import com.gun0912.tedpermission.TedPermission;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.jaldator.cutoutphotochanger.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {

    /**
     * Screen size in pixels, read from the display metrics in onCreate and used to size the banner
     * area and the video ad button. These fields are static, so the values outlive this instance.
     */
    public static int screenWidth;
    public static int screenHeight;
    public RelativeLayout viewPagerLayout;
    public RelativeLayout startLayout;

    public RelativeLayout myCreationsLayout;

    public ViewPager viewPager;
    public TabLayout tabIndicator;

    /**
     * Drawable ids of the carousel pages, in page order. AutoSlideTask uses the size of this list
     * to know when to wrap back to the first page.
     */
    public List<Integer> bannerIds;
    /**
     * Runs AutoSlideTask on its own background thread from onCreate until onDestroy cancels it.
     */
    public Timer mTimer;

    /**
     * Runs on the Timer's thread, so the page change is posted with runOnUiThread, because the
     * ViewPager must be changed on the UI thread.
     */
    public class AutoSlideTask extends TimerTask {

        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Steps forward and wraps after the last page. With 3 banners the pages go 0,
                    // 1, 2, then back to 0.
                    if (viewPager.getCurrentItem() < bannerIds.size() - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                }

            });
        }
    }

    public AdView adView;
    public RelativeLayout videoAdLayout;

    public RewardedVideoAd rewardedAd;
    public ProgressDialog loadingDialog;
    /**
     * Set to true in onRewarded when the user earns the video reward.
     */
    public boolean rewardEarned;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runtime permission requests exist only from API 23 (M) on, so older devices skip the
        // whole request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // This callback gets the result of the request. It is pushed onto
            // TedPermissionActivity's static listener stack below, which is how the launched
            // activity reaches it.
            PermissionCallback callback = new PermissionCallback(this);

            // request the storage permissions through TedPermission
            TedPermission.Builder builder = TedPermission.with(this);
            builder.listener = callback;
            builder.denyMessage = "If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]";
            builder.permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            if (builder.listener == null) {
                throw new IllegalArgumentException("You must setPermissionListener() on TedPermission");
            }
            if (ArrayUtils.isEmpty(builder.permissions)) {
                throw new IllegalArgumentException("You must setPermissions() on TedPermission");
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                builder.listener.onPermissionGranted();
            } else {
                // The builder settings go to TedPermissionActivity as intent extras. Fields that
                // are not set here, such as the rationale texts, are sent with whatever default
                // values the builder holds.
                Intent intent = new Intent(builder.context, TedPermissionActivity.class);
                intent.putExtra("permissions", builder.permissions);
                intent.putExtra("rationale_title", builder.rationaleTitle);
                intent.putExtra("rationale_message", builder.rationaleMessage);
                intent.putExtra("deny_title", builder.denyTitle);
                intent.putExtra("deny_message", builder.denyMessage);
                intent.putExtra("package_name", builder.context.getPackageName());
                intent.putExtra("setting_button", builder.hasSettingButton);
                intent.putExtra("denied_dialog_close_text", builder.deniedCloseButtonText);
                intent.putExtra("rationale_confirm_text", builder.rationaleConfirmText);
                intent.putExtra("setting_button_text", builder.settingButtonText);
                intent.putExtra("screen_orientation", builder.requestedOrientation);
                // NEW_TASK lets the launch work whatever kind of Context builder.context holds.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NO_USER_ACTION keeps the launch of the permission screen from being treated as a
                // user action away from this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                // The stack is created on first use. The listener must be pushed before
                // startActivity so it is already there when the permission activity looks for it.
                if (TedPermissionActivity.permissionListenerStack == null) {
                    TedPermissionActivity.permissionListenerStack = new ArrayDeque<>();
                }
                TedPermissionActivity.permissionListenerStack.push(builder.listener);
                builder.context.startActivity(intent);
                // Once the request is launched, each permission's "IS_FIRST_REQUEST_" flag is
                // stored as false in private preferences, which marks it as already asked.
                for (String permission : builder.permissions) {
                    builder.context.getSharedPreferences("PREFS_NAME_PERMISSION", Context.MODE_PRIVATE).edit()
                            .putBoolean("IS_FIRST_REQUEST_" + permission, false).apply();
                }
            }

        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        viewPagerLayout = (RelativeLayout) findViewById(R.id.viewPager_layout);
        // The banner area is as wide as the screen and a quarter of its height. For example, a
        // 1080x1920 screen gives 1080x480.
        viewPagerLayout.getLayoutParams().width = screenWidth;
        viewPagerLayout.getLayoutParams().height = screenHeight / 4;

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabIndicator = (TabLayout) findViewById(R.id.indicator);


        bannerIds = new ArrayList<>();
        bannerIds.add(R.drawable.banner1);
        bannerIds.add(R.drawable.banner2);
        bannerIds.add(R.drawable.banner3);
        BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(MainActivity.this, bannerIds);
        viewPager.setAdapter(bannerAdapter);

        // The second argument, true, makes the indicator tabs rebuild whenever the adapter's data
        // changes.
        tabIndicator.setupWithViewPager(viewPager, true);
        mTimer = new Timer();
        // The first slide comes after 4000 ms and then every 4000 ms. At a fixed rate, runs that
        // were delayed are caught up instead of pushing the later ones back.
        mTimer.scheduleAtFixedRate(new AutoSlideTask(), 4000, 4000);


        startLayout = (RelativeLayout) findViewById(R.id.start_Layout);
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, com.jaldator.cutoutphotochanger.Activity.BackgroundsActivity.class);
                startActivity(intent);
            }
        });

        myCreationsLayout = (RelativeLayout) findViewById(R.id.mycreations_Layout);
        myCreationsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, com.jaldator.cutoutphotochanger.Activity.MyCreationsActivity.class);
                startActivity(intent);
            }
        });


        videoAdLayout = (RelativeLayout) findViewById(R.id.inner_videoAd_layout);
        // The button is three quarters of the screen width wide, and its height is a fifth of the
        // width. A 1080 px wide screen gives 810x216.
        videoAdLayout.getLayoutParams().width = screenWidth - (screenWidth / 4);
        videoAdLayout.getLayoutParams().height = screenWidth / 5;


        videoAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad is loaded only when BitmapStore reports a network connection. Offline,
                // the tap only shows a toast.
                if (BitmapStore.isNetworkAvailable(MainActivity.this)) {


                    // A new dialog and a new listener are made on every tap. loadingDialog always
                    // refers to the dialog from the latest tap.
                    loadingDialog = new ProgressDialog(MainActivity.this);
                    // Not cancelable, so it stays up until a failed load or a completed video dismisses it.
                    loadingDialog.setCancelable(false);
                    loadingDialog.setMessage("Video Ad Loading ....");
                    loadingDialog.show();


                    rewardedAd = MobileAds.getRewardedVideoAdInstance(MainActivity.this);
                    rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                        @Override
                        public void onRewardedVideoAdOpened() {

                        }

                        @Override
                        public void onRewardedVideoStarted() {

                        }

                        @Override
                        public void onRewardedVideoAdClosed() {

                        }

                        @Override
                        public void onRewardedVideoAdLeftApplication() {

                        }

                        // The video is shown as soon as it finishes loading, so one tap leads
                        // straight into playback.
                        @Override
                        public void onRewardedVideoAdLoaded() {
                            // show() is called only when isLoaded() reports true.
                            if (rewardedAd.isLoaded()) {
                                rewardedAd.show();
                            }
                        }

                        @Override
                        public void onRewarded(RewardItem rewardItem) {
                            rewardEarned = true;

                        }

                        @Override
                        public void onRewardedVideoAdFailedToLoad(int errorCode) {
                            // A failed load must dismiss the dialog, because it cannot be
                            // cancelled and would otherwise block the screen.
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onRewardedVideoCompleted() {

                            // After a successful load, the loading dialog stays up behind the
                            // video until the video completes.
                            loadingDialog.dismiss();
                        }
                    });

                    rewardedAd.loadAd(getString(R.string.admob_Rewarded_id), new AdRequest.Builder().build());

                } else {

                    Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // The banner ad is loaded on its own, apart from the rewarded video flow.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops AutoSlideTask from posting page changes once the activity is
        // destroyed.
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The "like" item opens the store page with ACTION_VIEW. Returning true marks the item as
        // handled.
        if (item.getItemId() == R.id.like) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.photochanger"));
            startActivity(intent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {

        // Back goes through the confirmation dialog; only a "Yes" there calls finish().
        showExitDialog();
    }

    public void showExitDialog() {
        // The order of this array sets the indexes the listener checks: 0 is "Yes" and 1 is "No".
        String[] items = {"Yes", "No"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm to Exit ?");
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {


                // which is the position of the tapped entry in items.
                if (which == 0) {
                    finish();
                } else if (which == 1) {

                    dialog.dismiss();


                }
            }
        };

        builder.setItems(items, listener);

        builder.create().show();
    }
}
