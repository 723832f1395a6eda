// Stand-in for the SIP client SDK: helpers for the heap ByteBuffer a websocket message is
// assembled in.
package com.jaltatia.clientservices.network.websocket;

import java.nio.Buffer;
import java.nio.ByteBuffer;

final class ByteBufferHelper {

    private ByteBufferHelper() {
    }

    /**
     * Returns a buffer of twice the capacity, capped at maxPostSize, holding the bytes before
     * full's position, with the same position. Throws IllegalStateException when full already has
     * maxPostSize bytes or more, since the message could not grow.
     */
    static ByteBuffer createResizedByteBuffer(ByteBuffer full, int maxPostSize) {
        int capacity = full.capacity();
        int newCapacity = (int) Math.min((long) capacity * 2, (long) maxPostSize);
        if (newCapacity <= capacity) {
            throw new IllegalStateException("Message exceeds the maximum size of " + maxPostSize + " bytes");
        }
        ByteBuffer content = full.duplicate();
        ((Buffer) content).flip();
        ByteBuffer resized = ByteBuffer.allocate(newCapacity);
        resized.put(content);
        return resized;
    }

    /**
     * Returns the bytes between position and limit; the buffer itself is left unchanged.
     */
    static byte[] toByteArray(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return bytes;
    }
}
