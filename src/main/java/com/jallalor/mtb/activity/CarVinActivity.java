/*
 * Lets the user edit the vehicle's VIN, prefilled from the "vin" extra, and save it to the server.
 * The confirm button needs at least 17 characters. It then posts service 69 with the stored user
 * name and the upper-cased text. A "1000" result stores the value locally and closes the screen.
 * Any other result leaves the screen open with a toast. The user name also survives through the
 * saved instance state.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.share.EditTextInfo;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CarVinActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.ivBack)
	private ImageView ivBack;
	@ViewInject(R.id.linearBack)
	private LinearLayout linearBack;

	@ViewInject(R.id.ivRight)
	private ImageView ivRight;
	@ViewInject(R.id.linearRight)
	private LinearLayout linearRight;

	private EditText editText_edit;

	private String username;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_car_vin);
		// Injection must run before initView, which uses the injected back and confirm views.
		x.view().inject(this);
		initView();
		username = mSharedFileUtils.getUserName();

		Intent intent = getIntent();
		// Requires the starting intent to carry extras with a "vin" string.
		editText_edit.setText(intent.getExtras().getString("vin"));
		// Places the cursor after the prefilled text.
		editText_edit.setSelection(editText_edit.getText().toString().length());
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initData() {
	}

	/**
	 * Builds the three form fields the save request posts, in the order service, user, VIN.
	 */
	public RequestParams params(String service, String username, String vin) {
		RequestParams params = new RequestParams();
		params.add("SERVICE", service);
		params.add("USER", username);
		params.add("CHASSISNO", vin);
		return params;
	}

	public void getNetContent(RequestParams params) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

		asyncHttpClient.post("http://api.example:5566", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String jsonString = new String(responseBody);
						// "1000" is the only result code treated as saved.
						if (JsonHelper.getMapResult(jsonString)
								.equals("1000")) {
							ToastView.setToast(getApplicationContext(),
									getResources()
											.getString(R.string.toast_fix_success));
							// Stores the text upper-cased, matching the value sent to the
							// server.
							mSharedFileUtils.setFrameSn(editText_edit.getText()
									.toString().toUpperCase());
							finish();
						} else {
							ToastView.setToast(getApplicationContext(),
									getResources()
											.getString(R.string.toast_fix_fail));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Dismissed here as well as in onFinish, so the dialog closes on failure
						// either way.
						CustomProgress.dismissDialog();

						Toast.makeText(
								CarVinActivity.this,
								getResources().getString(
										R.string.net_noresponse),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onStart() {
						super.onStart();
						// Shown when the request begins and closed in onFinish, which runs after
						// either success or failure.
						CustomProgress.show(CarVinActivity.this, "", true, false,
								null);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						CustomProgress.dismissDialog();
					}
				});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so a recreated screen can still send the user name without rereading shared
		// storage.
		outState.putString("username", username);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		username = savedInstanceState.getString("username");
	}

	private void initView() {
		linearBack.setOnClickListener(this);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setImageResource(R.drawable.back_new);
		TextView textView = (TextView) findViewById(R.id.tvMainTitle);
		textView.setText(getResources().getString(R.string.set_vin));
		linearRight.setOnClickListener(this);
		ivRight.setImageResource(R.drawable.roadnav_map_point_finish);
		ivRight.setVisibility(View.VISIBLE);
		editText_edit = (EditText) findViewById(R.id.editText_edit);
		editText_edit.setTransformationMethod(new EditTextInfo());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearBack:
			finish();
			break;
		case R.id.linearRight:
			// Shorter text, for example 16 characters, only shows a toast. At 17 or more the
			// request is sent.
			if (editText_edit.getText().toString().length() < 17) {
				ToastView.setToast(CarVinActivity.this, getResources()
						.getString(R.string.toast_set_classic));
			} else {
				getNetContent(params("69",
						username,
						editText_edit.getText().toString().toUpperCase()));
			}
			break;

		}
	}
}
