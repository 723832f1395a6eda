// Stand-in for the SIP client SDK: the twelve DTMF keys.
package com.jaltatia.clientservices.call;

public enum DTMFType {
    ONE,
    TWO,
    THREE,
    FOUR,
    FIVE,
    SIX,
    SEVEN,
    EIGHT,
    NINE,
    ZERO,
    STAR,
    POUND
}
