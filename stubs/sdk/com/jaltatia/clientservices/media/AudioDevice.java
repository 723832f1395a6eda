// Stand-in for the SIP client SDK: an audio output device of the phone.
package com.jaltatia.clientservices.media;

public class AudioDevice {

    public enum Type {
        HANDSET,
        SPEAKER
    }

    private final Type type;

    AudioDevice(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return type.name();
    }
}
