// Stand-in for the SIP client SDK: a part of a SIP message body.
// Only passed through listener signatures here, so it carries nothing.
package com.jaltatia.clientservices.common;

public class MessageBodyPart {
}
