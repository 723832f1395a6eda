// Stand-in for the SIP client SDK: video settings (none are used, so it holds nothing).
package com.jaltatia.clientservices.media;

public class VoIPConfigurationVideo {
}
