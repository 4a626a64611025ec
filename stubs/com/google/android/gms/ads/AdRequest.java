/*
 * Stand-in for the mobile ads SDK's ad request. There is no ad server here, so it carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The request as an interstitial's loader takes it. */
    public final AdRequest a = this;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
