// Stand-in for the SIP client SDK: failure to query or use a camera.
package com.jaltatia.clientservices.media.capture;

public class VideoCaptureException extends Exception {

    private static final long serialVersionUID = 1L;

    public VideoCaptureException(String message) {
        super(message);
    }
}
