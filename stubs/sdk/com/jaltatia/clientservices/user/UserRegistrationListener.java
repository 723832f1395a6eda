// Stand-in for the SIP client SDK: registration events of a user.
package com.jaltatia.clientservices.user;

import com.jaltatia.clientservices.common.MessageBodyPart;
import com.jaltatia.clientservices.common.SignalingServer;

import java.util.List;

public interface UserRegistrationListener {

    void onUserRegistrationInProgress(User user, SignalingServer server);

    void onUserRegistrationSuccessful(User user, SignalingServer server);

    void onUserRegistrationFailed(User user, SignalingServer server, Exception exception);

    void onUserAllRegistrationsSuccessful(User user);

    void onUserAllRegistrationsFailed(User user, boolean reRegistrationInProgress);

    void onUserUnregistrationInProgress(User user, SignalingServer server);

    void onUserUnregistrationSuccessful(User user, SignalingServer server);

    void onUserUnregistrationFailed(User user, SignalingServer server, Exception exception);

    void onUserUnregistrationComplete(User user);

    void onRegistrationResponsePayloadReceived(User user, List<MessageBodyPart> payloads, SignalingServer server);
}
