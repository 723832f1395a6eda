/*
 * Single-method callback that reports success with a message string.
 */
package com.galbera.yqcallkit.mvp.view;

//切换模式回调监听
public interface OnChangeCallTypeListener {

    void success(String message);

}
