// Stand-in for the SIP client SDK: a SIP user. start() asks the credential provider and then
// "registers" by checking the configuration; nothing goes on the network.
package com.jaltatia.clientservices.user;

import com.jaltatia.clientservices.call.CallService;
import com.jaltatia.clientservices.common.ConnectionPolicy;
import com.jaltatia.clientservices.common.SignalingServer;
import com.jaltatia.clientservices.credentials.Challenge;
import com.jaltatia.clientservices.credentials.CredentialCompletionHandler;
import com.jaltatia.clientservices.credentials.CredentialProvider;
import com.jaltatia.clientservices.credentials.UserCredential;
import com.jaltatia.clientservices.provider.sip.SIPUserConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class User {

    private final String userId;
    private final UserConfiguration configuration;
    private final CallService callService = new CallService();
    // Iterating a copy-on-write list walks a snapshot, so a listener may remove itself while told.
    private final List<UserRegistrationListener> registrationListeners =
            new CopyOnWriteArrayList<UserRegistrationListener>();
    private volatile boolean started;

    public User(String userId, UserConfiguration configuration) {
        this.userId = userId;
        this.configuration = configuration;
    }

    public String getUserId() {
        return userId;
    }

    public CallService getCallService() {
        return callService;
    }

    public void addRegistrationListener(UserRegistrationListener listener) {
        if (listener != null && !registrationListeners.contains(listener)) {
            registrationListeners.add(listener);
        }
    }

    /**
     * Asks the SIP credential provider through onAuthenticationChallenge. Once the handler gets
     * the credential, reports onUserRegistrationSuccessful when the SIP user id, domain and the
     * signaling server's address and port are all set, else onUserRegistrationFailed naming what
     * is missing. Disabled SIP or a missing credential provider fails at once.
     */
    public void start() {
        final SIPUserConfiguration sip = configuration.getSIPUserConfiguration();
        final SignalingServer server = signalingServer();
        started = true;
        if (!sip.isEnabled()) {
            reportFailure(server, "SIP is not enabled");
            return;
        }
        CredentialProvider provider = sip.getCredentialProvider();
        if (provider == null) {
            reportFailure(server, "no credential provider");
            return;
        }
        provider.onAuthenticationChallenge(new Challenge(sip.getDomain()), new CredentialCompletionHandler() {
            @Override
            public void onCredentialProvided(UserCredential credential) {
                register(sip, server, credential);
            }
        });
    }

    /**
     * Unregisters a started user: reports onUserUnregistrationComplete. Does nothing otherwise.
     */
    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        for (UserRegistrationListener listener : registrationListeners) {
            listener.onUserUnregistrationComplete(this);
        }
    }

    private void register(SIPUserConfiguration sip, SignalingServer server, UserCredential credential) {
        List<String> missing = new ArrayList<String>();
        if (credential == null) {
            missing.add("credential");
        }
        if (isEmpty(sip.getUserId())) {
            missing.add("SIP user id");
        }
        if (isEmpty(sip.getDomain())) {
            missing.add("domain");
        }
        if (server == null || isEmpty(server.getAddress())) {
            missing.add("signaling server address");
        }
        if (server == null || server.getPort() <= 0) {
            missing.add("signaling server port");
        }
        if (!missing.isEmpty()) {
            reportFailure(server, "missing " + String.join(", ", missing));
            return;
        }
        for (UserRegistrationListener listener : registrationListeners) {
            listener.onUserRegistrationSuccessful(this, server);
        }
    }

    private void reportFailure(SignalingServer server, String reason) {
        Exception exception = new IllegalStateException("Registration failed: " + reason);
        for (UserRegistrationListener listener : registrationListeners) {
            listener.onUserRegistrationFailed(this, server, exception);
        }
    }

    private SignalingServer signalingServer() {
        ConnectionPolicy policy = configuration.getSIPUserConfiguration().getConnectionPolicy();
        return policy == null ? null : policy.getSignalingServer();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
