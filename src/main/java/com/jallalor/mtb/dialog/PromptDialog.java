/*
 * Builds and shows centered two-button prompt dialogs from the dialog_prompt layout, plus a route
 * up/down speed dialog from its own layout. Each static show method creates a new dialog, inflates
 * and fills its layout, and sets the window width to a fraction of the value from DateNow.px. It
 * then shows the dialog and stores it in the shared static field. dismissDialog closes whichever
 * dialog that field holds, and the overridden dismiss clears the field only when the closing
 * dialog is the one it holds. Callers must pass an Activity as the context, since each method
 * casts it for DateNow.px.
 */
package com.jallalor.mtb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.utils.TextUtils;

/**
 * 功能：提示框
 * 注意要点：提示框样式的再次改变修改这里
 *
 */
public class PromptDialog extends Dialog {
	/**
	 * Holds the most recently built dialog from any show method; a new call replaces it without
	 * dismissing the earlier one, so dismissDialog reaches only the latest.
	 */
	private static PromptDialog dialog;

	public PromptDialog(Context context) {
		super(context);
	}
	
	public PromptDialog(Context context,  int theme) {
		super(context, theme);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The identity check stops an older dialog, dismissed after a newer one was shown, from
		// clearing the reference to the newer one.
		if (dialog == this) {
			dialog = null;
		}
	}
	/**
	 * 显示提示框
	 * @param promptWords  提示内容
	 * @param no  左边下文字
	 * @param yes  右边文字
	 * @param onClickListener 点击事件
	 * @return
	 */
	public static PromptDialog showDialog(Context context, String promptWords, String no, String yes, View.OnClickListener onClickListener){
		// The shared field is overwritten before anything is shown; if inflation or a view lookup
		// throws after this, the field refers to this unshown dialog.
		dialog = new PromptDialog(context, R.style.promptDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null);
		dialog.setContentView(view);
		TextView textView_prompt_words=(TextView) view.findViewById(R.id.textView_prompt_words);
		Button button_prompt_no=(Button) view.findViewById(R.id.button_prompt_no);
		// Both buttons share one listener, so it must tell them apart by the clicked view, for
		// example by the id button_prompt_no or button_prompt_yes; neither button dismisses the
		// dialog by itself.
		button_prompt_no.setOnClickListener(onClickListener);
		button_prompt_no.setText(no);
		Button button_prompt_yes=(Button) view.findViewById(R.id.button_prompt_yes);
		button_prompt_yes.setOnClickListener(onClickListener);
		button_prompt_yes.setText(yes);
		textView_prompt_words.setText(promptWords);
		dialog.getWindow().getAttributes().gravity= Gravity.CENTER;
		final Window win = dialog.getWindow();
		// Zero decor padding lets the width set below apply to the content edge to edge.
		win.getDecorView().setPadding(0, 0, 0, 0);
		final WindowManager.LayoutParams lp = win.getAttributes();
		// Width is 80% of DateNow.px, truncated to int: a value of 1080 gives 864. The cast throws
		// ClassCastException if context is not an Activity.
		lp.width = (int)(DateNow.px((Activity)context)*0.8); 
		win.setAttributes(lp);
		dialog.show();
		return dialog;
	}
	
	/**
	 * 带标题的提示框
	 * @param context
	 * @param promptWords 
	 * @param no
	 * @param yes
	 * @param title 标题
	 * @param onClickListener
	 * @return
	 */
	public static PromptDialog showDialogMaintain(Context context, String promptWords, String no, String yes, String title,View.OnClickListener onClickListener){
		dialog = new PromptDialog(context, R.style.promptDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null);
		dialog.setContentView(view);
		TextView textView_prompt_words=(TextView) view.findViewById(R.id.textView_prompt_words);
		TextView textTitle=(TextView) view.findViewById(R.id.tvTitleDialog);
		LinearLayout linearDiaLinearDialogTitleMainlogTitleMain=(LinearLayout) view.findViewById(R.id.linearDialogTitleMain);
		Button button_prompt_no=(Button) view.findViewById(R.id.button_prompt_no);
		button_prompt_no.setOnClickListener(onClickListener);
		button_prompt_no.setText(no);
		Button button_prompt_yes=(Button) view.findViewById(R.id.button_prompt_yes);
		button_prompt_yes.setOnClickListener(onClickListener);
		button_prompt_yes.setText(yes);
		textView_prompt_words.setText(promptWords);
		//有标题显示标题，无标题返回原来Dialog
		if (!TextUtils.isEmpty(title)) {
			linearDiaLinearDialogTitleMainlogTitleMain.setVisibility(View.VISIBLE);
			textTitle.setText(title);
		}
		dialog.getWindow().getAttributes().gravity= Gravity.CENTER;
		final Window win = dialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		final WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = (int)(DateNow.px((Activity)context)*0.8); 
		win.setAttributes(lp);
		dialog.show();
		return dialog;
	}
	
