/*
 * Stand-in for the mobile ads SDK's reward item. No video is ever watched here, so none is made.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
