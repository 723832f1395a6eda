// Stand-in for the SIP client SDK: result callback of a call operation.
package com.jaltatia.clientservices.call;

public interface CallCompletionHandler {

    void onSuccess();

    void onError(CallException exception);
}
