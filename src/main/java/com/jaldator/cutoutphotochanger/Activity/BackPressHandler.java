package com.jaldator.cutoutphotochanger.Activity;

/**
 * Back on the splash screen: it is ignored, so the splash always moves on to the main screen.
 */
public class BackPressHandler {

    public static void onBackPressed() {
    }
}
