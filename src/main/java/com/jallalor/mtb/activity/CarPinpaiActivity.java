/*
 * Fetches the brand list in the background and builds the sorted list on the main thread. getInfor
 * stores the request parameters in a field and starts MyThread only when a network is available.
 * MyThread posts the server's reply through the Handler field. Before that it posts a message to
 * show a progress dialog, and it posts another to dismiss it on every outcome except an unchecked
 * exception. For a usable list, the Handler wraps the rows in ResoiurcePinpai, which fills the
 * list view and the side bar from the already inflated layout.
 */
package com.jallalor.mtb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.jallalor.mtb.infor.CarPinpaiInfo;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.sortlistview.CharacterParser;
import com.jallalor.mtb.sortlistview.PinyinComparator;
import com.jallalor.mtb.sortlistview.SideBar;
import com.jallalor.mtb.sortlistview.SortAdapter;
import com.jallalor.mtb.sortlistview.SortModel;
import com.jallalor.mtb.utils.HandlerInteger;
import com.jallalor.mtb.view.CustomProgress;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * Shows the brand list from the server, sorted by pinyin with a letter side bar. Picking a brand
 * opens CarEngineActivity, which answers this screen's caller, and closes this screen.
 */
public class CarPinpaiActivity extends BaseActivity {
	/**
	 * Inflated layout kept so ResoiurcePinpai can look up the list view and side bar inside it
	 * later.
	 */
	View view;
	private static final String TAG = "CarPinpaiActivity";
	/**
	 * Created once per screen and filled with the chosen brand just before it is passed on.
	 */
	private CarPinpaiInfo carPinpaiInfo;

