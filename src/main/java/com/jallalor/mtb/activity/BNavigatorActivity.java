/*
 * Hosts the guidance view created by BNRouteGuideManager and forwards back presses and destruction
 * to that manager. The activity finishes itself when the manager reports that guidance has ended.
 */
package com.jallalor.mtb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.adapter.BNRouteGuideManager;

/**
 * 百度导航界面：显示导航引擎给出的诱导视图，导航结束时关闭
 */
public class BNavigatorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = BNRouteGuideManager.getInstance().onCreate(this, new BNRouteGuideManager.OnNavigationListener() {
			@Override
			public void onNaviGuideEnd() {
				finish();
			}
		});
		// If the manager returns no view, the activity keeps an empty content area.
		if (view != null) {
			setContentView(view);
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default finish on back is skipped.
		BNRouteGuideManager.getInstance().onBackPressed(false);
	}

	@Override
	protected void onDestroy() {
		BNRouteGuideManager.getInstance().onDestroy();
		super.onDestroy();
	}
}
