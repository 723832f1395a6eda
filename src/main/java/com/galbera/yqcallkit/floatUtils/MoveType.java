/*
 * Integer codes for how a floating window may be moved; fixed is package-private, while the other
 * four are public.
 */
package com.galbera.yqcallkit.floatUtils;

public class MoveType {
    /**
     * 不可移动
     */
    static final int fixed = 0;

    /**
     * 自由移动
     */
    public static final int free = 1;

    /**
     * 自由活动
     */
    public static final int active = 2;

    /**
     * 自由滑动
     */
    public static final int slide = 3;

    /**
     * 返回
     */
    public static final int back = 4;
}
