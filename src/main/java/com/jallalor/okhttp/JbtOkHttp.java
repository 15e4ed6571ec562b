/*
 * Holds one lazily created, process-wide instance that owns a shared OkHttpClient and a Handler
 * bound to the main looper. init must be called with the Application before getContext, which
 * otherwise fails its not-null check. init also calls the download database's own init, and
 * returns this instance so it can be chained after getInstance.
 */
package com.jallalor.okhttp;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jallalor.okhttp.db.OkHttpDownloadDB;
import com.jallalor.okhttp.utils.HttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Description : 提供一些全局参数和供内部使用的类
 */
public class JbtOkHttp {
    /**
     * Read only in the constructor, so changing it after the first getInstance leaves the existing
     * client's timeouts unchanged.
     */
    public static long DEFAULT_TIMEOUT_SECONDS = 60;
    public static long REFRESH_TIME = 300;

    private OkHttpClient mOkHttpClient;
    private Handler mMainLooperHandler;
    private Application context;

    private static JbtOkHttp mJbtOkHttp;

    public static JbtOkHttp getInstance() {
        if (mJbtOkHttp == null) {
            mJbtOkHttp = new JbtOkHttp();
        }
        return mJbtOkHttp;
    }

    private JbtOkHttp() {
        // Bound to the main looper whichever thread creates the instance, so anything posted to it
        // runs on the UI thread.
        mMainLooperHandler = new Handler(Looper.getMainLooper());

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时时间,默认60秒
        builder.readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS); //读取超时 单位:秒
        builder.writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS); //写入超时 单位:秒
        builder.connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS); //连接超时 单位:秒

        // One client is built here and reused by every getOkHttpClient call.
        mOkHttpClient = builder.build();
    }

    /**
     * 全局初始化
     */
    public JbtOkHttp init(Application app) {
        this.context = app;
        OkHttpDownloadDB.getInstance().init();
        return this;
    }

    public Context getContext() {
        HttpUtils.checkNotNull(context, "please call JbtOkHttp.getInstance().init() first in application!");
        return context;
    }

    public Handler getMainLooperHandler() {
        return mMainLooperHandler;
    }

    /**
     * 获取OkHttpClient对象
     */
    public OkHttpClient getOkHttpClient() {
        HttpUtils.checkNotNull(mOkHttpClient, "please call JbtOkHttp.getInstance().setOkHttpClient() first in application!");
        return mOkHttpClient;
    }

}
