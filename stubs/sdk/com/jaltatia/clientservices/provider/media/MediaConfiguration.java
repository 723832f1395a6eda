// Stand-in for the SIP client SDK: audio and video settings of the Client. Values are only kept.
package com.jaltatia.clientservices.provider.media;

import com.jaltatia.clientservices.media.VoIPConfigurationAudio;
import com.jaltatia.clientservices.media.VoIPConfigurationVideo;

public class MediaConfiguration {

    private VoIPConfigurationAudio voIPConfigurationAudio;
    private VoIPConfigurationVideo voIPConfigurationVideo;

    public VoIPConfigurationAudio getVoIPConfigurationAudio() {
        return voIPConfigurationAudio;
    }

    public void setVoIPConfigurationAudio(VoIPConfigurationAudio voIPConfigurationAudio) {
        this.voIPConfigurationAudio = voIPConfigurationAudio;
    }

    public VoIPConfigurationVideo getVoIPConfigurationVideo() {
        return voIPConfigurationVideo;
    }

    public void setVoIPConfigurationVideo(VoIPConfigurationVideo voIPConfigurationVideo) {
        this.voIPConfigurationVideo = voIPConfigurationVideo;
    }
}
