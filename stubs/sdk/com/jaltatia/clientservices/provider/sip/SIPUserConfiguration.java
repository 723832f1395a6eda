// Stand-in for the SIP client SDK: SIP account settings of a user. Values are kept for User.start.
package com.jaltatia.clientservices.provider.sip;

import com.jaltatia.clientservices.common.ConnectionPolicy;
import com.jaltatia.clientservices.credentials.CredentialProvider;

public class SIPUserConfiguration {

    private final SIPClientConfiguration sipClientConfiguration = new SIPClientConfiguration();
    private boolean enabled;
    private String userId;
    private String domain;
    private ConnectionPolicy connectionPolicy;
    private CredentialProvider credentialProvider;

    public SIPClientConfiguration getSIPClientConfiguration() {
        return sipClientConfiguration;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public ConnectionPolicy getConnectionPolicy() {
        return connectionPolicy;
    }

    public void setConnectionPolicy(ConnectionPolicy connectionPolicy) {
        this.connectionPolicy = connectionPolicy;
    }

    public CredentialProvider getCredentialProvider() {
        return credentialProvider;
    }

    public void setCredentialProvider(CredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }
}
