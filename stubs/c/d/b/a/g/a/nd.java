/*
 * Stand-in for the mobile ads SDK's rewarded video ad. There is no ad server here: every load is
 * answered, on the main thread, with "failed to load", and the video is never loaded or shown.
 */
package c.d.b.a.g.a;

import android.os.Handler;
import android.os.Looper;

import c.d.b.a.a.t.b_2;
import c.d.b.a.a.t.c_2;

import com.google.android.gms.ads.AdRequest;

public class nd implements b_2 {

    /** The no-fill error code of the SDK. */
    public static final int ERROR_NO_FILL = 3;

    public c_2 listener;

    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** Whether a video is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the video, which never loads: nothing happens. */
    public void b() {
    }

    public void a(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.b(ERROR_NO_FILL);
                }
            }
        });
    }
}
