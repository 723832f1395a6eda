/*
 * True for a null or zero-length string. A string of only spaces counts as content.
 */
package com.galbera.yqcallkit.http;

public class JudgeUtils {

    public static boolean isNullOrEmpty(String str) {
        if (str == null || str.isEmpty()) {
            return true;
        }
        return false;
    }
}
