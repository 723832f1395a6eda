/*
 * Callback interface through which a permission request reports whether the permission was granted
 * or refused.
 */
package com.galbera.yqcallkit.floatUtils;

interface PermissionListener {
    /**
     * 用户授权了该权限
     */
    void onSuccess();

    /**
     * 用户拒绝了该权限
     */
    void onFail();
}
