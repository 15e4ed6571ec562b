/*
 * Loads the car series for the brand passed in by the caller and shows them as a list sorted by
 * the pinyin of each name, with a letter sidebar for jumping. getInfor builds the request, and
 * MyThread posts it off the UI thread. MyThread reports to Handler, which first shows and hides
 * the progress dialog and then hands the parsed rows to Resoiurce3 to build the list. Tapping a
 * series records it in the shared CarSerializable, forwards the brand, series and registration
 * flag to CarModelActivity, and closes this screen.
 */
package com.jallalor.mtb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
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
 * @category 车系
 */
public class CarLineActivity extends BaseActivity {

	private static final String TAG = "CarLineActivity";
	/**
	 * Rows parsed from the server reply, each a map that should hold a "SERIES" name; replaced
	 * whenever a result message arrives.
	 */
	private List<Map<String, Object>> list_result;
	private List<NameValuePair> params;
	/**
	 * Brand id taken from the "BRAND" extra in getInfor and passed on unchanged to the model
	 * screen.
	 */
	String carid;
	View view;
	//创建车型信息对象
	private CarSerializable carSerializable3;

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity; MyThread posts here so all view work runs on that thread.
	 */
	private Handler Handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				list_result = new ArrayList<Map<String, Object>>();
				list_result=(List<Map<String, Object>>) msg.obj;

				// The "SERIES" value of each row becomes the display text of one list entry.
				Resoiurce3 resoiurce = new Resoiurce3(CarLineActivity.this,
						list_result, "SERIES");
				resoiurce.initViews(view);

