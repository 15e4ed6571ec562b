/*
 * Keeps a row of indicator images in step with a ViewPager. On each page selection it marks the
 * image for that page as current and every other image as next. The scroll callbacks do nothing.
 */
package com.jallalor.mtb.listener;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.jallalor.mtb.activity.R;

import java.util.ArrayList;

public class NavigationPageChangeListener implements ViewPager.OnPageChangeListener{

	private ArrayList<View> pageViews;
	private ImageView[] imageViews;
	
	/**
	 * Both arguments are stored as given, not copied, so later changes to pageViews change the
	 * modulus used below.
	 */
	public NavigationPageChangeListener(ArrayList<View> pageViews,ImageView[] imageViews){
		this.pageViews = pageViews;
		this.imageViews = imageViews;
	}
	
	//当当前页面滑动时
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	//当滑动状态改变时
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	//当新的页面被选中时
	@Override
	public void onPageSelected(int index){
		//设置底部小点选中状态
		setPointStatus(index);
	}
	
	/**
	 * The index is wrapped by the page count: index 5 with 3 pages gives point 1. pageViews must
	 * be non-empty, and imageViews must be longer than any resulting point.
	 */
	private void setPointStatus(int index){
		//设置标识动态图标数值大小
		int point=index%pageViews.size();
		for(int i=0;i<imageViews.length;i++){
			imageViews[point].setBackgroundResource(R.drawable.ic_current);
			if (point!=i) {
				imageViews[i].setBackgroundResource(R.drawable.ic_next);
			}
		}
	}
}
