/*
 * Wraps AES for strings: two CBC encrypt/decrypt pairs share one private helper each, one pair
 * using the public inner key and IV and the other the private outer pair, plus a GCM encryptor
 * that takes a hex key and two hex converters. The CBC path zero-pads the plain bytes to the block
 * size, encrypts with NoPadding and Base64-encodes the result; decryption reverses this and strips
 * trailing zero bytes. Each public wrapper logs any exception and returns null instead of
 * throwing, so callers must check for null.
 */
package com.taltanor.sqsuper.protocol.secret;

import android.util.Base64;

import com.taltanor.sqsuper.protocol.utils.SQLog;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密 解密算法
 */
public class AES {

    /**
     * The inner pair is public and mutable and is read on every call, so reassigning it changes
     * the key for later innerEncrypt and innerDesEncrypt calls. Keys come from getBytes, so they
     * must encode to 16, 24 or 32 bytes and the IV to 16 bytes, or init throws and the wrapper
     * returns null.
     */
    public static String INNER_IV = "YOUR_INNER_IV_16";
    public static String INNER_KEY = "YOUR_INNER_KEY16";
    /**
     * Outer pair used by encrypt(String) and desEncrypt(String); both ends must use the same
     * values.
     */
    private static String IV = "YOUR_OUTER_IV_16";
    private static String KEY = "YOUR_OUTER_KEY16";


    /**
     * 加密
     */
    public static String innerEncrypt(String req) {
        try {

            return encrypt(req, INNER_KEY, INNER_IV);
        } catch (Exception err) {
            SQLog.e("加密错误：{}", err.getMessage());
            return null;
        }
    }

    /**
     * 解密
     */
    public static String innerDesEncrypt(String req) {
        try {
            return desEncrypt(req, INNER_KEY, INNER_IV);
        } catch (Exception err) {
            SQLog.e("解密错误：{}", err.getMessage());
            return null;
        }
    }

    /**
     * 加密
     */
    public static String encrypt(String req) {
        try {

            return encrypt(req, KEY, IV);
        } catch (Exception err) {
            SQLog.e("加密错误：{}", err.getMessage());
            return null;
        }
    }

    /**
     * 解密
     */
    public static String desEncrypt(String req) {
        try {
            return desEncrypt(req, KEY, IV);
        } catch (Exception err) {
            SQLog.e("解密错误：{}", err.getMessage());
            return null;
        }
    }

    //GCM 加密，password 为十六进制密钥，输出 Base64(IV + 密文)
    public static String encrypt128GCMBase64(String plain, String password) {
        try {
            byte[] plainText = plain.getBytes("UTF-8");
            byte[] keyBytes = parseHexStr2Byte(password);
            SecretKeySpec sKeySpec = new SecretKeySpec(keyBytes, "AES");
            //算法/模式/填充
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the provider creates a new random one on each call; it is read
            // back and prepended, since decryption needs it.
            cipher.init(Cipher.ENCRYPT_MODE, sKeySpec);
            byte[] iv = cipher.getIV();
            byte[] cipherText = cipher.doFinal(plainText);

            // Layout is a 12-byte IV followed by the ciphertext, which is the plain length plus a
            // 16-byte tag; e.g. 5 plain bytes give 21 cipher bytes in a 33-byte buffer.
            byte[] raw = new byte[plainText.length + 12 + 16];
            System.arraycopy(iv, 0, raw, 0, 12);
            System.arraycopy(cipherText, 0, raw, 12, cipherText.length);


            // Base64.DEFAULT wraps long output with line breaks, so a receiver must accept wrapped
            // Base64.
            return Base64.encodeToString(raw, Base64.DEFAULT);
        } catch (Exception err) {
            SQLog.e("加密错误：{}", err.getLocalizedMessage());
            return null;
        }
    }

    public static String parseByte2HexStr(byte buf[]) {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF maps a signed byte to 0..255; e.g. (byte)-1 becomes 255 and prints
            // "FF", while 10 gives "a", padded to "0A".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 将Hex字符串转换成byte[]
     *
     * @param hexString 待转Hex字符串
     * @return 转码后的byte
     */
    public static byte[] parseHexStr2Byte(String hexString) {
        // An empty string returns null rather than an empty array; a null argument throws here.
        if (hexString.length() < 1)
            return null;
        // An odd length drops the last character, because the loop runs length/2 times; any
        // non-hex character makes parseInt throw NumberFormatException.
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            int high = Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16);
            // e.g. "3F" gives high 3 and low 15, so 3*16+15 = 63.
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    private static String encrypt(String req, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        int blockSize = cipher.getBlockSize();

        // Uses the platform default charset, unlike the UTF-8 used in the GCM path.
        byte[] dataBytes = req.getBytes();
        int plaintextLength = dataBytes.length;
        // Rounds up to a multiple of the block size (16 for AES); e.g. 20 bytes become 20+(16-4) =
        // 32, while 16 stays 16 with no extra block.
        if (plaintextLength % blockSize != 0) {
            plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
        }

        byte[] plaintext = new byte[plaintextLength];

        // The new array is zero-filled, so the bytes after the data form the zero padding that
        // desEncrypt removes.
        System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
        SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
        IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

        byte[] encrypted = cipher.doFinal(plaintext);
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    private static String desEncrypt(String req, String key, String iv) throws Exception {

        // Malformed Base64 throws here and is caught by the calling wrapper.
        byte[] encrypted = Base64.decode(req, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
        IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
        // With NoPadding the decoded length must be a multiple of 16, or doFinal throws.
        byte[] original = cipher.doFinal(encrypted);
        // Decoded with the default charset to match encrypt; plain text that itself ends in NUL
        // characters loses them in the next step.
        String originalString = new String(original);
        // Strips only the zero bytes that encrypt pads with.
        return originalString.replaceAll("\0+\\z", "");
    }
}
