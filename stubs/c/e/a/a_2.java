/*
 * Stand-in for the runtime permission helper's builder: the request's listener, permissions,
 * texts and options, handed to TedPermissionActivity as intent extras.
 */
package c.e.a;

import android.content.Context;

public class a_2 {
    public b_2 a;
    public String[] b;
    public String c_4;
    public String d;
    public String e;
    public String f;
    public String g;
    public boolean h;
    public String i;
    public String j;
    public int k = -1;
    public Context l;

    public a_2(Context context) {
        l = context;
    }
}
