/*
 * A singleton that lets an app log in by SMS code, register with the SIP client, place direct or
 * callback calls and run audio conferences through one object. Each action goes to a presenter
 * with a YQObserverWrapper, whose onNext or onError hands the result to the listener lists passed
 * to cycle. Two single-thread schedulers poll the server, one for the callback state and one for
 * the meeting state. Each is non-null only while its poll runs, and hasSelfBack goes with the
 * meeting poll. init must run first, and a login must finish before anything that reads loginUser.
 */
package com.galbera.yqcallkit

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.galbera.yqcallkit.jaltatia.JaltatiaClient
import com.galbera.yqcallkit.jaltatia.SDKManager
import com.galbera.yqcallkit.base.YQBaseResponse
import com.galbera.yqcallkit.entity.AttendeeInfo
import com.galbera.yqcallkit.entity.AttendeeList
import com.galbera.yqcallkit.entity.CallBackEventData
import com.galbera.yqcallkit.entity.CallList
import com.galbera.yqcallkit.entity.CorphbTransInfo
import com.galbera.yqcallkit.entity.GetCorphbTransInfo
import com.galbera.yqcallkit.entity.HoldConference
import com.galbera.yqcallkit.entity.LoginUser
import com.galbera.yqcallkit.entity.MeetingPassword
import com.galbera.yqcallkit.entity.MeetingStatus
import com.galbera.yqcallkit.entity.YQCallout
import com.galbera.yqcallkit.entity.YQCode
import com.galbera.yqcallkit.global.Env
import com.galbera.yqcallkit.global.YQGlobal
import com.galbera.yqcallkit.global.YQGlobalBase
import com.galbera.yqcallkit.http.HttpResultError
import com.galbera.yqcallkit.mvp.presenter.CallBackPresenterImpl
import com.galbera.yqcallkit.mvp.presenter.CallListPresenter
import com.galbera.yqcallkit.mvp.presenter.CallSettingPresenterImpl
import com.galbera.yqcallkit.mvp.presenter.LoginPresenterImpl
import com.galbera.yqcallkit.mvp.presenter.MeetingPresenterImpl
import com.galbera.yqcallkit.mvp.retrofit.YQObserverWrapper
import com.galbera.yqcallkit.mvp.view.CallListListener
import com.galbera.yqcallkit.mvp.view.OnCallSettingListener
import com.galbera.yqcallkit.mvp.view.OnChangeCallTypeListener
import com.galbera.yqcallkit.mvp.view.OnCodeListener
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * The private constructor leaves the lazy instance below as the only way to get this object. The
 * listener lists it notifies come from YQCallKitController.
 */
class YQCallKit private constructor(): YQCallKitController() {

