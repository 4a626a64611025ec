/*
 * Stand-in for the mobile ads SDK's rewarded video ad.
 */
package c.d.b.a.a.t;

public interface b_2 {
}
