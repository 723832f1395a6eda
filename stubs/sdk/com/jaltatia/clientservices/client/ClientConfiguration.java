// Stand-in for the SIP client SDK: settings the Client is created with. Values are only kept.
package com.jaltatia.clientservices.client;

import com.jaltatia.clientservices.provider.media.MediaConfiguration;

public class ClientConfiguration {

    private final String dataDirectory;
    private final String productName;
    private final String productVersion;
    private final String platform;
    private final String osVersion;
    private final String buildNumber;
    private final String vendorName;
    private String userAgentName;
    private String userAgentInstanceId;
    private MediaConfiguration mediaConfiguration;

    public ClientConfiguration(String dataDirectory, String productName, String productVersion, String platform,
            String osVersion, String buildNumber, String vendorName) {
        this.dataDirectory = dataDirectory;
        this.productName = productName;
        this.productVersion = productVersion;
        this.platform = platform;
        this.osVersion = osVersion;
        this.buildNumber = buildNumber;
        this.vendorName = vendorName;
    }

    public String getDataDirectory() {
        return dataDirectory;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getUserAgentName() {
        return userAgentName;
    }

    public void setUserAgentName(String userAgentName) {
        this.userAgentName = userAgentName;
    }

    public String getUserAgentInstanceId() {
        return userAgentInstanceId;
    }

    public void setUserAgentInstanceId(String userAgentInstanceId) {
        this.userAgentInstanceId = userAgentInstanceId;
    }

    public MediaConfiguration getMediaConfiguration() {
        return mediaConfiguration;
    }

    public void setMediaConfiguration(MediaConfiguration mediaConfiguration) {
        this.mediaConfiguration = mediaConfiguration;
    }
}
