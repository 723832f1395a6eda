// Stand-in for the SIP client SDK: precedence level of a call.
// Only passed through listener signatures here, so it has no constants.
package com.jaltatia.clientservices.call;

public enum CallPrecedenceLevel {
}
