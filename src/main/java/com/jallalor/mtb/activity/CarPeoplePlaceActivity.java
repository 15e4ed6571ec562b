/*
 * Lets the user edit a contact's address and send it to the server. initView(Bundle) sets the
 * layout, injects the header views, loads the stored user name and fills the field from the
 * Intent's "place" extra. The right header button runs toNet, which rejects blank input, checks
 * the network and starts a MyThread. The thread posts SERVICE 48 with the user and address, turns
 * RESULT into a code and sends it to Handler. On success Handler saves the address locally and
 * closes the screen; it shows toasts for the other codes.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.HttpClientHelper;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.utils.HandlerInteger;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CarPeoplePlaceActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.linearBack)
	private LinearLayout linearBack;
	@ViewInject(R.id.ivBack)
	private ImageView ivBack;
	@ViewInject(R.id.tvMainTitle)
	private TextView tvMainTitle;
	@ViewInject(R.id.linearRight)
	private LinearLayout linearRight;
	@ViewInject(R.id.ivRight)
	private ImageView ivRight;
	private static final String TAG = "CarPeoplePlaceActivity";

	/**
	 * Found with findViewById in initView(). It is read when sending and read again when saving
	 * the address on success.
	 */
	private EditText editText_carpeople_place_edit;
	/**
	 * Current login user name, sent as USER. It is loaded in initView(Bundle) and kept across
	 * recreation under "username".
	 */
	private String username;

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

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_car_people_place);
		// Must run between setContentView and initView(), because initView() uses the injected
		// linearRight, linearBack, ivBack, ivRight and tvMainTitle.
		x.view().inject(this);
		initView();
		username = mSharedFileUtils.getUserName();
		Intent intent = getIntent();
		// Expects the Intent to carry extras. The "place" string, which may be null, becomes the
		// field's starting text.
		String extras = intent.getExtras().getString("place");
		editText_carpeople_place_edit.setText(extras);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initData() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.car_info_car_num, menu);
		return true;
	}

	private void initView() {
		editText_carpeople_place_edit = (EditText) findViewById(R.id.editText_carpeople_place_edit);
		linearRight.setOnClickListener(this);
		linearBack.setOnClickListener(this);

		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.back_new);

		ivRight.setImageResource(R.drawable.roadnav_map_point_finish);
		ivRight.setVisibility(View.VISIBLE);
		tvMainTitle.setText(getString(R.string.set_carpeople_place_title));

	}

	/**
	 * Despite its name, the parameter holds the address text, sent as ADDRESS next to SERVICE 48
	 * and the user name.
	 */
	public List<NameValuePair> getNetInfo(String carnum) {
		List<NameValuePair> value = new ArrayList<NameValuePair>();
		value.add(new BasicNameValuePair("SERVICE", "48"));
		value.add(new BasicNameValuePair("USER", username));
		value.add(new BasicNameValuePair("ADDRESS", carnum));
		return value;
	}

	/**
	 * Sends the request on a background thread, since Android does not allow network calls on the
	 * main thread. The result comes back only through Handler.
	 */
	class MyThread extends Thread implements Runnable {
		private String carnum;

		public MyThread(String carnum) {
			this.carnum = carnum;
		}

		public void run() {
			try {
				byte[] timeOut = null;
				timeOut = HttpClientHelper.doPostSubmit(
						"http://server.example:5566", getNetInfo(carnum));// 发送Post请求
				// A null body is reported as TIMEOUT, the same as a socket error.
				if (timeOut != null) {
					Message msg = new Message();
					String jsonString = new String(timeOut);
					Map<String, Object> map = new HashMap<String, Object>();
					String[] keys = { "RESULT" };
					map = JsonHelper.jsonStringToMap(jsonString, keys, null);
					if (map != null) {
						// Only a String equal to "1000" counts as success. For example
						// {"RESULT":"1000"} gives 0, and any other value gives 1. A null map sends
						// nothing.
						if ("1000".equals(map.get("RESULT"))) {
							msg.what = 0;
						} else {
							msg.what = 1;
						}
						Handler.sendMessage(msg);
					}
				} else {
					Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
				}
			} catch (SocketException e) {
				e.printStackTrace();
				Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply that is not valid JSON is shown as a failed change.
				Handler.sendEmptyMessage(1);
			}
		}
	}

	public void toNet() {
		String carnum = editText_carpeople_place_edit.getText().toString()
				.trim();
		// The text is trimmed first, so input made only of spaces is rejected here.
		if ("".equals(carnum)) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.toast_edit_place),
					Toast.LENGTH_SHORT).show();
		} else {
			if (NetWorkWhetherConnect
					.isNetworkAvailable(getApplicationContext())) {
				new MyThread(carnum).start();
			} else {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 修改联系人地址的handler
	private Handler Handler = new Handler() {
		// Bound to the main thread because it is created with the activity, which lets it show
		// toasts and call finish().
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The address is read from the field again at this point, not trimmed, and stored
			// through setAddress before finish().
			case 0:
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.toast_fix_success),
						Toast.LENGTH_SHORT).show();
				// SharedFileUtils
				mSharedFileUtils.setAddress(editText_carpeople_place_edit
						.getText().toString());
				finish();
				break;
			case 1:
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.toast_fix_fail),
						Toast.LENGTH_SHORT).show();
				break;
			case HandlerInteger.TIMEOUT:
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.net_noresponse),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearBack:
			finish();
			break;
		case R.id.linearRight:
			Log.i(TAG, "======我只行了啊，为什么没有我==");
			toNet();
			break;
		default:
			break;
		}
	}

}
