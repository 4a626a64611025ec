package com.cutout.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaldator.cutoutphotochanger.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Static holder that hands the images and choices of one screen on to the next.
 */
public class BitmapStore {

    /**
     * The backgrounds in the order BackgroundsActivity lists them, so selectedBackground indexes it.
     */
    public static int[] backgrounds = new int[]{R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10, R.drawable.bg11, R.drawable.bg12, R.drawable.bg13, R.drawable.bg14, R.drawable.bg15, R.drawable.bg16, R.drawable.bg17, R.drawable.bg18, R.drawable.bg19, R.drawable.bg20, R.drawable.bg21, R.drawable.bg22, R.drawable.bg23, R.drawable.bg24, R.drawable.bg25};
    public static int selectedBackground;

    /** The cropped photo (Crop_Activity), the traced area of it (SelectionActivity), the erased cut-out (EraseActivity). */
    public static Bitmap sourceBitmap;
    public static Bitmap croppedBitmap;
    public static Bitmap cropBitmap;

    public static int textColor;
    public static Typeface textTypeface;

    /** The saved image that ShareActivity shows. */
    public static String imagePath;
    public static List<String> historyPaths = new ArrayList<>();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
