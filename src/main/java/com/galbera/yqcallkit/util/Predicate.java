/*
 * Own predicate type, usable below API 24, where java.util.function is absent.
 */
package com.galbera.yqcallkit.util;

@FunctionalInterface
public interface Predicate<T> {
    boolean test(T o);
}
