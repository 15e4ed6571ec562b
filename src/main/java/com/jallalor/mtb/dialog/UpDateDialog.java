/*
 * Shows non-cancelable dialogs for an update prompt and for a loading screen, each centered and
 * widened to 80% of the value from DateNow.px. Like the prompt dialogs, each show method stores
 * its dialog in a shared static field. dismissDialog closes that dialog, and the overridden
 * dismiss clears the field.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.share.DateNow;

public class UpDateDialog extends Dialog {
	private static UpDateDialog dialog;

	public UpDateDialog(Context context) {
		super(context);
	}
	
	public UpDateDialog(Context context,  int theme) {
		super(context, theme);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (dialog == this) {
			dialog = null;
		}
	}
	
	public static UpDateDialog showDialog(Context context, String promptWords,String[] data, String no, View.OnClickListener onClickListener){
		// Any exception from building or showing is caught and dropped. The method then returns
		// whatever the field holds: the new dialog, possibly unshown, or the earlier value if
		// construction itself failed.
		try {
			dialog = new UpDateDialog(context, R.style.promptDialog);
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
			// Back presses and outside taps don't close the dialog, so only the caller's listener
			// can close it.
			dialog.setCancelable(false);
			dialog.setContentView(view);
			final Button buttonNo=(Button) view.findViewById(R.id.bn_update_cancle);
			buttonNo.setText(no);
			buttonNo.setOnClickListener(onClickListener);
			Button  buttonYe=(Button) view.findViewById(R.id.bn_update_finish);
			// The finish button shares the cancel button's listener, so the listener tells them
			// apart by view id.
			buttonYe.setOnClickListener(onClickListener);
			
			LinearLayout main = (LinearLayout)view.findViewById(R.id.linearUpdateContext);
			
				// With no lines, promptWords becomes the single entry appended to
				// linearUpdateContext; otherwise promptWords is not shown at all.
				if(data==null||data.length==0){
					
					TextView text = DateNow.setUpdateContentText(context, promptWords,context.getResources().getColor(R.color.dialog_warn));
					main.addView(text);
					
				}else{
					
					for (int i=0; i<data.length ; i++) {
						
						TextView text = DateNow.setUpdateContentText(context,data[i],context.getResources().getColor(R.color.dialog_warn));
						// Inserting at index i puts the lines before any children the layout
						// already holds, in array order: {"a","b"} yields a, b, then the existing
						// views.
						main.addView(text, i);
					}
				}
			
			dialog.getWindow().getAttributes().gravity=Gravity.CENTER;
			
			final Window win = dialog.getWindow();
			win.getDecorView().setPadding(0, 0, 0, 0);
			final WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = (int)(DateNow.px((Activity)context)*0.8); 
			win.setAttributes(lp);
			dialog.show();
		} catch (Exception e) {
		}
		return dialog;
	}
	
	public static UpDateDialog showLoadDialog(Context context, ProgressBar progressBar, View.OnClickListener onClickListener){
		dialog = new UpDateDialog(context, R.style.promptDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.load, null);
		dialog.setCancelable(false);
		dialog.setContentView(view);
		LinearLayout linear_load_cancle=(LinearLayout) view.findViewById(R.id.linear_load_cancle);
		// Only the cancel row gets a handler; the dialog is non-cancelable, so this listener
		// decides when it closes.
		linear_load_cancle.setOnClickListener(onClickListener);
		final ProgressBar progressBarQ=(ProgressBar) view.findViewById(R.id.progress_load);
		dialog.getWindow().getAttributes().gravity=Gravity.CENTER;
		
		final Window win = dialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		final WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = (int)(DateNow.px((Activity)context)*0.8); 
		win.setAttributes(lp);
		dialog.show();
		return dialog;
	}
	
	
	/**
	 * 关闭提示框
	 */
	public static void dismissDialog(){
		if(dialog!=null){
			dialog.dismiss();
		}
	}
}
