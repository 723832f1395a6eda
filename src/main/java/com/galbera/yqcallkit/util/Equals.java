/*
 * Element type that Arrays.equals needs in order to compare collections item by item.
 */
package com.galbera.yqcallkit.util;

public interface Equals {
    @Override
    boolean equals(Object obj);
}
