// Stand-in for the SIP client SDK: an authentication challenge for a realm.
package com.jaltatia.clientservices.credentials;

public class Challenge {

    private final String realm;

    public Challenge(String realm) {
        this.realm = realm;
    }

    public String getRealm() {
        return realm;
    }

    @Override
    public String toString() {
        return "Challenge[realm=" + realm + "]";
    }
}
