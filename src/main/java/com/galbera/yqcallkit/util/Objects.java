/*
 * Thin wrappers over java.util.Objects that return the value they check, so a null check can sit
 * inside an expression; equals treats two nulls as equal.
 */
package com.galbera.yqcallkit.util;

public class Objects {
    public static <T> T requireNonNull(T val) {
        java.util.Objects.requireNonNull(val);
        return val;
    }

    public static <T> T requireNonNull(T val, String message) {
        java.util.Objects.requireNonNull(val, message);
        return val;
    }

    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
