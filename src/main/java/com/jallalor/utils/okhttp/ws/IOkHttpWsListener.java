/*
 * Receives WebSocket events with payloads already turned into byte arrays, and a close event
 * without code or reason.
 */
package com.jallalor.utils.okhttp.ws;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ws.WebSocket;

public interface IOkHttpWsListener {
    void onOpen(WebSocket webSocket);
    void onFailure(IOException e, Response response);
    void onMessage(byte[] message) throws IOException;
    void onPong(byte[] payload);
    void onClose();
}
