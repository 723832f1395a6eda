/*
 * Traces channel lifecycle and I/O events to the application Log at debug level under the class's
 * simple name, then passes each event or operation on unchanged to the next handler. Every
 * override replaces LoggingHandler's own logging instead of extending it; only connect uses its
 * format helper, to add the remote and local addresses. channelReadComplete, write and flush
 * forward without logging.
 */
package com.jaltatia.clientservices.network.websocket;

import com.jaltatia.clientservices.client.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.handler.logging.LoggingHandler;

import java.net.SocketAddress;

class WebsocketLoggingHandler extends LoggingHandler
{
    //--- Defines ------------------------------------------------------------

    private  static final String TAG = WebsocketLoggingHandler.class.getSimpleName();


    //--- Constructors -------------------------------------------------------


    public WebsocketLoggingHandler()
    {
        // The overrides below log through Log rather than through the base class's logger.
        super();
    }


    //--- Methods -----------------------------------------------------------

    @Override
    public void channelRegistered(ChannelHandlerContext ctx) throws Exception {
        Log.d(TAG + ".channelRegistered()");
        ctx.fireChannelRegistered();
    }

    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
        Log.d(TAG + ".channelUnregistered()");
        ctx.fireChannelUnregistered();
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        Log.d(TAG + ".channelActive()");
        ctx.fireChannelActive();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        Log.d(TAG + ".channelInactive()");
        ctx.fireChannelInactive();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // The cause is forwarded after logging, so later handlers still receive it; without the
        // fire call it would be swallowed here.
        Log.d(TAG + ".exceptionCaught() - " + cause.toString());
        ctx.fireExceptionCaught(cause);
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        Log.d(TAG + ".userEventTriggered() ");
        ctx.fireUserEventTriggered(evt);
    }

    @Override
    public void bind(ChannelHandlerContext ctx, SocketAddress localAddress, ChannelPromise promise) throws Exception {
        Log.d(TAG + ".bind()");
        ctx.bind(localAddress, promise);
    }

    @Override
    public void connect(ChannelHandlerContext ctx, SocketAddress remoteAddress, SocketAddress localAddress,
                        ChannelPromise promise) throws Exception {
        // format is called with an empty event name, so the line holds the context and the two
        // addresses; localAddress may be null when none was given.
        Log.d(TAG + ".connect() - " + format(ctx, "", remoteAddress, localAddress));
        ctx.connect(remoteAddress, localAddress, promise);
    }

    @Override
    public void disconnect(ChannelHandlerContext ctx, ChannelPromise promise) throws Exception {
        Log.d(TAG + ".disconnect()");
        ctx.disconnect(promise);
    }

    @Override
    public void close(ChannelHandlerContext ctx, ChannelPromise promise) throws Exception {
        Log.d(TAG + ".close()");
        ctx.close(promise);
    }

    @Override
    public void deregister(ChannelHandlerContext ctx, ChannelPromise promise) throws Exception {
        Log.d(TAG + ".deregister()");
        ctx.deregister(promise);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Only the method name is logged, not the message, and the message is passed on without
        // being retained or released, so ownership moves to the next handler.
        Log.d(TAG + ".channelRead()");
        ctx.fireChannelRead(msg);
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        ctx.fireChannelReadComplete();
    }

    /**
     * Writes and flushes pass through without a log line.
     */
    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        ctx.write(msg, promise);
    }

    @Override
    public void flush(ChannelHandlerContext ctx) throws Exception {
        ctx.flush();
    }
}
