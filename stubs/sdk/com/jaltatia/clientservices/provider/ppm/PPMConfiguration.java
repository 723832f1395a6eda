// Stand-in for the SIP client SDK: PPM settings of a user. Values are only kept.
package com.jaltatia.clientservices.provider.ppm;

import com.jaltatia.clientservices.credentials.CredentialProvider;

public class PPMConfiguration {

    private boolean enabled;
    private CredentialProvider credentialProvider;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public CredentialProvider getCredentialProvider() {
        return credentialProvider;
    }

    public void setCredentialProvider(CredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }
}
