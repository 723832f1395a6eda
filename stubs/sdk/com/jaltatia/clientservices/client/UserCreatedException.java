// Stand-in for the SIP client SDK: why Client.createUser failed.
package com.jaltatia.clientservices.client;

public class UserCreatedException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String failureReason;

    public UserCreatedException(String failureReason) {
        super(failureReason);
        this.failureReason = failureReason;
    }

    public String getFailureReason() {
        return failureReason;
    }
}
