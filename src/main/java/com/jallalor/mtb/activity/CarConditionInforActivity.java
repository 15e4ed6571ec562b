/*
 * Shows one vehicle reading in detail by placing a single fragment, chosen by the integer "temp"
 * extra, into the container linearLayout_carconditioninfo_add. CarConditionRecordActivity sends
 * codes 0, 1, 4, 5, 6 and 8, and each maps to one fragment below. The fragment is added from
 * initView right after the layout is set. Activity results also go to UMShareAPI.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jallalor.mtb.R;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.fragment.AllFuelFragment;
import com.jallalor.mtb.fragment.AllMilesFragment;
import com.jallalor.mtb.fragment.AverageSpeedFragment;
import com.jallalor.mtb.fragment.BatteryFragment;
import com.jallalor.mtb.fragment.HundredMilesFragment;
import com.jallalor.mtb.fragment.RemainFuelFragment;
import com.umeng.socialize.UMShareAPI;

/**
 * 单项数据信息的界面
 */
public class CarConditionInforActivity extends BaseActivity{

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_car_condition_infor);
		// Must follow setContentView, because each transaction targets a container id that exists
		// only once the layout is inflated.
		initLinearLayout();
	}

	@Override
	public void setListener() {

	}

	@Override
	public void initData() {

	}
	public void initLinearLayout() {
		Intent intent = getIntent();
		// If the extras hold no "temp" key, Bundle.getInt returns 0, which selects the battery
		// fragment.
		int temp = intent.getExtras().getInt("temp");

		// Only 0, 1, 4, 5, 6 and 8 have cases; any other code, such as 2, 3 or 7, adds nothing and
		// leaves the container empty.
		switch(temp){
			case 0:
				try {
					FragmentManager manager_battery = getSupportFragmentManager();
					BatteryFragment fragment_battery = new BatteryFragment();
					FragmentTransaction transaction_battery = manager_battery.beginTransaction();
					// replace removes whatever fragment already sits in the container before
					// adding this one, and the tag lets it be found later with findFragmentByTag.
					transaction_battery.replace(R.id.linearLayout_carconditioninfo_add, fragment_battery, "fragment_battery");
					transaction_battery.commit();
				} catch (Exception e) {
				}
				break;
			case 1:
				try {
					FragmentManager manager_oilremain = getSupportFragmentManager();
					RemainFuelFragment remainFuelFragment=new RemainFuelFragment();
					FragmentTransaction transaction_oilremain = manager_oilremain.beginTransaction();
					transaction_oilremain.replace(R.id.linearLayout_carconditioninfo_add, remainFuelFragment,"remainFuelFragment");
					transaction_oilremain.commit();
				} catch (Exception e) {
				}
				break;
			case 4:
				try {
					FragmentManager manager_allmiles = getSupportFragmentManager();
					AllMilesFragment fragment_allmiles = new AllMilesFragment();
					FragmentTransaction transaction_allmiles = manager_allmiles.beginTransaction();
					transaction_allmiles.replace(R.id.linearLayout_carconditioninfo_add, fragment_allmiles, "fragment_allmiles");
					transaction_allmiles.commit();
				} catch (Exception e) {
				}
				break;
			case 5:
				try {
					FragmentManager manager_allfuel = getSupportFragmentManager();
					AllFuelFragment fragment_allfuel = new AllFuelFragment();
					FragmentTransaction transaction_allfuel = manager_allfuel.beginTransaction();
					transaction_allfuel.replace(R.id.linearLayout_carconditioninfo_add, fragment_allfuel, "fragment_allfuel");
					transaction_allfuel.commit();
				} catch (Exception e) {
				}
				break;
			case 6:
				try {
					FragmentManager manager_hundred = getSupportFragmentManager();
					HundredMilesFragment fragment_hundred = new HundredMilesFragment();
					FragmentTransaction transaction_hundred = manager_hundred.beginTransaction();
					transaction_hundred.replace(R.id.linearLayout_carconditioninfo_add, fragment_hundred, "fragment_hundred");
					transaction_hundred.commit();
				} catch (Exception e) {
				}
				break;
			case 8:
				try {
					FragmentManager manager_avrtagespeed = getSupportFragmentManager();
					AverageSpeedFragment fragment_averagespeed = new AverageSpeedFragment();
					FragmentTransaction transaction_averagespeed = manager_avrtagespeed.beginTransaction();
					transaction_averagespeed.replace(R.id.linearLayout_carconditioninfo_add, fragment_averagespeed, "fragment_averagespeed");
					transaction_averagespeed.commit();
				} catch (Exception e) {
				}
				break;


		}
	}

	/**
	 * Finishes straight away. None of the transactions above is added to the back stack, so there
	 * is no fragment step to pop first.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the share SDK as well, so share flows started from this screen or
		// its fragments receive their results.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
