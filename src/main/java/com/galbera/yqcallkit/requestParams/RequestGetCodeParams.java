/*
 * Request body for an SMS login code sent to mobilePhone, with lang passed as given.
 */
package com.galbera.yqcallkit.requestParams;

/**
 * Asks for an SMS login code.
 */
public class RequestGetCodeParams extends BaseRequestParams {

    private String mobilePhone;
    private String lang;

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
