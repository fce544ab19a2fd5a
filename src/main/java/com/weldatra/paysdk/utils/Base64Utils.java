package com.weldatra.paysdk.utils;

import android.util.Base64;

public class Base64Utils {
    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on one line, with no trailing newline.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Throws IllegalArgumentException on text that is not Base64.
     */
    public static byte[] decode(String text) {
        // DEFAULT also accepts input broken over several lines.
        return Base64.decode(text, Base64.DEFAULT);
    }
}
