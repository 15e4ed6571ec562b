/*
 * Sends an asynchronous POST with a new AsyncHttpClient on each call and passes the outcome to the
 * given handler.
 */
package com.jallalor.mtb.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpNetUtils {

	public void sendPost(final String url,RequestParams params,final AsyncHttpResponseHandler responseHandler){
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url,params,responseHandler);
	}
	
}
