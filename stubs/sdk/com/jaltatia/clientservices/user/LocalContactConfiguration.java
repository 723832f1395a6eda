// Stand-in for the SIP client SDK: local contacts settings of a user. Values are only kept.
package com.jaltatia.clientservices.user;

public class LocalContactConfiguration {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
