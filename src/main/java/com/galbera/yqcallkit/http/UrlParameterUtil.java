package com.galbera.yqcallkit.http;

/**
 * Addresses of the platform's API. The base comes from the system property "yqcallkit.api"
 * (default http://127.0.0.1:8080/) and must end in '/'; it is read once, when this class loads.
 */
public class UrlParameterUtil {

    public static final String API_BASIC_URL = System.getProperty("yqcallkit.api", "http://127.0.0.1:8080/");

    /**
     * Retrofit's base URL; every request posts to MainServlet under it.
     */
    public static final String API_ADDRESS_HOUZHUI = API_BASIC_URL + "pamp/";

    /**
     * Path after API_BASIC_URL that downloads a recording; the file name follows.
     */
    public static final String HOUZHUI2 = "pamp/record?file=";
}
