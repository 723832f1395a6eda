package com.jaltatia.clientservices.network.websocket;

import com.jaltatia.clientservices.base.CpuWakeLock;
import com.jaltatia.clientservices.client.Log;
import com.jaltatia.clientservices.network.exceptions.ProxyUnauthenticatedException;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.ContinuationWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientProtocolHandler;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.ssl.SslHandshakeCompletionEvent;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.CharsetUtil;
import io.netty.util.ReferenceCountUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Websocket handler
 * 
 * Websocket handler which collects incoming message fragments and passes complete messages to the native layer.
 */
class WebSocketConnectionHandler extends ChannelInboundHandlerAdapter {
	
	public static final String CONNECTION_HANDLER_TAG = "WebSocketConnectionHandler.";
	
	private Channel channel;
	
	private long websocketSessionPtr;

	// Since we're getting the text message in fragments, we need to use buffer and process it only after receiving last fragment
	private ByteBuffer bb = ByteBuffer.allocate(8192);
	
	/**
	 * Type of the first fragment of the message being assembled, or null between messages.
	 * Continuation frames carry no type, so this field decides how the whole message is dispatched
	 * at its final fragment.
	 */
	private Class<? extends WebSocketFrame> frameType;
	
	private ErrorHandler errorHandler;

	// The handler given at construction: it supplies proxy credentials after errorHandler is replaced
	private final ErrorHandler credentialsHandler;

	private long cpuWakeLockHandle = 0;

	private final int maxPostSize;

	// Indicates if this handler is waiting to be reused by new Channel
	private boolean isWaitingForCredentials;

	WebSocketConnectionHandler(long websocketSessionPtr, ErrorHandler errorHandler, int maxPostSize)
	{
		Log.d(CONNECTION_HANDLER_TAG + "WebSocketConnectionHandler()");
		this.websocketSessionPtr = websocketSessionPtr;
		this.errorHandler = errorHandler;
		this.credentialsHandler = errorHandler;
		this.maxPostSize = maxPostSize;
		isWaitingForCredentials = false;
	}
	
	void setChannel (Channel channel)
	{
		this.channel = channel;
	}

	/**
	 * Inform WebSocketConnectionHandler that it is now in waitingForCredentials state meaning that
	 * handshake failures and channel closure on the current channel are not reported.
	 * @param waiting
	 */
	void setWaitingForReconnect(boolean waiting)
	{
		isWaitingForCredentials = waiting;
	}
	
	public void channelRead(ChannelHandlerContext ctx, Object obj) throws Exception {
		
		// Hold a CPU wakelock while the frame is processed.
		cpuWakeLockHandle = CpuWakeLock.acquireWakeLock(CONNECTION_HANDLER_TAG + "channelRead");
		
		// Increase handled references to the end of this scope. Otherwise handled objects can be released by caller of this method.
		// This handler is the frame's last reader, so both references are released at the end.
		ReferenceCountUtil.retain(obj);
		try {
	    final Channel ch = ctx.channel();

	    // Objects of following types are sent to us: TextWebSocketFrame, CloseWebSocketFrame,...
	    WebSocketFrame wsf = (WebSocketFrame) obj;
	    if (frameType == null)
	    {
	    	frameType = wsf.getClass();
	    }
	    else
	    {
		    // A new non-continuation frame while a message is still open means the earlier
		    // fragments are dropped. Assembly then restarts with this frame's type.
		    if (!(wsf instanceof ContinuationWebSocketFrame))
		    {
		    	Log.d(CONNECTION_HANDLER_TAG + "ChannelRead() - Didn't receive final fragment of the previous message. Message will be skipped: " + frameType);
		    	((Buffer) bb).clear();
		    	frameType = wsf.getClass();
		    }
	    }

	    // Copy and store received message.
    	ChannelByteBuffer chb = new ChannelByteBuffer(wsf.content());
    	int count = 0;
    	// Copies until read returns -1. Each pass first advances position by the bytes read in the
    	// previous pass. For example, reading 5000 bytes into the empty 8192-byte buffer leaves
    	// position 5000 and 3192 bytes remaining.
    	while (count > -1)
    	{
    		((Buffer) bb).position(bb.position () + count);
    		if (bb.remaining() == 0)
    		{
    			// When full, bb is replaced by the buffer ByteBufferHelper returns, with
    			// maxPostSize passed in. The reassignment matters because later reads and the flip
    			// use the new object.
    			bb = ByteBufferHelper.createResizedByteBuffer(bb, maxPostSize);
    		}
    		count = chb.read(bb.array(), bb.position(), bb.remaining());
        }

    	// The message is dispatched only on the final fragment. Afterwards bb and frameType are
    	// reset, so the next frame starts a new message.
    	if (wsf.isFinalFragment())
    	{
    		((Buffer) bb).flip();
    		final byte[] bytes = ByteBufferHelper.toByteArray(bb);

	    	// Dispatch the complete message according to the type of its first fragment
    		if (frameType == TextWebSocketFrame.class)
    		{
    	    	// For text and binary messages the wakelock handle is passed on rather than
    	    	// released here. Every other branch releases it itself.
    	    	onTextMessage(ctx, new String(bytes, CharsetUtil.UTF_8), cpuWakeLockHandle);
    		}
    		else if (frameType == BinaryWebSocketFrame.class)
    		{
    	    	onBinaryMessage(ctx, bytes, cpuWakeLockHandle);
    		}
    		else if (frameType == PingWebSocketFrame.class)
    		{
    			onPing(bytes);
    			CpuWakeLock.releaseWakeLock(cpuWakeLockHandle);
    		}
    		else if (frameType == PongWebSocketFrame.class)
    		{
    			onPong(bytes);
    			CpuWakeLock.releaseWakeLock(cpuWakeLockHandle);
    		}
    		else if (frameType == CloseWebSocketFrame.class)
        	{
        		ch.close();
        		CpuWakeLock.releaseWakeLock(cpuWakeLockHandle);
        	}
    		else
    		{
    			Log.d(CONNECTION_HANDLER_TAG + "Unexpected frametype: " + frameType);
    			CpuWakeLock.releaseWakeLock(cpuWakeLockHandle);
    		}
    		((Buffer) bb).clear();
    		frameType = null;
    	}
    	else
    	{
			// More fragments will follow, nothing to dispatch yet
			CpuWakeLock.releaseWakeLock(cpuWakeLockHandle);
    	}
		} finally {
			ReferenceCountUtil.release(obj, 2);
		}
	}

