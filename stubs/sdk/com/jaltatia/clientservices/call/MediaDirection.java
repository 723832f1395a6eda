// Stand-in for the SIP client SDK: negotiated direction of a media channel.
package com.jaltatia.clientservices.call;

public enum MediaDirection {
    SEND_RECEIVE,
    SEND_ONLY,
    RECEIVE_ONLY
}
