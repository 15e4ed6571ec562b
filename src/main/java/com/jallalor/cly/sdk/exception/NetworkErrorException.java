/*
 * Checked exception, carrying only a message, that ClyHttpOnSubsribe hands to subscriber.onError.
 */
package com.jallalor.cly.sdk.exception;

/**
 * 没有可用网络时请求不发出，回调收到这个异常
 */
public class NetworkErrorException extends Exception {

    public NetworkErrorException(String message) {
        super(message);
    }
}
