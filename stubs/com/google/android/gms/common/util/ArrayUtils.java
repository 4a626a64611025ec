/*
 * Stand-in for the SDK's array helper: isEmpty(array) tells whether an array is null or empty.
 */
package com.google.android.gms.common.util;

public class ArrayUtils {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
