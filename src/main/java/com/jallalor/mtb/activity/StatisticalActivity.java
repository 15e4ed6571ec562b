/*
 * Shows driving statistics (mileage, fuel used, fuel cost, hard acceleration and deceleration
 * counts) for the stored user over a date range. initView(Bundle) binds the views, then
 * setNetRequest posts the range through getNetContent. The asynchronous reply either fills the
 * views through uiShowContent and enables the share icon, or resets them with setNull and
 * setNoDataState. map_result keeps the last parsed data, and setShareContent checks it before
 * sharing. Confirming a new range in showAlertDialog sends the request again.
 */
package com.jallalor.mtb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ParseException;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.dialog.ReminderDialog;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.share.ShareContent;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.LogPrint;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StatisticalActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "==StatisticalActivity";
	@ViewInject(R.id.ivBack)
	private ImageView ivBack;
	/**
	 * Value views filled by uiShowContent; placeholders are "......" for totals and "--" for
	 * counts and rates.
	 */
	private TextView textView_statistical_money,textView_statistical_oil,textView_statistical_fastup,textView_statistical_fastdown,
	textView_statistical_hundred_fastup,textView_statistical_hundred_fastdown,tv_record_allmiles;
	private String username;
	private TextView textview_starttime,textView_endtime;
	private LinearLayout linear_sta_ci;
	@ViewInject(R.id.linearBack)
	private LinearLayout linearBack;
	/**
	 * Starts as an empty map in initView and is replaced only when a reply carries result "1000";
	 * setShareContent reads it to decide whether there is anything to share.
	 */
	private Map<String, Object> map_result;
	@ViewInject(R.id.ivRight)
	private ImageView ivRight;
	@ViewInject(R.id.linearRight)
	private LinearLayout linearRight;
	private LinearLayout linearSta;
	private TextView tvStaNull;
	private ImageView ivStaMoney,ivStaMiles,ivStaOils;
	private TextView tvStaOilAverage;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_statistical);
		x.view().inject(this);
		username = mSharedFileUtils.getUserName();
		// Must run before setNetRequest, which reads the two date views and toggles tvStaNull and
		// linearSta; all of them are null until bound here.
		initView();
		setNetRequest();
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void initData() {
		
	}
	/**
	 * 请求数据
	 */
	public void setNetRequest(){
		// While online, tvStaNull is shown and linearSta hidden until the response handler swaps
		// them back; offline, the stats layout stays visible with its current text and only a
		// toast appears.
		if (NetWorkWhetherConnect.isNetworkAvailable(getApplicationContext())) {
			tvStaNull.setVisibility(View.VISIBLE);
			linearSta.setVisibility(View.GONE);
			// The dates are sent as the plain text of the two date views, so they follow whatever
			// format DateNow.TimeNow or the date picker wrote there.
			getNetContent(ParamsPostData.paramsSta("37",username,textview_starttime.getText().toString(),textView_endtime.getText().toString()));
		}else {
			tvStaNull.setVisibility(View.GONE);
			linearSta.setVisibility(View.VISIBLE);
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 获取网络信息
	 * @param params
	 */
	public void getNetContent(RequestParams params){
		AsyncHttpClient client=new AsyncHttpClient();
		client.post("http://api.example:5566", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String jsonString = new String(arg2);
				if (LogPrint.printLog()) Log.i("=="+TAG, "==jsonString=="+jsonString);
				String result = JsonHelper.getMapResult(jsonString);
				// Any HTTP success reveals the stats layout whatever the result code, so the
				// placeholder text never stays up after a reply.
				linearSta.setVisibility(View.VISIBLE);
				tvStaNull.setVisibility(View.GONE);
				// "1000" marks usable data; any other code is matched against the table from
				// Config.setNetReturnToast(0), and a match resets the views and toasts that code's
				// message, while an unmatched code only hides the share icon.
				if (result.equals("1000")) {
						try {
							// Only these five keys are parsed, and they are exactly the keys
							// uiShowContent reads.
							map_result = JsonHelper.jsonStringToMap(jsonString, new String[]{
									"TOTALMILEAGE","TOTALFUELCONSUMPTION","TOTALFUELCOSTS","HARDACCELERATIONTIMES","RAPIDDECELERATIONTIMES"
							}, null);
							if (LogPrint.printLog()) Log.i(TAG, "==map_result="+map_result);
							if (map_result == null || map_result.size() == 0 ) {
								setNoDataState();
								setNull();
							}else{
								// Runs first so that tvStaOilAverage, which uiShowContent leaves
								// alone when TOTALMILEAGE is empty, and any field skipped after an
								// exception in its try block show placeholders instead of numbers
								// from the previous range.
								setNull();
								ivRight.setVisibility(View.VISIBLE);
								ivRight.setEnabled(true);
								linear_sta_ci.setVisibility(View.VISIBLE);
								uiShowContent(map_result);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
				}else {
					ivRight.setVisibility(View.INVISIBLE);
					Map<String, String> map = Config.setNetReturnToast(0);
					Set<String> keys = map.keySet();
					for (String key : keys) {
						if (result.equals(key)) {
							setNoDataState();
							setNull();
							ToastView.setToast(getApplicationContext(), map.get(key));
						}
					}
				}
			}
			
			@Override
			public void onStart() {
				super.onStart();
				ivStaMoney.setImageResource(R.drawable.sta_doing);
				ivStaMiles.setImageResource(R.drawable.sta_doing_little);
				ivStaOils.setImageResource(R.drawable.sta_doing_little);
				
				DateNow.setIconAnimation(StatisticalActivity.this, ivStaMoney);
				DateNow.setIconAnimation(StatisticalActivity.this, ivStaMiles);
				DateNow.setIconAnimation(StatisticalActivity.this, ivStaOils);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				ivStaMoney.setImageResource(R.drawable.sta_finish);
				ivStaMiles.setImageResource(R.drawable.sta_finish_little);
				ivStaOils.setImageResource(R.drawable.sta_finish_little);
				
				ivStaMoney.clearAnimation();
				ivStaMiles.clearAnimation();
				ivStaOils.clearAnimation();
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Resets every value through initNullView and hides the share icon; map_result is
				// left unchanged.
				ivRight.setVisibility(View.INVISIBLE);
				tvStaNull.setVisibility(View.GONE);
				linearSta.setVisibility(View.VISIBLE);
				initNullView();
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.net_noresponse), Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 无数据时的显示状态
	 */
	private void setNoDataState() {
		// Used when a reply gives no usable data: the stats layout and linear_sta_ci remain
		// visible so the placeholders set alongside it are seen, and sharing is hidden.
		linear_sta_ci.setVisibility(View.VISIBLE);
		linearSta.setVisibility(View.VISIBLE);
		tvStaNull.setVisibility(View.GONE);
		ivRight.setVisibility(View.INVISIBLE);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same key that onRestoreInstanceState reads back.
		outState.putString("username", username);
	}
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		username=savedInstanceState.getString("username");
	}
	/**
	 * Must run after x.view().inject, since it uses the injected linearRight, ivRight, linearBack
	 * and ivBack.
	 */
	public void initView() {
		textView_statistical_money = (TextView) findViewById(R.id.textView_statistical_money);
		textView_statistical_oil = (TextView) findViewById(R.id.textView_statistical_oil);
		textView_statistical_fastup = (TextView) findViewById(R.id.textView_statistical_fastup);
		textView_statistical_fastdown = (TextView) findViewById(R.id.textView_statistical_fastdown);
		textView_statistical_hundred_fastup = (TextView) findViewById(R.id.textView_statistical_hundred_fastup);
		textView_statistical_hundred_fastdown = (TextView) findViewById(R.id.textView_statistical_hundred_fastdown);
		tvStaOilAverage = (TextView) findViewById(R.id.tvStaOilAverage);
		TextView textView=(TextView)findViewById(R.id.tvMainTitle);
		textView.setText(getResources().getString(R.string.carbrand_record_statistical));
		linearRight.setOnClickListener(this);
		ivRight.setImageResource(R.drawable.share_edit);
		// Hidden and disabled until a reply with data makes it visible and enabled.
		ivRight.setVisibility(View.INVISIBLE);
		ivRight.setEnabled(false);
		// Taps on the icon itself share here, while taps on linearRight reach onClick, which has
		// no case for that id and does nothing.
		ivRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setShareContent();
			}
		});
		ivStaMoney = (ImageView) findViewById(R.id.ivStaMoney);
		ivStaMiles = (ImageView) findViewById(R.id.ivStaMiles);
		ivStaOils = (ImageView) findViewById(R.id.ivStaOils);
		linear_sta_ci = (LinearLayout)findViewById(R.id.linear_sta_ci);
		linearSta = (LinearLayout) findViewById(R.id.linearSta);
		tvStaNull = (TextView) findViewById(R.id.tvStaNull);
		tv_record_allmiles = (TextView)findViewById(R.id.tv_record_allmiles);
		textview_starttime = (TextView)findViewById(R.id.textview_starttime);
		textView_endtime = (TextView)findViewById(R.id.textView_endtime);
		// Start and end begin with the same value, so the first request uses a range whose two
		// ends are equal.
		textview_starttime.setText(DateNow.TimeNow());
		textView_endtime.setText(DateNow.TimeNow());
		findViewById(R.id.linear_sta_date).setOnClickListener(this);
		linearBack.setOnClickListener(this);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.back_new);
		map_result = new HashMap<String, Object>();
		//显示控件信息
		initNullView();
	}
	/**
	 * 分享
	 */
	public void setShareContent(){
		// With no parsed data, a reminder dialog is shown instead of sharing.
		if (map_result == null || map_result.size() == 0 ) {
			ReminderDialog dialog=new ReminderDialog(StatisticalActivity.this, getResources().getString(R.string.share_str_s));
			dialog.creatDialog();
		}else{
			// The share link carries "37", the user, the start date with " 00:00:00" and the end
			// date with " 23:59:59" appended so both end days are covered in full; the joined
			// string is encoded by DateNow.stringToAscallString before it is attached to the share
			// page address.
			ShareContent content=new ShareContent();
			content.setShareContent(StatisticalActivity.this, 
					DateNow.stringToShare("http://share.example:8080/4s_web/statistics.jsp", 
					DateNow.stringToAscallString(
					DateNow.stringToStrString("37", username, textview_starttime.getText().toString()+" 00:00:00", textView_endtime.getText().toString()+" 23:59:59"))),
					getResources().getString(R.string.share_content_oilsta), "", 2, context);
		}
	}
	/**
	 * 重置显示内容
	 */
	private void setNull(){
		textView_statistical_money.setText("......");
		tv_record_allmiles.setText("......");
		textView_statistical_oil.setText("......");
		tvStaOilAverage.setText("......");
		textView_statistical_fastup.setText("--");
		textView_statistical_hundred_fastup.setText("--");
		textView_statistical_fastdown.setText("--");
		textView_statistical_hundred_fastdown.setText("--");
	}
	
	/**
	 * A key whose value equals "" shows "--"; otherwise its text is shown as it is. Two rates per
	 * 100 units of mileage are also derived: fuel consumption, rounded by DateNow.bumberDouble,
	 * and the acceleration and deceleration counts.
	 */
	public void uiShowContent(Map<String, Object> map_result){
		//总里程
		if ("".equals(map_result.get("TOTALMILEAGE"))) {
			tv_record_allmiles.setText("--");
		} else {
			String string = map_result.get("TOTALMILEAGE").toString();
			tv_record_allmiles.setText(string);
			double miles = Double.parseDouble(string);
			// Zero mileage or an empty fuel value leaves the average at the "......" placeholder.
			if (miles != 0 && !"".equals(map_result.get("TOTALFUELCONSUMPTION"))) {
				//油耗（总油量/总里程*100）（百公里油耗）
				double averageoil = DateNow.bumberDouble(Double.parseDouble(map_result.get("TOTALFUELCONSUMPTION").toString())  / miles * 100);
				// Clamped to the range 0 to 30: for example, 40 fuel over 100 mileage gives 40,
				// which is shown as "30".
				if (averageoil <= 0) {
					tvStaOilAverage.setText("0");
				}else if (averageoil >= 30) {
					tvStaOilAverage.setText("30");
				}else {
					tvStaOilAverage.setText(averageoil+"");
				}
				
			} else {
				tvStaOilAverage.setText("......");
			}
		}
		if ("".equals(map_result.get("TOTALFUELCONSUMPTION"))) {
			textView_statistical_oil.setText("--");
		} else {
			textView_statistical_oil.setText(map_result.get("TOTALFUELCONSUMPTION").toString());
		}
		if ("".equals(map_result.get("TOTALFUELCOSTS"))) {
			textView_statistical_money.setText("--");
		} else {
			textView_statistical_money.setText(map_result.get("TOTALFUELCOSTS").toString());
		}
		// Integer.parseInt throws on a count that is not a whole number, such as "3.0"; the
		// exception is swallowed, so that field and all later ones keep the placeholders that
		// setNull gave them.
		try {
			if ("".equals(map_result.get("HARDACCELERATIONTIMES"))) {
				textView_statistical_fastup.setText("--");
			} else {
				textView_statistical_fastup.setText(map_result.get("HARDACCELERATIONTIMES").toString());
			}
			if ("".equals(map_result.get("RAPIDDECELERATIONTIMES"))) {
				textView_statistical_fastdown.setText("--");
			} else {
				textView_statistical_fastdown.setText(map_result.get("RAPIDDECELERATIONTIMES").toString());
			}
			if ("".equals(map_result.get("HARDACCELERATIONTIMES"))) {
				textView_statistical_hundred_fastup.setText("--");
			} else {
				// Zero mileage shows "0" rather than dividing, since a double division by zero
				// yields Infinity.
				if (Double.parseDouble(map_result.get("TOTALMILEAGE").toString()) == 0) {
					textView_statistical_hundred_fastup.setText("0");
				}else {
					// Rounded up: 3 hard accelerations over 250 mileage gives 3 / 250 * 100 = 1.2,
					// shown as 2.
					textView_statistical_hundred_fastup.setText((int) Math.ceil(Integer.parseInt(map_result.get("HARDACCELERATIONTIMES").toString()) / Double.parseDouble(map_result.get("TOTALMILEAGE").toString()) * 100)+"");
				}
			}
			if ("".equals(map_result.get("RAPIDDECELERATIONTIMES"))) {
				textView_statistical_hundred_fastdown.setText("--");
			} else {
				if (Double.parseDouble(map_result.get("TOTALMILEAGE").toString()) == 0) {
					textView_statistical_hundred_fastdown.setText("0");
				}else {
					textView_statistical_hundred_fastdown.setText((int) Math.ceil(Integer.parseInt(map_result.get("RAPIDDECELERATIONTIMES").toString()) / Double.parseDouble(map_result.get("TOTALMILEAGE").toString()) * 100)+"");
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Same placeholders as setNull; used at startup and after a failed request.
	 */
	public void initNullView(){
		textView_statistical_money.setText("......");
		textView_statistical_oil.setText("......");
		textView_statistical_fastup.setText("--");
		textView_statistical_fastdown.setText("--");
		textView_statistical_hundred_fastup.setText("--");
		textView_statistical_hundred_fastdown.setText("--");
		tv_record_allmiles.setText("......");
		tvStaOilAverage.setText("......");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_sta_date:
			showAlertDialog();
			break;
		case R.id.linearBack:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * Builds a sentence from resource strings with the fuel total followed by the litre unit and
	 * the cost followed by the money unit, both taken from the given map by concatenation.
	 */
	public String setShareStrContent(Map<String, Object> map){
		return
			getResources().getString(R.string.share_who1)
			+" "+map.get("TOTALFUELCONSUMPTION")+(getResources().getString(R.string.unit_l))
			+","+getResources().getString(R.string.replay_oilprice)
			+map.get("TOTALFUELCOSTS")+(getResources().getString(R.string.unit_money));
	}
	public void showAlertDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		// Not cancelable, so the dialog closes only through its two buttons.
		builder.setCancelable(false);
		View view=LayoutInflater.from(this).inflate(
				R.layout.alertdialog_datechoose, null);
		final TextView textView_dialog_starttime=(TextView)view.findViewById(R.id.textView_dialog_starttime);
		final TextView textView_dialog_endtime=(TextView)view.findViewById(R.id.textView_dialog_endtime);
		builder.setView(view);
		// The dialog starts from the activity's current dates, and each date field opens
		// DateNow.setDatePickDialog, which writes into that field.
		textView_dialog_starttime.setText(textview_starttime.getText().toString());
		textView_dialog_endtime.setText(textView_endtime.getText().toString());
		textView_dialog_starttime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DateNow.setDatePickDialog(
						textView_dialog_starttime,
						StatisticalActivity.this);
			}
		});
		textView_dialog_endtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateNow.setDatePickDialog(
						textView_dialog_endtime,
						StatisticalActivity.this);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The chosen dates are copied to the activity before the range check, so a
				// rejected range still stays displayed and is used by the next request or share.
				textview_starttime.setText(textView_dialog_starttime.getText()+"");
				textView_endtime.setText(textView_dialog_endtime.getText()+"");
				try {
					// 查询范围需小于90天
					if (DateNow.getTwoTimeLone(textView_dialog_starttime, textView_dialog_endtime) < 90) {
						if (NetWorkWhetherConnect.isNetworkAvailable(StatisticalActivity.this)) {
							tvStaNull.setVisibility(View.VISIBLE);
							linearSta.setVisibility(View.GONE);
							setNetRequest();
						}else {
							tvStaNull.setVisibility(View.GONE);
							linearSta.setVisibility(View.VISIBLE);
							Toast.makeText(StatisticalActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
						}
					}else {
						ReminderDialog dialog2=new ReminderDialog(StatisticalActivity.this, getResources().getString(R.string.toast_record_date4));
						dialog2.creatDialog();
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (java.text.ParseException e) {
					e.printStackTrace();
				}
			}
		});
		builder.create().show();
	}

}
