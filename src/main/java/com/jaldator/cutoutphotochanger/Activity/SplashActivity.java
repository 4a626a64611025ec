package com.jaldator.cutoutphotochanger.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.cutout.app.utils.BitmapStore;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.jaldator.cutoutphotochanger.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {

    /**
     * interstitialAd is static and is set to null once the ad callback has opened the main screen,
     * or when this screen is destroyed.
     */
    public static InterstitialAd interstitialAd;
    /**
     * This Handler is created with the activity on the main thread. The timer task posts through
     * it so the ad check and the navigation run there rather than on the Timer thread; the offline
     * wait is posted to it too.
     */
    public final Handler handler = new Handler();
    public int tickCount = 0;
    public Timer timer;
    public TimerTask timerTask;


    public static void proceed(SplashActivity splashActivity) {

        splashActivity.openMainActivity();
    }

    public void startTimer() {
        //set a new Timer
        timer = new Timer();
        //initialize the TimerTask's job
        createTimerTask();

        //schedule the timer to run immediately and then every 500ms
        timer.schedule(timerTask, 0, 500);
    }

    @Override
    public void onBackPressed() {

        BackPressHandler.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (BitmapStore.isNetworkAvailable(SplashActivity.this)) {

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.admob_Splash_Interstitial_id));
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The timer starts before the listener is attached. A tick that finds the ad ready
            // shows it, and onAdClosed then opens the main screen.
            startTimer();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd = null;
                    openMainActivity();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                }
            });
        } else {
            // Offline, the splash waits a fixed 2000 ms before moving on.
            handler.postDelayed(new Runnable() {
                public void run() {
                    SplashActivity.this.proceed(SplashActivity.this);
                }
            }, 2000);
        }
    }

    @Override
    public void onDestroy() {
        // The timer and the ticks it has posted stop with the screen, and the ad lets it go.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        interstitialAd = null;
        super.onDestroy();
    }

    public void createTimerTask() {
        //initialize the TimerTask's job
        timerTask = new TimerTask() {
            public void run() {
                tickCount++;
                //use a handler to check the ad on the main thread
                handler.post(new Runnable() {
                    public void run() {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }
                        } else {
                            // give up waiting for the ad after 20 ticks
                            if (tickCount>20) {
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                    timerTask.cancel();
                                }
                                openMainActivity();
                            }
                        }
                    }
                });
            }
        };
    }

    public final void openMainActivity() {

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();

    }

}
