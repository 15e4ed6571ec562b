/*
 * Displays a bundled HTML page in a WebView and closes itself when linear_set_agree_rege is
 * tapped.
 */
package com.jallalor.mtb.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.jallalor.mtb.base.BaseActivity;

/**
 * 【注册条款】
 */
public class AgreeMentActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView_set_agreement;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_agree_ment);
		findViewById(R.id.linear_set_agree_rege).setOnClickListener(this);
		webView_set_agreement = (WebView) findViewById(R.id.webView_set_agreement);
		webView_set_agreement.loadUrl("file:///android_asset/bid.htm");
	}

	@Override
	public void setListener() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_set_agree_rege:
			finish();
			break;

		default:
			break;
		}
	}
}
