// Stand-in for the uni-app runtime: the base of the WeChat callback activity.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;

public class AbsWXCallbackActivity extends Activity {
}
