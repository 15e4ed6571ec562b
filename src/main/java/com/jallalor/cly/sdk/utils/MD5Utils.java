/*
 * Computes the MD5 digest of a string; a null text throws NullPointerException at getBytes.
 */
package com.jallalor.cly.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * UTF-8文本的MD5，32位小写十六进制
     */
    public static String encryptionMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into an int from 0 to 255, so %02x always prints
                // two digits, for example -1 becomes ff and 10 becomes 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so neither checked exception is
            // expected, and both are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
