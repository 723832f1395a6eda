// Stand-in for the SIP client SDK: requested video mode of a call.
package com.jaltatia.clientservices.call;

public enum VideoMode {
    RECEIVE_ONLY,
    SEND_RECEIVE
}
