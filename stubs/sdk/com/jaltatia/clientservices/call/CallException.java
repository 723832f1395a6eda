// Stand-in for the SIP client SDK: failure of a call or call operation.
package com.jaltatia.clientservices.call;

public class CallException extends Exception {

    private static final long serialVersionUID = 1L;

    private final CallError error;
    private final int protocolErrorCode;
    private final String protocolErrorReason;

    public CallException(CallError error, int protocolErrorCode, String protocolErrorReason) {
        super(error + (protocolErrorReason == null ? "" : ": " + protocolErrorReason));
        this.error = error;
        this.protocolErrorCode = protocolErrorCode;
        this.protocolErrorReason = protocolErrorReason;
    }

    public CallError getError() {
        return error;
    }

    public int getProtocolErrorCode() {
        return protocolErrorCode;
    }

    public String getProtocolErrorReason() {
        return protocolErrorReason;
    }
}
