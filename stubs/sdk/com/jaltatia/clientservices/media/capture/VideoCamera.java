// Stand-in for the SIP client SDK: the phone's cameras.
package com.jaltatia.clientservices.media.capture;

public enum VideoCamera {
    Front,
    Back
}
