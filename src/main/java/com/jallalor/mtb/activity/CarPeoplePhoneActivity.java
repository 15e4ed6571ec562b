/*
 * Shows a screen titled for setting a contact's phone, with a back button that closes it.
 * initView(Bundle) sets the layout, injects the annotated header views and then wires them up.
 * username is loaded from mSharedFileUtils and kept across recreation under the key "username".
 * Handler maps code 0 to a success toast followed by finish(), code 1 to a failure toast and
 * HandlerInteger.TIMEOUT to a no-response toast.
 */
package com.jallalor.mtb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.utils.HandlerInteger;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设置联系人电话
 */
public class CarPeoplePhoneActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.linearBack)
	private LinearLayout linearBack;
	@ViewInject(R.id.ivBack)
	private ImageView ivBack;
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
		setContentView(R.layout.activity_car_people_phone);
		// Must come after setContentView and before initView(), which uses linearBack and ivBack;
		// those stay null until the injection runs.
		x.view().inject(this);
		initView();
		username = mSharedFileUtils.getUserName();
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initData() {
	}

    private void initView() {
        // The title view is looked up directly here, while the other header views are injected by
        // annotation.
        TextView tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
        tvMainTitle.setText(getResources().getString(R.string.set_carpeople_phone_title));
        linearBack.setOnClickListener(this);

        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
    }

	// 修改联系人电话的handler
	private Handler Handler = new Handler() {
		// Runs on the main thread because the handler is created along with the activity, so it
		// may show toasts and call finish().
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.toast_fix_success),
						Toast.LENGTH_SHORT).show();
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
		default:
			break;
		}
	}


}
