/*
 * Two int constants: SPEAK_GAG is 0 and SPEAK_SAY is 1.
 */
package com.galbera.yqcallkit.util;

public class Constant {

    public static final int SPEAK_GAG=0;

    public static final int SPEAK_SAY=1;

}
