/*
 * Callbacks for when a floating window is shown, hidden and after hiding.
 */
package com.galbera.yqcallkit.floatUtils;

interface LifecycleListener {

    void onShow();

    void onHide();

    void onPostHide();

}
