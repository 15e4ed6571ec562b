/*
 * Reads the app's own version name and code from PackageManager and forwards network checks to
 * NetWorkUtils. Both version getters share one package lookup that yields null on failure, which
 * each turns into its own default.
 */
package com.jallalor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jallalor.cly.sdk.utils.NetWorkUtils;

/**
 * 系统相关工具类
 */
public class SystemUtils {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isHasNetWork(Context context) {
        return NetWorkUtils.isHasNetWork(context);
    }

    /**
     * 获取应用版本名，读取失败时返回null
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : null;
    }

    /**
     * 获取应用版本号，读取失败时返回0
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 doubles as the failure value, so it cannot be told apart from a real version code of
        // 0.
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 fetch only the basic fields, which already include versionName and
            // versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