	/**
	 * Handles SSL handshake completion, idle state and websocket handshake events.
     */
	@Override
	  public void userEventTriggered(ChannelHandlerContext ctx, Object event) throws Exception {
		if (event instanceof SslHandshakeCompletionEvent)
		{
			SslHandshakeCompletionEvent ssl = (SslHandshakeCompletionEvent) event;
			if (!ssl.isSuccess() && !isWaitingForCredentials)
			{
				Log.d(CONNECTION_HANDLER_TAG + "userEventTriggered() Websocket connection handshake on channel " + ctx.channel().id() + " failed");
				errorHandler.onError(ssl.cause());
			}
		}
		else if (event instanceof IdleStateEvent)
		{
			IdleStateEvent e = (IdleStateEvent) event;
			if (e.state() == IdleState.WRITER_IDLE)
			{
				Log.d(CONNECTION_HANDLER_TAG + "userEventTriggered() Websocket channel idle, sending ping.");
		      // Writer idle sends a ping to keep the connection alive, while reader idle closes
		      // it.
		      ctx.channel().writeAndFlush(new PingWebSocketFrame());
		    }
			else if (e.state() == IdleState.READER_IDLE)
			{
				Log.d(CONNECTION_HANDLER_TAG + "userEventTriggered() Websocket inbound channel idle, closing websocket.");
				ctx.close();
			}
		}

		// Checked separately from the type tests above, since the handshake event is neither an
		// SSL nor an idle event.
		if (WebSocketClientProtocolHandler.ClientHandshakeStateEvent.HANDSHAKE_COMPLETE.equals(event))
        {
			Log.d(CONNECTION_HANDLER_TAG + "userEventTriggered() Connection on channel " + ctx.channel().id() + " successfully established");
			connectionEstablished();
		}
    }

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {
		Log.d(CONNECTION_HANDLER_TAG + "channelInactive() Connection channel with id " + ctx.channel().id() + " closed");
		// After a proxy auth request the replacement error handler always reports error state, so
		// this channel closing does not raise connectionClosed.
		if (!isWaitingForCredentials && !errorHandler.isErrorState())
		{
			connectionClosed();
		}
		else
		{
			Log.d(CONNECTION_HANDLER_TAG + "channelInactive()(isWaitingForCredentials=" + isWaitingForCredentials +
					", errorHandler.isErrorState()=" + errorHandler.isErrorState() + "). connectionClosed() hasn't been raised!");
		}
	}

		@Override
	    public void exceptionCaught(ChannelHandlerContext ctx, final Throwable cause) throws Exception {
		Log.e(CONNECTION_HANDLER_TAG + "exceptionCaught() Exception on websocket connection channel " + ctx.channel().id() +
				", cause: " + cause.getMessage());

		if (cause instanceof ProxyUnauthenticatedException)
		{
			// The handler given at construction must be a ProxyCredentialsHandler, or the cast throws.
			// The flag and the replacement handler keep later handshake failures and the channel
			// close from being reported.
			isWaitingForCredentials = true;
			// Do NOT close ctx. Pipeline has to be preserved for proxy authentication.
			final ProxyCredentialsHandler proxyCredentialsHandler = (ProxyCredentialsHandler)credentialsHandler;
			errorHandler = new ErrorHandler() { // Dump errors starting from now on.
						@Override
						public void onError(final Throwable error) {
							Log.e(CONNECTION_HANDLER_TAG + "suppressing all errors from dumped handler error: " + error.getMessage());
						}

						@Override
						public boolean isErrorState() {
							return true;
						}
					};
			final ProxyUnauthenticatedException unauthenticatedException = (ProxyUnauthenticatedException) cause;
			proxyCredentialsHandler.requestProxyAuthorizationHeader(unauthenticatedException.getHost(), unauthenticatedException.getAuthenticateHeader());
		}
		else
		{
			ctx.close();
		}
    }

	private void onBinaryMessage(ChannelHandlerContext ctx, byte[] message, long wakeLockHandle) {
		onBinaryMessage(message, wakeLockHandle);
	}

	private void onTextMessage(ChannelHandlerContext ctx, String message, long wakeLockHandle) {
		onTextMessage(message, wakeLockHandle);
	}

	public void onPong(byte[] message) {
		return;
	}

	private void onPing(byte[] message) {
		// The pong echoes the ping's data and goes to the channel given to setChannel, not to ctx.
		// Nothing is sent while that channel is unset or inactive.
		if(channel != null && channel.isActive()) {
			channel.writeAndFlush(new PongWebSocketFrame(Unpooled.wrappedBuffer(message)));
		}
	}

  private native void onBinaryMessage(byte[] message, long wakeLockHandle);

  private native void onTextMessage(String message, long wakeLockHandle);

  private native void connectionClosed();

  private native void connectionEstablished();
}
