// Stand-in for the SIP client SDK: reason a call was preempted.
// Only passed through listener signatures here, so it has no constants.
package com.jaltatia.clientservices.call;

public enum CallPreemptionReason {
}
