// Replacement for the outside okhttp helper library (com.okhttp): uploadImg really sends a
// multipart/form-data POST with okhttp and answers through BaseCallback on the main thread.
package com.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpHelper {

    private static final MediaType JPEG = MediaType.parse("image/jpeg");
    private static OkHttpHelper instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS).build();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpHelper getInstance() {
        if (instance == null) {
            instance = new OkHttpHelper();
        }
        return instance;
    }

    /**
     * Text fields whose value is null are left out; each file goes as a part named "file" with
     * content type image/jpeg.
     */
    public void uploadImg(String url, List<String> files, Map<String, Object> fields, final BaseCallback<String> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (fields != null) {
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                if (entry.getValue() != null) {
                    body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        if (files != null) {
            for (String path : files) {
                File file = new File(path);
                body.addFormDataPart("file", file.getName(), RequestBody.create(JPEG, file));
            }
        }
        final Request request = new Request.Builder().url(url).post(body.build()).build();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRequestBefore(request);
            }
        });
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String text;
                try {
                    text = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestComplete(response);
                        if (response.isSuccessful()) {
                            callback.onSuccess(response, text);
                        } else {
                            callback.onError(response, response.code(), new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        });
    }
}
