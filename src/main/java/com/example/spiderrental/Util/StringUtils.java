/*
 * Whitespace-only strings count as not empty.
 */
package com.example.spiderrental.Util;

public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
