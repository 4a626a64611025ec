/*
 * Stand-in for the runtime permission helper's entry point.
 */
package c.e.a;

import android.content.Context;

public class e_2 {

    public static a_2 a(Context context) {
        return new a_2(context);
    }
}
