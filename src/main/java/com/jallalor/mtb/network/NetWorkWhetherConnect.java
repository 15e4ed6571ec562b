/*
 * Passes the context to NetWorkUtils.isHasNetWork and returns its answer unchanged.
 */
package com.jallalor.mtb.network;

import android.content.Context;

import com.jallalor.cly.sdk.utils.NetWorkUtils;

/**
 * 判断网络是否可用
 */
public class NetWorkWhetherConnect {

	public static boolean isNetworkAvailable(Context context) {
		return NetWorkUtils.isHasNetWork(context);
	}
}
