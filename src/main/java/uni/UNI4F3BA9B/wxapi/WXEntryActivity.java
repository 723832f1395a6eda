package uni.UNI4F3BA9B.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 *  微信终端回调Activity
 */
public class WXEntryActivity extends AbsWXCallbackActivity {
}
