// Stand-in for the SIP client SDK: why a call ended.
package com.jaltatia.clientservices.call;

public enum CallEndReason {
    CALL_ENDED_LOCALLY,
    CALL_DISCONNECTED,
    DISCONNECTED_BY_CONFERENCE_MODERATOR,
    SESSION_EXPIRED
}
