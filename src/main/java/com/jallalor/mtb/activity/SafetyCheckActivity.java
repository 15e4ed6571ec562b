/*
 * Shows one of three check-report fragments (real-time, total, custom) in a single container,
 * chosen by three tab rows. Each tab handler replaces the container with a fresh fragment, then
 * updates the tabs. The chosen row is disabled, with highlighted text and its light icon, while
 * the others stay enabled with gray text and icons. The real-time tab is shown when the view is
 * built. setAddFragment and its helpers offer a hide/show path that keeps instances instead of
 * replacing them.
 */
package com.jallalor.mtb.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.fragment.CheckCustomCarFragment;
import com.jallalor.mtb.fragment.CheckRealTimeFragment;
import com.jallalor.mtb.fragment.CheckTotalCarFragment;

import java.util.List;

/**
 * @Description:体检报告
 */
public class SafetyCheckActivity extends BaseActivity {

	private static final String TAG = "==SafetyCheckActivity";
	private TextView tv_check_today;
	private TextView tv_check_total;
	private TextView tv_check_custom;
	private ImageView imageView_check_today;
	private ImageView imageView_check_total;
	private ImageView imageView_check_custom;
	private LinearLayout linear_check_today;
	private LinearLayout linear_check_total;
	private LinearLayout linear_check_custom;
	/**
	 * Filled lazily by setFramentmanager, which every transaction path calls first.
	 */
	private FragmentManager manager;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_safety_check);
		initView();
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initData() {
	}

	/**
	 * 初始化控件
	 */
	public void initView(){	
		tv_check_today = (TextView) findViewById(R.id.tv_check_today);
		tv_check_total = (TextView) findViewById(R.id.tv_check_total);
		tv_check_custom = (TextView) findViewById(R.id.tv_check_custom);
		imageView_check_today = (ImageView) findViewById(R.id.imageView_check_today);
		imageView_check_total = (ImageView) findViewById(R.id.imageView_check_total);
		imageView_check_custom = (ImageView) findViewById(R.id.imageView_check_custom);
		linear_check_today = (LinearLayout) findViewById(R.id.linear_check_today);
		linear_check_total = (LinearLayout) findViewById(R.id.linear_check_total);
		linear_check_custom = (LinearLayout) findViewById(R.id.linear_check_custom);
		// The rows take this activity as their listener and are dispatched through the onClick
		// override below.
		linear_check_today.setOnClickListener(this);
		linear_check_total.setOnClickListener(this);
		linear_check_custom.setOnClickListener(this);
		setReplaceToday();
	}
	
	/**
	 * 更新fragment为实时状态
	 */
	private void setReplaceToday() {
		setFramentmanager();
		// replace drops the previous fragment, so each tab switch starts from a new instance with
		// no earlier state.
		manager.beginTransaction().replace(R.id.linearLayout_check_addcontent, new CheckRealTimeFragment()).commit();
		setMenuEnable(false, true, true);
		setMenuDrawable(R.drawable.check_today_light, R.drawable.check_total_gray, R.drawable.check_custom_gray);
	}
	
	/**
	 * 更新fragment为总体状态
	 */
	private void setReplaceCarTotal() {
		setFramentmanager();
		manager.beginTransaction().replace(R.id.linearLayout_check_addcontent, new CheckTotalCarFragment()).commit();
		setMenuEnable(true, false, true);
		setMenuDrawable(R.drawable.check_today_gray, R.drawable.check_total_light, R.drawable.check_custom_gray);
	}
	
	/**
	 * 更新fragment为定制状态
	 */
	private void setReplaceCarCustom() {
		setFramentmanager();
		manager.beginTransaction().replace(R.id.linearLayout_check_addcontent, new CheckCustomCarFragment()).commit();
		setMenuEnable(true, true, false);
		setMenuDrawable(R.drawable.check_today_gray, R.drawable.check_total_gray, R.drawable.check_custom_light);
	}
	
    /**
     * An already-added fragment is swapped in for the visible one; otherwise it is added while
     * whatever was visible is hidden.
     */
    public void setAddFragment(Fragment tag) { 
    	setFramentmanager();
        if (tag.isAdded()) { 
            showOrHideFragment(tag);
        } else { 
            showAddFragment(tag);
        } 
    } 
    
    // 切换显示Fragment，隐藏之前的显示的Fragment
    public void showOrHideFragment(Fragment tag) { 
        // 查找当前显示的Fragment
    	Fragment fragmentVis = this.getVisibleFragment();
        // When nothing is visible no transaction is made, so an added but hidden tag stays hidden.
        if (fragmentVis != null) { 
        	manager.beginTransaction().hide(fragmentVis).show(tag).commit();
        } 
    }
    
    public void showAddFragment(Fragment tag){
    	 // 查找当前显示的Fragment
    	Fragment fragmentVis = this.getVisibleFragment();
        if (fragmentVis != null) { 
        	manager.beginTransaction().hide(fragmentVis).add(R.id.linearLayout_check_addcontent, tag).commit();
        } else {
        	manager.beginTransaction().add(R.id.linearLayout_check_addcontent, tag).commit();
        }
    }
    
    
    // 获得当前显示的Fragment
    public Fragment getVisibleFragment(){ 
    	FragmentManager fragmentManager = this.getSupportFragmentManager(); 
    	// Returns the first visible entry in the manager's list, so with several visible fragments
    	// the answer depends on list order; null when none is visible.
    	List<Fragment> fragments = fragmentManager.getFragments(); 
    	if(fragments != null){ 
    		for(Fragment fragment : fragments){ 
    			if(fragment != null && fragment.isVisible())
    				return fragment; 
    		} 
    	} 
    	return null; 
    } 
	
	/**
	 * A true flag makes the row clickable with gray text; false marks the current tab with
	 * company_color text and blocks clicking it again.
	 */
	private void setMenuEnable(boolean flag_today, boolean flag_total, boolean flag_custom) {
		linear_check_today.setEnabled(flag_today);
		if (flag_today) {
			tv_check_today.setTextColor(getResources().getColor(R.color.text_check_gray));
		} else {
			tv_check_today.setTextColor(getResources().getColor(R.color.company_color));
		}
		linear_check_total.setEnabled(flag_total);
		if (flag_total) {
			tv_check_total.setTextColor(getResources().getColor(R.color.text_check_gray));
		} else {
			tv_check_total.setTextColor(getResources().getColor(R.color.company_color));
		}
		linear_check_custom.setEnabled(flag_custom);
		if (flag_custom) {
			tv_check_custom.setTextColor(getResources().getColor(R.color.text_check_gray));
		} else {
			tv_check_custom.setTextColor(getResources().getColor(R.color.company_color));
		}
	}
	
	private void setMenuDrawable(int resourceId1, int resourceId2, int resourceId3) {
		imageView_check_today.setImageResource(resourceId1);
		imageView_check_total.setImageResource(resourceId2);
		imageView_check_custom.setImageResource(resourceId3);
	}
	
	public void setFramentmanager() {
		if (manager == null) {
			manager = this.getSupportFragmentManager();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		// The base handler runs first, then the row id picks the tab.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.linear_check_today: // 实时状态
			setReplaceToday();
			break;
		case R.id.linear_check_total: // 总体状态
			setReplaceCarTotal();
			break;
		case R.id.linear_check_custom: // 自定义
			setReplaceCarCustom();
			break;
		}
	}
}
