/*
 * Tests the WebSocket connection handler on Netty embedded channels and the proxy handler against
 * a real loopback socket that plays the HTTP proxy. Embedded tests feed frames inbound and read
 * pongs from the channel given to setChannel. Proxy tests first call proxyAnswering, which opens a
 * one-connection server that records the request headers and replies with a fixed response. They
 * then call connectThroughProxy, which reads that server's address and returns the handler's
 * connect future. Every credentials callback is appended to heard, and stop shuts the event loop
 * and closes the last proxy socket after each test.
 */
package com.jaltatia.clientservices.network.websocket;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltatia.clientservices.network.exceptions.ProxyUnauthenticatedException;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.ContinuationWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.proxy.ProxyConnectException;
import io.netty.resolver.NoopAddressResolverGroup;
import io.netty.util.concurrent.Future;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSocketHandlersTest {

    /**
     * A CopyOnWriteArrayList, because in the proxy tests the callbacks run on the event-loop
     * thread while the test thread reads the list.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    // Always in error state: the handler then doesn't raise the native connectionClosed().
    private final ProxyCredentialsHandler sdk = new ProxyCredentialsHandler() {
        @Override
        public void requestProxyAuthorizationHeader(String host, String authenticateHeader) {
            heard.add(host + " " + authenticateHeader);
        }

        @Override
        public void proxyCredentialsAccepted() {
            heard.add("accepted");
        }

        @Override
        public void onError(Throwable error) {
            heard.add("error " + error);
        }

        @Override
        public boolean isErrorState() {
            return true;
        }
    };

    /**
     * One event-loop thread, shared by the proxy tests and shut down in stop.
     */
    private final EventLoopGroup group = new NioEventLoopGroup(1);
    /**
     * Set by proxyAnswering and closed in stop; it stays null in the embedded-channel tests.
     */
    private ServerSocket proxy;

    @After
    public void stop() throws IOException {
        // A quiet period of 0 and a one-second timeout stop teardown from waiting Netty's default
        // quiet period; the sync blocks until the group has terminated.
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
        if (proxy != null) {
            proxy.close();
        }
    }

    @Test
    public void aFragmentedPingIsAnsweredOnTheSetChannelAndCloseCloses() {
        WebSocketConnectionHandler handler = new WebSocketConnectionHandler(0, sdk, 65536);
        // The logging handler sits first, so each frame passes through it before it reaches the
        // connection handler.
        EmbeddedChannel socket = new EmbeddedChannel(new WebsocketLoggingHandler(), handler);
        EmbeddedChannel pongs = new EmbeddedChannel();
        // Pongs go to a separate channel, so the test can tell that answers are written to the set
        // channel and not back through the socket's own pipeline (checked at 102).
        handler.setChannel(pongs);

        // A non-final ping fragment of 6000 zero bytes; no pong may appear until a final
        // continuation completes it.
        PingWebSocketFrame ping = new PingWebSocketFrame(false, 0, Unpooled.wrappedBuffer(new byte[6000]));
        socket.writeInbound(ping);
        assertNull(pongs.readOutbound());
        ContinuationWebSocketFrame rest = new ContinuationWebSocketFrame(true, 0, Unpooled.wrappedBuffer(new byte[6000]));
        socket.writeInbound(rest);
        // The final continuation completes the 12000-byte ping, and exactly one pong follows (101
        // checks that no second one comes).
        assertTrue(pongs.readOutbound() instanceof PongWebSocketFrame);
        assertNull(pongs.readOutbound());
        assertNull(socket.readOutbound());

        CloseWebSocketFrame close = new CloseWebSocketFrame();
        socket.writeInbound(close);
        assertFalse(socket.isOpen());
        // A count of zero for all three frames shows the handler released every inbound frame, the
        // close frame included.
        assertEquals(Arrays.asList(0, 0, 0), Arrays.asList(ping.refCnt(), rest.refCnt(), close.refCnt()));
    }

    @Test
    public void aNewMessageDropsTheUnfinishedOne() {
        WebSocketConnectionHandler handler = new WebSocketConnectionHandler(0, sdk, 65536);
        EmbeddedChannel socket = new EmbeddedChannel(handler);
        // Here the set channel is the socket itself, so the pong is read from the socket's
        // outbound queue.
        handler.setChannel(socket);

        // A non-final text frame leaves an unfinished message. The ping that follows is still
        // answered, so the fragment is dropped and the ping is not taken as its continuation.
        socket.writeInbound(new TextWebSocketFrame(false, 0, "half a message"));
        socket.writeInbound(new PingWebSocketFrame());
        assertTrue(socket.readOutbound() instanceof PongWebSocketFrame);
    }

    @Test
    public void everyProxyAuthenticationRequestAsksForCredentials() {
        EmbeddedChannel socket = new EmbeddedChannel(new WebSocketConnectionHandler(0, sdk, 65536));
        for (String realm : Arrays.asList("first", "again")) {
            // The exception is fired twice, to show that each 407 asks for credentials again, not
            // only the first.
            socket.pipeline().fireExceptionCaught(
                    new ProxyUnauthenticatedException("407", "Basic realm=" + realm, "proxy.yq.test:3128"));
        }

        assertEquals(Arrays.asList("proxy.yq.test:3128 Basic realm=first", "proxy.yq.test:3128 Basic realm=again"),
                heard);
        // The channel stays open after both exceptions, so an authentication request does not
        // close the socket.
        assertTrue(socket.isOpen());
    }

    @Test
    public void proxyAnswering200ConnectsAndAcceptsTheCredentialsSent() throws Exception {
        // This must run before connectThroughProxy, which reads the proxy field's local address.
        CompletableFuture<List<String>> request = proxyAnswering("HTTP/1.1 200 Connection established\r\n\r\n");
        Future<Channel> connected = connectThroughProxy("Basic dXNlcjpzZWNyZXQ=");

        assertTrue(connected.isSuccess());
        // The reader stops at the blank line, so only the request line and header lines are
        // compared, with the header names in lower case as the handler sends them.
        assertEquals(Arrays.asList("CONNECT ws.yq.test:443 HTTP/1.1", "host: ws.yq.test:443",
                "proxy-authorization: Basic dXNlcjpzZWNyZXQ="), request.get(10, TimeUnit.SECONDS));
        // Sending an authorization and getting 200 back produces a single proxyCredentialsAccepted
        // call.
        assertEquals(Collections.singletonList("accepted"), heard);
    }

    @Test
    public void proxyAnswering200WithoutCredentialsSentReportsNone() throws Exception {
        CompletableFuture<List<String>> request = proxyAnswering("HTTP/1.1 200 Connection established\r\n\r\n");
        Future<Channel> connected = connectThroughProxy("");

        assertTrue(connected.isSuccess());
        assertEquals(Arrays.asList("CONNECT ws.yq.test:443 HTTP/1.1", "host: ws.yq.test:443"),
                request.get(10, TimeUnit.SECONDS));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void proxyAnswering407AsksForCredentialsAndOtherStatusesFail() throws Exception {
        proxyAnswering("HTTP/1.1 407 Proxy Authentication Required\r\n"
                + "Proxy-Authenticate: Basic realm=\"first\"\r\n"
                + "Proxy-Authenticate: Basic realm=\"last\"\r\n"
                + "Content-Length: 0\r\n\r\n");
        ProxyUnauthenticatedException unauthenticated =
                (ProxyUnauthenticatedException) connectThroughProxy("").cause();
        assertEquals("Basic realm=\"last\"", unauthenticated.getAuthenticateHeader());
        // The exception's host is the proxy name given to the handler plus the real port, not the
        // loopback address.
        assertEquals("proxy.yq.test:" + proxy.getLocalPort(), unauthenticated.getHost());

        // The first server is closed here, because proxyAnswering overwrites the field and stop
        // closes only the latest one.
        proxy.close();
        proxyAnswering("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n");
        Throwable refused = connectThroughProxy("").cause();
        // The class is compared exactly rather than with instanceof.
        assertEquals(ProxyConnectException.class, refused.getClass());
        assertTrue(refused.getMessage().contains("status: 403 Forbidden"));
        // Neither the 407 nor the 403 triggers a callback here; the 407 surfaces only as the
        // connect future's cause.
        assertTrue(heard.isEmpty());
    }

    private CompletableFuture<List<String>> proxyAnswering(String response) throws IOException {
        // Port 0 picks a free port; the backlog of 1 on loopback is enough for the single
        // connection.
        proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // A local copy for the lambda, which keeps accepting on this socket even after a later
        // call reassigns proxy.
        ServerSocket server = proxy;
        // This runs on the common pool; accept blocks until the handler connects.
        return CompletableFuture.supplyAsync(() -> {
            try (Socket client = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), US_ASCII));
                List<String> request = new ArrayList<>();
                // Header lines are collected until the blank line that ends the request, or until
                // the stream ends.
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    request.add(line);
                }
                // The reply is written only after the whole request has been read, so the handler
                // receives it after sending CONNECT.
                client.getOutputStream().write(response.getBytes(US_ASCII));
                client.getOutputStream().flush();
                return request;
            } catch (IOException e) {
                // The exception is wrapped because the supplier cannot throw a checked one; it
                // surfaces from request.get as an ExecutionException.
                throw new UncheckedIOException(e);
            }
        });
    }

    private Future<Channel> connectThroughProxy(String authorization) {
        WebSocketProxyHandler handler = new WebSocketProxyHandler(proxy.getLocalSocketAddress(), sdk,
                "proxy.yq.test", authorization);
        // NoopAddressResolverGroup leaves ws.yq.test unresolved, so the name itself reaches the
        // proxy in the CONNECT line.
        new Bootstrap().group(group).channel(NioSocketChannel.class)
                .resolver(NoopAddressResolverGroup.INSTANCE).handler(handler)
                .connect(InetSocketAddress.createUnresolved("ws.yq.test", 443)).syncUninterruptibly();
        // The bootstrap's connect is awaited first, and the handshake outcome is then read from
        // connectFuture; awaitUninterruptibly returns whether that outcome succeeded or failed.
        return handler.connectFuture().awaitUninterruptibly();
    }
}
