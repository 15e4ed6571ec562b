/*
 * Defines the callback contract for OkHttpRequest. onRequestBefore may cancel the call. After that
 * comes either onRequestFailure alone, or one of onSuccess, onError or onTokenError followed by
 * onRequestComplete. getType tells the request how to turn the response body into T.
 */
package com.jallalor.okhttp.request;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttpRequest的回调，全部在主线程调用。T为String时onSuccess得到响应文本，否则响应Json按T解析。
 */
public abstract class BaseOkHttpCallback<T> {

    /**
     * 请求发出前调用，返回false则不发请求
     */
    public abstract boolean onRequestBefore(Request request);

    /**
     * 网络错误，没有得到响应
     */
    public abstract void onRequestFailure(Request request, IOException e);

    /**
     * 得到响应后在onSuccess、onError或onTokenError之后调用
     */
    public abstract void onRequestComplete(Response response);

    public abstract void onSuccess(Response response, T data);

    /**
     * 非2xx响应，或响应无法解析为T
     */
    public abstract void onError(Response response, int code, Exception e);

    /**
     * 401响应
     */
    public abstract void onTokenError(Response response, int code);

    /**
     * 匿名子类声明的泛型实际类型，取不到时为String
     */
    public Type getType() {
        // Only works when getClass() directly extends BaseOkHttpCallback<X>: for example, new
        // BaseOkHttpCallback<User>(){} gives User. A class extending a non-generic subclass has a
        // plain Class as its superclass and falls back to String.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return String.class;
    }
}
