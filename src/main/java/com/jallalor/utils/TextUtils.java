/*
 * A null-tolerant emptiness check; a string of only spaces counts as non-empty.
 */
package com.jallalor.utils;

/**
 * 字符串工具类
 */
public class TextUtils {

    /**
     * null或长度为0时返回true
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
