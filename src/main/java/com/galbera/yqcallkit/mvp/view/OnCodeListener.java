/*
 * Callback with two string channels, one for normal messages and one for error messages.
 */
package com.galbera.yqcallkit.mvp.view;

public interface OnCodeListener {
    void msgCode(String message);

    void errorCode(String message);
}
