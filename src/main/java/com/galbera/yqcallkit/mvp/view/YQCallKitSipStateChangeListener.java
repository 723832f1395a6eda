/*
 * Callback for session state: registration success or failure, the logout result carrying the
 * server response, a list of EnterListInfo entries, and a timeout notice with no data.
 */
package com.galbera.yqcallkit.mvp.view;

import com.galbera.yqcallkit.base.YQBaseResponse;
import com.galbera.yqcallkit.entity.EnterListInfo;

import java.util.List;

public interface YQCallKitSipStateChangeListener {

    void userDidRegisteSuccess(String message);

    void userDidRegisteFail(String fail);

    void userLoginOutSuccess(YQBaseResponse<Object> response);

    void userLoginOutFail(String message);

    void userMultiEnterprise(List<EnterListInfo> enterInfoList);

    void sessionTimeOut();
}
