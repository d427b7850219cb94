/*
 * Null-or-empty test; text of only spaces counts as non-empty.
 */
package com.belrevex.open.fastaccess.channel.util;

public class Strings {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
