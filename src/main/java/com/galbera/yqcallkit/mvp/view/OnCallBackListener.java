/*
 * Callback that receives a YQCallout object when an operation succeeds.
 */
package com.galbera.yqcallkit.mvp.view;

import com.galbera.yqcallkit.entity.YQCallout;

public interface OnCallBackListener {

    void success(YQCallout yqCallout);
}
