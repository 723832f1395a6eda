// Stand-in for the SIP client SDK: address of the SIP signaling server.
package com.jaltatia.clientservices.common;

public class SignalingServer {

    public enum TransportType {
        UDP,
        TLS
    }

    public enum FailbackPolicy {
        AUTOMATIC
    }

    private final TransportType transportType;
    private final String address;
    private final int port;
    private final FailbackPolicy failbackPolicy;

    public SignalingServer(TransportType transportType, String address, int port, FailbackPolicy failbackPolicy) {
        this.transportType = transportType;
        this.address = address;
        this.port = port;
        this.failbackPolicy = failbackPolicy;
    }

    public TransportType getTransportType() {
        return transportType;
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public FailbackPolicy getFailbackPolicy() {
        return failbackPolicy;
    }

    @Override
    public String toString() {
        return transportType + ":" + address + ":" + port;
    }
}
