/*
 * Runs a vehicle speed-test screen driven by a remote service: it polls until the service reports
 * the vehicle locked, then polls until a result arrives, and opens the report screen with it.
 * Every request goes through getNetContent, whose judge argument (0, 1 or 2) chooses how the reply
 * is read. Each reply or failure schedules the next step by posting a message to the Handler
 * field, which turns each message code back into a getNetContent call. The fields params1, state,
 * count and countChecking are shared across these callbacks, and the retry button resets them.
 * setPrepare, setStart and setCheckExceptionState switch the screen between waiting, running and
 * failed.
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

import com.jallalor.mtb.R;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.infor.ReplayInfo;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.LogPrint;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class UpSpeedCheckingActivity extends BaseActivity
{
	/**
	 * Filled in by x.view().inject(this) in initView(Bundle), so it is null until that call has
	 * run.
	 */
	@ViewInject(R.id.ivBack)
	private ImageView ivBack;
	/**
	 * Retry button; it is only made visible by setCheckExceptionState and hidden again by
	 * setCheckAgainState.
	 */
	private ImageView ivUpspeedAgain;
	@ViewInject(R.id.linearBack)
	private LinearLayout linearBack;
	private TextView tvUpSpeedChicking, tvUpSpeedRecord;
	/**
	 * Last PARAM value parsed from a reply, falling back to 60 when PARAM is missing or not an
	 * integer; it is sent as text with command "75" when the user retries.
	 */
	private int params1 = 60;
	private ImageView spinnerUpSpeed, imageView_upspeed_checking;
	/**
	 * Assigned in setPrepare; setStart and setCheckExceptionState call stop() on it, so setPrepare
	 * must run before either of them.
	 */
	private AnimationDrawable spinner;
	/**
	 * STATE from the latest successful reply; a reply whose STATE cannot be parsed leaves the
	 * previous value here, and the branches act on that value.
	 */
	private int state = 0;
	/**
	 * Only written by setIntentUpSpeed; the getNetContent branches declare their own local map2,
	 * which hides this field.
	 */
	Map<String, Object> map2;
	private String username;
	/**
	 * Attempt counters: count for judge 2 polls that got state 0 or failed, countChecking for
	 * judge 0 polls that got state 1 or failed. Each loop stops when its counter reaches exactly
	 * 24.
	 */
	private int count, countChecking;
	/**
	 * Message codes for the Handler; the result poll uses the literal code 0.
	 */
	private static final int CHECK_ORDER = 1, CHECK_CHECKING = 2;
	private static final String TAG = "UpSpeedCheckingActivity";

	@Override
	public void setListener () {
	}

	/**
	 * Called with the saved state; it sets the layout, injects views, then reads the user name
	 * that every request sends.
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_up_speed_checking);
		// Must run before initView(), which uses the injected linearBack and ivBack.
		x.view().inject(this);
		username = mSharedFileUtils.getUserName();
		initView();
	}

	@Override
	public void initData () {
	}

	/**
	 * Keeps the user name across re-creation so later polls still send it.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("username", username);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		username = savedInstanceState.getString("username");
	}
	/**
	 * Wires the views, starts the waiting animation and, if the network is up, begins the
	 * lock-status poll.
	 */
	private void initView()
	{
		ivUpspeedAgain = (ImageView) findViewById(R.id.ivUpspeedAgain);
		spinnerUpSpeed = (ImageView) findViewById(R.id.spinnerUpSpeed);
		ivUpspeedAgain.setOnClickListener(this);
		imageView_upspeed_checking = (ImageView) findViewById(
			R.id.imageView_upspeed_checking);
		linearBack.setOnClickListener(this);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.back_new);

		tvUpSpeedChicking = (TextView) findViewById(R.id.tvUpSpeedChicking);
		tvUpSpeedRecord = (TextView) findViewById(R.id.tvUpSpeedRecord);
		TextView textView = (TextView) findViewById(R.id.tvMainTitle);
		textView.setText(getResources().getString(R.string.title_upspeed));

		// Runs before any request so spinner is set before a callback can stop it.
		setPrepare();
		//http上传数据
		if (NetWorkWhetherConnect.isNetworkAvailable(UpSpeedCheckingActivity.this))
		{
			// Queues CHECK_CHECKING (2), so the first request is a judge 2 status check that runs
			// after the current main-thread work finishes.
			Handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					Message message = new Message();
					message.what = 2;
					Handler.sendMessage(message);
				}
			});

		}
		else
		{
			// Without a network nothing is polled and the retry button stays hidden.
			spinner.stop();
			ToastView.setToast(UpSpeedCheckingActivity.this.getApplicationContext(), getResources().getString(R.string.no_network));
		}
	}

	private void setPrepare()
	{
		spinnerUpSpeed.setVisibility(View.VISIBLE);
		tvUpSpeedChicking.setText(getResources().getString(R.string.upspeed_test_checking2));
		imageView_upspeed_checking.setImageResource(R.drawable.check_ok);
		// The background must be an AnimationDrawable or this cast throws.
		spinner = (AnimationDrawable) spinnerUpSpeed.getBackground();
		spinner.start();
	}

	/**
	 * Shown once the vehicle is locked: the spinner is replaced by an animated icon while results
	 * are awaited.
	 */
	private void setStart()
	{
		spinner.stop();
		imageView_upspeed_checking.setImageResource(R.drawable.check_start);
		DateNow.setIconAnimation(UpSpeedCheckingActivity.this, imageView_upspeed_checking);
		spinnerUpSpeed.setVisibility(View.GONE);
		tvUpSpeedChicking.setText(getResources().getString(R.string.upspeed_test_checking));
	}

	/**
	 * Terminal failure view: shows the reason text and the retry button, and stops both animations
	 * so nothing keeps running until the user retries.
	 */
	private void setCheckExceptionState(String state)
	{
		ivUpspeedAgain.setVisibility(View.VISIBLE);
		tvUpSpeedRecord.setText(state);
		tvUpSpeedChicking.setVisibility(View.GONE);
		imageView_upspeed_checking.setImageResource(R.drawable.upspeed_fail);
		// Removes the icon animation that setStart may have begun.
		imageView_upspeed_checking.clearAnimation();
		spinnerUpSpeed.setVisibility(View.GONE);
		spinner.stop();
	}

	/**
	 * Clears the counters and state so a retry gets a fresh 24 attempts; params1 is kept, so the
	 * retry sends the last PARAM received.
	 */
	private void setCheckAgainState()
	{
		count = 0;
		countChecking = 0;
		state = 0;
		ivUpspeedAgain.setVisibility(View.GONE);
		tvUpSpeedRecord.setText(getResources().getString(R.string.upspeed_test_record));
		tvUpSpeedChicking.setVisibility(View.VISIBLE);
	}

	//下载回调
	public void getNetContent(final int judge, RequestParams params)
	{
		// Sends one request; judge records which step sent it: 0 polls for the result, 1 sends the
		// start command, 2 polls for the lock status. Each branch either posts the next poll,
		// opens the report or shows the failure view.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://service.example:5566", params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
			{
				// Decodes the body with the platform default charset.
				String jsonString = new String(arg2);
				try
				{

					if (LogPrint.printLog())
						Log.i("====UpSpeedCheckingActivity", "===jsonString==" + jsonString);

					// Replies can arrive after finish(); they are ignored then so no view or
					// dialog is touched.
					if (!isFinishing())
					{
						final String result = JsonHelper.getMapResult(jsonString);
						try
						{
							// Only code "1000" is treated as success; any other code goes to the
							// toast lookup below.
							if (result.equals("1000"))
							{
								if (!isFinishing()) {
									// Result poll: state 2 means results are ready, state 1 means
									// still testing, and states 3, 5 and 6 end the test with a
									// dialog.
									if (judge == 0)
									{
										try
										{
											Map<String, Object> map2 = JsonHelper.jsonStringToMap(jsonString, new String[] { "STATE","PARAM" }, null);
											try {
												state = Integer.parseInt(map2.get("STATE").toString());
											}catch (Exception e){

											}

											try {
												params1 = Integer.parseInt(map2.get("PARAM").toString());
											}catch (Exception e){
												params1 = 60;
											}
											if (state == 2)
											{
												setIntentUpSpeed(jsonString);
											}
											else if (state == 1)//车辆检测中
											{
												countChecking++;
												// With 5 s between polls, 24 replies of state 1 take
												// roughly two minutes before the test is marked
												// failed.
												if (countChecking == 24)
												{
													setCheckExceptionState(getResources().getString(R.string.check_exception));
													ToastView.setToast(UpSpeedCheckingActivity.this.getApplicationContext(), getResources().getString(R.string.toast_check_fail));
												}
												else
												{
													Handler.postDelayed(new Runnable()
													{
														@Override
														public void run()
														{
															Message message = new Message();
															message.what = 0;
															Handler.sendMessage(message);
														}
													}, 5000);
												}
											}
											else if (state == 3)
											{
												DateNow.setDialogShowNortice(1,UpSpeedCheckingActivity.this,getResources().getString(R.string.toast_check_outtime),true);
												setCheckExceptionState(getResources().getString(R.string.toast_check_outtime));
											}
											else if (state == 5) {
												DateNow.setDialogShowNortice(1,UpSpeedCheckingActivity.this,getResources().getString(R.string.toast_check_drive_checking),true);
												setCheckExceptionState(getResources().getString(R.string.toast_check_drive_checking));
											}
											else if (state == 6) {
												DateNow.setDialogShowNortice(1,UpSpeedCheckingActivity.this,getResources().getString(R.string.toast_check_flameout_checking),true);
												setCheckExceptionState(getResources().getString(R.string.toast_check_flameout_checking));
											}
										}
										catch (JSONException e)
										{
											e.printStackTrace();
										}
									}
									else if (judge == 1)//锁车指令
									{
										// The start command was accepted; the lock-status poll
										// begins 5 s later, reusing count.
										sendHandler(CHECK_CHECKING, 5000);
									}
									else if (judge == 2)//网络加载检测command
									{
										// Lock-status poll: state 0 means not ready yet, state 1
										// locked, state 2 results already available, and states 3,
										// 8 and 9 end the test.
										try
										{
											Map<String, Object> map2 = JsonHelper.jsonStringToMap(jsonString, new String[] { "STATE", "PARAM" }, null);
											try {
												state = Integer.parseInt(map2.get("STATE").toString());
											}catch (Exception e){
											}
											try {
												params1 = Integer.parseInt(map2.get("PARAM").toString());
											}catch (Exception e){
												params1 = 60;
											}
											if (state == 0)//检测车辆准备异常
											{
												count++;
												// For example, the first 23 state-0 replies each
												// schedule another poll; the 24th shows the timeout
												// view instead.
												if (count == 24)
												{
													setCheckExceptionState(getResources().getString(R.string.upspeed_check_outtime));
													ToastView.setToast(UpSpeedCheckingActivity.this.getApplicationContext(), getResources().getString(R.string.toast_check_fail));
												}
												else//5s请求一次
												{
													Handler.postDelayed(new Runnable()
													{
														@Override
														public void run()
														{
															Message message = new Message();
															message.what = 2;
															Handler.sendMessage(message);
														}
													}, 5000);
												}
											}
											else if (state == 1)//已锁车
											{

												// Switches from the lock poll to the result poll by
												// posting code 0 rather than 2.
												setStart();
												Handler.postDelayed(new Runnable()
												{
													@Override
													public void run()
													{
														Message message = new Message();
														message.what = 0;
														Handler.sendMessage(message);
													}
												}, 5000);
											}
											else if (state == 2)//已条状到检测结果
											{
												setIntentUpSpeed(jsonString);
											}
											else if (state == 3)
											{
												DateNow.setDialogShowNortice(1,UpSpeedCheckingActivity.this,getResources().getString(R.string.toast_check_outtime),true);
												setCheckExceptionState(getResources().getString(R.string.toast_check_outtime));
											}
											else if (state == 9)
											{
												DateNow.setDialogShowNortice(1,UpSpeedCheckingActivity.this,getResources().getString(R.string.toast_check_drive_connect),true);
												setCheckExceptionState(getResources().getString(R.string.toast_check_drive_connect));
											}
											else if (state == 8)
											{
												DateNow.setDialogShowNortice(1,UpSpeedCheckingActivity.this,getResources().getString(R.string.toast_check_flameout_connect),true);
												setCheckExceptionState(getResources().getString(R.string.toast_check_flameout_connect));
											}
										}
										catch (JSONException e)
										{
											e.printStackTrace();
										}
									}
								}
							}
							else
							{
								// Shows the text mapped to the returned code, if any, and then
								// always shows the failure view.
								final Map<String, String> map = Config.setNetReturnToast(2);
								Set<String> set = map.keySet();
								Iterator<String> it = set.iterator();
								while (it.hasNext())
								{
									String key = it.next();
									if (result.equals(key))
										ToastView.setToast(UpSpeedCheckingActivity.this.getApplicationContext(), map.get(key));
								}
								setCheckExceptionState(getResources().getString(R.string.check_exception));
							}
						}
						catch (Exception e)
						{
							// Any exception while handling the reply, such as a missing key, ends
							// in the failure view rather than leaving the spinner running.
							setCheckExceptionState(getResources().getString(R.string.check_exception));
						}
					}
				}
				catch (Exception e)
				{
					if (!isFinishing())
						setCheckExceptionState(getResources().getString(R.string.check_exception));
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3)
			{
				Log.i("====UpSpeedCheckingActivity", "===onFailure==");
				// Same finishing guard as onSuccess.
				if (isFinishing())
					return;
				// A failed result poll counts toward the same 24-attempt limit as a state-1 reply.
				if (judge == 0)
				{
					countChecking++;
					if (countChecking == 24)
					{
						setCheckExceptionState(getResources().getString(R.string.check_exception));
						ToastView.setToast(UpSpeedCheckingActivity.this.getApplicationContext(), getResources().getString(R.string.toast_check_fail));
					}
					else
					{
						Handler.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								Message message = new Message();
								message.what = 0;
								Handler.sendMessage(message);
							}
						}, 5000);
					}

				}
				else if (judge == 1)
				{
					// A failed start command is not retried automatically; only the retry button
					// sends it again.
					setCheckExceptionState(getResources().getString(R.string.check_exception));
				}
				else if (judge == 2)
				{
					// A failed lock poll shares count with state-0 replies, so failures and
					// not-ready replies together exhaust the 24 attempts.
					count++;
					if (count == 24)
					{
						setCheckExceptionState(getResources().getString(R.string.upspeed_check_outtime));
						ToastView.setToast(UpSpeedCheckingActivity.this.getApplicationContext(), getResources().getString(R.string.toast_check_fail));
					}
					else
					{
						Handler.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								Message message = new Message();
								message.what = 2;
								Handler.sendMessage(message);
							}
						}, 5000);
					}

				}
			}

			@Override
			public void onStart()
			{
				super.onStart();
				Log.i("====UpSpeedCheckingActivity", "===onStart==");
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				Log.i("====UpSpeedCheckingActivity", "===onFinish==");
			}
		});
	}

	//判断车辆检测状态
	private Handler Handler = new Handler()
	{
		// Created with no Looper argument, so it runs on the looper of the thread that builds the
		// activity; every network step is started from here.
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// Result poll (judge 0); with no network the test ends as timed out.
				case 0:

					if (NetWorkWhetherConnect.isNetworkAvailable(UpSpeedCheckingActivity.this))
					{
						getNetContent(0, ParamsPostData.paramsCheck("81", username));
					}
					else
					{
						setCheckExceptionState(getResources().getString(R.string.upspeed_check_outtime));
						ToastView.setToast(UpSpeedCheckingActivity.this.getApplicationContext(), getResources().getString(R.string.no_network));
					}

					break;
				// Sends command "75" with params1; unlike the other codes it shows no failure view
				// when offline.
				case CHECK_ORDER:
					if (NetWorkWhetherConnect.isNetworkAvailable(UpSpeedCheckingActivity.this))
					{
						getNetContent(1, ParamsPostData.paramsUpspeed("75",username, ""+params1));
					}
					else
					{
						ToastView.setToast(UpSpeedCheckingActivity.this.getApplicationContext(), getResources().getString(R.string.no_network));
					}

					break;
				case CHECK_CHECKING:

					if (NetWorkWhetherConnect.isNetworkAvailable(UpSpeedCheckingActivity.this))
					{
						getNetContent(2, ParamsPostData.paramsCheck("81", username));
					}
					else
					{
						setCheckExceptionState(getResources().getString(R.string.upspeed_check_outtime));
						ToastView.setToast(UpSpeedCheckingActivity.this.getApplicationContext(), getResources().getString(R.string.no_network));
					}
					break;
			}
		}
	};

	/**
	 * Builds the report from a successful reply and replaces this screen with
	 * UpSpeedReportActivity; finish() runs only after startActivity.
	 */
	private void setIntentUpSpeed(String json)
	{
		imageView_upspeed_checking.clearAnimation();
		try
		{
			map2 = JsonHelper.jsonStringToMap(json,
				new String[]{"USEDTIME","TIME","RANKING","SPEEDCOUNT","ID","PARAM"}, null);
			// Reads the SPEED field of each entry in the SPEEDS array.
			List<Map<String, Object>> list3 = JsonHelper.jsonStringToList(json,new String[] { "SPEED" },"SPEEDS");

			ReplayInfo replay = new ReplayInfo();
			replay.setList_replay(list3);
			replay.setMap_replay(map2);
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), UpSpeedReportActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("report",replay);
			// The report gets PARAM as text, or "60" when PARAM is absent.
			try{
				bundle.putString("params", map2.get("PARAM").toString());
			}catch (Exception e){
				bundle.putString("params", "60");
			}
			if (LogPrint.printLog())
				Log.i(TAG,"=speedString2222="
					+map2.get("PARAM"));
			bundle.putString("id", map2.get("ID").toString());
			// Tells the report it was opened straight after a test.
			bundle.putBoolean("isChicking", true);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending poll and message, so no request starts after the
		// screen is gone.
		Handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Delays by posting a runnable that then sends the message; a time of 0 still defers it to a
	 * later turn of the message loop.
	 */
	private void sendHandler(int what, long time)
	{
		Handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Message message = new Message();
				message.what = what;
				Handler.sendMessage(message);
			}
		}, time);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.linearBack:
				finish();
				break;
			// Retry restarts from the start command: reset counters, show the spinner, then send
			// CHECK_ORDER with no delay.
			case R.id.ivUpspeedAgain:
				setCheckAgainState();
				setPrepare();
				sendHandler(CHECK_ORDER, 0);
				break;
		}
	}
}
