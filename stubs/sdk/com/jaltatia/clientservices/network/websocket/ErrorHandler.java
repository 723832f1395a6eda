// Stand-in for the SIP client SDK: receives errors of a websocket connection.
package com.jaltatia.clientservices.network.websocket;

public interface ErrorHandler {

    void onError(Throwable error);

    boolean isErrorState();
}
