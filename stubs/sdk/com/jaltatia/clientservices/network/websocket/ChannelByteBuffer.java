// Stand-in for the SIP client SDK: reads the readable bytes of a Netty ByteBuf into byte arrays.
package com.jaltatia.clientservices.network.websocket;

import io.netty.buffer.ByteBuf;

class ChannelByteBuffer {

    private final ByteBuf buffer;

    ChannelByteBuffer(ByteBuf buffer) {
        this.buffer = buffer;
    }

    /**
     * Copies up to len readable bytes into dst at off and returns how many were copied; returns -1
     * once the ByteBuf has no readable bytes left.
     */
    int read(byte[] dst, int off, int len) {
        if (!buffer.isReadable()) {
            return -1;
        }
        int count = Math.min(len, buffer.readableBytes());
        buffer.readBytes(dst, off, count);
        return count;
    }
}
