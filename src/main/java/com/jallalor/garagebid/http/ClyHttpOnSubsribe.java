/*
 * Wraps a callback-based OkHttpRequest call as an Rx OnSubscribe. Each subscription checks
 * connectivity, sends one request, and turns the callback outcome into onError or into a single
 * onNext followed by onCompleted. The parse target is read from the generic superclass of the
 * concrete subclass, so the type argument must be concrete there.
 */
package com.jallalor.garagebid.http;

import android.content.Context;

import com.google.gson.Gson;
import com.jallalor.cly.sdk.exception.NetworkErrorException;
import com.jallalor.cly.sdk.utils.NetWorkUtils;
import com.jallalor.okhttp.request.BaseOkHttpCallback;
import com.jallalor.okhttp.request.OkHttpRequest;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;

/**
 * 订阅时用OkHttpRequest请求url，响应Json按匿名子类声明的泛型T解析后发给订阅者，
 * 所以要这样创建：new ClyHttpOnSubsribe<Foo>(...) {}
 */
public abstract class ClyHttpOnSubsribe<T> implements Observable.OnSubscribe<T> {

    private Context context;
    private String url;
    private Map<String, Object> params;
    private OkHttpRequest.HttpMethodType method;

    public ClyHttpOnSubsribe(Context context, String url, Map<String, Object> params, OkHttpRequest.HttpMethodType method) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.method = method;
    }

    @Override
    public void call(final Subscriber<? super T> subscriber) {
        // When offline, the subscriber fails at once with NetworkErrorException and no request is
        // sent.
        if (!NetWorkUtils.isHasNetWork(context)) {
            subscriber.onError(new NetworkErrorException("请检查您的网络是否连接"));
            return;
        }
        OkHttpRequest.getInstance().request(method, url, params, new BaseOkHttpCallback<String>() {
            @Override
            public boolean onRequestBefore(Request request) {
                return true;
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                subscriber.onError(e);
            }

            @Override
            public void onRequestComplete(Response response) {
            }

            @Override
            public void onSuccess(Response response, String data) {
                T result;
                try {
                    // A new Gson is created for each response; any exception thrown while parsing,
                    // not only a Json syntax error, is sent to onError instead of escaping the
                    // callback.
                    result = new Gson().fromJson(data, getResultType());
                } catch (Exception e) {
                    subscriber.onError(e);
                    return;
                }
                // Gson returns null for an empty body, so onNext can carry null here.
                subscriber.onNext(result);
                subscriber.onCompleted();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                subscriber.onError(e);
            }

            @Override
            public void onTokenError(Response response, int code) {
                // Token failures arrive as a plain Exception whose message is TokenError, so
                // subscribers can tell them apart only by that text.
                subscriber.onError(new Exception("TokenError"));
            }
        });
    }

    /**
     * 匿名子类的父类声明里的T
     */
    private Type getResultType() {
        // Reads T from the direct superclass: if that superclass is raw, the cast throws
        // ClassCastException, and if its argument is a type variable, Gson gets no concrete type
        // to build.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
