// Stand-in for the SIP client SDK: the Client's media engine; only audio routing is modelled.
package com.jaltatia.clientservices.media;

public class MediaServicesInstance {

    private final AudioInterface audioInterface = new AudioInterface();

    public MediaServicesInstance() {
    }

    public AudioInterface getAudioInterface() {
        return audioInterface;
    }
}
