// Stand-in for the SIP client SDK: audio codecs a call may use.
package com.jaltatia.clientservices.media;

public enum AudioCodec {
    G711A
}
