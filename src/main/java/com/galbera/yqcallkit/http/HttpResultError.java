/*
 * Unchecked exception carrying a server error code string along with a message. Its toString
 * returns only the message, without the class name or the code.
 */
package com.galbera.yqcallkit.http;

public class HttpResultError extends RuntimeException {

    private static final long serialVersionUID = 6483931399917033181L;

    /*** 服务器返回编号为非正常编号 */
    private String errorCodeStr;

    public HttpResultError(String errorCodeStr, String message) {
        super(message);
        this.errorCodeStr = errorCodeStr;
    }

    public String getErrorCodeStr() {
        return errorCodeStr;
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
