/*
 * Builds a string of the requested length, with each character drawn independently and uniformly
 * from 62 ASCII letters and digits.
 */
package com.jallalor.garagebid.utils;

import java.util.Random;

/**
 * 随机字符串（字母和数字）
 */
public class RandomStrUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static String randomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // A length of zero or less skips the loop and returns an empty string; a new Random is
            // created on every call.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
