// Stand-in for the SIP client SDK: the HTTP proxy asked for credentials (407).
package com.jaltatia.clientservices.network.exceptions;

import io.netty.handler.proxy.ProxyConnectException;

public class ProxyUnauthenticatedException extends ProxyConnectException {

    private static final long serialVersionUID = 1L;

    private final String authenticateHeader;
    private final String host;

    public ProxyUnauthenticatedException(String message, String authenticateHeader, String host) {
        super(message);
        this.authenticateHeader = authenticateHeader;
        this.host = host;
    }

    public String getAuthenticateHeader() {
        return authenticateHeader;
    }

    public String getHost() {
        return host;
    }
}
