/*
 * Adapts OkHttp's WebSocket API to the byte-oriented IOkHttpWs. open builds a client on demand
 * with the timeout and enqueues a WebSocketCall with this object as its listener, so OkHttp's
 * callbacks land here. Each callback copies the payload into a byte array and forwards it to the
 * IOkHttpWsListener when one is set. onClose drops the client, so the next open builds a fresh one
 * with the current timeout.
 */
package com.jallalor.utils.okhttp.ws;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;

import okio.Buffer;

/**
 * The socket field is set only in onOpen and cleared in onClose or onFailure. Sends, pings and close before
 * opening or after closing do nothing.
 */
public class OkHttpWs implements IOkHttpWs {

    private WebSocket webSocket;
    private IOkHttpWsListener listener;
    /**
     * Applied equally to read, write and connect timeouts when the client is built.
     */
    private int timeout = 10;//超时时间,秒为单位

    /**
     * Cleared in onClose but not in onFailure, so an open after a failure reuses the old client
     * and its old timeout.
     */
    OkHttpClient okHttpClient;

    @Override
    public void sendMessage(RequestBody message) throws IOException {
        if(webSocket != null) {
            webSocket.sendMessage(message);
        }
    }

    @Override
    public void sendMessage(byte[] bytes) throws IOException {
        // Each call is sent as one binary frame.
        RequestBody body = RequestBody.create(WebSocket.BINARY, bytes);//用二进制
        sendMessage(body);
    }

    @Override
    public void sendPing(Buffer payload) throws IOException {
        if(webSocket != null) {
            webSocket.sendPing(payload);
        }
    }

    @Override
    public void sendPing(byte[] bytes) throws IOException {
        Buffer buffer = new Buffer();
        buffer.write(bytes);
        buffer.flush();
        sendPing(buffer);
    }

    @Override
    public void close(int code, String reason) throws IOException {
        if(webSocket != null) {
            webSocket.close(code, reason);
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        this.webSocket = webSocket;
        if(listener != null) {
            listener.onOpen(webSocket);
        }
    }

    @Override
    public void onFailure(IOException e, Response response) {
        webSocket = null;
        if(listener != null) {
            listener.onFailure(e, response);
        }
    }

    @Override
    public void onMessage(ResponseBody message) throws IOException {
        byte[] bytes;
        // Reads the whole body into memory; finally closes it even if reading throws, in which
        // case the exception propagates and the listener is not called.
        try {
            bytes = message.source().readByteArray();
        } finally {
            message.close();
        }
        if(listener != null) {
            listener.onMessage(bytes);
        }
    }

    @Override
    public void onPong(Buffer payload) {
        // Reading consumes the payload buffer.
        byte[] bytes = payload.readByteArray();
        if(listener != null) {
            listener.onPong(bytes);
        }
    }

    @Override
    public void onClose(int code, String reason) {
        // The listener runs before the fields are cleared, so isOpened() still returns true inside
        // its onClose.
        if(listener != null) {
            listener.onClose();
        }
        webSocket = null;
        okHttpClient = null;
    }

    @Override
    public boolean isOpened() {
        return (webSocket != null);
    }

    @Override
    public void setListener(IOkHttpWsListener listener) {
        this.listener = listener;
    }

    @Override
    public IOkHttpWsListener getListener() {
        return listener;
    }

    @Override
    public void open(String url) {
        //创建最小化的client
        if(okHttpClient == null) {
            // The timeout is read only here, so setTimeout has no effect until the client is
            // rebuilt after onClose.
            okHttpClient = new OkHttpClient.Builder().readTimeout(timeout, TimeUnit.SECONDS).
                    writeTimeout(timeout, TimeUnit.SECONDS).
                    connectTimeout(timeout, TimeUnit.SECONDS).build();
        }
        Request request = new Request.Builder().url(url).build();
        WebSocketCall webSocketCall = WebSocketCall.create(okHttpClient, request);
        // Connects asynchronously; isOpened() stays false until onOpen runs on OkHttp's thread.
        webSocketCall.enqueue(this);
    }

    @Override
    public void setTimeout(int second) {
        timeout = second;
    }

    @Override
    public int getTimeout() {
        return timeout;
    }
}
