// Stand-in for the SIP client SDK: video direction a call allows.
// Only passed through listener signatures here, so it has no constants.
package com.jaltatia.clientservices.call;

public enum AllowedVideoDirection {
}
