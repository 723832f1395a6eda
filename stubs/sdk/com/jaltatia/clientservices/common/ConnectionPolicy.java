// Stand-in for the SIP client SDK: which signaling server a user registers with.
package com.jaltatia.clientservices.common;

public class ConnectionPolicy {

    private final SignalingServer signalingServer;

    public ConnectionPolicy(SignalingServer signalingServer) {
        this.signalingServer = signalingServer;
    }

    public SignalingServer getSignalingServer() {
        return signalingServer;
    }
}
