/*
 * Stand-in for the mobile ads SDK's interstitial listener: a() closed, a(int) failed to load,
 * c() left the app, d() opened, e() loaded.
 */
package c.d.b.a.a;

public abstract class b_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
