package com.weldatra.paysdk.utils;

public class TimeUtils {
    /**
     * Unix time in seconds, as the server expects in "t".
     */
    public static String getTimestamp() {
        // Integer division drops the milliseconds, e.g. 1234567890123 ms gives "1234567890".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
