/*
 * Stand-in for the mobile ads SDK's interstitial ad. There is no ad server here: every load is
 * answered, on the main thread, with "failed to load", and the ad is never loaded or shown.
 */
package c.d.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class g {

    /** The no-fill error code of the SDK. */
    public static final int ERROR_NO_FILL = 3;

    /** The loader: a(request) loads, c() shows. */
    public final Loader a = new Loader();
    public b_2 listener;
    public String adUnitId;

    public g(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    public class Loader {

        public void a(AdRequest request) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.a(ERROR_NO_FILL);
                    }
                }
            });
        }

        /** Shows the ad, which never loads: nothing happens. */
        public void c() {
        }
    }
}
