/*
 * Lets the user edit a contact's real name and send it to the server. initView(Bundle) builds the
 * screen, loads the stored user name and fills the field from the starting Intent. Tapping the
 * right header button runs toNet, which checks the input and the network and then starts a
 * MyThread. The thread posts the name as form fields, reads RESULT from the JSON reply and sends a
 * code to Handler. Handler runs on the main thread: it shows a toast and, on success, saves the
 * name locally and closes the screen.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.jallalor.mtb.utils.LogPrint;
import com.jallalor.utils.TextUtils;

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

/**
 * 设置联系人真实姓名
 */
public class CarPeopleNameActivity extends BaseActivity implements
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
	/**
	 * Looked up with findViewById in initView() instead of being injected. It is read by toNet and
	 * read again by Handler on success.
	 */
	private EditText editText_carpeople_name_edit;
	/**
	 * Login user name, sent as USER in every request. initView(Bundle) loads it from
	 * mSharedFileUtils, and it is kept across recreation under the key "username".
	 */
	private String username;

	private static final String TAG = "==CarPeopleNameActivity";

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
		setContentView(R.layout.activity_car_people_name);
		// Must run after setContentView and before initView(), which uses the injected header
		// views; those fields are only set once the layout exists.
		x.view().inject(this);
		initView();
		username = mSharedFileUtils.getUserName();
		Intent intent = getIntent();
		// Expects the Intent to carry an extras bundle. Its "name" string, which may be null,
		// fills the edit field.
		String extras = intent.getExtras().getString("name");
		editText_carpeople_name_edit.setText(extras);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initData() {
	}

	private void initView() {
		editText_carpeople_name_edit = (EditText) findViewById(R.id.editText_carpeople_name_edit);
		linearBack.setOnClickListener(this);
		linearRight.setOnClickListener(this);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.back_new);
		ivRight.setImageResource(R.drawable.roadnav_map_point_finish);
		ivRight.setVisibility(View.VISIBLE);
		tvMainTitle.setText(getString(R.string.set_carpeople_name_title));
	}

	/**
	 * Builds the request's three form fields. The parameter is the name to set and is sent as
	 * REALNAME; username must already be loaded, or USER is sent as null.
	 */
	public List<NameValuePair> getNetInfo(String carnum) {
		List<NameValuePair> value = new ArrayList<NameValuePair>();
		value.add(new BasicNameValuePair("SERVICE", "46"));
		value.add(new BasicNameValuePair("USER", username));
		value.add(new BasicNameValuePair("REALNAME", carnum));
		return value;
	}

    public void toNet() {
        String carnum = editText_carpeople_name_edit.getText().toString();
        // Text that is only whitespace counts as empty and just shows a toast. Otherwise the
        // trimmed text is what gets sent.
        if (TextUtils.isEmpty(carnum.trim())) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.toast_edit_name),
                    Toast.LENGTH_SHORT).show();
        } else {
            if (NetWorkWhetherConnect.isNetworkAvailable(getApplicationContext())) {
                new MyThread(carnum.trim()).start();
            } else {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.no_network),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

	// 修改联系人姓名的handler
	private Handler Handler = new Handler() {
		// The handler is created as a field while the activity is built, so it is bound to the
		// main thread's Looper. handleMessage therefore runs where toasts and finish() are
		// allowed. Code 0 means success, 1 means failure and HandlerInteger.TIMEOUT means no
		// reply.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// On success the field's text, read at this moment and not trimmed, is stored
				// through setRealName before the screen closes.
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.toast_fix_success),
						Toast.LENGTH_SHORT).show();
				// SharedFileUtils
				mSharedFileUtils.setRealName(editText_carpeople_name_edit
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
		};
	};

	/**
	 * Does the HTTP call off the main thread, because Android does not allow network calls there.
	 * Each tap on the right button starts a new thread.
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
				// A null body is treated as no response and reported as TIMEOUT.
				if (timeOut != null) {
					Message msg = new Message();
					String jsonString = new String(timeOut);
					if (LogPrint.printLog()) {
						Log.i(TAG, "=====jsonString=====" + jsonString);
					}
					Map<String, Object> map = new HashMap<String, Object>();
					String[] keys = { "RESULT" };
					map = JsonHelper.jsonStringToMap(jsonString, keys, null);
					if (map != null) {
						// Success needs a String equal to "1000". For example {"RESULT":"1000"}
						// gives what 0, and any other value, including null, gives 1. If the map
						// itself is null, no message is sent.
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
				Handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearBack:
			finish();
			break;
		case R.id.linearRight:
			toNet();
			break;

		default:
			break;
		}
	}

}
