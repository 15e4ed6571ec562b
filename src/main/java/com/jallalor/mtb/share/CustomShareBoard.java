/*
 * Popup panel built entirely in code: a full-width vertical white column with one button per share
 * target plus a cancel button. Each button first dismisses the popup and then, if it has a target,
 * starts a ShareAction that sends the share_title text to that platform.
 */
package com.jallalor.mtb.share;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jallalor.mtb.activity.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 底部分享面板：把应用分享到微信、朋友圈、QQ 或短信
 */
public class CustomShareBoard extends PopupWindow {
	private Activity activity;

	public CustomShareBoard(Activity activity) {
		super(activity);
		this.activity = activity;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		addButton(layout, "微信", SHARE_MEDIA.WEIXIN);
		addButton(layout, "朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE);
		addButton(layout, "QQ", SHARE_MEDIA.QQ);
		addButton(layout, "短信", SHARE_MEDIA.SMS);
		// A null target makes this button do nothing but close the popup.
		addButton(layout, activity.getString(R.string.dialog_no), null);
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable with a background drawable lets the back key close the popup.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private void addButton(LinearLayout layout, String text, final SHARE_MEDIA media) {
		Button button = new Button(activity);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The panel is dismissed before sharing starts, so it is gone even when the share
				// screen takes over.
				dismiss();
				if (media != null) {
					new ShareAction(activity).setPlatform(media)
							.withText(activity.getString(R.string.share_title)).share();
				}
			}
		});
		layout.addView(button);
	}
}
