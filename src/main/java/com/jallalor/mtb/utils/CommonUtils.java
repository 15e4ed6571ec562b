/*
 * Static helpers with no shared state: version comparison, dp-to-pixel conversion, screen and view
 * measurements, dialog sizing and a built-in loading dialog, a date check, the app settings launch
 * and a few string mappings for locations and repair bid states.
 */
package com.jallalor.mtb.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.share.DateNow;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具：版本比较、尺寸换算、对话框大小、加载框、应用设置页等
 */
public class CommonUtils {

	/**
	 * 比较版本号（如 1.2.10 与 1.2.9），version1 较新时大于 0
	 */
	public static int compareVersion(String version1, String version2) {
		String[] v1 = version1.trim().split("\\.");
		String[] v2 = version2.trim().split("\\.");
		// Compares numerically part by part and pads the shorter version with 0: "1.2.10" vs
		// "1.2.9" returns 1 at the third part, and "1.0" equals "1". Non-numeric parts throw
		// NumberFormatException.
		for (int i = 0; i < Math.max(v1.length, v2.length); i++) {
			int n1 = i < v1.length ? Integer.parseInt(v1[i]) : 0;
			int n2 = i < v2.length ? Integer.parseInt(v2[i]) : 0;
			if (n1 != n2) {
				return n1 > n2 ? 1 : -1;
			}
		}
		return 0;
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 is 4.5 +
		// 0.5 = 5 px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 屏幕宽度
	 */
	public static int px(Activity activity) {
		return DateNow.px(activity);
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 控件底部在屏幕上的位置
	 */
	public static int getScreenViewBottomHeight(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// location[1] is the view's top edge in screen coordinates.
		return location[1] + view.getHeight();
	}

	/**
	 * 对话框宽高为屏幕的比例
	 */
	public static void setDialogHeightAndWidth(Dialog dialog, Context context, double width, double height) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// width and height are fractions of the screen; 0.8 on a screen 1080 pixels wide gives
		// 864.
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * width);
		lp.height = (int) (context.getResources().getDisplayMetrics().heightPixels * height);
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * 加载中对话框，theme 为 0 时使用默认样式
	 */
	public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable, int theme) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Padding is in raw pixels, not dp.
		layout.setPadding(40, 40, 40, 40);
		layout.addView(new ProgressBar(context));
		TextView textView = new TextView(context);
		textView.setText(msg);
		layout.addView(textView);
		Dialog dialog = new Dialog(context, theme);
		dialog.setCancelable(cancelable);
		dialog.setContentView(layout);
		return dialog;
	}

	/**
	 * 日期（yyyy-MM-dd）是否在今天之后
	 */
	public static boolean isDateBefore(String date) {
		try {
			// True only when the current moment is before midnight at the start of that date, so
			// today's date returns false and a future date true; unparseable text returns false.
			return new Date().before(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * 是否安装了某个应用
	 */
	public static boolean isInstallByread(String packageName) {
		return new File("/data/data/" + packageName).exists();
	}

	/**
	 * 打开本应用的系统设置页（开启定位等权限）
	 */
	public static void getAppDetailSettingIntent(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", context.getPackageName(), null));
		// Needed when context is not an Activity, since starting an activity from another context
		// requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 城市名去掉末尾的"市"
	 */
	public static String extractLocation(String city) {
		// Only one trailing "市" is removed; a null city throws.
		if (city.endsWith("市")) {
			return city.substring(0, city.length() - 1);
		}
		return city;
	}

	/**
	 * 报价门店按钮文字：bidState 为门店报价状态，state 为维修记录状态
	 */
	public static String getStateDtcSR(Context context, String bidState, String state) {
		// bidState "1" picks pay (state 1), paid (states 3, 6 or 8) or agreed; any other bidState,
		// including null, gives agree.
		if ("1".equals(bidState)) {
			if ("1".equals(state)) {
				return context.getString(R.string.state_dtc_sr_pay);
			} else if ("3".equals(state) || "6".equals(state) || "8".equals(state)) {
				return context.getString(R.string.state_dtc_sr_paid);
			}
			return context.getString(R.string.state_dtc_sr_agreed);
		}
		return context.getString(R.string.state_dtc_sr_agree);
	}
}
