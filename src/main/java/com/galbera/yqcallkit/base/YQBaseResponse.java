package com.galbera.yqcallkit.base;

import java.io.Serializable;

/**
 * Every API answer: respCode "000" is success, respDesc describes it, data holds the payload.
 */
public class YQBaseResponse<T> implements Serializable {

    private static final long serialVersionUID = -1526284437265417375L;

    private String respCode;
    private String respDesc;
    private T data;

    public String getRespCode() {
        return respCode;
    }

    public String getRespDesc() {
        return respDesc;
    }

    public T getData() {
        return data;
    }
}