	@Override
	public void initView(Bundle savedInstanceState) {
		view = LayoutInflater.from(this).inflate(R.layout.activity_car_pinpai,
				null);
		setContentView(view);
		// Must exist before any list item can be clicked, since the click handler writes the brand
		// into it.
		carPinpaiInfo = new CarPinpaiInfo();
		getInfor();
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void getInfor() {
		// Field read later by MyThread, so it must be set before the thread starts.
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("SERVICE", "55"));
		if (!NetWorkWhetherConnect
				.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(
							R.string.no_network),
					Toast.LENGTH_SHORT).show();

		} else {
			// With no network only a toast is shown, the list stays empty and the screen stays
			// open.
			new MyThread().start();
		}
	}

	class MyThread extends Thread implements Runnable {

		@Override
		public void run() {
			super.run();
			// Sent from the background thread so the Handler shows the dialog on the main thread.
			Handler.sendEmptyMessage(HandlerInteger.DIALOG_SHOW);
			byte[] data;
			try {
				data = HttpClientHelper.doPostSubmit("http://api.example:5566",
						params);
				if (data != null) {
					// A new Message has what equal to 0, so when parsing yields null it still
					// reaches case 0 with a null obj and is ignored there.
					Message msg = new Message();
					String jsonString = new String(data);
					Log.i(TAG, "=====jsonString==" + jsonString);
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					// Rows come from the "BRANDS" array, each reduced to its "BRAND" field.
					list = JsonHelper.jsonStringToList(jsonString,
							new String[] { "BRAND" }, "BRANDS");
					if (list != null) {
						msg.obj = list;
						msg.what = 0;
					}
					// Queued before the data message, so the dialog closes before the list is
					// built.
					Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
					Handler.sendMessage(msg);
				}
				else {
					Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
					// An empty reply leads to a toast and the screen closing, through the TIMEOUT
					// case.
					Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
				}
			} catch (SocketException e) {
				e.printStackTrace();
				Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
			} catch (JSONException e) {
				e.printStackTrace();
				Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
			}

		}
	}

	/**
	 * Created on the main thread with the activity, so messages sent from MyThread are handled
	 * there and may touch views.
	 */
	private Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.obj == null) {
					break;
				}
				list_result = new ArrayList<Map<String, Object>>();
				list_result = (List<Map<String, Object>>) msg.obj;
				ResoiurcePinpai resoiurce = new ResoiurcePinpai(
						CarPinpaiActivity.this, list_result, "BRAND");
				resoiurce.initViews(view);
				break;
			case HandlerInteger.DIALOG_SHOW:
				CustomProgress.show(CarPinpaiActivity.this, "", true, false,null);
				break;
			case HandlerInteger.DIALOG_DISMISS:
				CustomProgress.dismissDialog();
				break;
			case HandlerInteger.TIMEOUT:
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.net_noresponse),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
	};

	private List<Map<String, Object>> list_result;
	private List<NameValuePair> params;

	/**
	 * Turns the rows into sorted SortModel items and wires the side bar and item clicks; initViews
	 * must be called after construction.
	 */
	public class ResoiurcePinpai {
		private Context context;

		public ResoiurcePinpai(Context context,
				List<Map<String, Object>> list, String key) {
			this.key = key;
			this.context = context;
			this.list = list;
			// One name per row, in server order, read from the column given by key.
			dateeeStrings = new String[list.size()];
							
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).get(key) != null) {
					if (list.get(i).get(key) != null) {
						dateeeStrings[i] = list.get(i).get(key).toString();
					}else {
						dateeeStrings[i] = "";
					}
				}
			}
		}

		private List<SortModel> SourceDateList;
		private CharacterParser characterParser;
		private PinyinComparator pinyinComparator;
		private ListView sortListView;
		private SideBar sideBar;
		private TextView dialog;
		private SortAdapter adapter;
		private List<Map<String, Object>> list;
		private String key;
		private String[] dateeeStrings;

		public void initViews(View view) {
			characterParser = CharacterParser.getInstance();

			pinyinComparator = new PinyinComparator();

			sideBar = (SideBar) view.findViewById(R.id.sidrbar);
			dialog = (TextView) view.findViewById(R.id.dialog);
			sideBar.setTextView(dialog);

			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s, boolean isAuto) {
					// A result of -1 is skipped, so touching a letter with no matching brand
					// leaves the list where it was.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}

				}
			});

			sortListView = (ListView) view.findViewById(R.id.country_lvcountry);
			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The "type" extra from whoever started this screen is passed on unchanged;
					// the starting intent must carry extras.
					Intent currentIntent = getIntent();
				     Bundle currentBundle = currentIntent.getExtras();
				     int type = currentBundle.getInt("type");
				     
					Intent intent = new Intent(CarPinpaiActivity.this,CarEngineActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("BRAND", ((SortModel) adapter.getItem(position)).getName());
					bundle.putInt("type",type);
					carPinpaiInfo.setPinpai(((SortModel) adapter.getItem(position)).getName());
					bundle.putSerializable("pinpai", carPinpaiInfo);
					intent.putExtras(bundle);
					// The model screen's result goes to whoever started this screen.
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					startActivity(intent);
					// Closing here means the next screen's result goes straight to the original
					// caller and the user does not return to the brand list.
					finish();
				}
			});

			SourceDateList = filledData(dateeeStrings);

			// Sorting must happen before the adapter is built, because the side bar's positions
			// come from the adapter's order.
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortAdapter(context, SourceDateList);
			sortListView.setAdapter(adapter);
		}

		/**
		 * Each name gets an upper-case first letter of its pinyin, or "#" if that letter is not
		 * A–Z. For example, pinyin starting "b" gives "B", and pinyin starting "3" gives "#". When
		 * the pinyin is empty, no sort letter is set.
		 */
		private List<SortModel> filledData(String[] date) {
			List<SortModel> mSortList = new ArrayList<SortModel>();

			for (int i = 0; i < date.length; i++) {
				SortModel sortModel = new SortModel();
				sortModel.setName(date[i]);
				String pinyin = characterParser.getSelling(date[i]);
				if (!"".equals(pinyin)) {
					String sortString = pinyin.substring(0, 1).toUpperCase();

					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString.toUpperCase());
					} else {
						sortModel.setSortLetters("#");
					}
				}
				mSortList.add(sortModel);
			}
			return mSortList;
		}

		private void filterData(String filterStr, SortAdapter adapter) {
			List<SortModel> filterDateList = new ArrayList<SortModel>();
			if (TextUtils.isEmpty(filterStr)) {
				filterDateList = SourceDateList;
			} else {
				filterDateList.clear();
				for (SortModel sortModel : SourceDateList) {
					String name = sortModel.getName();
					if (name.indexOf(filterStr.toString()) != -1
							|| characterParser.getSelling(name).startsWith(
									filterStr.toString())) {
						filterDateList.add(sortModel);
					}
				}
			}

			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
		}
	}

}
