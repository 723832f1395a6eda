/*
 * Callback that reports either a CorphbTransInfo result or an error message string.
 */
package com.galbera.yqcallkit.mvp.view;

import com.galbera.yqcallkit.entity.CorphbTransInfo;

public interface OnCallSettingListener {

    void success(CorphbTransInfo corphbTransInfo);

    void error(String message);
}
