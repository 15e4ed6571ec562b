/*
 * Holds a single ClySDKImp, created when the class loads, and returns it from getInstance typed as
 * IClySDK.
 */
package com.jallalor.cly.sdk;

/**
 * 车联云SDK入口，全局唯一的实例由ClySDKImp实现
 */
public final class ClySDK {

    private static final IClySDK instance = new ClySDKImp();

    private ClySDK() {
    }

    public static IClySDK getInstance() {
        return instance;
    }
}
