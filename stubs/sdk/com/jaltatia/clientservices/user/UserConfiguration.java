// Stand-in for the SIP client SDK: settings a user is created with. Values are only kept.
package com.jaltatia.clientservices.user;

import com.jaltatia.clientservices.provider.ppm.PPMConfiguration;
import com.jaltatia.clientservices.provider.sip.SIPUserConfiguration;

public class UserConfiguration {

    private final SIPUserConfiguration sipUserConfiguration = new SIPUserConfiguration();
    private final PPMConfiguration ppmConfiguration = new PPMConfiguration();
    private LocalContactConfiguration localContactConfiguration = new LocalContactConfiguration();

    public SIPUserConfiguration getSIPUserConfiguration() {
        return sipUserConfiguration;
    }

    public PPMConfiguration getPPMConfiguration() {
        return ppmConfiguration;
    }

    public LocalContactConfiguration getLocalContactConfiguration() {
        return localContactConfiguration;
    }

    public void setLocalContactConfiguration(LocalContactConfiguration localContactConfiguration) {
        this.localContactConfiguration = localContactConfiguration;
    }
}