	/**
	 * 设置不同的颜色给按钮
	 * @param context
	 * @param promptWords 提示文字
	 * @param no
	 * @param yes
	 * @param bnLeftColor 左按钮
	 * @param bnRightColor 右按钮
	 * @param onClickListener
	 * @return
	 */
	public static PromptDialog setDialogPlace(Context context, String promptWords, String no, String yes,int bnLeftColor,int bnRightColor, View.OnClickListener onClickListener){
		dialog = new PromptDialog(context, R.style.promptDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null);
		dialog.setContentView(view);
		TextView textView_prompt_words=(TextView) view.findViewById(R.id.textView_prompt_words);
		Button button_prompt_no=(Button) view.findViewById(R.id.button_prompt_no);
		button_prompt_no.setOnClickListener(onClickListener);
		// setTextColor takes resolved color ints, so callers pass colors, not color resource ids.
		button_prompt_no.setTextColor(bnLeftColor);
		button_prompt_no.setText(no);
		Button button_prompt_yes=(Button) view.findViewById(R.id.button_prompt_yes);
		button_prompt_yes.setOnClickListener(onClickListener);
		button_prompt_yes.setTextColor(bnRightColor);
		button_prompt_yes.setText(yes);
		textView_prompt_words.setText(promptWords);
		dialog.getWindow().getAttributes().gravity= Gravity.CENTER;
		final Window win = dialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		final WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = (int)(DateNow.px((Activity)context)*0.8); 
		win.setAttributes(lp);
		dialog.show();
		return dialog;
	}
	
	
	/**
	 * 显示上下行数据
	 * @param upspeed  上行速度
	 * @param downspeed  下行速度
	 * @param uphundred  上行百分比文字
	 * @param downhundred  下行百分比文字
	 * @return
	 */
	public static PromptDialog showRouteDialog(Context context, String upspeed, String downspeed, String uphundred, String downhundred){
		// Uses the Custom_Progress style from the utils library and the route layout, not the
		// prompt style and layout of the other methods.
		dialog = new PromptDialog(context, com.jallalor.utils.R.style.Custom_Progress);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_route_updown, null);
		
		TextView textView_up=(TextView) view.findViewById(R.id.textView_up);
		textView_up.setText(upspeed);
		TextView textView_down=(TextView) view.findViewById(R.id.textView_down);
		textView_down.setText(downspeed);
		
		TextView textView_uphundred=(TextView) view.findViewById(R.id.textView_uphundred);
		textView_uphundred.setText(uphundred);
		TextView textView_downhundred=(TextView) view.findViewById(R.id.textView_downhundred);
		textView_downhundred.setText(downhundred);
		
		dialog.setContentView(view);
		dialog.getWindow().getAttributes().gravity= Gravity.CENTER;
		final Window win = dialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		final WindowManager.LayoutParams lp = win.getAttributes();
		// Narrower than the prompts: 70% of DateNow.px, so a value of 1080 gives 756.
		lp.width = (int)(DateNow.px((Activity)context)*0.7); 
		win.setAttributes(lp);
		dialog.show();
		return dialog;
	}
	/**
	 * 关闭提示框
	 */
	public static void dismissDialog(){
		// Does nothing when no dialog is held; otherwise the overridden dismiss also clears the
		// field.
		if(dialog!=null){
			dialog.dismiss();
		}
	}
}
