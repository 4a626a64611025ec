/*
 * Stand-in for the mobile ads SDK's rewarded video ad. There is no ad server here: every load is
 * answered, on the main thread, with "failed to load", and the video is never loaded or shown.
 */
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    public RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Whether a video is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the video, which never loads: nothing happens. */
    public void show() {
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
