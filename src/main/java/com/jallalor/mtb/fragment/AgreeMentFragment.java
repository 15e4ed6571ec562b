/*
 * Shows the bid.htm agreement page bundled in the app assets inside a WebView. Tapping the
 * linear_set_agree_rege view finishes the host activity.
 */
package com.jallalor.mtb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseFragment;

/**
 * 【免责协议】关于页面中的协议，与注册时看到的是同一页
 */
public class AgreeMentFragment extends BaseFragment {

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.activity_agree_ment, container, false);
		// The fragment handles this click itself in onClick below.
		view.findViewById(R.id.linear_set_agree_rege).setOnClickListener(this);
		WebView webView_set_agreement = (WebView) view.findViewById(R.id.webView_set_agreement);
		webView_set_agreement.loadUrl("file:///android_asset/bid.htm");
		return view;
	}

	@Override
	public void setListener() {

	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_set_agree_rege:
			getActivity().finish();
			break;
		default:
			break;
		}
	}
}
