/*
 * Shows the test layout and provides getNetContent, which posts the given params to
 * Config.SERVER_DTC with a progress dialog shown for the duration of the request.
 */
package com.jallalor.mtb.activity;

import android.os.Bundle;

import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

public class TestActivity extends BaseActivity {

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_test);
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void initData() {
		
	}
	
	/**
	 * Any result other than "1000" is looked up in the table from Config.setNetReturnToast(2), and
	 * a match is toasted; "1000" and failures produce nothing visible.
	 */
	public void getNetContent(RequestParams params){
		AsyncHttpClient client=new AsyncHttpClient();
		client.post(Config.SERVER_DTC, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String jsonString = new String(arg2);
				String result = JsonHelper.getMapResult(jsonString);
				if (!result.equals("1000")) {
					Map<String, String> map = Config.setNetReturnToast(2);
					Set<String> keys = map.keySet();
					for (String key : keys) {
						if (result.equals(key)) {
							ToastView.setToast(getApplicationContext(), map.get(key));
						}
					}
				}
			}
			
			@Override
			public void onStart() {
				super.onStart();
				CustomProgress.show(TestActivity.this, null, false, true, null);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both success and failure, so the progress dialog always
				// closes.
				CustomProgress.dismissDialog();
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
			}
		});
	}
	
	
}
