package com.galbera.yqcallkit.jaltatia;

import com.jaltatia.clientservices.common.SignalingServer;
import com.jaltatia.clientservices.user.User;

/**
 * Login result callbacks. Success and failure both receive the user and the signaling server
 * involved.
 */
public interface OnLoginListener {
    /**
     * 登录失败通知
     * @param user
     * @param server
     */
    void loginFailed(User user, SignalingServer server);

    /**
     * 登录成功通知
     * @param user
     * @param server
     */
    void loginSuccess(User user, SignalingServer server);

}
