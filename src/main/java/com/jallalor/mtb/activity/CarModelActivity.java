/*
 * Loads the car models for the brand and series passed in, shows them in a lettered list, and
 * binds the tapped model to the signed-in user. MyThread fetches the models with SERVICE=6 and
 * reports through Handler, which builds the list with Resoiurce2. A tap stores the model in
 * carSerializable4 and modelId, and MyThread2 sends a SERVICE=44 bind request built by getNetInfo.
 * MyThread2 reports to Handler2, which on success saves the model id and a "brand-series-model"
 * string to shared preferences. It then may open MainActivity and closes the screen. username
 * comes from shared preferences in initView and survives recreation through the saved instance
 * state.
 */
package com.jallalor.mtb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.HttpClientHelper;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.infor.CarSerializable;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.sharepreference.SharePreferenceUtils;
import com.jallalor.mtb.sortlistview.CharacterParser;
import com.jallalor.mtb.sortlistview.PinyinComparator;
import com.jallalor.mtb.sortlistview.SideBar;
import com.jallalor.mtb.sortlistview.SortAdapter;
import com.jallalor.mtb.sortlistview.SortModel;
import com.jallalor.mtb.utils.HandlerInteger;
import com.jallalor.mtb.view.CustomProgress;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 车型信息
 */
public class CarModelActivity extends BaseActivity {

	private static final String TAG = "==CarModelActivity";


	/**
	 * Parsed model rows, each expected to hold "MODEL" and "MODELID"; the click handler reads them
	 * by list position.
	 */
	private List<Map<String, Object>> list_result;
	private List<NameValuePair> params;
	/**
	 * Car info received from the series screen; the model name and code are filled in on tap and
	 * later read by Handler2.
	 */
	private CarSerializable carSerializable4;
	/**
	 * Set by the click handler before MyThread2 starts and read by Handler2 when the bind
	 * succeeds.
	 */
	String modelId;// 车型ID

	/**
	 * Sent as USER in the bind request; restored from saved state so it survives activity
	 * recreation.
	 */
	private String username;
	/**
	 * 显示车型信息
	 */
	@SuppressLint("HandlerLeak")
	private Handler Handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				list_result = new ArrayList<Map<String, Object>>();

				list_result = (List<Map<String, Object>>) msg.obj;
				Log.i(TAG, "======" + String.valueOf(list_result));

				// The "MODEL" value of each row becomes the display text of one entry.
				Resoiurce2 resoiurce = new Resoiurce2(CarModelActivity.this,
						list_result, "MODEL");
				resoiurce.initViews(view);

				break;

