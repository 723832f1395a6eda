// Stand-in for the SIP client SDK: audio routing. Has a handset and a speaker; starts on the handset.
package com.jaltatia.clientservices.media;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioInterface {

    private final List<AudioDevice> devices = Arrays.asList(
            new AudioDevice(AudioDevice.Type.HANDSET), new AudioDevice(AudioDevice.Type.SPEAKER));
    private volatile AudioDevice activeDevice = devices.get(0);

    AudioInterface() {
    }

    public List<AudioDevice> getDevices() {
        return new ArrayList<AudioDevice>(devices);
    }

    /**
     * Also the read-back of the device last chosen with setUserRequestedDevice.
     */
    public AudioDevice getActiveDevice() {
        return activeDevice;
    }

    /**
     * Makes the device active if it is one of getDevices(); anything else is ignored.
     */
    public void setUserRequestedDevice(AudioDevice device) {
        if (devices.contains(device)) {
            activeDevice = device;
        }
    }
}
