/*
 * Null-or-zero-length check; unlike a trimmed check, a string of spaces counts as non-empty.
 */
package com.telnenia.baisequality.utils;

public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
