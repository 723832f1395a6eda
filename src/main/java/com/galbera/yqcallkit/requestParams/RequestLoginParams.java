package com.galbera.yqcallkit.requestParams;

/**
 * Logs in with a phone, its SMS code and token; entId picks one of several enterprises.
 */
public class RequestLoginParams extends BaseRequestParams {

    private String bindingPhone;
    private String msgCode;
    private String msgToken;
    private String password;
    private String entId;

    public void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public void setMsgToken(String msgToken) {
        this.msgToken = msgToken;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }
}