    companion object {
        private const val TAG: String = "YQCallKit"

        /**
         * SYNCHRONIZED mode builds the object under a lock on first access, so threads racing to
         * that first access still share one instance.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            YQCallKit()
        }
    }

    private var address: String? = null
    /**
     * Holds the callback-status poller while it runs and null otherwise; startCallBackEvent checks
     * for null so that only one poller exists.
     */
    private var callbackStatusThread: ScheduledExecutorService? = null
    /**
     * Same null-means-idle rule as callbackStatusThread, but for the conference poll.
     */
    private var meetingStatusThread: ScheduledExecutorService? = null
    //是否回掉自己
    private var hasSelfBack = false

    /**
     * Read from the global object on every access, so it is only valid after init has run.
     */
    internal val application: Application
        get() = YQGlobal.getGlobal().application

    val global: YQGlobal
        get() = YQGlobal.getGlobal()

    /**
     * Casts whatever the global store holds under YQLOGIN_USER; if no user is stored, the null
     * value fails the cast and throws, so call this only after a login has succeeded.
     */
    val loginUser: LoginUser
        get() = global.getGlobalData(Env.YQLOGIN_USER) as LoginUser

    /**
     * This must run before any other member, because every getter here goes through
     * YQGlobal.getGlobal().
     */
    fun init(application: Application) {
        YQGlobalBase.initGlobal(YQGlobal::class.java, application)
    }

    fun isLogin(): Boolean {
        return global.isLogin()
    }

    /**
     * On success only the msgToken is passed on, and the caller needs it later for
     * loginWithAccount. Every error gives the listener the same fixed message instead of the
     * exception text.
     */
    fun getCode(phone: String, onCodeListener: OnCodeListener) {
        LoginPresenterImpl().requestGetCode(phone, object : YQObserverWrapper<YQCode>() {
            override fun onNext(t: YQCode) {
                onCodeListener.msgCode(t.msgToken)
            }

            override fun onError(e: Throwable) {
                onCodeListener.errorCode("获取失败")
            }
        })
    }

    // entId可以不传，非首次登录不传
    fun loginWithAccount(
        phone: String,
        msgCode: String?=null,
        msgToken: String?=null,
        entId: String? = null,
    ) {
        // If a login already exists, the HTTP login is skipped and the SIP client is registered
        // directly, so phone and code are ignored.
        if (YQGlobal.getGlobal()?.isLogin() == true) {
            registerSip()
        } else {
            // A first login needs both msgCode and msgToken. If either is null, the listeners get
            // a failure and no request is sent, while entId may still be null.
            if (msgToken == null || msgCode == null) {
                cycle(sipStateChangeListenerList) {
                    it.userDidRegisteFail("首次登录请传入验证码msgCode、msgToken和entId参数")
                }
            } else {
                LoginPresenterImpl().requestLogin(
                    phone,
                    msgCode,
                    msgToken,
                    entId,
                    object : YQObserverWrapper<LoginUser>() {
                    override fun onNext(t: LoginUser) {
                        // The returned user is stored on the global object before the enterprise
                        // check, so the user is saved even when SIP registration is skipped.
                        YQGlobal.getGlobal().loginUser = t
                        // If the list is null, the safe call gives null, which is not equal to
                        // false, so the else branch registers SIP. Only a list with at least one
                        // entry stops registration and reports the enterprises to the listeners
                        // instead.
                        if (t.enterList?.isNullOrEmpty() == false) {
                            cycle(sipStateChangeListenerList) {
                                it.userMultiEnterprise(t.enterList)
                            }
                        } else {
                            registerSip()
                        }
                    }

                    override fun onError(e: Throwable) {
                        cycle(sipStateChangeListenerList) {
                            it.userDidRegisteFail(e.message)
                        }
                    }

                })
            }
        }
    }

    private fun registerSip() {
        // The SDK is set up only once, but JaltatiaClient.loginJaltatia runs on every call,
        // including each re-login.
        if(!SDKManager.getInstance().isAlreadyInit){
            SDKManager.getInstance().setupClientConfiguration(application)
        }
        JaltatiaClient.loginJaltatia()
    }

    fun logout() {
        // Local state is cleared and the SIP client logged out only after the server confirms; on
        // an error the global login is kept.
        LoginPresenterImpl().requestLoginOut(object : YQObserverWrapper<YQBaseResponse<Any>>() {
            override fun onNext(t: YQBaseResponse<Any>) {
                YQGlobal.getGlobal().loginOut()
                JaltatiaClient.LogoutJaltatia()
                Log.i(TAG, "退出登录成功")
                cycle(sipStateChangeListenerList) {
                    it.userLoginOutSuccess(t)
                }
            }

            override fun onError(e: Throwable) {
                cycle(sipStateChangeListenerList) {
                    it.userLoginOutFail(e.message)
                }
            }

        })
    }

    fun requestCallHistoryWithCallTimeBegin(
        pageNum: Int,
        pageSize: Int,
        callResult: String?,
        callTimeEnd: String?,
        callTimeBegin: String?,
        callDirection: String?,
        callListListener: CallListListener
    ) {
        // The filters are passed through unchanged, so a null filter reaches the presenter as
        // null.
        CallListPresenter().requestCallList(
            pageNum,
            pageSize,
            callResult,
            callTimeEnd,
            callTimeBegin,
            callDirection,
            object : YQObserverWrapper<CallList>() {
                override fun onNext(t: CallList) {
                    callListListener.setCallList(t.callList)
                }

                override fun onError(e: Throwable) {
                    callListListener.error("获取失败")
                }
            })
    }

    /**
     * call() also uses this to decide between a direct SIP call and a server callback.
     */
    fun requestCallType(onCallSettingListener: OnCallSettingListener) {
        CallSettingPresenterImpl().getCallType(object :
            YQObserverWrapper<GetCorphbTransInfo>() {
            override fun onNext(t: GetCorphbTransInfo) {
                onCallSettingListener.success(t.corphbTransInfo)
            }

            override fun onError(e: Throwable) {
                onCallSettingListener.error("获取失败")
            }
        })
    }

    /**
     * The status is sent as its decimal string, so 2 becomes "2". On success the listener gets the
     * response's respCode.
     */
    fun changeUserStatus(@CallTypeCallback callbackStatus: Int, onChangeCallTypeListener: OnChangeCallTypeListener) {
        CallSettingPresenterImpl().changeUserStatus(
            "${callbackStatus}",
            object : YQObserverWrapper<YQBaseResponse<Any>>() {
                override fun onNext(t: YQBaseResponse<Any>) {
                    onChangeCallTypeListener.success(t.respCode)
                }

                override fun onError(e: Throwable) {

                }
            })
    }

    fun sendDTMF(callId: Int, dtmf: Char) {
        SDKManager.getInstance().sendDTMF(callId, dtmf)
    }

    /**
     * The first poll runs after 1 second and then every 3 seconds. If a poller is already running,
     * the new callId is ignored until stopCallBackEvent clears the field.
     */
    internal fun startCallBackEvent(callId: String) {
        if (callbackStatusThread == null) {
            callbackStatusThread = Executors.newSingleThreadScheduledExecutor()
            callbackStatusThread?.scheduleAtFixedRate(
                { getCallBackEvent(callId) },
                1,
                3,
                TimeUnit.SECONDS
            )
        }
    }

    /**
     * shutdownNow cancels the scheduled task, and clearing the field lets the next
     * startCallBackEvent create a fresh executor.
     */
    private fun stopCallBackEvent() {
        callbackStatusThread?.shutdownNow()
        callbackStatusThread = null
    }

    /**
     * Any response with non-null data stops the poll, whatever its response text is. Listeners get
     * true even when data is null. An error leaves the poll running, so the next tick asks again.
     */
    private fun getCallBackEvent(callId: String) {
        CallBackPresenterImpl().getCallBackEvent(
            callId, object :
                YQObserverWrapper<YQBaseResponse<CallBackEventData>>() {
                override fun onNext(t: YQBaseResponse<CallBackEventData>) {
                    val data = t.data
                    if (data != null) {
                        if ("Success".equals(data.response)) {
                            stopCallBackEvent()
                        } else {
                            stopCallBackEvent()
                        }
                    }
                    cycle(yqConverseListenerList) { it.onCallbackEvents(true, t.data) }
                }

                override fun onError(e: Throwable) {
                    cycle(yqConverseListenerList) { it.onCallbackEvents(false) }
                }

            })
    }

    /**
     * This ends a server callback by its string id. Only a successful hang-up stops the status
     * poll; on failure the poll keeps running.
     */
    fun hangup(callId: String) {
        CallBackPresenterImpl().hangUpCallback(callId, object :
            YQObserverWrapper<YQBaseResponse<Any>>() {
            override fun onNext(t: YQBaseResponse<Any>) {
                stopCallBackEvent()
                cycle(yqConverseListenerList) { it.onCallbackHangup(true) }
            }

            override fun onError(e: Throwable) {
                cycle(yqConverseListenerList) { it.onCallbackHangup(false) }
            }

        })
    }

    /**
     * This Int overload ends a SIP call through JaltatiaClient and does not touch the callback
     * poll.
     */
    fun hangup(callId: Int) {
        JaltatiaClient.hangup(callId)
    }

    fun answer(callId: Int) {
        JaltatiaClient.acceptCall(callId, false)
    }

    fun reject(callId: Int) {
        JaltatiaClient.reject(callId)
    }

    /**
     * ACTION_CALL dials at once and needs the CALL_PHONE permission, without which startActivity
     * throws a SecurityException. A null context does nothing.
     */
    fun localCall(context: Context?, calledNumber: String) {
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:" + calledNumber)
        context?.startActivity(intent)
    }

    /**
     * Holds the callbackStatus from the last settings read by call(), or -1 before any read or
     * when the settings came back null.
     */
    private var currentCallStatus: Int = -1
    /**
     * The prefixed number is used only for a direct SIP call. For example, a switchboard call to
     * "1234" becomes "*1234", any other type becomes "91234", and numbers that already start with
     * the prefix stay as they are. The callback request gets the raw calledNumber.
     */
    fun call(calledNumber: String, @ShowNumberType showNumberType: String) {
        var finalCalledNumber = calledNumber
        if (showNumberType == ShowNumberType.SWITCHBOARD_CALL) {
            if (!calledNumber.startsWith("*")) {
                finalCalledNumber = "*$calledNumber"
            }
        } else  {
            if (!calledNumber.startsWith("9")) {
                finalCalledNumber = "9$calledNumber"
            }
        }

        requestCallType(object : OnCallSettingListener {
            override fun success(corphbTransInfo: CorphbTransInfo?) {
                currentCallStatus = corphbTransInfo?.callbackStatus ?: -1
                // A direct call happens only when settings exist and callbackStatus equals
                // DIRECT_CALL. Null settings take the callback path.
                val isNotCallback = corphbTransInfo != null && corphbTransInfo.callbackStatus == CallTypeCallback.DIRECT_CALL //无回拨手机直接呼出
                if (isNotCallback) {
                    JaltatiaClient.makeCall(finalCalledNumber, false)
                } else {
                    // The callback path reads the caller's mobilePhone and userId from loginUser,
                    // so it needs a completed login.
                    CallBackPresenterImpl().getCallBack(loginUser.corphbInfo.mobilePhone, calledNumber,
                        loginUser.corphbInfo.userId, showNumberType,object : YQObserverWrapper<YQCallout>() {
                            override fun onNext(t: YQCallout) {
                                // Listeners hear about the callback before polling starts. A null
                                // callId is still polled, as an empty string.
                                cycle(yqConverseListenerList) { it.onCallbackCreated(t.callId) }
                                startCallBackEvent(t.callId ?: "")
                            }

                            override fun onError(e: Throwable) {
                                // Only HttpResultError shows its message as a toast, but every
                                // error still reports a null callId to the listeners.
                                if (e is HttpResultError) {
                                    Toast.makeText(application, e.message.toString(), Toast.LENGTH_SHORT).show()
                                }
                                cycle(yqConverseListenerList) { it.onCallbackCreated(null) }
                            }

                        })
                }
            }

            override fun error(error: String?) {
                // Without the call settings no call is placed, as when the callback fails.
                cycle(yqConverseListenerList) { it.onCallbackCreated(null) }
            }
        } )
    }

    /**
     * The first check runs after 1 second and then every 2 seconds. While a poller exists, a
     * second conference number is ignored.
     */
    internal fun startMeetingStatusThread(conferenceNo: String) {
        if (meetingStatusThread == null) {
            meetingStatusThread = Executors.newSingleThreadScheduledExecutor()
            meetingStatusThread?.scheduleAtFixedRate({
                checkMeetingPersonState(conferenceNo)
            }, 1, 2, TimeUnit.SECONDS)
        }
    }

    /**
     * Resetting hasSelfBack means the first "online" report of the next meeting counts as its
     * creation.
     */
    private fun endMeetingStatusThread() {
        Log.i("会议线程状态", "已关闭")
        meetingStatusThread?.shutdownNow()
        hasSelfBack = false
        meetingStatusThread = null
    }

    /**
     * The steps run in this order: fetch the password, hold the conference with it, then start
     * polling with the returned conference number. Neither observer overrides onError here.
     */
    fun holdConferenceWithTitle(title: String, attendees: List<AttendeeInfo>) {
        val presenter = MeetingPresenterImpl()
        presenter.getMeetingPwd(object : YQObserverWrapper<MeetingPassword>() {
            override fun onNext(t: MeetingPassword) {
                val userName = loginUser.corphbInfo.userName
                val attendeePhone = attendeePhone()
                presenter.getHoldConference(
                    title,
                    t.password,
                    userName,
                    attendeePhone,
                    attendees,
                    object : YQObserverWrapper<HoldConference>() {
                        override fun onNext(t: HoldConference) {
                            val conferenceNo = t.conferenceNo
                            startMeetingStatusThread(conferenceNo)
                        }
                    })
            }
        })
    }

    /**
     * Each poll finds this user's own entry by attendeePhone(). The first "online" report fires
     * meetingDidCreate once, and later ones send the full attendee list as a refresh. "offline"
     * stops the poll and ends the meeting. A missing entry or any other status changes nothing, so
     * polling goes on.
     */
    fun checkMeetingPersonState(conferenceNo: String) {
        MeetingPresenterImpl().getAttendeeList(conferenceNo, object : YQObserverWrapper<AttendeeList>() {
            override fun onNext(t: AttendeeList) {
                val attendees = t.attendees ?: return
                val attendeePhone = attendeePhone()
                val attendee = attendees.firstOrNull{ attendee -> attendee.attendeePhone == attendeePhone}
                if (attendee?.status == "online") {
                    if (!hasSelfBack) {
                        hasSelfBack = true
                        cycle(yqAudioMeetingListener) { it.meetingDidCreate(conferenceNo) }
                    } else {
                        cycle(yqAudioMeetingListener) { it.meetingParticipantDidRefersh(attendees) }
                    }
                } else if (attendee?.status == "offline") {
                    endMeetingStatusThread()
                    cycle(yqAudioMeetingListener) { it.meetingEnd("会议结束") }
                }
            }

            override fun onError(e: Throwable) {
                // Only an HttpResultError with code string "107" stops polling and ends the
                // meeting; any other error lets the next tick retry.
                if (e is HttpResultError && e.errorCodeStr == "107") {
                    endMeetingStatusThread()
                    cycle(yqAudioMeetingListener) { it.meetingEnd("召开失败") }
                }
            }
        })
    }

    /**
     * On success the poll stops and the listeners get the server's respDesc as the end message.
     */
    fun endConference(conferenceNo: String) {
        MeetingPresenterImpl().endConference(conferenceNo, object : YQObserverWrapper<YQBaseResponse<Any>>() {
            override fun onNext(t: YQBaseResponse<Any>) {
                endMeetingStatusThread()
                cycle(yqAudioMeetingListener) { it.meetingEnd(t.respDesc) }
            }
        })
    }

    /**
     * The request is sent, but nothing from its response reaches any listener.
     */
    fun kickOutWithConferenceNo(conferenceNo: String, attendeePhone: String, userId: String?){
        MeetingPresenterImpl().kickOut(conferenceNo, attendeePhone, userId, object: YQObserverWrapper<YQBaseResponse<Any>>(){
            override fun onNext(t: YQBaseResponse<Any>) {

            }
        })
    }

    /**
     * The attendees go to the server as given, and no result is passed to the listeners.
     */
    fun addAttendeeWithConferenceNo(conferenceNo: String, attendees: List<AttendeeInfo>) {
        MeetingPresenterImpl().addAttendee(conferenceNo, attendees, object: YQObserverWrapper<YQBaseResponse<Any>>(){
            override fun onNext(t: YQBaseResponse<Any>) {

            }

        })
    }

    /**
     * The status is requested, but the MeetingStatus result is not used here.
     */
    fun checkMeetingStateConferenceNo(conferenceNo: String) {
        MeetingPresenterImpl().ConferenceStatus(conferenceNo, object: YQObserverWrapper<MeetingStatus>(){
            override fun onNext(t: MeetingStatus) {

            }

        })
    }

    /**
     * flag is passed through unchanged, and the response is not forwarded anywhere.
     */
    fun attendeeSpeakWithConferenceNo(conferenceNo: String, attendeePhone: String, conferenceUserId: String?, flag: Int) {
        MeetingPresenterImpl().changeAttendeeSpeakStatus(conferenceNo, attendeePhone, conferenceUserId, flag, object: YQObserverWrapper<YQBaseResponse<Any>>(){
            override fun onNext(t: YQBaseResponse<Any>) {

            }

        })
    }


    // 获取入会号码
    fun attendeePhone(): String {
        // The first non-empty value wins, in this order: extNo, bindingPhone with its spaces
        // removed (so "12 34" becomes "1234"), mobilePhone, mobilePhone2, mobilePhone3. If all are
        // empty, the result is "". Conference polling matches attendees against this value.
        if (!TextUtils.isEmpty(loginUser.corphbInfo.extNo)) {
            return loginUser.corphbInfo.extNo
        } else if (!TextUtils.isEmpty(loginUser.corphbInfo.bindingPhone)) {
            return loginUser.corphbInfo.bindingPhone.replace(" ", "")
        } else if (!TextUtils.isEmpty(loginUser.corphbInfo.mobilePhone)) {
            return loginUser.corphbInfo.mobilePhone
        } else if (!TextUtils.isEmpty(loginUser.corphbInfo.mobilePhone2)) {
            return loginUser.corphbInfo.mobilePhone2
        }
        else if (!TextUtils.isEmpty(loginUser.corphbInfo.mobilePhone3)) {
            return loginUser.corphbInfo.mobilePhone3
        }
        return ""
    }

    //获取本人加密状态
    fun userType(): Int {
        return loginUser.corphbInfo.userType
    }

    //是否有加密权限
    fun isEncryptionPhoneInfo(): Boolean {
        return loginUser.isEncryptionPhoneInfo
    }

}
