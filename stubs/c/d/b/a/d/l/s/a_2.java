/*
 * Stand-in for the SDK's array helper: d(array) tells whether an array is null or empty.
 */
package c.d.b.a.d.l.s;

public class a_2 {

    public static boolean d(Object[] array) {
        return array == null || array.length == 0;
    }
}
