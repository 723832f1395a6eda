/*
 * Tunnels the channel through an HTTP proxy with a CONNECT request, as a Netty ProxyHandler.
 * addCodec places an HTTP client codec and an aggregator ahead of this handler so the CONNECT goes
 * out as HTTP and the reply arrives as one full response. handleResponse then accepts a 200,
 * raises ProxyUnauthenticatedException for a 407 and ProxyConnectException for any other status,
 * and the remove methods take the HTTP handlers out again. Credentials given to the constructor,
 * when non-empty, go out as the Proxy-Authorization header and, on success, are reported accepted
 * to the credentials handler.
 */
package com.jaltatia.clientservices.network.websocket;

import com.jaltatia.clientservices.client.Log;
import com.jaltatia.clientservices.network.exceptions.ProxyUnauthenticatedException;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpRequest;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.LastHttpContent;
import io.netty.handler.proxy.ProxyConnectException;
import io.netty.handler.proxy.ProxyHandler;
import io.netty.util.NetUtil;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Iterator;

public class WebSocketProxyHandler extends ProxyHandler {

	/**
	 * Authorization scheme for HTTP proxy. Currently support only basic one.
	 */
	private static final String AUTH_BASIC = "basic";

	/**
	 * Maximum length of the aggregated proxy response.
	 */
	public static final int MAX_FRAME_LENGTH = 32768;

	/**
	 * Data for authentication HTTP proxy.
	 */
	private final String mAuthorization;
	/**
	 * Host name reported with a 407 in place of an address; it is joined with the channel's remote
	 * port.
	 */
	private final String mUnresolvedName;

	/**
	 * Internal instance of the base codec used to send and receive data using
	 * HTTP protocol.
	 */
	private final HttpClientCodec codec = new HttpClientCodec();

	/**
	 * Aggregates the proxy response into a single full HTTP response.
	 */
	private final HttpObjectAggregator aggregator = new HttpObjectAggregator(
			MAX_FRAME_LENGTH);

	/**
	 * The reference to proxy callback
	 */
	private final ProxyCredentialsHandler mCredentialsHandler;

	private static final String PROTOCOL = "http";

	private static final String WS_PROXY_HANDLER_TAG = "WebSocketProxyHandler.";
	
	public WebSocketProxyHandler(final SocketAddress proxyAddress,
			final ProxyCredentialsHandler proxyCallback,
			final String unresolvedName,
			final String authorization) {
		super(proxyAddress);
		this.mCredentialsHandler = proxyCallback;
		this.mAuthorization = authorization;
		this.mUnresolvedName = unresolvedName;
	}

	@Override
	protected void addCodec(ChannelHandlerContext ctx) throws Exception {
		ChannelPipeline p = ctx.pipeline();
		String name = ctx.name();
		// Both go before this handler, codec first, so inbound bytes are decoded and then
		// aggregated before handleResponse sees them.
		p.addBefore(name, null, this.codec);
		p.addBefore(name, null, this.aggregator);
	}

	@Override
	protected void removeEncoder(ChannelHandlerContext ctx) throws Exception {
		codec.removeOutboundHandler();
		ctx.pipeline().remove(this.aggregator);
		ctx.pipeline().remove(this.codec);
	}

	@Override
	protected void removeDecoder(ChannelHandlerContext ctx) throws Exception {
		codec.removeInboundHandler();
	}

	/**
	 * Builds the HTTP CONNECT request sent to the proxy.
	 */
	@Override
	protected Object newInitialMessage(ChannelHandlerContext ctx)
			throws Exception {
		InetSocketAddress raddr = (InetSocketAddress) destinationAddress();
		// The request target and the Host header are both the destination in host:port form, as
		// CONNECT requires.
		String url = NetUtil.toSocketAddressString(raddr);
		FullHttpRequest req = new DefaultFullHttpRequest(HttpVersion.HTTP_1_1,
				HttpMethod.CONNECT, url, Unpooled.EMPTY_BUFFER, false);

		req.headers().set(HttpHeaderNames.HOST, url);
		// mAuthorization must not be null, since isEmpty is called on it here and in
		// handleResponse; an empty value sends no Proxy-Authorization header.
		if (!mAuthorization.isEmpty()) {
			req.headers().set(HttpHeaderNames.PROXY_AUTHORIZATION,
					this.mAuthorization);
		}
		return req;
	}

	/**
	 * Evaluates the proxy response to the CONNECT request.
	 */
	@Override
	protected boolean handleResponse(ChannelHandlerContext ctx, Object response)
			throws Exception {
		Log.d(WS_PROXY_HANDLER_TAG + "handleResponse(): " + "");

		// The aggregator passes on FullHttpResponse, which is also LastHttpContent; returning
		// false for any other object tells ProxyHandler the reply is not complete yet.
		if (!(response instanceof LastHttpContent)) {
			return false;
		}

		if (!(response instanceof FullHttpResponse)) {
			throw new ProxyConnectException(
					WS_PROXY_HANDLER_TAG + "handleResponse(): "
							+ "Fail to obtain proxy server response message.");
		}

		FullHttpResponse res = (FullHttpResponse) response;
		HttpResponseStatus status = res.status();
		if (status.equals(HttpResponseStatus.OK)) {
			Log.d(WS_PROXY_HANDLER_TAG + "handleResponse(): "
					+ "Proxy connected. Response status: " + status);
			// Credentials are reported accepted only when some were sent with the CONNECT.
			if (!this.mAuthorization.isEmpty()) {
				this.mCredentialsHandler.proxyCredentialsAccepted();
			}
			return true;
		} else if (status.equals(HttpResponseStatus.PROXY_AUTHENTICATION_REQUIRED)) {
			Log.e(WS_PROXY_HANDLER_TAG + "handleResponse(): "
					+ "Proxy auth failed. Response status: " + status + ".");
			// The port comes from the channel's remote address and is paired with mUnresolvedName,
			// so a name of proxy.local and port 8080 give proxy.local:8080.
			InetSocketAddress address = (InetSocketAddress) ctx.channel().remoteAddress();
			String host = this.mUnresolvedName + ":" + address.getPort();
			// Only the last Proxy-Authenticate value is kept, because the loop overwrites it on
			// each pass; with no such header the empty string is passed on.
			Iterator<String> iterator = res.headers().getAll("Proxy-Authenticate").iterator();
			String authenticateHeader = "";
			while (iterator.hasNext()) {
				authenticateHeader = iterator.next();
			}
			// WebSocketConnectionHandler.exceptionCaught acts on this exception type by passing
			// host and header to its ProxyCredentialsHandler instead of closing the channel.
			throw new ProxyUnauthenticatedException(exceptionMessage("status: "+ status), authenticateHeader, host);
		} else {
			Log.e(WS_PROXY_HANDLER_TAG + "handleResponse(): "
					+ "Proxy error. Response status: " + status);
			throw new ProxyConnectException(exceptionMessage("status: "+ status));
		}
	}

	/**
	 * Authority scheme used for proxy. Currently supported only Basic one.
	 */
	@Override
	public String authScheme() {
		return AUTH_BASIC;
	}

	/**
	 * Protocol
	 */
	@Override
	public String protocol() {
		return PROTOCOL;
	}
}
