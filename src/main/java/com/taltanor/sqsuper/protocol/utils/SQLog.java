/*
 * A static logger that sends every message under the single tag "sqgame" with the caller's tag
 * inside the text, gated by two switches.
 */
package com.taltanor.sqsuper.protocol.utils;

import android.util.Log;

public class SQLog {
    /**
     * Throws so even reflective construction fails; the class is used only statically.
     */
    private SQLog() {
        throw new UnsupportedOperationException("The SQLog class does not support the new operation.");
    }

    private static final String SG_TAG = "sqgame";
    /**
     * Both default to true; volatile so a change made on one thread is seen by logging calls on
     * others.
     */
    private static volatile boolean writeDebugLogs = true;
    private static volatile boolean writeLogs = true;

    public final static void writeDebugLogs(boolean write) {
        writeDebugLogs = write;
    }

    public final static void writeLogs(boolean write) {
        writeLogs = write;
    }

    public final static void d(String tag, String log) {
        // Each level requires both flags to be true, so clearing either silences error logs as
        // well.
        if (writeDebugLogs && writeLogs) {
            Log.d(SG_TAG, makeLogsMessage(tag, log));
        }
    }

    public final static void e(String tag, String log) {
        if (writeDebugLogs && writeLogs) {
            Log.e(SG_TAG, makeLogsMessage(tag, log));
        }
    }

    public final static void i(String tag, String log) {
        if (writeDebugLogs && writeLogs) {
            Log.i(SG_TAG, makeLogsMessage(tag, log));
        }
    }

    public final static void w(String tag, String log) {
        if (writeDebugLogs && writeLogs) {
            Log.w(SG_TAG, makeLogsMessage(tag, log));
        }
    }

    public final static void v(String tag, String log) {
        if (writeDebugLogs && writeLogs) {
            Log.v(SG_TAG, makeLogsMessage(tag, log));
        }
    }

    /**
     * Formats " [tag]: message", e.g. d("Pay", "ok") logs " [Pay]: ok" under "sqgame".
     */
    private static String makeLogsMessage(String tag, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append(" [");
        sb.append(tag);
        sb.append("]: ");
        sb.append(filterSensitiveString(message));
        return sb.toString();
    }

    /**
     * Returns the message unchanged.
     */
    protected static String filterSensitiveString(String sensitiveString) {
        return sensitiveString;
    }
}
