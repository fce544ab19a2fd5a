/*
 * Computes MD5 digests of strings as 32-character lowercase hex in two variants: encrypt hashes
 * UTF-8 bytes and returns an empty string for null, empty or failing input, while md5 hashes
 * default-charset bytes and returns null when the algorithm is missing.
 */
package com.taltanor.sqsuper.protocol.secret;

import android.text.TextUtils;

import com.taltanor.sqsuper.protocol.utils.SQLog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public final class MD5 {

    private MD5() {
    }

    private static final String TAG = "MD5";

    public static String encrypt(String str) {
        // TextUtils.isEmpty is true for both null and "", so neither is hashed and both fall
        // through to the empty-string return.
        if (!TextUtils.isEmpty(str)) {

            try {
                //生成实现指定摘要算法的 MessageDigest 对象。
                MessageDigest md = MessageDigest.getInstance("MD5");

                //使用指定的字节数组更新摘要。
                md.update(str.getBytes("UTF-8"));

                byte[] digest = md.digest();
                StringBuffer hex = new StringBuffer();
                int value;
                for (byte b : digest) {
                    value = b;

                    // Adding 256 maps a signed byte to 0..255; e.g. -16 becomes 240 and prints
                    // "f0". Values under 16 get a leading zero so each byte yields two characters.
                    if (value < 0) {
                        value += 256;
                    }
                    if (value < 16) {
                        hex.append("0");
                    }
                    hex.append(Integer.toHexString(value));
                }

                //小写的十六进制摘要
                return hex.toString().toLowerCase();

            } catch (NoSuchAlgorithmException e) {
                SQLog.e(TAG, "NoSuchAlgorithmException");

            } catch (UnsupportedEncodingException e) {
                SQLog.e(TAG, "UnsupportedEncodingException");
            }

        }

        // Reached for empty input and after either caught exception.
        return "";
    }


    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Uses the default charset, and a null string throws NullPointerException, which is
            // not caught here.
            digest.update(string.getBytes());
            hash = digest.digest();
            StringBuffer hex = new StringBuffer("");
            int value;
            for (byte b : hash) {
                value = b;
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(value));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

}
