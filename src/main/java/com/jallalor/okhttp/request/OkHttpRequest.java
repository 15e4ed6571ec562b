/*
 * Singleton that builds GET or form POST requests, sends them on JbtOkHttp's shared OkHttpClient
 * and delivers each result to a BaseOkHttpCallback on the main looper. request first hops to the
 * main thread for onRequestBefore, then enqueues the call. The body is read and parsed on OkHttp's
 * worker thread. It then posts back to the main thread to choose onTokenError, onError or
 * onSuccess, always followed by onRequestComplete. The charset field is shared by every request
 * made through the instance.
 */
package com.jallalor.okhttp.request;

import android.os.Handler;

import com.google.gson.Gson;
import com.jallalor.okhttp.JbtOkHttp;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用JbtOkHttp的OkHttpClient发送GET（参数放在查询串）和POST（表单）请求，结果回调到主线程
 */
public class OkHttpRequest {

    public enum HttpMethodType {
        GET, POST
    }

    private static OkHttpRequest instance;

    /**
     * 响应文本的编码，null时按响应头的编码，缺省UTF-8
     */
    private String charset;
    /**
     * One Gson is reused for every response; parse uses it only when the callback's type is not
     * String.
     */
    private Gson gson = new Gson();

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized OkHttpRequest getInstance() {
        if (instance == null) {
            instance = new OkHttpRequest();
        }
        return instance;
    }

    private OkHttpRequest() {
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public <T> void get(String url, Map<String, Object> params, BaseOkHttpCallback<T> callback) {
        request(HttpMethodType.GET, url, params, callback);
    }

    public <T> void post(String url, Map<String, Object> params, BaseOkHttpCallback<T> callback) {
        request(HttpMethodType.POST, url, params, callback);
    }

    /**
     * 值为null的参数不发送
     */
    public Request buildRequest(HttpMethodType method, String url, Map<String, Object> params) {
        Request.Builder builder = new Request.Builder();
        if (method == HttpMethodType.GET) {
            // HttpUrl.parse returns null for a URL it cannot read, such as one without an http or
            // https scheme, so newBuilder then throws NullPointerException on the caller's thread.
            HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        // Values become text through String.valueOf, so 5 is sent as "5" and true
                        // as "true"; addQueryParameter percent-encodes both key and value.
                        urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            builder.url(urlBuilder.build()).get();
        } else {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        // The form body is url-encoded. When params is null or every value is
                        // null, an empty body is still sent as a POST.
                        bodyBuilder.add(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            builder.url(url).post(bodyBuilder.build());
        }
        return builder.build();
    }

    public <T> void request(HttpMethodType method, String url, Map<String, Object> params, final BaseOkHttpCallback<T> callback) {
        // The request is built on the calling thread, so a malformed URL throws here before any
        // callback runs.
        final Request request = buildRequest(method, url, params);
        final Handler handler = JbtOkHttp.getInstance().getMainLooperHandler();
        // Posting defers onRequestBefore to a later looper turn even when called on the main
        // thread, so no callback runs inside the caller's own stack.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Returning false drops the request: no other method of this callback is called
                // for it.
                if (!callback.onRequestBefore(request)) {
                    return;
                }
                // enqueue runs the call on OkHttp's dispatcher thread, so both methods below post
                // back through handler before touching the callback.
                JbtOkHttp.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onRequestFailure(request, e);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // Reading and parsing the body stay on the worker thread; only the decided
                        // outcome crosses to the main thread.
                        Object data = null;
                        Exception error = null;
                        if (response.isSuccessful()) {
                            try {
                                // string() takes the charset from Content-Type and falls back to
                                // UTF-8, while an explicit charset decodes the raw bytes instead.
                                // An unknown charset name throws an IOException that is caught
                                // below like a parse error.
                                String body = charset == null ? response.body().string()
                                        : new String(response.body().bytes(), charset);
                                // Gson failures such as a malformed body are stored in error and
                                // reach onError together with the 2xx code.
                                data = parse(body, callback.getType());
                            } catch (Exception e) {
                                error = e;
                            }
                        } else {
                            // The body of a non-2xx response is never read, so it is closed here
                            // to release the connection.
                            response.body().close();
                            // For example, a 404 with message Not Found reaches onError as an
                            // IOException saying "HTTP 404 Not Found".
                            error = new IOException("HTTP " + response.code() + " " + response.message());
                        }
                        final Object result = data;
                        final Exception exception = error;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                int code = response.code();
                                // 401 is checked first and overrides both outcomes, so a 401 never
                                // reaches onError even though it is unsuccessful.
                                if (code == 401) {
                                    callback.onTokenError(response, code);
                                } else if (exception != null) {
                                    callback.onError(response, code, exception);
                                } else {
                                    // Unchecked cast: nothing verifies that result is a T beyond
                                    // getType matching the callback's declaration.
                                    callback.onSuccess(response, (T) result);
                                }
                                // Follows whichever branch ran above; it is not called after
                                // onRequestFailure or after onRequestBefore returned false.
                                callback.onRequestComplete(response);
                            }
                        });
                    }
                });
            }
        });
    }

    private Object parse(String body, Type type) {
        // The comparison is by identity, so only a type exactly equal to String gets the raw text;
        // CharSequence or Object still goes through Gson.
        return type == String.class ? body : gson.fromJson(body, type);
    }
}
