/*
 * Static helpers with no state of their own, shared across screens. They cover date and number
 * formatting, input checks, view sizing and animation, dialogs that route to other activities,
 * JSON building and parsing into lists of maps, share strings delegated to ShareUtils, and a
 * coordinate conversion. Methods that touch views or start activities must run on the main thread
 * with a live Activity or Context, and the JSON helpers pass JSONException up to the caller.
 */
package com.jallalor.mtb.share;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.jallalor.cly.sdk.bean.FAULTDTC;
import com.jallalor.cly.sdk.utils.MD5Utils;
import com.jallalor.garagebid.utils.DialogUtils;
import com.jallalor.garagebid.utils.ShareUtils;
import com.jallalor.mtb.activity.MainActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.SnBoundActivity;
import com.jallalor.mtb.activity.vehicle.CarVehicleActivity;
import com.jallalor.mtb.dialog.DeviceDialog;
import com.jallalor.mtb.infor.DtcElement;
import com.jallalor.mtb.infor.ReplayInfo;
import com.jallalor.mtb.sharepreference.SharePreferenceUtils;
import com.jallalor.utils.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 公共方法：日期、数字格式、MD5、分享链接、json 组装与解析、对话框和界面小工具
 */
public class DateNow {

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String TimeNow() {
		return DateUtils.format(new Date());
	}

	/**
	 * 毫秒时间转为 yyyy-MM-dd HH:mm:ss，不是数字时原样返回
	 */
	public static String getLongToTime(String time) {
		try {
			// A new SimpleDateFormat is made on every call, and the device time zone applies. A
			// null input also throws NumberFormatException, so it comes back as null.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(time)));
		} catch (NumberFormatException e) {
			return time;
		}
	}

	/**
	 * 毫秒转为秒，保留两位小数
	 */
	public static String getLongToTime2(double time) {
		// 1234 ms gives "1.23". DecimalFormat rounds half-even, and its decimal separator follows
		// the default locale.
		return new DecimalFormat("0.00").format(time / 1000);
	}

