/*
 * Stand-in for the mobile ads SDK's entry point that hands out the rewarded video ad.
 */
package c.d.b.a.g.a;

import android.content.Context;

import c.d.b.a.a.t.b_2;

public class cv1 {

    public static final cv1 instance = new cv1();

    public static cv1 a() {
        return instance;
    }

    public b_2 a(Context context) {
        return new nd();
    }
}
