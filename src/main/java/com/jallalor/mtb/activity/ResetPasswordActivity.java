/*
 * Lets the user enter and confirm a new password, sends a reset request keyed by phone number or
 * by SN (chosen by the "snandphone" extra), then logs in with the new password. getNetContent runs
 * twice in a row. With judge 1 it posts the reset, reads NAME from the reply and logs in through
 * ClySDK, and that SDK callback calls it again with judge 0 to post a server login. The judge 0
 * reply stores credentials, car model and SN in shared preferences, then opens MainActivity or,
 * when no SN came back, shows a device dialog. The username field carries the name from the first
 * reply into the second.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.cly.sdk.ClySDK;
import com.jallalor.cly.sdk.bean.LoginInfo;
import com.jallalor.cly.sdk.callback.Callback;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.dialog.DeviceDialog;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.judgement.IsChinese;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.sharepreference.SharePreferenceUtils;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.Jpush;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener,
																TextWatcher {

	
	private ImageView imageView_reset_password;
	private EditText editText_reset_password;// 新密码
	private EditText editText_sure_password;// 确认密码
	private static final String TAG = "ResetPasswordActivity";
	/**
	 * Set from NAME in the reset reply and reused by the SDK callback, the preference writes and
	 * the MainActivity intents; null until a reset reply succeeds.
	 */
	private String username;
	
	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reset_password);
		initView();
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initData() {
	}
	
	private void initView() {
		TextView textView = (TextView) findViewById(R.id.tvMainTitle);
		textView.setText(getResources().getString(R.string.register_reset_password));
		editText_reset_password = (EditText) findViewById(R.id.editText_reset_password);
		// Both password fields use this activity as their watcher, so afterTextChanged filters
		// each of them.
		editText_reset_password.addTextChangedListener(this);
		editText_sure_password = (EditText) findViewById(R.id.editText_sure_password);
		editText_sure_password.addTextChangedListener(this);
		imageView_reset_password = (ImageView) findViewById(R.id.imageView_reset_password);
		imageView_reset_password.setOnClickListener(this);
		ImageView imageView = (ImageView) findViewById(R.id.ivBack);
		imageView.setVisibility(View.VISIBLE);
		imageView.setOnClickListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * 密码输入过滤：删除输入的空格和中文字符
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Walks from the end so a deletion never shifts positions still to be checked; for "a b",
		// pos 1 is the space and is deleted to give "ab", then pos 0 checks 'a'.
		for (int pos = s.length() - 1; pos >= 0; pos--) {
			// s.delete fires this still-attached watcher again, and that nested pass may already
			// have shortened the text, so a stale pos past the new length is skipped rather than
			// read.
			if (pos >= s.length()) {
				continue;
			}
			char c = s.charAt(pos);
			if (c == ' ' || IsChinese.isChinese(c)) {
				s.delete(pos, pos+1);
			}
		}
	}

	/**
	 * 通过手机号码找回密码的网络参数
	 * @param telephone 手机号
	 * @param serviceString 服务号
	 * @param password 新密码
	 * @param phonecode 验证码
	 * @return 请求参数
	 */
	public RequestParams paramsPhone(String telephone, String serviceString, String password, String phonecode) {
		// The password goes in as given; onclick passes an MD5 digest from DateNow.encryptionMD5,
		// not the plain text.
		RequestParams params = new RequestParams();
		params.add("SERVICE", serviceString);
		params.add("TEL", telephone);// 手机
		params.add("NEWPASSWORD", password);// 新密码
		params.add("PIN", phonecode);// 验证码
		return params;
	}

	/**
	 * Same shape as paramsPhone but keyed by SN instead of TEL; onclick fills SN from the "phone"
	 * extra.
	 */
	public RequestParams paramsSn(String service, String sn, String newpassword, String pin) {
		RequestParams params = new RequestParams();
		params.add("SERVICE", service);
		params.add("SN",sn);
		params.add("NEWPASSWORD", newpassword);// 新密码
		params.add("PIN", pin);// 验证码
		return params;
	}
	
	/**
	 * 网络访问
	 * @param judge 1 重置密码，0 重置后自动登录
	 * @param params 请求参数
	 */
	public void getNetContent(final int judge, RequestParams params) {
		// A new client per call; the post runs asynchronously and the handler callbacks below
		// drive the reset-then-login chain.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.example:5566", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// The progress dialog opened on the reset step stays up through the chained login;
				// only the error branch, onFailure or the judge 0 onFinish closes it.
				if (judge == 1) {
					CustomProgress.show(ResetPasswordActivity.this, "", true, false,
							null);
				}
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String string = new String(responseBody);
				String result = JsonHelper.getMapResult(string);
				// Only a result of "1000" continues the chain; any other code is looked up in the
				// Config.setNetReturnToast(0) map below.
				if (result.equals("1000")) {
					if (judge == 1) {// 重置密码
						try {
							Map<String, Object> map = JsonHelper.jsonStringToMap(
									string, new String[] { "NAME" }, null);
							// Kept in the field because the SDK callback and the later judge 0
							// reply both need it.
							username = map.get("NAME").toString();
							// 先登录SDK，首页的请求经由SDK发出
							ClySDK.getInstance().login(username, editText_reset_password.getText().toString(), new Callback<LoginInfo>() {
								@Override
								public void onNext(LoginInfo data) {
									// The judge 0 request is sent from onNext, so it starts only
									// after the SDK login delivers its data.
									getNetContent(0, ParamsPostData.paramsLogin("1", 
											username, DateNow.encryptionMD5(editText_reset_password.getText().toString())));
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if(judge == 0){// 重置密码自动登录
						try {
							Map<String, Object> map_login = JsonHelper.jsonStringToMap(
									string, new String[] { "Name", "LicensePlateNum", "Telephone", "Device", "Gender", "AddTime", "SN" ,"CarModel"}, null);
							// Credentials are saved before the SN check, so both branches leave
							// them stored.
							mSharedFileUtils.setUserName(username);
							mSharedFileUtils.setPWD(editText_reset_password.getText().toString());
							if (map_login.get("CarModel") != null) {
								mSharedFileUtils.setCarModelId(map_login.get("CarModel").toString());
							}
							// A present, non-empty SN counts as a bound device: it becomes the
							// push tag set with the username alias, and the user goes straight to
							// MainActivity.
							if (map_login.get("SN") != null && !map_login.get("SN").equals("")) {
								mSharedFileUtils.setSN(map_login.get("SN").toString());
								SharePreferenceUtils.setIntentToMainOrRoadnav(ResetPasswordActivity.this, 0);
								Set<String> set = new HashSet<String>();
								set.add(map_login.get("SN").toString());
								Jpush.setMessageTagAndAlias(getApplicationContext(), username, set);
								DeviceDialog.dismissDialog();
								Intent intent = new Intent(ResetPasswordActivity.this, MainActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("username", username);
								intent.putExtras(bundle);
								startActivity(intent);	
								finish();
							} else {
								// With no SN, push is set with the alias only, and the dialog
								// offers buying, skipping to MainActivity or binding through
								// SnBoundActivity; only the skip path finishes this activity.
								SharePreferenceUtils.setIntentToMainOrRoadnav(ResetPasswordActivity.this, 1);
								Jpush.setMessageTagAndAlias(getApplicationContext(), username, null);
								DeviceDialog.showDialog(ResetPasswordActivity.this, getResources().getString(R.string.dialog_no), 
										getResources().getString(R.string.dialog_device_bound), null, 0, new View.OnClickListener() {
											public void onClick(View v) {
												switch (v.getId()) {
												// 购买设备
												case R.id.button_buy_device:
													DateNow.buyDeviceToShops(ResetPasswordActivity.this);
													break;
												// 取消，跳转到MainActivity
												case R.id.button_cancle:
													DeviceDialog.dismissDialog();
													Intent intent = new Intent(ResetPasswordActivity.this, MainActivity.class);
													Bundle bundle = new Bundle();
													bundle.putString("username", username);
													intent.putExtras(bundle);
													startActivity(intent);	
													finish();
													break;
												// 现在绑定设备，跳转到设备绑定界面
												case R.id.button_finish:
													Intent intentbound = new Intent(ResetPasswordActivity.this, SnBoundActivity.class);
													Bundle bundleBound = new Bundle();
													bundleBound.putString("snname", null);
													bundleBound.putInt("regeistintent", 0);
													intentbound.putExtras(bundleBound);
													startActivity(intentbound);	
													break;
												}							
											}
										});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					CustomProgress.dismissDialog();
					// Each key equal to result shows its toast, and on the judge 0 step it also
					// returns the user to LoginActivity; a code missing from the map shows
					// nothing.
					Map<String, String> map = Config.setNetReturnToast(0);				
					for (String key : map.keySet()) {
						if (result.equals(key)) {
							if (judge == 0) {
								Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
								startActivity(intent);	
								finish();
							}
							ToastView.setToast(getApplicationContext(), map.get(key));
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Judge 0 only runs after a successful reset, so a failed login falls back to
				// LoginActivity; a failed reset only shows a no-response toast.
				if (judge == 0) { 
					CustomProgress.dismissDialog();
					Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
					startActivity(intent);	
					finish();
				} else {
					CustomProgress.dismissDialog();
					Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.net_noresponse), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (judge == 0) {
					CustomProgress.dismissDialog();
				}
			}
		});
	}

	/**
	 * Checks run in order: a password of at least 6 characters, a matching confirmation, then an
	 * available network; only then is one request sent. For example, "12345" fails the first check
	 * and nothing else runs.
	 */
	public void onclick() {
		String password = editText_reset_password.getText().toString();
		String surepassword = editText_sure_password.getText().toString();

		if ("".equals(password) || password.length() < 6) {
			ToastView.setToast(getApplicationContext(),
					getResources().getString(R.string.toast_regeist_password));
		} else if("".equals(surepassword) || !(surepassword.equals(password))) {
			ToastView.setToast(getApplicationContext(), getResources().getString(R.string.toast_sure));
		} else {
			if (!NetWorkWhetherConnect.isNetworkAvailable(this)) {// 网络是否连接
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT).show();
			} else {
				// An "snandphone" extra of 1 picks the phone route with service "67", and any
				// other value the SN route with service "64"; both read "phone" and "phonecode"
				// from the same extras.
				if(getIntent().getExtras().getInt("snandphone") == 1){
					Bundle bundle = getIntent().getExtras();
					getNetContent(1, paramsPhone(bundle.getString("phone"), "67", DateNow.encryptionMD5(editText_reset_password.getText().toString()), 
							bundle.getString("phonecode")));// 找回密码
				} else {
					getNetContent(1, paramsSn("64", getIntent().getExtras().getString("phone"), 
							DateNow.encryptionMD5(editText_reset_password.getText().toString()), 
							getIntent().getExtras().getString("phonecode")));// 找回密码
				}
			}
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_reset_password:{
			this.onclick();
			break;
		}
		case R.id.ivBack:{
			finish();
			break;
		}
		}
	}
}
