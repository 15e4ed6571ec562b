/*
 * Shows the user's vehicle record screen. When the view is built, it reads the stored user name
 * and, if the network is up, starts a worker thread that posts SERVICE 32 with that user and
 * parses the JSON reply. The worker never touches views. Instead it sends codes to the Handler
 * field, which shows or dismisses the progress dialog, fills the text views, stores plate and
 * model through mSharedFileUtils, or shows error toasts. Row clicks open editor screens and pass
 * along the values currently shown.
 */
package com.jallalor.mtb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mtb.activity.CarInfoCarNumActivity;
import com.jallalor.mtb.activity.CarVinActivity;
import com.jallalor.mtb.activity.FaDongActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.SnBoundActivity;
import com.jallalor.mtb.activity.vehicle.CarVehicleActivity;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.helper.HttpClientHelper;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.HandlerInteger;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class CarInfoFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Set only when message 0 arrives; holds the field map from the last successful reply.
	 */
	private Map<String, Object> map_result;
	/**
	 * Assigned in initView(LayoutInflater, ViewGroup) before MyThread starts, because getNetInfo
	 * reads it on the worker thread.
	 */
	private String username;

	private static final String TAG = "CarInfoFragment";
	private TextView textView_register_device_sn;
	private TextView textView_register_device_test;
	private TextView tv_register_device_carnum;
	private TextView tv_register_device_cartype;
	private TextView tv_set_device_fadong;

	private TextView textView_set_snhasorno;// 判断时候邦定了SN

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Builds the POST form for MyThread: a fixed SERVICE code of 32 plus the user name, which must
	 * already be set or USER is sent as null.
	 */
	public List<NameValuePair> getNetInfo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("SERVICE", "32"));
		params.add(new BasicNameValuePair("USER", username));
		return params;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void setListener() {
	}

	/**
	 * Binds the text views that the Handler later fills, and routes the back row and five setting
	 * rows to onClick.
	 */
	@SuppressWarnings("deprecation")
	public void initView(View view) {
		TextView title_name = (TextView) view.findViewById(R.id.tvMainTitle);
		title_name.setText(getResources().getString(R.string.set_carrecord));
		view.findViewById(R.id.linearBack).setOnClickListener(this);
		ImageView iv = (ImageView) view.findViewById(R.id.ivBack);
		iv.setVisibility(View.VISIBLE);

		textView_register_device_sn = (TextView) view
				.findViewById(R.id.textView_register_device_sn);

		textView_set_snhasorno = (TextView) view.findViewById(R.id.textView_set_snhasorno);

		textView_register_device_test = (TextView) view
				.findViewById(R.id.textView_register_device_test);

		tv_register_device_carnum = (TextView) view
				.findViewById(R.id.tv_register_device_carnum);

		tv_register_device_cartype = (TextView) view
				.findViewById(R.id.tv_register_device_cartype);

		tv_set_device_fadong = (TextView) view
				.findViewById(R.id.tv_set_device_fadong);

		view.findViewById(R.id.linear_set_sn_bound).setOnClickListener(this);
		view.findViewById(R.id.linear_set_device_cartype).setOnClickListener(
				this);
		view.findViewById(R.id.linear_set_carinfo_num).setOnClickListener(this);
		view.findViewById(R.id.linear_set_device_vin).setOnClickListener(this);
		view.findViewById(R.id.linear_set__device_fadong).setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Inflates and binds the views before reading the user name and starting the request. The
	 * Handler writes into those views, so they must exist before any reply arrives.
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_carinfo, container,
				false);
		initView(view);
		username = mSharedFileUtils.getUserName();// 获取用户名
		if (NetWorkWhetherConnect.isNetworkAvailable(getActivity())) {
			MyThread thread = new MyThread();
			thread.start();
		} else {
			// Guards getResources, which throws when the fragment is not attached to an activity.
			if (this.isAdded()) {
				Toast.makeText(getActivity(),
						getResources().getString(com.jallalor.utils.R.string.no_network),
						Toast.LENGTH_SHORT).show();
			}

		}
		return view;
	}

	class MyThread extends Thread implements Runnable {

		@Override
		public void run() {
			// Code 3 makes the Handler show the progress dialog on its own thread rather than
			// here.
			Handler.sendEmptyMessage(3);
			try {
				byte[] result = HttpClientHelper.doPostSubmit(
						"http://server.example:5566", getNetInfo());
				// A null body is handled the same as a SocketException: dismiss the dialog, then
				// show the no-response toast.
				if (result != null) {
					Message msg = new Message();
					String s = new String(result);
					Map<String, Object> map_result1 = new HashMap<String, Object>();
					// The first parse reads only RESULT. Only "1000" leads to a second parse of
					// the same string that extracts the vehicle fields.
					map_result1 = JsonHelper.jsonStringToMap(s, new String[] { "RESULT" }, null);

					if (map_result1 != null) {
						if ("1000".equals(map_result1.get("RESULT"))) {
							Map<String, Object> map_result2 = new HashMap<String, Object>();
							map_result2 = JsonHelper
									.jsonStringToMap(
											s,
											new String[] { "LICENSEPLATENO",
													"ENGINENO", "CHASSISNO",
													"MODELS", "SN" }, null);
							if (map_result2 != null) {
								msg.obj = map_result2;
								msg.what = 0;
							} else {
								// If the field parse yields null, the reply counts as a failure
								// and the code is passed on as text, e.g. "1000".
								msg.obj = map_result1.get("RESULT").toString();
								msg.what = 1;
							}

						} else {
							msg.obj = map_result1.get("RESULT").toString();
							msg.what = 1;
						}

					} else {
						// An unparseable reply gives code 4, which shows the failure toast without
						// closing the screen.
						msg.what = 4;
					}
					// Dismiss is queued before the result, so the dialog closes before the views
					// update or the activity finishes.
					Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
					Handler.sendMessage(msg);
				} else {
					Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
					Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
				}
			} catch (SocketException e) {
				e.printStackTrace();
				Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
				Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
			} catch (JSONException e) {
				e.printStackTrace();
				Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
				Handler.sendEmptyMessage(4);
			}
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		Bundle bundle = null;

		switch (v.getId()) {

		case R.id.linear_set_sn_bound:
			// A visitor flag of 1 blocks SN binding and vehicle type changes and shows the visitor
			// prompt instead.
			if (mSharedFileUtils.getVistor() == 1) {
				DateNow.showVistor(getActivity());
			} else {
				intent = new Intent(getActivity(), SnBoundActivity.class);
				bundle = new Bundle();
				bundle.putInt("regeistintent", 1);
				// An empty SN field is sent as a null extra rather than an empty string.
				if (textView_register_device_sn.getText().toString().equals("")) {
					bundle.putString("snname", null);
				} else {
					bundle.putString("snname", textView_register_device_sn
							.getText().toString());
				}

				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;

		case R.id.linear_set_device_vin:
			intent = new Intent(getActivity(), CarVinActivity.class);
			bundle = new Bundle();
			bundle.putString("vin", textView_register_device_test.getText().toString());

			intent.putExtras(bundle);
			startActivity(intent);
			break;

		case R.id.linear_set__device_fadong:
			intent = new Intent(getActivity(), FaDongActivity.class);
			bundle = new Bundle();
			// Appending "" turns the CharSequence into a String; the shown text goes out as-is,
			// even if empty.
			bundle.putString("fadong", tv_set_device_fadong.getText()+"");
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		case R.id.linear_set_carinfo_num:
			intent = new Intent(getActivity(), CarInfoCarNumActivity.class);
			bundle = new Bundle();
			bundle.putString("carnum", tv_register_device_carnum.getText()+"");
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		case R.id.linearBack:
			getActivity().finish();
			break;

		case R.id.linear_set_device_cartype:
			if (mSharedFileUtils.getVistor() == 1) {
				DateNow.showVistor(getActivity());
			} else {
				intent = new Intent(getActivity(), CarVehicleActivity.class);
				bundle = new Bundle();
				bundle.putInt("regeistintent", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * The no-argument constructor binds this Handler to the Looper of the thread that creates the
	 * fragment, and handleMessage runs there. Codes are 0 for the field map, 1 for a server result
	 * code, 3 to show the dialog, 4 for a failure, plus DIALOG_DISMISS and TIMEOUT.
	 */
	private Handler Handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:

				map_result = new HashMap<String, Object>();
				map_result = (Map<String, Object>) msg.obj;
				// The reply can arrive after the fragment detaches. The view and resource work is
				// skipped then, and the map is still kept.
				if (CarInfoFragment.this.isAdded()) {
					// A missing or empty SN leaves the SN text untouched and only sets the status
					// text to the not-bound string.
					if (map_result.get("SN") == null
							|| "".equals(map_result.get("SN").toString())) {

						textView_set_snhasorno.setText(getResources()
								.getString(R.string.set_carinfo_snno));
					} else {
						textView_register_device_sn.setText(map_result.get("SN")
								.toString());
						textView_set_snhasorno.setText(getResources()
								.getString(R.string.set_carinfo_snyes));
					}

					// Null engine or chassis numbers leave the view unchanged, but an empty string
					// is still written.
					if (map_result.get("CHASSISNO") != null) {
						textView_register_device_test.setText(map_result.get(
								"CHASSISNO").toString());
					}
					
					if (map_result.get("ENGINENO") != null) {
						tv_set_device_fadong.setText(map_result.get("ENGINENO").toString());
					}
			
					// An empty plate number neither overwrites the stored plate nor changes the
					// view. The same rule applies to MODELS below.
					if (map_result.get("LICENSEPLATENO") == null
							|| "".equals(map_result.get("LICENSEPLATENO")
									.toString())) {

					} else {
						mSharedFileUtils.setCarNum(map_result.get(
								"LICENSEPLATENO").toString());
						tv_register_device_carnum.setText(map_result.get(
								"LICENSEPLATENO").toString());
					}
					if (map_result.get("MODELS") == null
							|| "".equals(map_result.get("MODELS").toString())) {

					} else {
						mSharedFileUtils.setVehicleInfo(map_result.get(
								"MODELS").toString());
						tv_register_device_cartype.setText(map_result
								.get("MODELS").toString());
					}
				}
				break;
			case 1:
				if(CarInfoFragment.this.isAdded()){
					String Message = (String) msg.obj;  // 返回的服务器解析的结果
					// Config.setNetReturnToast(2) maps result codes to messages; a toast appears
					// only when the received code is one of its keys.
					Map<String,String> mapReturnResult = Config.setNetReturnToast(2);
					Set<String> key = mapReturnResult.keySet();
					for(String str : key){
						if(Message.equals(str)){
							ToastView.setToast(getActivity(), mapReturnResult.get(str));
						}
					}
					// The activity is finished whether or not a toast matched, so any non-1000
					// result closes the screen.
					CarInfoFragment.this.getActivity().finish();
				}
				
				break;
			case 3:
				if (CarInfoFragment.this.isAdded()) {
					CustomProgress.show(getActivity(), "", true, false, null);
				}
				break;
			case 4:
				if (CarInfoFragment.this.isAdded()) {
					Toast.makeText(getActivity(),
							getResources().getString(R.string.toast_fix_fail),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case HandlerInteger.DIALOG_DISMISS:
				// Not guarded by isAdded, so the dialog is closed even after the fragment
				// detaches.
				CustomProgress.dismissDialog();
				break;
			// Reached both for a null response body and for a SocketException in MyThread.
			case HandlerInteger.TIMEOUT:// 网络响应超时
				if (CarInfoFragment.this.isAdded()) {
					Toast.makeText(getActivity(),
							getResources().getString(R.string.net_noresponse),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

}
