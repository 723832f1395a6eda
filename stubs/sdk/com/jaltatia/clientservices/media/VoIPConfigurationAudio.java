// Stand-in for the SIP client SDK: audio settings. Values are only kept.
package com.jaltatia.clientservices.media;

import java.util.ArrayList;
import java.util.List;

public class VoIPConfigurationAudio {

    private List<AudioCodec> audioCodecList = new ArrayList<AudioCodec>();

    public List<AudioCodec> getAudioCodecList() {
        return audioCodecList;
    }

    public void setAudioCodecList(List<AudioCodec> audioCodecList) {
        this.audioCodecList = audioCodecList;
    }
}
