/*
 * Shows one of five fragments in R.id.linearLayout_setinfo, chosen by the int "info" extra: 0
 * FuelPriceFragment, 1 CarInfoFragment, 2 CarPeopleFragment, 3 SafeSetFragment, 4 AboutFragment.
 * changeFragment runs from onStart, so each time the activity becomes visible the chosen fragment
 * is replaced by a new instance.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.fragment.AboutFragment;
import com.jallalor.mtb.fragment.CarInfoFragment;
import com.jallalor.mtb.fragment.CarPeopleFragment;
import com.jallalor.mtb.fragment.FuelPriceFragment;
import com.jallalor.mtb.fragment.SafeSetFragment;

public class SetInfoShowActivity extends BaseActivity{

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_set_info_show);
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void initData() {
		
	}
	/**
	 * 用以判断是谁打开了当前页面，设置哪一种页面内容
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Running here rather than in initView repeats the replace on every restart, which drops
		// the previous fragment instance.
		changeFragment();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * 获取数据以判断是谁打开当前页面
	 * @return
	 */
	public int getInfo(){
		//从Intent当中根据key取得value
		Intent intent = getIntent();
        // Requires extras to be present; a missing "info" key reads as 0 through getInt's default
        // and so selects the fuel price fragment.
        int temp = intent.getExtras().getInt("info");
		return temp;
	}
	/**
	 * 改变选项内容
	 */
	public void changeFragment(){
		// Values outside 0 to 4 leave the container as it is.
		switch(getInfo()){
		case 0:
			// Any exception from building or committing the transaction is swallowed, and the old
			// content then stays on screen.
			try{
				//用碎片替换布局中的内容
				FragmentManager manager_fp = getSupportFragmentManager();
				FuelPriceFragment  fragment_fuelprice = new FuelPriceFragment(); 
				FragmentTransaction ft_fuelprice = manager_fp.beginTransaction();
				ft_fuelprice.replace(R.id.linearLayout_setinfo, fragment_fuelprice);
				ft_fuelprice.commit();
			}catch(Exception e){}
			break;
		case 1:
			try {
				FragmentManager manager_record = getSupportFragmentManager();
				CarInfoFragment cif = new CarInfoFragment();
				FragmentTransaction ft = manager_record.beginTransaction();
				ft.replace(R.id.linearLayout_setinfo, cif);
				ft.commit();
			} catch (Exception e) {
			}
			break;
		case 2:
			try {
				FragmentManager manager_carpeople = getSupportFragmentManager();
				CarPeopleFragment cpf = new CarPeopleFragment();
				FragmentTransaction ft_people = manager_carpeople.beginTransaction();
				ft_people.replace(R.id.linearLayout_setinfo, cpf);
				ft_people.commit();
			} catch (Exception e) {
			}
			break;
		case 3:
			try {
				FragmentManager manager_safe = getSupportFragmentManager();
				SafeSetFragment ssf = new SafeSetFragment();
				FragmentTransaction ft_safe = manager_safe.beginTransaction();
				ft_safe.replace(R.id.linearLayout_setinfo, ssf);
				ft_safe.commit();
			} catch (Exception e) {
			}
			break;
		case 4:
			try {
				FragmentManager manager_about = getSupportFragmentManager();
				AboutFragment af = new AboutFragment();
				FragmentTransaction ft_about = manager_about.beginTransaction();
				ft_about.replace(R.id.linearLayout_setinfo, af);
				ft_about.commit();
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}
	
}
