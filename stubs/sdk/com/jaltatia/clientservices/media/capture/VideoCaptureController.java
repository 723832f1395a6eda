// Stand-in for the SIP client SDK: camera access. There is no camera here.
package com.jaltatia.clientservices.media.capture;

public class VideoCaptureController {

    public VideoCaptureController() {
    }

    public boolean hasVideoCamera(VideoCamera camera) throws VideoCaptureException {
        return false;
    }
}
