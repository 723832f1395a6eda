/*
 * Holds two int constants named width and height, with the values 0 and 1.
 */
package com.galbera.yqcallkit.floatUtils;

public class Screen {
    // 屏幕宽、高
    public static final int width  = 0;
    public static final int height = 1;

}