	/**
	 * 两个日期（yyyy-MM-dd）相差的天数
	 */
	public static long getTwoTimeLone(TextView start, TextView end) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		long s = format.parse(start.getText().toString()).getTime();
		long e = format.parse(end.getText().toString()).getTime();
		// Both texts parse to local midnight, and the millisecond gap is divided by one day with
		// truncation. From the 1st to the 3rd of a month gives 2, a reversed pair gives a negative
		// count, and unparseable text throws ParseException.
		return (e - s) / (24 * 60 * 60 * 1000L);
	}

	/**
	 * 选择日期，结果按 yyyy-MM-dd 写入 textView
	 */
	public static void setDatePickDialog(final TextView textView, Context context) {
		Calendar calendar = Calendar.getInstance();
		// The picker opens on the date already shown in textView when DateUtils.parse returns one,
		// and on today otherwise.
		Date date = DateUtils.parse(textView.getText().toString());
		if (date != null) {
			calendar.setTime(date);
		}
		DialogUtils.showDatePickDialog(context, calendar, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months start at 0, hence month + 1. Month and day are zero-padded, so
				// month 0 and day 5 become -01-05.
				textView.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day));
			}
		});
	}

	/**
	 * 保留两位小数
	 */
	public static double bumberDouble(double number) {
		// BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 rounds
		// half-up to 2.68.
		return BigDecimal.valueOf(number).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 保留两位小数的文字
	 */
	public static String bumberDouble2(double number) {
		// Unlike bumberDouble, this always shows two decimals and rounds half-even, so 3 gives
		// "3.00".
		return new DecimalFormat("0.00").format(number);
	}

	/**
	 * 平均速度 km/h，行驶时间单位为秒
	 */
	public static double averageSpeed(double drive, double runTime) {
		// A running time of zero returns 0 instead of dividing by zero. Multiplying by 3600 turns
		// distance per second into distance per hour, so 10 over 600 seconds gives 60.0.
		if (runTime == 0) {
			return 0;
		}
		return bumberDouble(drive * 3600 / runTime);
	}

	/**
	 * The search starts from 0, so an empty or all-negative array returns 0.
	 */
	public static float getMaxValue(float[] values) {
		float max = 0;
		for (float value : values) {
			if (value > max) {
				max = value;
			}
		}
		return max;
	}

	/**
	 * 秒转为 x小时y分钟
	 */
	public static String setText2(int seconds) {
		// Leftover seconds are dropped: 3725 seconds is 62 minutes, giving 1小时2分钟, and 59 seconds
		// gives 0分钟.
		int minutes = seconds / 60;
		if (minutes >= 60) {
			return minutes / 60 + "小时" + minutes % 60 + "分钟";
		}
		return minutes + "分钟";
	}

	public static void setText(TextView textView, int seconds) {
		textView.setText(setText2(seconds));
	}

	/**
	 * 秒按小时数、"小时"、分钟数、"分钟" 显示在四个 TextView 中，不足一小时只显示分钟
	 */
	public static void setText4(int seconds, TextView hour, TextView hourUnit, TextView minute, TextView minuteUnit) {
		int minutes = seconds / 60;
		// Under 60 minutes the hour views are hidden with GONE, but their text is still set, to 0.
		// 3725 seconds shows 1, 小时, 2, 分钟.
		int visibility = minutes >= 60 ? View.VISIBLE : View.GONE;
		hour.setVisibility(visibility);
		hourUnit.setVisibility(visibility);
		hour.setText("" + minutes / 60);
		hourUnit.setText("小时");
		minute.setText("" + minutes % 60);
		minuteUnit.setText("分钟");
	}

	/**
	 * 性别代码转文字
	 */
	public static String getSex(String code) {
		// Any other code, including null, falls through to the third text.
		if ("1003".equals(code)) {
			return "男";
		} else if ("1004".equals(code)) {
			return "女";
		}
		return "保密";
	}

	public static void setSex(TextView textView, String code) {
		textView.setText(getSex(code));
	}

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean isMobilePhone(String phone) {
		// The pattern is a 1, then a digit from 3 to 9, then nine more digits, 11 digits in all. A
		// second digit of 0, 1 or 2 fails, and so does null.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * MD5，32 位小写十六进制
	 */
	public static String encryptionMD5(String text) {
		return MD5Utils.encryptionMD5(text);
	}

	public static int versionApi() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int px(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度（像素）
	 */
	public static int py(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 测量布局高度
	 */
	public static int setScaleHeight(LinearLayout layout) {
		// Measuring with UNSPECIFIED in both directions gives the layout's natural height without
		// waiting for a layout pass.
		layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return layout.getMeasuredHeight();
	}

	/**
	 * 按内容设置列表高度（列表放在 ScrollView 中时使用）
	 */
	public static void setListHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		// Before layout the list's width is 0, so items are measured with no width limit. After
		// layout they are capped at the list's width, which lets wrapped text grow taller.
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), listView.getWidth() == 0
				? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.AT_MOST);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each item view is built fresh with no convertView, so every row is inflated once
			// just to be measured.
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between items, so n items add n - 1 divider heights: three 40 px items
		// with 1 px dividers give 122.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 图标旋转，直到 clearAnimation
	 */
	public static void setIconAnimation(Activity activity, ImageView imageView) {
		// The pivot at half the width and half the height spins the image about its centre, one
		// full turn per second at constant speed.
		RotateAnimation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);
		animation.setRepeatCount(RotateAnimation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
		imageView.startAnimation(animation);
	}

	public static void hidesoftKeyBoard(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The edit text's window token is used, so this only has effect while that view is
		// attached to a window.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 价格输入：最多两位小数，以小数点开头时补 0
	 */
	public static void limitNum(final EditText editText, Activity activity) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// Editing s here calls this watcher again, and each edit leaves text the next pass
				// does not change: ".5" becomes "0.5", and "1.234" is cut to "1.23".
				if (text.startsWith(".")) {
					s.insert(0, "0");
				} else if (text.contains(".") && text.length() - text.indexOf(".") > 3) {
					s.delete(text.indexOf(".") + 3, text.length());
				}
			}
		});
	}

	/**
	 * 标题栏上的文字按钮
	 */
	public static TextView setTitleText(Activity activity, String text, int color) {
		TextView textView = new TextView(activity);
		textView.setText(text);
		textView.setTextColor(color);
		// Size 16 is in scaled pixels, so it follows the user's font-size setting.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		return textView;
	}

	/**
	 * 更新说明的一行
	 */
	public static TextView setUpdateContentText(Context context, String text, int color) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(color);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// The padding of 4 is in raw pixels, unlike the text size, which is in sp.
		textView.setPadding(0, 4, 0, 4);
		return textView;
	}

	/**
	 * WebView 设置并加载 url，页面内的链接仍在 WebView 中打开
	 */
	public static void setWebStyle(WebView webView, String url, final Context context) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			// Returning true tells WebView that the app handled the URL, and the explicit loadUrl
			// then loads it here.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Each error that WebView reports shows a short net_noresponse toast and nothing
				// more.
				Toast.makeText(context, context.getString(R.string.net_noresponse), Toast.LENGTH_SHORT).show();
			}
		});
		webView.loadUrl(url);
	}

	/**
	 * 提示框，judge 为 0 时确定后关闭当前界面
	 */
	public static void setDialogShowNortice(final int judge, final Activity activity, String text, boolean cancelable) {
		// The button always dismisses the dialog first. Any judge other than 0 leaves the activity
		// open.
		DeviceDialog.showNoticeDialog(activity, activity.getString(R.string.dialog_yes), text, cancelable,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DeviceDialog.dismissDialog();
						if (judge == 0) {
							activity.finish();
						}
					}
				});
	}

	/**
	 * 游客不能使用的功能
	 */
	public static void showVistor(Activity activity) {
		// A cancelable notice with one button that only closes the dialog.
		DeviceDialog.showNoticeDialog(activity, activity.getString(R.string.dialog_yes),
				activity.getString(R.string.dialog_vistor), true, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DeviceDialog.dismissDialog();
					}
				});
	}

	/**
	 * 绑定设备 / 设置车型提示框。judge：0 主界面未绑定设备，1 未设置车型（显示 text），2 登录后未绑定设备
	 */
	public static void showDeviceDialog(final Context context, String no, final int judge, String text, String yes) {
		// A null no falls back to the dialog_no string. showDialog gets 1 for judge 1 and 0 for
		// every other judge.
		DeviceDialog.showDialog(context, no == null ? context.getString(R.string.dialog_no) : no, yes, text,
				judge == 1 ? 1 : 0, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int id = v.getId();
						// The buy button returns before the shared dismiss because
						// buyDeviceToShops dismisses and finishes on its own. It casts context to
						// Activity, so a non-Activity context throws ClassCastException here.
						if (id == R.id.button_buy_device) {
							buyDeviceToShops((Activity) context);
							return;
						}
						DeviceDialog.dismissDialog();
						Intent intent = null;
						// Confirm opens vehicle setup for judge 1 and device binding for any other
						// judge. Only judge 2 sends regeistintent 0 and adds regeistCancle 6.
						if (id == R.id.button_finish) {
							if (judge == 1) {
								intent = new Intent(context, CarVehicleActivity.class);
								intent.putExtra("regeistintent", 1);
							} else {
								intent = new Intent(context, SnBoundActivity.class);
								intent.putExtra("snname", (String) null);
								intent.putExtra("regeistintent", judge == 2 ? 0 : 1);
								if (judge == 2) {
									intent.putExtra("regeistCancle", 6);
								}
							}
						} else if (id == R.id.button_cancle && judge == 2) {
							SharePreferenceUtils.setIntentToMainOrRoadnav(context, 0);
							intent = new Intent(context, MainActivity.class);
						}
						if (intent != null) {
							context.startActivity(intent);
							// Only judge 2 finishes the calling screen after starting the next
							// one, and that also needs context to be an Activity.
							if (judge == 2) {
								((Activity) context).finish();
							}
						}
					}
				});
	}

	/**
	 * 购买设备：打开主界面的商城页（设备商品）
	 */
	public static void buyDeviceToShops(Activity activity) {
		DeviceDialog.dismissDialog();
		SharePreferenceUtils.setIntentToMainOrRoadnav(activity, 4);
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("shopsbuyDevice", 0);
		activity.startActivity(intent);
		// Finishing removes the current screen, so going back from MainActivity does not return
		// here.
		activity.finish();
	}

	/**
	 * 导航搜索历史（每条为 "地点==城市"）
	 */
	public static List<String> getHistorylist(SharedPreferences preferences) {
		List<String> list = new ArrayList<String>();
		// Every stored value becomes one entry through String.valueOf, whatever its key. The order
		// follows the map that getAll returns, which SharedPreferences does not define.
		for (Object value : preferences.getAll().values()) {
			list.add(String.valueOf(value));
		}
		return list;
	}

	/**
	 * 按 key 的值从大到小排序（时间新的在前）
	 */
	public static List<Map<String, Object>> getDownList(List<Map<String, Object>> list, final String key) {
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> o1, Map<String, Object> o2) {
				// Values are compared as text, not as numbers, so in this descending order "9"
				// comes before "10", and a missing key compares as "null". The list is sorted in
				// place, and the same object is returned.
				return String.valueOf(o2.get(key)).compareTo(String.valueOf(o1.get(key)));
			}
		});
		return list;
	}

	/**
	 * 去掉重复的行
	 */
	public static List<Map<String, Object>> clearRepeat(List<Map<String, Object>> list) {
		// LinkedHashSet keeps the first of each run of equal maps in their original order, and
		// maps are equal when their entries are equal, so [{a=1},{a=1},{b=2}] becomes
		// [{a=1},{b=2}].
		return new ArrayList<Map<String, Object>>(new LinkedHashSet<Map<String, Object>>(list));
	}

	/**
	 * 去掉重复的故障码，返回逗号分隔的内容和个数
	 */
	public static DtcElement clearRepeatDtc(String dtc) {
		LinkedHashSet<String> set = new LinkedHashSet<String>();
		// Trimming and skipping empties drops blank codes and spaces, so " A, B,,A" gives "A,B"
		// with count 2. A null dtc throws NullPointerException.
		for (String code : dtc.split(",")) {
			if (code.trim().length() != 0) {
				set.add(code.trim());
			}
		}
		StringBuilder sb = new StringBuilder();
		// Commas go only between codes, so an input made only of commas yields "" and a count of
		// 0.
		for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
			sb.append(it.next());
			if (it.hasNext()) {
				sb.append(",");
			}
		}
		DtcElement element = new DtcElement();
		element.setDtcContent(sb.toString());
		element.setDtcCount(set.size());
		return element;
	}

	/**
	 * 选中记录的 ID 组成 json 数组，如 ["12","13"]
	 */
	public static String getJson2(List<Map<String, Object>> list) throws JSONException {
		JSONArray array = new JSONArray();
		for (Map<String, Object> map : list) {
			// Each ID is concatenated to text, so numbers are stored quoted and a missing ID
			// becomes "null".
			array.put("" + map.get("ID"));
		}
		return array.toString();
	}

	/**
	 * 故障系统及其故障码：[{"SYSTEM":系统id,"DTC":"故障码,故障码"}]
	 */
	public static String getJson3(List<Map<String, Object>> list) throws JSONException {
		JSONArray array = new JSONArray();
		for (Map<String, Object> map : list) {
			JSONObject object = new JSONObject();
			// Both values are concatenated to text, so a missing SYSTEMID or DTC is sent as
			// "null".
			object.put("SYSTEM", "" + map.get("SYSTEMID"));
			object.put("DTC", "" + map.get("DTC"));
			array.put(object);
		}
		return array.toString();
	}

	/**
	 * 同 getJson3，数据来自实时体检的故障系统
	 */
	public static String getJsonRealFauHisTime(List<FAULTDTC> list) throws JSONException {
		JSONArray array = new JSONArray();
		for (FAULTDTC faultdtc : list) {
			JSONObject object = new JSONObject();
			// Unlike getJson3, these values go in as the getters return them. JSONObject.put with
			// a null value removes the key, so a null field is left out of that object.
			object.put("SYSTEM", faultdtc.getID());
			object.put("DTC", faultdtc.getDTCS());
			array.put(object);
		}
		return array.toString();
	}

	/**
	 * json 数组转为 map 列表，每个元素的全部字段
	 */
	public static List<Map<String, Object>> setJson(String json) throws JSONException {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// The text must be a JSON array of objects; any other element makes getJSONObject throw.
		// Nested values stay JSONArray or JSONObject, and JSON null becomes JSONObject.NULL rather
		// than Java null.
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			Map<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
				String key = keys.next();
				map.put(key, object.get(key));
			}
			list.add(map);
		}
		return list;
	}

	/**
	 * 每个 map 的开始和结束时间依次用逗号连接：开始1,结束1,开始2,结束2
	 */
	public static String setStringDate2(List<Map<String, Object>> list, String start, String end) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, Object> map : list) {
			if (sb.length() != 0) {
				sb.append(",");
			}
			// A missing key appends "null", and an empty list returns an empty string.
			sb.append(map.get(start)).append(",").append(map.get(end));
		}
		return sb.toString();
	}

	/**
	 * 解析两层的 json：json[outer] 的每个元素读取 outerKeys 存入 map_replay，
	 * 其中的数组 inner 的每个元素读取 innerKeys 存入 list_replay。缺少的 key 存 null
	 */
	public static List<ReplayInfo> setJsonReplay2(String json, String[] outerKeys, String[] innerKeys,
			String outer, String inner) throws JSONException {
		List<ReplayInfo> list = new ArrayList<ReplayInfo>();
		// json must be an object whose outer key holds an array, or JSONException is thrown. A
		// missing or non-array inner key only gives an empty list_replay.
		JSONArray array = new JSONObject(json).getJSONArray(outer);
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			ReplayInfo replayInfo = new ReplayInfo();
			replayInfo.setMap_replay(readKeys(object, outerKeys));
			List<Map<String, Object>> listInner = new ArrayList<Map<String, Object>>();
			JSONArray innerArray = object.optJSONArray(inner);
			if (innerArray != null) {
				for (int j = 0; j < innerArray.length(); j++) {
					listInner.add(readKeys(innerArray.getJSONObject(j), innerKeys));
				}
			}
			replayInfo.setList_replay(listInner);
			list.add(replayInfo);
		}
		return list;
	}

	private static Map<String, Object> readKeys(JSONObject object, String[] keys) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		for (String key : keys) {
			// has() is checked first, so absent keys become Java null instead of throwing. A JSON
			// null value is kept as JSONObject.NULL.
			map.put(key, object.has(key) ? object.get(key) : null);
		}
		return map;
	}

	/**
	 * 分享用的参数：服务号,用户名,开始时间,结束时间
	 */
	public static String stringToStrString(String service, String user, String start, String end) {
		// The formatting of the four values is left to ShareUtils.formatParams, and the two
		// wrappers below pass through to it unchanged.
		return ShareUtils.formatParams(new String[]{service, user, start, end});
	}

	/**
	 * 轨迹分享参数：服务号,用户名,开始时间,结束时间
	 */
	public static String stringToReplayString(String service, String user, String start, String end) {
		return stringToStrString(service, user, start, end);
	}

	/**
	 * 柱状图分享参数：服务号,用户名,日期,类型
	 */
	public static String stringToBarString(String service, String user, String date, String type) {
		return stringToStrString(service, user, date, type);
	}

	public static String stringToAscallString(String text) {
		return ShareUtils.formatAscallString(text);
	}

	/**
	 * 分享链接：页面?key=参数
	 */
	public static String stringToShare(String url, String data) {
		return ShareUtils.formatUrl(url, data);
	}

	/**
	 * 分享链接：页面?参数
	 */
	public static String stringToShare2(String url, String params) {
		return ShareUtils.formatUrl2(url, params);
	}

	/**
	 * GPS 坐标（WGS84）转为百度坐标（BD09）
	 */
	public static LatLng jiupian(LatLng latLng) {
		double lat = latLng.latitude, lng = latLng.longitude;
		// Two stages. First the point is shifted by offsets from transformLat and transformLng,
		// scaled by the latitude. Then the shifted point is converted to polar form, its radius
		// and angle are nudged, and constant offsets are added.
		double a = 6378245.0, ee = 0.00669342162296594323;
		double dLat = transformLat(lng - 105.0, lat - 35.0);
		double dLng = transformLng(lng - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
		dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
		double gLat = lat + dLat, gLng = lng + dLng;
		double xPi = Math.PI * 3000.0 / 180.0;
		double z = Math.sqrt(gLng * gLng + gLat * gLat) + 0.00002 * Math.sin(gLat * xPi);
		double theta = Math.atan2(gLat, gLng) + 0.000003 * Math.cos(gLng * xPi);
		// A new LatLng is returned, and the input object is only read.
		return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}

	private static double transformLat(double x, double y) {
		// Polynomial plus sine terms of the shifted coordinates, where x is longitude minus 105
		// and y is latitude minus 35. Math.abs keeps the square root defined when x is negative.
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLng(double x, double y) {
		// Same shape as transformLat but with its own coefficients, and all of its sine terms
		// depend only on x.
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}
}
