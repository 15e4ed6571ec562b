/*
 * Shows one of three information screens inside a single activity, picked by the integer extra
 * "about" read from the launching intent. initView sets the layout first and then calls
 * getIntentToinit, which swaps the matching fragment into linearLayout_setinfo. The container must
 * exist before the replace runs, so that order has to stay. Values other than 0, 1 or 2 leave the
 * container empty.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.fragment.AboutAppFragment;
import com.jallalor.mtb.fragment.AgreeMentFragment;
import com.jallalor.mtb.fragment.VersionFragment;

public class AboutInfoActivity extends BaseActivity {
	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about_info);
		getIntentToinit();
	}

	@Override
	public void setListener() {

	}

	@Override
	public void initData() {

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void getIntentToinit() {
		Intent str = getIntent();

		// The extra is cast and unboxed from Object, so the caller must store an Integer under
		// "about". A missing extra or a null bundle throws here, outside the try blocks.
		int info = (Integer) str.getExtras().get("about");

		switch (info) {
		case 0:

			try {
				FragmentManager manager_app = getSupportFragmentManager();
				AboutAppFragment aboutApp = new AboutAppFragment();
				FragmentTransaction transaction_app = manager_app
						.beginTransaction();
				// replace drops whatever fragment the container already holds. For example, value
				// 1 leaves only the VersionFragment showing.
				transaction_app.replace(R.id.linearLayout_setinfo, aboutApp);
				transaction_app.commit();
			} catch (Exception e) {
			}

			break;
		case 1:

			try {
				FragmentManager manager_version = getSupportFragmentManager();
				VersionFragment version = new VersionFragment();
				FragmentTransaction transaction_version = manager_version
						.beginTransaction();
				transaction_version.replace(R.id.linearLayout_setinfo, version);
				transaction_version.commit();
			} catch (Exception e) {
			}

			break;

		case 2:

			try {
				FragmentManager manager_agree = getSupportFragmentManager();
				AgreeMentFragment about_agree = new AgreeMentFragment();
				FragmentTransaction transaction_agree = manager_agree
						.beginTransaction();
				transaction_agree.replace(R.id.linearLayout_setinfo,
						about_agree);
				transaction_agree.commit();
			} catch (Exception e) {
			}

			break;

		default:
			break;
		}
	}
}
