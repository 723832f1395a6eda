package com.galbera.yqcallkit.util;

public class HttpUtils {

    /**
     * An IPv4 address packed low byte first, as Wi-Fi reports it, in dotted form.
     */
    public static String int2Ip(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
    }
}
