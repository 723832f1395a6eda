// Stand-in for the SIP client SDK: error handler that can also supply HTTP proxy credentials.
package com.jaltatia.clientservices.network.websocket;

public interface ProxyCredentialsHandler extends ErrorHandler {

    void requestProxyAuthorizationHeader(String host, String authenticateHeader);

    void proxyCredentialsAccepted();
}
