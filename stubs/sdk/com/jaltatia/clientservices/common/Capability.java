// Stand-in for the SIP client SDK: whether an operation is allowed right now.
package com.jaltatia.clientservices.common;

public class Capability {

    private final boolean allowed;

    public Capability(boolean allowed) {
        this.allowed = allowed;
    }

    public boolean isAllowed() {
        return allowed;
    }
}
