// Stand-in for the SIP client SDK: CPU wake locks. There is no device here, so a lock is only a
// handle that is handed out and taken back.
package com.jaltatia.clientservices.base;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class CpuWakeLock {

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Set<Long> heldHandles = ConcurrentHashMap.newKeySet();

    private CpuWakeLock() {
    }

    /**
     * Returns a new handle, never 0.
     */
    public static long acquireWakeLock(String tag) {
        long handle = nextHandle.getAndIncrement();
        heldHandles.add(handle);
        return handle;
    }

    /**
     * Takes the handle back; an unknown or already released handle is ignored.
     */
    public static void releaseWakeLock(long handle) {
        heldHandles.remove(handle);
    }
}
