/*
 * Stand-in for the mobile ads SDK's rewarded video listener: K() loaded, b(int) failed to load,
 * a(reward) rewarded, N() completed, n()/o()/C()/D() opened, started, closed, left the app.
 */
package c.d.b.a.a.t;

import c.d.b.a.g.a.hd;

public interface c_2 {
    void n();

    void o();

    void C();

    void D();

    void K();

    void a(hd rewardItem);

    void b(int errorCode);

    void N();
}
