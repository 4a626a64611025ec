/*
 * Stand-in for the mobile ads SDK's reward item. No video is ever watched here, so none is made.
 */
package c.d.b.a.g.a;

public class hd {
}
