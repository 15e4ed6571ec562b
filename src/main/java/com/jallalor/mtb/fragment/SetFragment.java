/*
 * Shows the settings page: a fuel price row, a toggle for the daily maintenance prompt, rows that
 * open detail, diagnosis or SMS screens, and a logout action. When the view is built, the stored
 * flag sets the toggle icon and a background thread posts a SERVICE 50 request with the user name.
 * The thread turns the JSON reply into a Message code, and Handler2 uses it on the Looper thread
 * to show the newest price or a toast. A price picked on the detail screen comes back through
 * onActivityResult and is rendered by the same setFulePrice method.
 */
package com.jallalor.mtb.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.garagebid.cache.CacheUtils;
import com.jallalor.mtb.activity.LoginActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.SetInfoShowActivity;
import com.jallalor.mtb.activity.set.selfreport.CompleteInfoActivity;
import com.jallalor.mtb.activity.set.selfreport.SelfDiagnosisRecordActivity;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.dialog.PromptDialog;
import com.jallalor.mtb.helper.HttpClientHelper;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.sharepreference.SharePreferenceUtils;
import com.jallalor.mtb.utils.Jpush;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class SetFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Last price string returned by the detail screen under request code 7, kept only between
	 * onActivityResult and setFulePrice.
	 */
	private String setPriceString;
	private SharedPreferences preferences;
	private ImageView imageView_set_showorhide_record;
	/**
	 * In-memory copy of the "recordnow_time" preference, refreshed from storage before every read
	 * or toggle.
	 */
	private boolean showRecord = true;
	private TextView textView_set_oilprice;

	/**
	 * Price rows from the last successful price request, replaced on each message with what 0.
	 */
	private List<Map<String, Object>> list_result;
	private String username;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		// The view is inflated with no parent, so the layout's root layout params are not applied
		// from a container.
		View view = inflater.inflate(R.layout.fragment_set, null);
		initState(view, getResources().getColor(R.color.bn_company_color));
		// Must run before showTodayRecord, which sets the image on the ImageView this call looks
		// up.
		initView(view);

		// The user name is read before getNetOilPrice because it goes into the USER pair of the
		// request.
		username = mSharedFileUtils.getUserName();

		getNetOilPrice();
		showTodayRecord();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void setListener() {

	}

	/**
	 * 判断是否显示今日保养提示
	 */
	@SuppressLint("InlinedApi")
	public void showTodayRecord() {
		// Reads the flag from the "recordnow" file, opened with mode value 32 as in showOrHide. A
		// missing key counts as true, so a first run shows the open_maintain icon.
		preferences = getActivity().getSharedPreferences("recordnow",
				32);
		showRecord = preferences.getBoolean("recordnow_time", true);
		if (showRecord) {
			imageView_set_showorhide_record
					.setImageResource(R.drawable.open_maintain);
		} else {
			imageView_set_showorhide_record
					.setImageResource(R.drawable.close_maintain);
		}

	}

	public void initView(View view) {
		setBFTitle(context.getString(R.string.set_title), view);
		setBFTitleColor(context.getResources().getColor(R.color.white_1), view);
		setBFTitleBackColor(
				context.getResources().getColor(R.color.bn_company_color), view);
		view.findViewById(R.id.linear_set_carpeople).setOnClickListener(this);
		view.findViewById(R.id.linear_set_carrecord).setOnClickListener(this);
		view.findViewById(R.id.linear_set_phone_people).setOnClickListener(
				this);
		view.findViewById(R.id.linear_set_safe).setOnClickListener(this);
		view.findViewById(R.id.linear_set_about).setOnClickListener(this);
		view.findViewById(R.id.linear_set_showorhide_record).setOnClickListener(
				this);
		view.findViewById(R.id.linear_set_report).setOnClickListener(this);
		imageView_set_showorhide_record = (ImageView) view
				.findViewById(R.id.imageView_set_showorhide_record);
		view.findViewById(R.id.linear_set_fuelprice).setOnClickListener(this);
		view.findViewById(R.id.linearLayout_set_cancel).setOnClickListener(
				this);

		textView_set_oilprice = (TextView) view
				.findViewById(R.id.textView_set_oilprice);

		imageView_set_showorhide_record.setOnClickListener(this);

	}

	/**
	 * Appends the unit string to the price and styles the two parts apart; for p = "7.50",
	 * characters 0 to 4 get the price style and the rest, from 4 to the end, get the unit style.
	 */
	private void setFulePrice(String p) {
		StringBuilder builder = new StringBuilder();
		builder.append(p);
		builder.append(getResources().getString(R.string.unit_moneyl));
		SpannableString ss = new SpannableString(builder.toString());
		ss.setSpan(new TextAppearanceSpan(context,R.style.set_home_price_tv_style), 0, p.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new TextAppearanceSpan(context,R.style.set_home_unit_tv_style), p.length(), builder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView_set_oilprice.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		textView_set_oilprice.setText(ss, TextView.BufferType.SPANNABLE);
	}

	/**
	 * 获取用户设置中的机油价格
	 * 
	 */

	private void getNetOilPrice() {

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("SERVICE", "50"));
		pairs.add(new BasicNameValuePair("USER", username));
		// A toast appears only when there is no network and the fragment is attached; in every
		// other case the request thread is started.
		if (!NetWorkWhetherConnect.isNetworkAvailable(getActivity()) && isAdded()) {
			Toast.makeText(getActivity(),
					getResources().getString(com.jallalor.utils.R.string.no_network), Toast.LENGTH_SHORT)
					.show();
		} else {
			// A new thread is made on every call, and its reply reaches the UI only through
			// Handler2.
			MyThread2 thread2 = new MyThread2(pairs);
			thread2.start();
		}

	}

	/**
	 * 打开短信界面并填入短信内容
	 * 
	 * @param smsBody
	 */
	public void sendsms(String smsBody) {
		// An "smsto:" URI with no number opens the messaging app with an empty recipient and the
		// body prefilled.
		Uri smsToUri = Uri.parse("smsto:");
		Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
				smsToUri);
		mIntent.putExtra("sms_body", smsBody); // 添加短信内容
		startActivity(mIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request code 7 is the only one onActivityResult handles, and it reads the returned
		// "price" there.
		case R.id.linear_set_fuelprice:
			Intent intent2 = new Intent();
			intent2.setClass(getActivity(), SetInfoShowActivity.class);
			Bundle bundle2 = new Bundle();
			// The "info" extra, 0 to 4, picks which page SetInfoShowActivity shows; only the fuel
			// price row waits for a result.
			bundle2.putInt("info", 0);
			intent2.putExtras(bundle2);
			startActivityForResult(intent2, 7);
			break;
		case R.id.linear_set_showorhide_record:
		// The row and its icon both toggle the prompt, so a tap on either flips the stored flag
		// once.
		case R.id.imageView_set_showorhide_record:
			showOrHide();
			break;
		case R.id.linear_set_carrecord:
			Intent intent5 = new Intent();
			intent5.setClass(getActivity(), SetInfoShowActivity.class);
			Bundle bundle5 = new Bundle();
			bundle5.putInt("info", 1);
			intent5.putExtras(bundle5);
			startActivity(intent5);
			break;
		case R.id.linear_set_carpeople:
			Intent intent6 = new Intent();
			intent6.setClass(getActivity(), SetInfoShowActivity.class);
			Bundle bundle6 = new Bundle();
			bundle6.putInt("info", 2);
			intent6.putExtras(bundle6);
			startActivity(intent6);
			break;
		case R.id.linear_set_safe:
			Intent intent7 = new Intent();
			intent7.setClass(getActivity(), SetInfoShowActivity.class);
			Bundle bundle7 = new Bundle();
			bundle7.putInt("info", 3);
			intent7.putExtras(bundle7);
			startActivity(intent7);

			break;
		case R.id.linear_set_phone_people:
			String smsBody = getResources().getString(R.string.share_invite_people);
			sendsms(smsBody);
			break;
		case R.id.linear_set_about:
			Intent intent4 = new Intent();
			intent4.setClass(getActivity(), SetInfoShowActivity.class);
			Bundle bundle4 = new Bundle();
			bundle4.putInt("info", 4);
			intent4.putExtras(bundle4);
			startActivity(intent4);
			
			break;
		case R.id.linearLayout_set_cancel:
                // The dialog needs the host activity and resources, so nothing is shown when the
                // fragment is detached.
                if (isAdded()) {
                    PromptDialog.showDialog(getActivity(), getResources().getString(R.string.dialog_prompt_content), getResources().getString(R.string.dialog_no), getResources().getString(R.string.dialog_yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.button_prompt_no:
                                    PromptDialog.dismissDialog();
                                    break;
                                case R.id.button_prompt_yes:
                                    PromptDialog.dismissDialog();
                                    // The user name and visitor flag are read before clearAllData,
                                    // which would otherwise leave nothing to restore.
                                    String user = mSharedFileUtils.getUserName();
                                    int myVvis = mSharedFileUtils.getVistor();
                                    mSharedFileUtils.clearAllData();
                                    CacheUtils.getInstance().clearAllCache(context);
                                    // Only a visitor flag of 0 keeps the user name after the wipe;
                                    // any other value leaves it cleared.
                                    if (myVvis == 0) {
                                        mSharedFileUtils.setUserName(user);
                                    }
                                    SharePreferenceUtils.setIntentToMainOrRoadnav(getActivity(), 0);
                                    //清空推送标签和别名
                                    Set<String> tagSet = new HashSet<>();
                                    // An empty alias and an empty tag set clear the push
                                    // registration for this device.
                                    Jpush.setMessageTagAndAlias(getActivity(), "", tagSet);
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                    // The host activity is finished so that Back from the login
                                    // screen does not return to the logged-out settings.
                                    getActivity().finish();
                                    break;
                            }
                        }
                    });
                }
			break;
		
		case R.id.linear_set_report:  //车辆诊断
			Intent intentReport=new Intent();
			// With no frame serial stored, the user is sent to fill in vehicle details first;
			// otherwise the diagnosis records open.
			if(TextUtils.isEmpty(mSharedFileUtils.getFrameSn())){
				intentReport.setClass(getActivity(), CompleteInfoActivity.class);
			}else{
				intentReport.setClass(getActivity(),SelfDiagnosisRecordActivity.class);
			}
			startActivity(intentReport);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Only a result code of 8 from request 7 is applied. The surrounding catch drops any
			// failure, such as a missing extras bundle.
			if (requestCode == 7 && resultCode == 8) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					setPriceString = bundle.getString("price");
					// An empty price leaves the current text as it is, while null data clears it.
					if (!com.jallalor.utils.TextUtils.isEmpty(setPriceString)) {
						setFulePrice(setPriceString);
					}
				} else {
					textView_set_oilprice.setText("");
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 是否显示今日开始保养界面
	 */
	public void showOrHide() {

		preferences = getActivity().getSharedPreferences("recordnow",
				32);
		// Reads the current flag and writes its opposite: stored true shows close_maintain and
		// saves false, and stored false does the reverse.
		showRecord = preferences.getBoolean("recordnow_time", true);
		if (showRecord) {
			imageView_set_showorhide_record
					.setImageResource(R.drawable.close_maintain);
			preferences = getActivity().getSharedPreferences("recordnow",
					32);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("recordnow_time", false);
			// commit writes at once, so showTodayRecord sees the new value the next time it runs.
			editor.commit();
		} else {
			imageView_set_showorhide_record
					.setImageResource(R.drawable.open_maintain);
			preferences = getActivity().getSharedPreferences("recordnow",
					32);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("recordnow_time", true);
			editor.commit();
		}

	}

	/**
	 * 获取机油价格线程
	 * 
	 */
	class MyThread2 extends Thread implements Runnable {
		/**
		 * Form pairs built by getNetOilPrice: SERVICE 50 and the user name.
		 */
		private List<NameValuePair> params;

		public MyThread2(List<NameValuePair> params) {
			this.params = params;
		}

		@Override
		public void run() {
			super.run();
			try {
				// A null result sends no message, so the UI stays as it is.
				byte[] result = HttpClientHelper
						.doPostSubmit("http://service.example:5566", params);
				if (result != null) {
					Message msg = new Message();
					// The bytes are decoded with the platform default charset.
					String jsontemp = new String(result);
					Map<String, Object> nr2 = new HashMap<String, Object>();
					String[] keys = new String[] { "RESULT", "COUNT" };
					nr2 = JsonHelper.jsonStringToMap(jsontemp, keys, null);
					if (nr2 != null) {
						// RESULT 1000 with COUNT "0" means no prices (what 3). Any other count
						// parses the "PRICES" array into TIME/PRICE maps (what 0).
						if ("1000".equals(nr2.get("RESULT"))) {
							if ("0".equals(nr2.get("COUNT"))) {
								msg.what = 3; // 消息(一个整型值)
							} else {
								List<Map<String, Object>> nr3 = new ArrayList<Map<String, Object>>();
								String[] keys2 = new String[] { "TIME", "PRICE" };
								String[] items = new String[] { "PRICES" };
								nr3 = JsonHelper.jsonStringToList(jsontemp,
										keys2, items.clone()[0]);
								msg.obj = nr3;
								msg.what = 0; // 消息(一个整型值)
							}
						}
						// 1001 becomes a no-user toast and 9999 a network-settings toast. Any
						// other RESULT leaves what at 0 with a null obj, which Handler2 ignores.
						if ("1001".equals(nr2.get("RESULT"))) {
							msg.what = 1; // 消息(一个整型值)
						}
						if ("9999".equals(nr2.get("RESULT"))) {
							msg.what = 2; // 消息(一个整型值)
						}

					} else {
						// Reached when the reply cannot be mapped to the RESULT and COUNT keys.
						msg.what = 3; // 消息(一个整型值)
					}

					Handler2.sendMessage(msg);
				}
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 机油价格处理
	 */

	private Handler Handler2 = new Handler() {
		public void handleMessage(Message msg) { // 处理消息
			switch (msg.what) {
			case 0:

				// The new list is replaced at once by msg.obj, which may be null when RESULT was
				// unknown.
				list_result = new ArrayList<Map<String, Object>>();
				list_result = (List<Map<String, Object>>) msg.obj;
				// The view and resources are only touched while attached, since the reply can
				// arrive after the fragment has left.
				if(isAdded()){
					if (list_result != null && list_result.size() != 0) {
						// The last row of the list is taken as the current price.
						if (list_result.get(list_result.size() - 1).get("PRICE").toString() != null) {
							setFulePrice(list_result.get(list_result.size() - 1).get("PRICE").toString());
						}
					}
				}
					break;
				
			case 1:
				if(isAdded()){
					
					Toast.makeText(getActivity(),
							getResources().getString(R.string.toast_nouser),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if(isAdded()){
					Toast.makeText(getActivity(),
							getResources().getString(R.string.net_network_set_null),
							Toast.LENGTH_SHORT).show();
				}
				
				break;
			// Code 3, meaning zero prices or an unparsed reply, lands here and changes nothing on
			// screen.
			default:
				break;
			}
		};
	};

}
