// Stand-in for the SIP client SDK: SIP protocol settings of a user. Values are only kept.
package com.jaltatia.clientservices.provider.sip;

public class SIPClientConfiguration {

    private int registrationTimeout;

    public int getRegistrationTimeout() {
        return registrationTimeout;
    }

    public void setRegistrationTimeout(int registrationTimeout) {
        this.registrationTimeout = registrationTimeout;
    }
}
