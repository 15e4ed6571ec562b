/*
 * Merges OkHttp's WebSocket and its listener into one object, adding opening by URL, an open
 * check, a byte-array listener, a timeout in seconds, and byte-array send and ping.
 */
package com.jallalor.utils.okhttp.ws;

import java.io.IOException;

import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketListener;

public interface IOkHttpWs extends WebSocket, WebSocketListener {
    void open(String url);

    boolean isOpened();

    void setListener(IOkHttpWsListener listener);

    IOkHttpWsListener getListener();

    void setTimeout(int second);

    int getTimeout();

    void sendMessage(byte[] bytes) throws IOException;

    void sendPing(byte[] bytes) throws IOException;
}
