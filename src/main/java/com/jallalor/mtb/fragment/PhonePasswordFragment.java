/*
 * Runs a phone verification step with two buttons. The get-code button checks the number, posts it
 * with service "70" and disables itself for a 60-second countdown. The next button checks for an
 * 11-character phone and a 6-character code, then posts both with service "62". A Timer ticks
 * every second on its own thread and passes each tick to a Handler, which updates the button text
 * and stops the Timer when the count reaches zero. When the second request returns result 1000,
 * the phone, the code and a snandphone flag of 1 are passed to ResetPasswordActivity.
 */
package com.jallalor.mtb.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.ResetPasswordActivity;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.LogPrint;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class PhonePasswordFragment extends BaseFragment implements View.OnClickListener{
	private EditText editText_forget_phone,editText_forget_code;
	private Button button_forget_getcode; 
	private ImageView imageView_forget_phonenext;
	private static final String TAG = "==PhonePasswordFragment";
	Timer timer;
	TimerTask timerTask;
	/**
	 * Seconds left in the countdown; set back to 60 when it ends, so the next request starts a
	 * full count.
	 */
	int count = 60;
	/**
	 * Created without a Looper argument, so it runs on the thread that constructs the fragment;
	 * ticks from the Timer thread therefore update the button on that thread.
	 */
	private Handler Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The first tick fires at once, so the button shows 60s down to 1s over 60 ticks.
				// The 61st tick, about 60 seconds in, restores the label and re-enables the
				// button.
				if (count > 0) {
					button_forget_getcode.setText(count + "s");
					count--;
				} else {
					button_forget_getcode.setText("获取验证码");
					count = 60;
					button_forget_getcode.setEnabled(true);
					timer.cancel();
				}
				break;
			}
		};
	};
	/************************************************************
	 * 生命周期
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	private void initView(View view){
		editText_forget_phone = (EditText) view.findViewById(R.id.editText_forget_phone);
		editText_forget_code = (EditText) view.findViewById(R.id.editText_forget_code);
		imageView_forget_phonenext = (ImageView) view.findViewById(R.id.imageView_forget_phonenext);
		imageView_forget_phonenext.setOnClickListener(this);
		button_forget_getcode = (Button) view.findViewById(R.id.button_forget_getcode);
		button_forget_getcode.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		button_forget_getcode.setOnClickListener(this);
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the Timer thread so no more ticks reach the Handler after the fragment is
		// destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}
	
	/************************************************************
	 * 初始化和绑定控件
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_phone_password,
				container, false);
		initView(view);//控件初始化
		return view;
	}
	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void setListener() {
	}
	/************************************************************
	 * 非重写方法，也不是接口参数，常用方法：网络请求等
	 */
	public RequestParams params(int judgePort,String telephone,String serviceString){
		RequestParams params = new RequestParams();
		params.add("SERVICE", serviceString);
		params.add("TELEPHONE", telephone);
		if (judgePort == 1) {
			params.add("VERIFICATIONCODE", editText_forget_code.getText().toString());
		}
		if (LogPrint.printLog()) {
			Log.i(TAG, "=params=" + params);
		}
		return params;
	}
	/**
	 * Uses delay 0 and period 1000 ms and creates a new Timer on each call. The button stays
	 * disabled until the countdown cancels that Timer, so clicks cannot start a second one in the
	 * meantime.
	 */
	public void startCount() {
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Handler.sendEmptyMessage(0);
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}
	/**
	 * judgePort 1 is the next-step request and the only one that navigates on result 1000; with 0,
	 * a 1000 result needs nothing more because the countdown already started in onClick. A
	 * progress dialog covers the request from onStart to onFinish.
	 */
	public void getNetContent(final int judgePort,RequestParams params){
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.post("http://service.example:5566", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String string = new String(responseBody);
				if (LogPrint.printLog()) {
					Log.i(TAG, "=string=" + string);
				}
				String result = JsonHelper.getMapResult(string);
				if (result.equals("1000")) {
					if (judgePort == 1 && isAdded()) {
						Intent intent = new Intent(getActivity(), ResetPasswordActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("phone", editText_forget_phone.getText().toString());
						bundle.putString("phonecode", editText_forget_code.getText().toString());
						bundle.putInt("snandphone", 1);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}else {
					// Any other result shows the toast Config maps to that code; a code with no
					// mapping shows nothing.
					Map<String, String> map = Config.setNetReturnToast(0);
					Set<String> keys = map.keySet();
					for (String key : keys) {
						if (result.equals(key) && isAdded()) {
							ToastView.setToast(getActivity(),map.get(key));
						}
					}
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Dismissed here as well as in onFinish; the toast is shown only while attached,
				// because the callback may arrive after detach.
				CustomProgress.dismissDialog();
				if (isAdded()){
					  Toast.makeText(getActivity(),getResources().getString(R.string.net_noresponse),Toast.LENGTH_SHORT).show();
				}
				
			}			
			@Override
			public void onStart() {
				super.onStart();
				CustomProgress.show(getActivity(), "", true, false,null);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				CustomProgress.dismissDialog();
			}
		});
	}
	/**
	 * Called with 0 from onClick, so no verification code is sent.
	 */
	public void getPhoneCode(int judgeIntent){
		getNetContent(0, params(judgeIntent, editText_forget_phone.getText().toString(), "70"));
	}
	public void getNextIntent(int judgeIntent){
		getNetContent(1, params(judgeIntent, editText_forget_phone.getText().toString(), "62"));
	}
	/**
	 * Checks run in order: phone length, then code length, then network, and only the first
	 * problem is reported. For example, a 10-character phone shows the phone toast even when the
	 * code is also empty.
	 */
	public void setclickNext(){
		if (editText_forget_phone.getText().toString().equals("") || editText_forget_phone.getText().toString().length() != 11) {
			if (isAdded()){
				ToastView.setToast(getActivity(), getResources().getString(com.jallalor.utils.R.string.toast_set_phoneele));
			}
			return;
		}else {
			if (editText_forget_code.getText().toString().equals("") || editText_forget_code.getText().toString().length() != 6) {
				if (isAdded()){
					ToastView.setToast(getActivity(), getResources().getString(R.string.toast_regeist_phonecode));
				}
				return;
			}else {
				if(!NetWorkWhetherConnect.isNetworkAvailable(getActivity())){
					 Toast.makeText(getActivity(), getResources().getString(com.jallalor.utils.R.string.no_network), Toast.LENGTH_SHORT).show();
					return;
				}
				getNextIntent(1);
			}
		}
	}
	/************************************************************
	 * 控件的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_forget_getcode:
			if(!NetWorkWhetherConnect.isNetworkAvailable(getActivity())){
				 Toast.makeText(getActivity(), getResources().getString(com.jallalor.utils.R.string.no_network), Toast.LENGTH_SHORT).show();
				return;
			}
			// The button is disabled and the countdown starts right after the request is posted,
			// without waiting for its result, so a failed request still locks the button for the
			// full count.
			if (DateNow.isMobilePhone(editText_forget_phone.getText().toString())) {
				getPhoneCode(0);
				button_forget_getcode.setEnabled(false);
				startCount();
			} else {
				if (isAdded()){
					ToastView.setToast(getActivity(), getResources().getString(com.jallalor.utils.R.string.toast_set_phoneele));
				}
			}
			break;
		case R.id.imageView_forget_phonenext:
			setclickNext();
			break;
		}
	}
}
