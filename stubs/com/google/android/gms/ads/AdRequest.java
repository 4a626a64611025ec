/*
 * Stand-in for the mobile ads SDK's ad request. There is no ad server here, so it carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code of a load that no ad filled. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
