/*
 * Polls the server for a vehicle check's status while an animation plays, then acts on the
 * reported STATE. A Handler message with what 0 sends one status request (service 71). Each
 * pending or failed reply schedules the next message after five seconds. The count field is shared
 * by the success and failure paths. After 24 such replies polling stops with a failure toast, so
 * at most 24 requests are made, spaced at least 115 seconds apart in total. Destroying the screen
 * drops any scheduled poll.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description: 检测界面
 */
public class CheckAnimationActivity extends BaseActivity {

	@ViewInject(R.id.linearRight)
	private LinearLayout linearRight;

	@ViewInject(R.id.tvRight)
	private TextView tvRight;

	private ImageView spinnerChickImageView;
	/**
	 * Animation taken from the image's background; it must be an AnimationDrawable or the cast
	 * fails.
	 */
	AnimationDrawable spinner;
	private String username;
	private static final String TAG = "CheckAnimationActivity";
	/**
	 * Pending or failed replies so far; reset to 0 when the limit of 24 is reached.
	 */
	private int count;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_check_animation);
		x.view().inject(this);
		initView();
		username = mSharedFileUtils.getUserName();
		spinner = (AnimationDrawable) spinnerChickImageView.getBackground();
		spinner.start();
		/** 立即发起第一次检测状态查询 */
		Handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 0;
				Handler.sendMessage(message);
			}
		}, 0);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("username", username);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		username = savedInstanceState.getString("username");
	}

	/**
	 * Case 0 is the only message handled; it issues one poll if a network is available and
	 * otherwise only shows a toast, ending the polling.
	 */
	private Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (NetWorkWhetherConnect
						.isNetworkAvailable(CheckAnimationActivity.this)) {
					getNetContent(ParamsPostData.paramsCheckCarTotal(
							"71", username, "0"));
				} else {
					ToastView.setToast(getApplicationContext(), getResources()
							.getString(R.string.no_network));
				}
				break;
			}
		}
	};

	/**
	 * Kept between replies, so a reply whose STATE cannot be parsed reuses the previous value, or
	 * 0 on the first reply.
	 */
	private int state;

	public void getNetContent(RequestParams params) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		// Five-second timeout per request, matching the five-second gap between polls.
		asyncHttpClient.setTimeout(5000);
		asyncHttpClient.post("http://api.example:5566", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String jsonString = new String(responseBody);
						Log.i("====" + TAG, "===jsonString==" + jsonString);
						// Replies that arrive after the screen started closing are ignored, so no
						// further poll is scheduled.
						if (isFinishing())
							return;
						if (JsonHelper.getMapResult(jsonString)
								.equals("1000")) {
							Map<String, Object> map;
							try {
								map = JsonHelper.jsonStringToMap(jsonString,
										new String[] { "STATE", "LASTCMD",
												"LASTTIME", "ID", "SYSTEMID",
												"SYSTEMNAME" }, null);
								try {
									state = Integer.parseInt(map.get("STATE")
											.toString());
								} catch (Exception e) {
								}
								// 0 and 2 mean the check is still running. For example, the 24th
								// such reply stops the animation and closes the screen instead of
								// polling again.
								if (state == 0 || state == 2) {
									count++;
									if (count == 24) {
										count = 0;
										finish();
										spinner.stop();
										ToastView.setToast(getApplicationContext(),
												getResources().getString(R.string.toast_check_fail));             
									} else  {
										Handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												Message message = new Message();
												message.what = 0;
												Handler.sendMessage(message);
											}
										}, 5000);
									}
								} else if (state == 1) {
									/** 成功的话跳转到总分结果界面*/
									int temp = Integer.parseInt(map.get(
											"LASTCMD").toString());
									// Only a LASTCMD of 1 opens the total score screen; any other
									// value ends the check with an error toast.
									if (temp == 1) {
										Intent intent = new Intent(
												CheckAnimationActivity.this,
												CheckCarTotalActivity.class);
										startActivity(intent);
										finish();
									} else {
										ToastView.setToast(getApplicationContext(),
												"检测异常");
										finish();
									}
								} else if (state == 9) {
									// States 9, 8 and 3 only show a notice dialog and schedule no
									// further poll. Other unlisted states do nothing.
									DateNow.setDialogShowNortice(
											0,
											CheckAnimationActivity.this,
											getResources()
													.getString(
															R.string.toast_check_drive_connect),
											false);
								} else if (state == 8) {
									DateNow.setDialogShowNortice(
											0,
											CheckAnimationActivity.this,
											getResources()
													.getString(
															R.string.toast_check_flameout_connect),
											false);
								} else if (state == 3) {
									DateNow.setDialogShowNortice(
											0,
											CheckAnimationActivity.this,
											getResources()
													.getString(
															R.string.toast_check_outtime),
											false);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// A reply with a result other than "1000" counts as a failed attempt,
							// with a null error.
							onFailure(statusCode, headers, responseBody, null);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.i("====" + TAG, "===onFailure==");
						if (isFinishing())
							return;
						count++;
						if (count == 24) {
							count = 0;
							spinner.stop();
							finish();
							ToastView.setToast(getApplicationContext(),
									getResources().getString(R.string.toast_check_fail));
						} else {
							Handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									Message message = new Message();
									message.what = 0;
									Handler.sendMessage(message);
								}
							}, 5000);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});

	}

	private void initView() {
		spinnerChickImageView = (ImageView) findViewById(R.id.spinnerChickImageView);
		TextView textView = (TextView) findViewById(R.id.tvMainTitle);
		textView.setText(getResources().getString(R.string.check));
		linearRight.setOnClickListener(this);
		tvRight.setText(getResources().getString(R.string.check_bottom_record));
		tvRight.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onDestroy() {
		// Removes pending polls so none reach the server after the screen is gone.
		Handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Back always leads to MainActivity, not to the screen that started this one.
		Intent mainIntent = new Intent();
		mainIntent.setClass(CheckAnimationActivity.this, MainActivity.class);
		startActivity(mainIntent);
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.linearBack:
			Intent mainIntent = new Intent();
			mainIntent.setClass(CheckAnimationActivity.this, MainActivity.class);
			startActivity(mainIntent);
			finish();

			break;
		case R.id.linearRight:

			Intent intent = new Intent(CheckAnimationActivity.this,
					CheckSystemRecordActivity.class);
			Bundle bundle = new Bundle();
			// Passes 0 under "checkssytemrecord" to the record screen; this screen stays open and
			// keeps polling.
			bundle.putInt("checkssytemrecord", 0);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}
}
