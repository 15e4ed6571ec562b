/*
 * Lets the user reset a forgotten password either by phone or by SN, switching between two
 * fragments in one container. phoneTemp and snTemp track which one is showing: both 0 for phone,
 * both 1 for SN. Fragments are found again by their "phone" and "sn" tags after the activity is
 * recreated. Back goes to LoginActivity.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.fragment.PhonePasswordFragment;
import com.jallalor.mtb.fragment.SnPasswordFragment;

/**
 * 忘记密码
 * 
 */
public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener{

	private Button button_phone_password;
	private Button button_sn_password;
	private ImageView imageView_password;
	/**
	 * phoneTemp == 1 means the SN form is showing, so the phone button has work to do.
	 */
	private int phoneTemp=0;
	/**
	 * snTemp == 0 means the phone form is showing, so the SN button has work to do.
	 */
	private int snTemp=0;
	private FragmentManager manager;
	private PhonePasswordFragment phonePasswordFragment;
	private SnPasswordFragment snPasswordFragment;


	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forget_password);
		initView();
		manager = getSupportFragmentManager();
		// On a fresh start only the phone fragment is added; after recreation the manager restores
		// both, so they are looked up by tag instead.
		if (savedInstanceState == null) {
			phonePasswordFragment = new PhonePasswordFragment();
			manager.beginTransaction()
					.add(R.id.linear_forget_password,phonePasswordFragment,"phone").commit();
		} else {
			phonePasswordFragment = (PhonePasswordFragment) manager.findFragmentByTag("phone");
			snPasswordFragment = (SnPasswordFragment) manager.findFragmentByTag("sn");
			// Restores the flags and the header image when the restored SN fragment was the
			// visible one.
			if (snPasswordFragment != null && !snPasswordFragment.isHidden()) {
				phoneTemp = 1;
				snTemp = 1;
				imageView_password.setImageResource(R.drawable.sn_password);
			}
		}
	}

	@Override
	public void setListener() {

	}

	@Override
	public void initData() {

	}

	private void initView() {
		button_sn_password = (Button) findViewById(R.id.button_sn_password);
		button_sn_password.setOnClickListener(this);
		button_phone_password = (Button) findViewById(R.id.button_phone_password);
		button_phone_password.setOnClickListener(this);
		imageView_password = (ImageView) findViewById(R.id.imageView_password);
		findViewById(R.id.imageView_forgetpassword_back).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens LoginActivity and finishes, rather than just returning to the
		// previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_forgetpassword_back:
			finish();
			break;
		case R.id.button_phone_password:
			if(phoneTemp == 1) {
				snTemp=0;
				phoneTemp = 0;
				imageView_password.setImageResource(R.drawable.phone_password);
				if(phonePasswordFragment == null){
					phonePasswordFragment = new PhonePasswordFragment();
				}
				if(phonePasswordFragment.isAdded()){
					manager.beginTransaction().hide(snPasswordFragment)
							.show(phonePasswordFragment).commit();
				}
			}
			break;
		case R.id.button_sn_password:
			if(snTemp ==0){
				phoneTemp=1;
				snTemp = 1;
				imageView_password.setImageResource(R.drawable.sn_password);
				if(snPasswordFragment == null){
					snPasswordFragment = new SnPasswordFragment();
				}
				// The SN fragment is added with the "sn" tag the first time, then only shown and
				// hidden on later switches.
				if(snPasswordFragment.isAdded()){
					manager.beginTransaction().hide(phonePasswordFragment)
							.show(snPasswordFragment).commit();
				}else{
					manager.beginTransaction().hide(phonePasswordFragment)
							.add(R.id.linear_forget_password,snPasswordFragment,"sn").commit();
				}
			}
			break;
		}
	}
}