			case HandlerInteger.DIALOG_SHOW:
                CustomProgress.show(CarModelActivity.this, "", true, false, null);
				break;
			case HandlerInteger.DIALOG_DISMISS:
                CustomProgress.dismissDialog();
				break;
			// Only a null reply reaches here; socket and JSON failures in MyThread only close the
			// dialog.
			case HandlerInteger.TIMEOUT:
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.net_noresponse), Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
			default:

				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler Handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.toast_fix_success), Toast.LENGTH_SHORT)
						.show();
				// Both preferences are written only after the server accepted the binding.
				mSharedFileUtils.setCarModelId(modelId);

				mSharedFileUtils.setVehicleInfo(carSerializable4.getCarBrand()
						+ "-" + carSerializable4.getCarLine() + "-"
						+ carSerializable4.getCarModel());

				int temp = getIntent().getExtras().getInt("regeistintent");

				// A missing "regeistintent" extra reads as 0, so this branch also routes to
				// MainActivity.
				if (temp == 0) {
                    SharePreferenceUtils.setIntentToMainOrRoadnav(CarModelActivity.this, 0);
					Intent intent = new Intent(CarModelActivity.this,
							MainActivity.class);
					startActivity(intent);
				}

				finish();

				break;
			case 1:

				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.toast_fix_fail), Toast.LENGTH_SHORT)
						.show();

				// On failure the screen stays open so the user can pick again.
				break;

			case HandlerInteger.TIMEOUT:
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.net_noresponse), Toast.LENGTH_SHORT)
						.show();
				// Unlike Handler, a timeout here does not close the screen.
				break;


			}
		}
	};
	/**
	 * Root of the inflated layout, searched by Resoiurce2 for the list and sidebar.
	 */
	View view;

	@Override
	public void setListener() {
	
		
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		view = LayoutInflater.from(this).inflate(
				R.layout.list_sortlistview, null);
		setContentView(view);
		carSerializable4 = new CarSerializable();
		// The user name must be read before any row can be tapped, because getNetInfo uses it.
		username = mSharedFileUtils.getUserName();
		getInfor();
	}

	@Override
	public void initData() {
	
		
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	public void getInfor() {
		// Filled before MyThread starts, because the thread reads this field; holds SERVICE=6,
		// BRAND and SERIES from the extras.
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("SERVICE", "6"));

		Intent intent = getIntent();
		String carid = intent.getExtras().getString("BRAND");
		params.add(new BasicNameValuePair("BRAND", carid));
		String idString = intent.getExtras().getString("SERIES");
		params.add(new BasicNameValuePair("SERIES", idString));

		carSerializable4 = (CarSerializable) intent.getExtras()
				.getSerializable("allname");

		// Without a network only a toast appears and no request is sent.
		if (!NetWorkWhetherConnect.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.no_network), Toast.LENGTH_SHORT)
					.show();
		} else {
			new MyThread().start();

		}

	}



	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		outState.putString("username", username);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
		username = savedInstanceState.getString("username");
	}

	/**
	 * @category 汽车车系渠道ID绑定
	 * @param carnum
	 * @return
	 */
	public List<NameValuePair> getNetInfo(String carnum) {
		// This local list shadows the params field, so the model-list request is not changed; for
		// example carnum "12" gives SERVICE=44, USER=username, VEHICLENUM=12.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("SERVICE", "44"));
		params.add(new BasicNameValuePair("USER", username));
		params.add(new BasicNameValuePair("VEHICLENUM", carnum));
		return params;
	}

	/**
	 * Builds the model ListView from the server rows and starts the bind request when a row is
	 * tapped.
	 */
	public class Resoiurce2 {
		private Context context;
		private List<Map<String, Object>> list;
		private String string;

		private ListView sortListView;
		private SideBar sideBar;
		private TextView dialog;
		private SortAdapter adapter;

		/**
		 * 汉字转换成拼音的类
		 */
		private CharacterParser characterParser;
		private List<SortModel> SourceDateList;

		/**
		 * 根据拼音来排列ListView里面的数据类
		 */
		private PinyinComparator pinyinComparator;
		private String[] dateeeStrings;

		public Resoiurce2(Context context, List<Map<String, Object>> list,
				String string) {
			super();
			this.context = context;
			this.list = list;
			this.string = string;

			// One slot per row keeps index i aligned with row i; a row without the key leaves its
			// slot null.
			dateeeStrings = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).get(string) == null) {

				} else {
					dateeeStrings[i] = list.get(i).get(string).toString();
				}

			}

		}
		public void initViews(View view) {
			// 实例化汉字转拼音类
			characterParser = CharacterParser.getInstance();
	
			pinyinComparator = new PinyinComparator();
	
			sideBar = (SideBar) view.findViewById(R.id.sidrbar);
			dialog = (TextView) view.findViewById(R.id.dialog);
			sideBar.setTextView(dialog);
	
			// 设置右侧触摸监听
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
	
				@Override
				public void onTouchingLetterChanged(String s, boolean  isAuto) {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					// -1 means no entry starts with that letter, so the list is not moved.
					if (position != -1) {
						sortListView.setSelection(position);
					}

				}
			});

			sortListView = (ListView) view
					.findViewById(R.id.country_lvcountry);
			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Entries are not sorted in this class, so the list position is also the index
					// into list_result; adding a sort would break this lookup.
					carSerializable4.setCarModel(list_result.get(position).get("MODEL").toString());
					carSerializable4.setCarModelCode(list_result.get(position).get("MODELID").toString());

					modelId = list_result.get(position).get("MODELID").toString();
                    // String concatenation turns a null model code into the text "null" instead of
                    // throwing.
                    String carnumString = "" + carSerializable4.getCarModelCode();
					if (NetWorkWhetherConnect.isNetworkAvailable(getApplicationContext())) {
						// The bind runs off the UI thread and reports to Handler2.
						new MyThread2(carnumString).start();
					} else {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
					}


				}
			});
			// The adapter keeps the server order, unlike the series screen.
			SourceDateList = filledData(dateeeStrings);
			adapter = new SortAdapter(context, SourceDateList);
			sortListView.setAdapter(adapter);
	
		}

		/**
		 * Tags each name with the upper-case first letter of its pinyin, or "#" when that letter
		 * is not A–Z.
		 */
		private List<SortModel> filledData(String[] date) {
			List<SortModel> mSortList = new ArrayList<SortModel>();
	
			for (int i = 0; i < date.length; i++) {
				SortModel sortModel = new SortModel();
				sortModel.setName(date[i]);
				// 汉字转换成拼音
				String pinyin = characterParser.getSelling(date[i]);
				String sortString = pinyin.substring(0, 1).toUpperCase();
	
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
	
				mSortList.add(sortModel);
			}
			return mSortList;
	
		}

	}

	/**
	 * Fetches the models in the background; the list is parsed only when RESULT equals "1000".
	 */
	class MyThread extends Thread implements Runnable {

		@Override
		public void run() {

			// No Runnable target was given, so this call does nothing.
			super.run();
            Handler.sendEmptyMessage(HandlerInteger.DIALOG_SHOW);

			byte[] data;
			try {
				data = HttpClientHelper.doPostSubmit("http://api.example:5566", params);

				// 通过handler传递消息
				if (data != null) {
					Message msg = new Message();
					String jsonString = new String(data);
					Log.i(TAG, "===jsonstring++model=" + jsonString);

					Map<String, Object> map = new HashMap<String, Object>();

					map = JsonHelper.jsonStringToMap(jsonString,
							new String[] { "RESULT" }, null);
					if (map != null) {
						// For any other RESULT, msg.obj stays null and only the dismiss message is
						// sent.
						if ("1000".equals(map.get("RESULT"))) {
							// 解析车型信息
							List<Map<String, Object>> list_result = new ArrayList<Map<String, Object>>();
							list_result = JsonHelper.jsonStringToList(
									jsonString,
                                    new String[] { "MODEL", "MODELID" },
									"MODELS");

							msg.obj = list_result;
							msg.what = 0;

						}
                        // The dismiss message is queued before the data message, so the dialog
                        // closes before the list is built.
                        Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
						if (msg.obj != null) {
							Handler.sendMessage(msg);
						}

					} else {
						Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
					}
				} else {
                    Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
					// A null reply shows the timeout toast and closes the screen through Handler.
					Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
				}
			} catch (SocketException e1) {
				// Socket and JSON failures are printed and only close the dialog.
				e1.printStackTrace();
				Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
			} catch (JSONException e) {
				e.printStackTrace();
				Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
			}

		}

	}

	/**
	 * Sends the bind request for one model code and reports the outcome to Handler2 without
	 * showing a progress dialog.
	 */
	class MyThread2 extends Thread implements Runnable {
	
		private String carnum;
	
		public MyThread2(String string) {
			super();
			carnum = string;
		}
	
		@Override
		public void run() {
	
			byte[] data;
	
			try {
	
				data = HttpClientHelper.doPostSubmit("http://api.example:5566", getNetInfo(carnum));
				if (data != null) {
					// 通过handler传递消息
					Message msg = new Message();
					// Starts as failure, so a reply that cannot be parsed into a map still shows
					// the failure toast.
					msg.what = 1;
					String jsonString = new String(data);
					Map<String, Object> map = new HashMap<String, Object>();
					map = JsonHelper.jsonStringToMap(jsonString,
							new String[] { "RESULT" }, null);
					if (map != null) {
						if ("1000".equals(map.get("RESULT"))) {
							msg.what = 0;
						} else {
							msg.what = 1;
	
						}
					}
					Handler2.sendMessage(msg);
				} else {
					Handler2.sendEmptyMessage(HandlerInteger.TIMEOUT);
	
				}
			} catch (SocketException e1) {
				e1.printStackTrace();
				Handler2.sendEmptyMessage(HandlerInteger.TIMEOUT);
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed reply counts as a failed bind rather than a timeout.
				Handler2.sendEmptyMessage(1);
			}
	
	
	
		}
	
	}
}
