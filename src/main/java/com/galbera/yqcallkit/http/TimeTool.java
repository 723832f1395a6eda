package com.galbera.yqcallkit.http;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Timestamp and serial number that sign each request.
 */
public class TimeTool {

    private static final AtomicInteger sSerial = new AtomicInteger();

    /**
     * The current time as yyyyMMddHHmmss.
     */
    public static String getNowDate() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * The current time to the millisecond followed by a four-digit counter, unique in this
     * process.
     */
    public static String getSerialNo() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return time + String.format(Locale.US, "%04d", sSerial.incrementAndGet() % 10000);
    }
}
