// Stand-in for the uni-app runtime: the base of JS modules; the runtime sets the instance.
package io.dcloud.feature.uniapp.common;

public abstract class UniModule {

    public UniSDKInstance mWXSDKInstance;

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
