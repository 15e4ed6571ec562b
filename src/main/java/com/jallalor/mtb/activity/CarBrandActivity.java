/*
 * Fetches a list of car brands from a server on a background thread, sorts them by the first
 * pinyin letter of each name, and shows them in a list with a letter side bar for jumping.
 * getInfor starts MyThread, which reports the result or a failure code to the main-thread Handler.
 * In case 0, the Handler builds a Resoiurce1 from the brand maps and calls initViews on the
 * inflated root view. Picking a brand stores it in carSerializable2 and starts CarLineActivity
 * with that brand and the "regeistintent" flag, then closes this screen.
 */
package com.jallalor.mtb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 车品牌展示界面
 */
@SuppressLint("HandlerLeak")
public class CarBrandActivity extends BaseActivity {

    private static final String TAG = "CarBrandActivity";
    /**
     * Root view inflated in initView. It is kept so Resoiurce1.initViews can find the list and
     * side bar inside it.
     */
    View view;
    /**
     * Form fields for the POST request. They are built in getInfor before the thread starts and
     * then read on that thread.
     */
    private List<NameValuePair> params;
    private CarSerializable carSerializable2;
    private List<Map<String, Object>> list_result;
    /**
     * Created on the main thread, so its messages are handled there, where views and toasts may be
     * touched. MyThread only sends messages to it.
     */
    private Handler Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    list_result = new ArrayList<Map<String, Object>>();
                    // msg.obj is the list returned by JsonHelper, where each map holds a brand
                    // name under "BRAND".
                    list_result = (List<Map<String, Object>>) (msg.obj);
                    Resoiurce1 r = new Resoiurce1(CarBrandActivity.this,
                            list_result, "BRAND");
                    r.initViews(view);
                    break;
                case HandlerInteger.TIMEOUT:
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.net_noresponse),
                            Toast.LENGTH_SHORT).show();
                    // After the toast, a failure closes the screen.
                    finish();
                    break;
                case HandlerInteger.DIALOG_SHOW:
                    // Shown when the request begins. MyThread always queues DIALOG_DISMISS before
                    // the result or the failure message.
                    CustomProgress.show(CarBrandActivity.this, "", true, false, null);
                    break;
                case HandlerInteger.DIALOG_DISMISS:
                    CustomProgress.dismissDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        view = LayoutInflater.from(this).inflate(R.layout.list_sortlistview,
                null);
        setContentView(view);
        carSerializable2 = new CarSerializable();
        // Without a network, only a toast appears; the list stays empty and the screen stays open.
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

    // 请求车品牌列表
    public void getInfor() {
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("SERVICE", "4"));
        if (NetWorkWhetherConnect.isNetworkAvailable(getApplicationContext())) {
            new MyThread().start();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first. When "regeistintent" is 0, it then
        // saves 0 through SharePreferenceUtils and opens MainActivity. A null extras bundle throws
        // here.
        super.onBackPressed();
        if (getIntent().getExtras().getInt("regeistintent") == 0) {
            SharePreferenceUtils.setIntentToMainOrRoadnav(CarBrandActivity.this, 0);
            Intent mIntent = new Intent(CarBrandActivity.this, MainActivity.class);
            startActivity(mIntent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Holds the views, adapter and sorted data for the brand list. The constructor copies brand
     * names out of the maps, and initViews wires up the side bar, the list and the item clicks.
     */
    public class Resoiurce1 {
        private SideBar sideBar;
        private TextView dialog;
        private SortAdapter adapter;
        private ListView sortListView;

        private CharacterParser characterParser;
        private List<SortModel> SourceDateList;

        private PinyinComparator pinyinComparator;

        private List<Map<String, Object>> list;
        private String string;
        private String[] dateeeStrings;
        private Context context;

        public Resoiurce1(Context context, List<Map<String, Object>> list,
                          String string) {
            super();
            this.context = context;
            this.list = list;
            this.string = string;
            // Stores one name per map, read by the key in string ("BRAND" here). A map without
            // that key leaves its slot null.
            dateeeStrings = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).get(string) != null) {
                    if (list.get(i).get(string) != null) {
                        dateeeStrings[i] = list.get(i).get(string).toString();
                    } else {
                        dateeeStrings[i] = "";
                    }
                }
            }
        }

        /*
         * 初始化
		 */
        public void initViews(View view) {
            characterParser = CharacterParser.getInstance();
            pinyinComparator = new PinyinComparator();
            sideBar = (SideBar) view.findViewById(R.id.sidrbar);
            dialog = (TextView) view.findViewById(R.id.dialog);
            sideBar.setTextView(dialog);

            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s, boolean isAuto) {
                    // Asks the adapter for the row of the touched letter's section. A result of -1
                    // means there is none, so the list stays where it is.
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
                    Intent intent = new Intent(CarBrandActivity.this,
                            CarLineActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("BRAND",
                            ((SortModel) adapter.getItem(position)).getName());
                    carSerializable2.setCarBrand(((SortModel) adapter
                            .getItem(position)).getName());
                    bundle.putSerializable("allname", carSerializable2);
                    // Passes the caller's flag through unchanged.
                    int temp = getIntent().getExtras().getInt("regeistintent");
                    bundle.putInt("regeistintent", temp);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            });
            // The list is sorted before the adapter is created, so the adapter receives it already
            // in PinyinComparator order.
            SourceDateList = filledData(dateeeStrings);
            Collections.sort(SourceDateList, pinyinComparator);
            adapter = new SortAdapter(context,
                    SourceDateList);
            sortListView.setAdapter(adapter);

        }

        /**
         * 为ListView填充数据
         *
         */
        private List<SortModel> filledData(String[] date) {
            List<SortModel> mSortList = new ArrayList<SortModel>();
            for (int i = 0; i < date.length; i++) {
                SortModel sortModel = new SortModel();
                sortModel.setName(date[i]);
                // The first pinyin letter, upper-cased, becomes the section key, and anything
                // outside A–Z becomes "#". For example, pinyin starting with "b" gives "B", and
                // pinyin starting with a digit gives "#".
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

        /**
         * 根据输入框中的值来过滤数据并更新ListView
         */
        private void filterData(String filterStr, SortAdapter adapter) {
            // An empty or null filter reuses SourceDateList itself, so the sort below reorders it
            // in place. Otherwise, the filter keeps names that contain filterStr or whose pinyin
            // starts with it.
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

    /**
     * Runs the request off the main thread and reports only through Handler messages.
     */
    class MyThread extends Thread implements Runnable {
        @Override
        public void run() {
            super.run();
            // The dialog is shown through the Handler because this code is not on the UI thread.
            Handler.sendEmptyMessage(HandlerInteger.DIALOG_SHOW);
            try {
                byte[] data = HttpClientHelper.doPostSubmit("http://api.example:5566", params);
                if (data != null) {
                    Message msg = new Message();
                    // The response bytes are decoded with the platform default charset.
                    String jsonString = new String(data);
                    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

                    String StrCDnName[] = new String[]{"BRAND"};
                    // Parses the JSON with the field list {"BRAND"} under "BRANDS". A null result
                    // is reported the same way as a timeout.
                    list = JsonHelper.jsonStringToList(jsonString, StrCDnName,
                            "BRANDS");

                    if (list != null) {
                        msg.obj = list;
                        msg.what = 0;
                    } else {
                        msg.what = HandlerInteger.TIMEOUT;
                    }
                    // The dismiss is queued ahead of the result, so the dialog closes before the
                    // list is built or the screen finishes.
                    Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                    Handler.sendMessage(msg);
                } else {
                    // A null body, a socket error and a JSON error all end the same way: the
                    // dialog is dismissed, then TIMEOUT shows a toast and finishes the activity.
                    Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                    Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);
                }
            } catch (SocketException e) {
                e.printStackTrace();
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
