/*
 * Application-wide session state: the current user, an in-call phone number, a count, a department
 * code and a conference number. Each setter assigns its field and then calls saveGlobalData, which
 * serializes the whole shared instance, so the values survive a restart once initGlobal reloads
 * the file. The login user is kept twice: in mUser and in the base class data map under
 * Env.YQLOGIN_USER. isLogin reads the field, while the request signer reads the map copy.
 * onInitialize registers a phone-state broadcast receiver when initGlobal finishes setting up the
 * instance.
 */
package com.galbera.yqcallkit.global;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.galbera.yqcallkit.entity.LoginUser;
import com.galbera.yqcallkit.service.PhoneStateReceiver;

/**
 * 作用：全局数据
 */
public class YQGlobal extends YQGlobalBase {

    private static final transient String TAG = "Global";
    private static final long serialVersionUID = 9090499560964657107L;
    //当前登录用户
    private LoginUser mUser;
    //登录的通话中的手机号码
    private String   chakenLoginPhone;
    //拨打次数
    private int      pushCount;

    //部门编码
    private String   enterDeptCode;

    //会议号
    private String   conferenceNo;

    protected YQGlobal(Application app) {
        super(app);
    }

    public String getChakenLoginPhone() {
        return chakenLoginPhone;
    }

    public void setChakenLoginPhone(String chakenLoginPhone) {
        // Assigning the field alone would not persist it. The save that follows rewrites the
        // entire instance, not only this value.
        this.chakenLoginPhone = chakenLoginPhone;
        //写入磁盘
        saveGlobalData();
    }

    public int getPushCount() {
        return pushCount;
    }

    public void setPushCount(int pushCount) {
        this.pushCount = pushCount;
        //写入磁盘
        saveGlobalData();
    }

    public String getEnterDeptCode() {
        return enterDeptCode;
    }

    public void setEnterDeptCode(String enterDeptCode) {
        this.enterDeptCode = enterDeptCode;
        //写入磁盘
        saveGlobalData();
    }

    public String getConferenceNo() {
        return conferenceNo;
    }

    public void setConferenceNo(String conferenceNo) {
        this.conferenceNo = conferenceNo;
        //写入磁盘
        saveGlobalData();
    }

    public LoginUser getLoginUser() {
        return mUser;
    }

    @Override
    public void setLoginUser(LoginUser user) {
        // setGlobalData stores the same user in the data map and saves, so the field's new value
        // is written to disk in that same save.
        this.mUser = user;
        setGlobalData(Env.YQLOGIN_USER, user);
        // Logging out with a null user also clears the phone number, which causes a second save.
        if (user == null) {
            setChakenLoginPhone(null);
        }
    }


    /**
     * Logged in only when a user exists and its session id is non-null. An empty id still counts
     * here, while the signer skips empty ids.
     */
    public boolean isLogin() {
        if (mUser != null && mUser.getSessionId() != null) {
            return true;
        }
        return false;
    }

    /**
     * Casts the shared base-class instance to YQGlobal. It returns null before initGlobal has run.
     */
    public static YQGlobal getGlobal() {
        return getGlobal(YQGlobal.class);
    }

    @Override
    public void onInitialize() {
        // The receiver is registered on the Application context for both the outgoing-call and
        // phone-state-changed actions. It is a local variable, so this object keeps no handle to
        // it.
        PhoneStateReceiver phoneStateReceiver = new PhoneStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        //设置动态注册广播接收器
        getApplication().registerReceiver(phoneStateReceiver,intentFilter);

    }


    @Override
    public void onAttach() {
        super.onAttach();
    }


}
