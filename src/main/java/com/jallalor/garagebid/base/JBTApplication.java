/*
 * Sets the static context in onCreate, so getAppContext returns null if it is called before the
 * Application has been created.
 */
package com.jallalor.garagebid.base;

import android.content.Context;

/**
 * 保存全局的Application Context，供没有Context的类使用
 */
public class JBTApplication extends BaseApplication {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
