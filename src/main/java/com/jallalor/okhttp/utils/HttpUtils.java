/*
 * A null check that returns its argument, so it can be used inline inside an assignment or call.
 */
package com.jallalor.okhttp.utils;

public class HttpUtils {

    /**
     * object为null时抛出带message的NullPointerException
     */
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
