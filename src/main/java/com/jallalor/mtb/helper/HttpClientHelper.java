/*
 * Sends HTTP requests in two ways. doPostSubmit builds a URL-encoded form body, posts it with
 * HttpURLConnection on the calling thread and returns the raw response bytes or null.
 * getNetContent only forwards to getRefreshNetContent, which posts RequestParams to
 * Constants.URL_SERVER_BID through AsyncHttpClient and relays each lifecycle event to a
 * NetResponseCallBack. The caller's integer comes back unchanged in onSuccess, so one callback can
 * tell its requests apart.
 */
package com.jallalor.mtb.helper;

import com.jallalor.cly.sdk.constants.Constants;
import com.jallalor.mtb.interfaceclass.NetResponseCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 网络请求：同步的表单 POST（在子线程中调用），以及向竞价服务器发送的异步请求
 */
public class HttpClientHelper {
	/**
	 * Connect and read timeouts for doPostSubmit, in milliseconds, so 15 seconds each.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * 同步提交表单，返回应答内容；超时或无应答时返回 null
	 */
	public static byte[] doPostSubmit(String url, List<NameValuePair> params) throws SocketException {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are joined as name=value with '&' between them, and a null value is sent as
			// empty, so the pairs (a,1) and (b,null) become a=1&b=.
			for (NameValuePair pair : params) {
				if (body.length() != 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 returns null, just as an exception does.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			in.close();
			return bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is released on every path, including the early null return for a
			// non-200 status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 异步请求竞价服务器，结果在主线程回调，count 原样返回给 onSuccess
	 */
	public static void getNetContent(RequestParams params, boolean isShowLoading, NetResponseCallBack callBack, int count) {
		getRefreshNetContent(count, params, isShowLoading, callBack);
	}

	/**
	 * 刷新 / 加载更多时使用，refresh 原样返回给 onSuccess
	 */
	public static void getRefreshNetContent(final int refresh, RequestParams params, final boolean isShowLoading,
			final NetResponseCallBack callBack) {
		AsyncHttpClient client = new AsyncHttpClient();
		// The async client waits 30 seconds, twice the timeout that doPostSubmit uses.
		client.setTimeout(30000);
		client.post(Constants.URL_SERVER_BID, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				callBack.onStart(isShowLoading);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The body is decoded with the platform default charset before it is handed to the
				// callback together with refresh.
				callBack.onSuccess(new String(responseBody), refresh);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				callBack.onFailure(isShowLoading);
			}

			@Override
			public void onFinish() {
				callBack.onFinish(isShowLoading);
			}

			@Override
			public void onCancel() {
				callBack.onCancel();
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// Byte counts are cast to int, so counts beyond Integer.MAX_VALUE wrap around.
				callBack.onProgress((int) bytesWritten, (int) totalSize);
			}
		});
	}
}