				break;
			case 3:
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.net_noresponse), Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
				
			case HandlerInteger.DIALOG_SHOW:
                CustomProgress.show(CarLineActivity.this, "", true, false, null);
				break;
			case HandlerInteger.DIALOG_DISMISS:
                CustomProgress.dismissDialog();
				break;
			case HandlerInteger.TIMEOUT:
				// A null reply or a socket or JSON failure ends up here, and the screen closes
				// instead of showing an empty list.
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.net_noresponse), Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
			}
		}
	};

	@Override
	public void setListener() {

		
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		
		// The inflated root is kept in view because the handler later looks up the list and
		// sidebar inside it.
		view = LayoutInflater.from(this).inflate(
				R.layout.list_sortlistview, null);
		setContentView(view);
		carSerializable3=new CarSerializable();
		// Runs after carSerializable3 is created so the object from the intent can replace it.
		getInfor();
	}

	@Override
	public void initData() {

		
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 3 with result code 300 replaces the car info, taking the "allname"
		// extra from the returned intent.
		if (requestCode == 3 && resultCode == 300) {
			carSerializable3=(CarSerializable)data.getExtras().getSerializable("allname");
			
		}
	

	}

	/**
	 * @category 获取服务器返回的汽车信息，用于显示
	 */
	public void getInfor() {
		// params must be filled before MyThread starts, because the thread reads this field
		// directly.
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("SERVICE", "5"));

		Intent intent = getIntent();
		carid = intent.getExtras().getString("BRAND");
		carSerializable3 = (CarSerializable)intent.getExtras().getSerializable("allname");
		params.add(new BasicNameValuePair("BRAND", carid));
		
		// Without a network only a toast is shown, no request is made, and the list stays empty.
		if (NetWorkWhetherConnect.isNetworkAvailable(getApplicationContext()) == false) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.no_network), Toast.LENGTH_SHORT)
					.show();
		} else {
			new MyThread().start();

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.car_line, menu);
		return true;
	}

	/**
	 * Turns the server rows into a sorted, letter-indexed ListView and opens the model screen when
	 * a row is tapped.
	 */
	public class Resoiurce3 {
		private Context context;
		private List<Map<String, Object>> list;
		private String string;

		@SuppressWarnings("unused")
		private ListView sortListView;
		@SuppressWarnings("unused")
		private SideBar sideBar;
		@SuppressWarnings("unused")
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

		public Resoiurce3(Context context, List<Map<String, Object>> list,
				String string) {
			super();
			this.context = context;
			this.list = list;
			this.string = string;

			// The array has one slot per row, so index i always matches row i; a row without the
			// key leaves its slot null.
			dateeeStrings = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).get(string) == null) {

				} else {
					dateeeStrings[i] = list.get(i).get(string).toString();
				}

			}

		}

		@SuppressWarnings("unused")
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
				public void onTouchingLetterChanged(String s, boolean   isAuto) {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					// -1 means no entry starts with that letter, so the list is left where it is.
					if (position != -1) {
						sortListView.setSelection(position);
					}

				}
			});

			sortListView = (ListView) view.findViewById(R.id.country_lvcountry);
			// Entries are sorted after they are built, so SourceDateList is in display order, and
			// the click handler can index it by list position.
			SourceDateList = filledData(dateeeStrings);
			// 根据a-z进行排序源数据
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortAdapter(context, SourceDateList);
			sortListView.setAdapter(adapter);

			sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Passes the brand, the tapped series name and the updated car info to the
					// model screen.
					Intent intent = new Intent(getApplicationContext(),
							CarModelActivity.class);

					Bundle bundle = new Bundle();
					bundle.putString("BRAND", carid);
					bundle.putString("SERIES",
							SourceDateList.get(position).getName());
					carSerializable3.setCarLine(SourceDateList.get(position).getName());
					bundle.putSerializable("allname", carSerializable3);
					// Bundle.getInt returns 0 when the key is missing, and the value is forwarded
					// as-is so the model screen can decide where to go after binding.
					int temp = getIntent().getExtras().getInt("regeistintent");
					bundle.putInt("regeistintent", temp);

					intent.putExtras(bundle);
					startActivity(intent);
					
					// Finishing here means Back from the model screen skips this list.
					finish();

				}
			});

		}

		/**
		 * 为ListView填充数据
		 * 
		 * @param date
		 * @return
		 */
		private List<SortModel> filledData(String[] date) {
			// Builds one SortModel per name and tags it with the upper-case first letter of its
			// pinyin; for example a pinyin starting with "b" gives "B", while one starting with a
			// digit gives "#".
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
	 * Performs the series request on a background thread and reports back only through Handler
	 * messages.
	 */
	class MyThread extends Thread implements Runnable {

		@Override
		public void run() {

			// No Runnable was given to this Thread, so super.run() returns at once.
			super.run();
			Handler.sendEmptyMessage(HandlerInteger.DIALOG_SHOW);

			byte[] data;

			try {
				// params holds SERVICE=5 and the brand id.
				data = HttpClientHelper.doPostSubmit("http://api.example:5566",
						params);

				Message msg = new Message();

				if (data != null) {
					// The reply bytes are decoded with the platform default charset.
					String jsonString = new String(data);
					Log.i(TAG, "===JSONsTRING" + jsonString);

					List<Map<String, Object>> list_result = new ArrayList<Map<String, Object>>();
					// 这里解析 SERIES 和 SERIESES
					list_result = JsonHelper.jsonStringToList(jsonString,
							new String[] { "SERIES" }, "SERIESES");

					msg.obj = list_result;
					// A null parse result only closes the dialog, which leaves the screen empty.
					if (msg.obj != null) {
						msg.what = 0;
						// The dismiss message is queued before the data message, so the dialog is
						// gone before the list is built.
						Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
						Handler.sendMessage(msg);
					} else {
						Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
					}

				} else {
					// A null reply is treated like a timeout, and the handler then closes the
					// screen.
					Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
					Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
				}
			} catch (SocketException e1) {
				// Socket and JSON failures are printed, then the dialog is closed and a timeout is reported.
				e1.printStackTrace();
				Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
				Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
			} catch (JSONException e) {
				e.printStackTrace();
				Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
				Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
			}

		}

	}


}
