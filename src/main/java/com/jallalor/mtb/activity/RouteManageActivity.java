/*
 * Hosts two fragments in one container, a route-record view and a real-time monitor, switched by
 * two image tabs. initView reuses fragments the FragmentManager already holds under their
 * class-name tags and creates new ones otherwise. showFragment adds or shows the target and hides
 * the one held in current. The disabled tab marks the one on screen.
 */
package com.jallalor.mtb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.fragment.RealTimeMonitorFragment;
import com.jallalor.mtb.fragment.RecordRouteFragment;

/**
 * @Description: 记录查询
 */
public class RouteManageActivity extends BaseActivity implements View.OnClickListener {

	private ImageView imageView_manager_monitor;
	private ImageView imageView_manager_record;
	private Fragment current;
	RealTimeMonitorFragment realTimeMonitorFragment;
	RecordRouteFragment recordRouteFragment;
	
	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_route_manage);
		initView();
		// After recreation current is null, so showFragment would not hide a restored monitor
		// fragment; hiding it here leaves only the record tab visible when switchTab(0) runs.
		if (savedInstanceState != null && realTimeMonitorFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().hide(realTimeMonitorFragment).commit();
		}
		switchTab(0);
	}

	@Override
	public void setListener() {	
	}
	@Override
	public void initData() {
	}

	public void initView() {
		// The class-name tag matches the one showFragment adds with, so restored instances are
		// reused rather than duplicated.
		recordRouteFragment = (RecordRouteFragment) getSupportFragmentManager().findFragmentByTag(RecordRouteFragment.class.getName());
		if (recordRouteFragment == null) {
			recordRouteFragment = new RecordRouteFragment();
		}
		realTimeMonitorFragment = (RealTimeMonitorFragment) getSupportFragmentManager().findFragmentByTag(RealTimeMonitorFragment.class.getName());
		if (realTimeMonitorFragment == null) {
			realTimeMonitorFragment = new RealTimeMonitorFragment();
		}
		imageView_manager_monitor = (ImageView) findViewById(R.id.imageView_manager_monitor);
		imageView_manager_record = (ImageView) findViewById(R.id.imageView_manager_record);
		imageView_manager_monitor.setOnClickListener(this);
		imageView_manager_record.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_manager_record:
			switchTab(0);
			break;
		case R.id.imageView_manager_monitor:
			switchTab(1);
			break;
		default:
			break;
		}
	}

	/**
	 * tab切换
	 */
	private void switchTab(int index) {
		switch (index) {
			case 0:
				imageView_manager_monitor.setEnabled(true);
				imageView_manager_record.setEnabled(false);
				showFragment(recordRouteFragment);
				break;
			case 1:
				imageView_manager_monitor.setEnabled(false);
				imageView_manager_record.setEnabled(true);
				showFragment(realTimeMonitorFragment);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	private void showFragment(Fragment targetFragment) {
		if (targetFragment != null) {
			FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
			// Picking the tab already shown commits an empty transaction and changes nothing.
			if (targetFragment != current) {
				// The first display adds the fragment with its class-name tag; later ones only
				// show it again.
				if (!targetFragment.isAdded()) {
					tran.add(R.id.linearLayout_monitor, targetFragment, targetFragment.getClass().getName());
				}else{
					tran.show(targetFragment);
				}
				if (current != null && current.isAdded()) {
					tran.hide(current);
				}
				current = targetFragment;
			}
			tran.commit();
		}
	}
	
}
