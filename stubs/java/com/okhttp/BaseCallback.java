// Replacement for the outside okhttp helper library (com.okhttp): the callback of
// OkHttpHelper.uploadImg, called on the main thread.
package com.okhttp;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseCallback<T> {

    /** Before the request is sent. */
    public abstract void onRequestBefore(Request request);

    /** No response: network failure. */
    public abstract void onFailure(Request request, IOException e);

    /** A response arrived; called before onSuccess or onError. */
    public abstract void onRequestComplete(Response response);

    /** 2xx response with its body. */
    public abstract void onSuccess(Response response, T t);

    /** Non-2xx response. */
    public abstract void onError(Response response, int code, Exception e);
}
