/*
 * Inflates a navigation-choice layout into a full-width, focusable, animated popup with three
 * buttons that share one click listener supplied by the caller, so the caller tells them apart by
 * view id. The window sits on a half-transparent background. It closes itself when a touch is
 * released above the top of the inner pop_layout_map panel.
 */
package com.jallalor.mtb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.jallalor.mtb.activity.R;

public class SelectNavPopupWindow extends PopupWindow {
		
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	public SelectNavPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater
				.inflate(R.layout.layout_dialog_nav, null);
		bnBaiduMap = (Button) mMenuView.findViewById(R.id.bnBaiduMap);
		bnGaodeMap = (Button) mMenuView.findViewById(R.id.bnGaodeMap);
		bnCancleMap = (Button) mMenuView.findViewById(R.id.bnCancleMap);
		// 取消按钮
		bnCancleMap.setOnClickListener(itemsOnClick);
		bnGaodeMap.setOnClickListener(itemsOnClick);
		bnBaiduMap.setOnClickListener(itemsOnClick);

		// 设置SelectNavPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectNavPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectNavPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectNavPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectNavPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x80000000);
		// 设置SelectNavPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top is read on every touch, so it follows any relayout. With the top
				// at 600 and a release at y 300, the touch lies in the dimmed area above the panel
				// and the window closes.
				int height = mMenuView.findViewById(R.id.pop_layout_map)
						.getTop();
				int y = (int) event.getY();
				// Only the release position is tested, so a press that begins above the panel but
				// ends inside it leaves the window open.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true for every event consumes ACTION_DOWN, which Android requires for
				// the later ACTION_UP to reach this listener at all.
				return true;
			}
		});

	}

	/**
	 * Kept as a field so the touch listener can look up the panel inside the inflated view.
	 */
	private View mMenuView;
	private Button bnBaiduMap, bnGaodeMap;
	private Button bnCancleMap;

}
