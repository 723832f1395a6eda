/*
 * List helpers driven by the package's own Predicate: finding the first match or its index,
 * removing matches, filtering or counting, and index access that returns null instead of throwing.
 * removeIf uses the platform List.removeIf on API 24 and later and an iterator loop before that,
 * and both paths give the same result. equals compares two collections of Equals items pairwise in
 * iteration order.
 */
package com.galbera.yqcallkit.util;

import android.os.Build;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Arrays {
    private Arrays() {
    }

    /**
     * Returns the first item that passes, or null when none does. A null item that passes also
     * gives null, so the two cases look the same. items must not be null.
     */
    public static <T> T where(List<T> items, Predicate<T> filter) {
        Objects.requireNonNull(filter);

        for (T i : items) {
            if (filter.test(i)) {
                return i;
            }
        }

        return null;
    }

    /**
     * The index is counted during iteration. For example, items [a, b, c] with a filter matching
     * only c give 2, and no match gives -1.
     */
    public static <T> int whereIndex(List<T> items, Predicate<T> filter) {
        Objects.requireNonNull(filter);
        int index = 0;
        for (T i : items) {
            if (filter.test(i)) {
                return index;
            }
            index ++;
        }
        return -1;
    }

    public static <T> boolean removeIf(List<T> items, Predicate<T> filter) {
        // The platform removeIf exists only from API 24, and the anonymous adapter forwards each
        // test to this package's Predicate. Both branches return true if at least one item was
        // removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return items.removeIf(new java.util.function.Predicate<T>() {
                @Override
                public boolean test(T o) {
                    return filter.test(o);
                }
            });
        } else {
            Objects.requireNonNull(filter);
            boolean removed = false;
            final Iterator<T> each = items.iterator();
            while (each.hasNext()) {
                if (filter.test(each.next())) {
                    each.remove();
                    removed = true;
                }
            }
            return removed;
        }
    }

    /**
     * Removes only the first match, unlike removeIf. For example, [x, y, x] with a filter matching
     * x leaves [y, x] and returns true.
     */
    public static <T> boolean removeSingleIf(List<T> items, Predicate<T> filter) {
        Objects.requireNonNull(filter);
        for (Iterator<T> it = items.iterator(); it.hasNext();) {
            if (filter.test(it.next())) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new ArrayList that keeps the original order; the input list is left unchanged.
     */
    public static <T> List<T> filterList(List<T> list, Predicate<T> predicate) {
        Objects.requireNonNull(list);
        Objects.requireNonNull(predicate);

        final List<T> ret = new ArrayList<>();
        for (final T item : list) {
            if (predicate.test(item)) {
                ret.add(item);
            }
        }
        return ret;
    }

    /**
     * Counts matches without building a list, works on any Collection, and gives 0 for an empty
     * one.
     */
    public static <T> int filterListCount(Collection<T> list, Predicate<T> predicate) {
        Objects.requireNonNull(list);
        Objects.requireNonNull(predicate);

        int ret = 0;
        for (final T item : list) {
            if (predicate.test(item)) {
                ++ ret;
            }
        }
        return ret;
    }

    /**
     * Each entry is copied into a new SimpleEntry that holds the same key and the same String[]
     * reference. The list keeps the set's iteration order and is sized to the set up front.
     */
    public static List<Map.Entry<String, String[]>> set2List(Set<Map.Entry<String, String[]>> set) {
        final List<Map.Entry<String, String[]>> list = new ArrayList<>(set.size());
        for (Map.Entry<String, String[]> e : set) {
            list.add(new AbstractMap.SimpleEntry<>(e.getKey(), e.getValue()));
        }
        return list;
    }

    /**
     * An empty collection throws a RuntimeException with no message; a null one throws
     * NullPointerException from isEmpty.
     */
    public static <T> Collection<T> requireNonEmpty(Collection<T> val) {
        if (val.isEmpty()) {
            throw new RuntimeException();
        }
        return val;
    }

    /**
     * Returns null for a null collection or for an index at or past the size; a negative index
     * goes through to get or the array access and throws. A List is read directly. Any other
     * collection is copied to an array and indexed in iteration order, so a set of 3 at index 1
     * gives its second element.
     */
    public static <T> T safeGetArrayItem(Collection<T> ts, int index) {
        if (ts == null || ts.size() <= index) {
            return null;
        }

        if (ts instanceof List) {
            return ((List<T>) ts).get(index);
        }

        return ts.toArray((T[]) new Object[ts.size()])[index];
    }

    /**
     * The array form follows the same rule: a null array or an index past the end gives null.
     */
    public static <T> T safeGetArrayItem(T[] ts, int index) {
        if (ts == null || ts.length <= index) {
            return null;
        }

        return ts[index];
    }

    public static String safeGetStringArrayItem(String[] ts, int index) {
        return safeGetArrayItem(ts, index);
    }

    /**
     * In this raw List overload the item is cast to String, so an item of any other type throws
     * ClassCastException.
     */
    public static String safeGetStringArrayItem(List ts, int index) {
        return (String) safeGetArrayItem(ts, index);
    }

    /**
     * Every slot holds val, and with a null val all slots stay null. For example, size 3 and "x"
     * give three copies of "x". A negative size throws NegativeArraySizeException.
     */
    public static String[] stringArrayOfNulls(int size, String val) {
        final String[] ret = new String[size];
        if (val != null) {
            java.util.Arrays.fill(ret, val);
        }
        return ret;
    }

    /**
     * The same reference, including two nulls, counts as equal; a single null does not.
     */
    public static boolean equals(Collection<? extends Equals> a, Collection<? extends Equals> b) {
        if (a == b) {
            return true;
        }

        if (a == null || b == null) {
            return false;
        }

        // The sizes are checked first, so the loop can advance b_iter in step with a_iter without
        // running past the end of b.
        if (a.size() != b.size()) {
            return false;
        }

        Iterator<? extends Equals> a_iter = a.iterator();
        Iterator<? extends Equals> b_iter = b.iterator();
        while (a_iter.hasNext()) {
            // Order matters, so [p, q] and [q, p] differ even though they hold the same items. A
            // null element in a throws NullPointerException.
            if (!a_iter.next().equals(b_iter.next())) {
                return false;
            }
        }

        return true;
    }
}
