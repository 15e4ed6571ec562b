/*
 * Displays the installed package's versionName under a title bar. Clicking linearBack finishes the
 * host activity.
 */
package com.jallalor.mtb.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseFragment;

/**
 * 【版本信息】显示当前安装的版本号
 */
public class VersionFragment extends BaseFragment {

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_version, container, false);
		setBFBack(R.drawable.back_new, view);
		setBFBackClickListener(view);
		setBFTitle(getString(R.string.tv_about_version), view);
		try {
			// Looks up this app's own package with no extra flags; only versionName is used.
			PackageInfo info = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0);
			((TextView) view.findViewById(R.id.textView_version)).setText(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the version text keeps its layout default, and the view is still
			// returned.
			e.printStackTrace();
		}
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
		case R.id.linearBack:
			// This closes the whole host activity, not just this fragment.
			getActivity().finish();
			break;
		default:
			break;
		}
	}
}
