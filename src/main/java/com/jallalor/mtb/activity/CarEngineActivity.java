/*
 * Fetches the models of one brand from the car service and shows them in a list indexed by letter.
 * getInfor reads the brand and the CarPinpaiInfo from the launching intent and starts MyThread.
 * MyThread posts the request off the main thread and reports back through Handler messages in a
 * fixed order: show the dialog, dismiss it, then send either the parsed list (what 0) or TIMEOUT.
 * On what 0 the handler passes the list to ResoiurceEngine, which builds SortModel rows and binds
 * the side bar and the list view inside the inflated layout. list_result and carPinpaiInfo are
 * shared by the worker's result, the handler and the row click listener.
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

import com.jallalor.mtb.R;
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
 * Lists the models of the brand passed in the "BRAND" extra, indexed by a letter side bar. Picking
 * a row writes that model's MODEL and MODELID into the CarPinpaiInfo passed in the "pinpai" extra
 * and returns it as the result, in the same extra.
 */
public class CarEngineActivity extends BaseActivity {
    /**
     * Log tag used when the worker thread prints the raw response.
     */
    private final static String TAG = "CarPinpaiActivity";
    /**
     * Root of the inflated layout, kept so ResoiurceEngine can find its side bar, letter dialog
     * and list inside it.
     */
    View view;
    /**
     * Filled by getInfor before MyThread starts, then read by MyThread on the worker thread.
     */
    private List<NameValuePair> params;
    /**
     * Parsed rows, each a map holding MODEL and MODELID; row click positions index straight into
     * this list.
     */
    private List<Map<String, Object>> list_result;
    /**
     * Comes from the pinpai extra; the picked model is written into it and sent back as the
     * result.
     */
    private CarPinpaiInfo carPinpaiInfo;

    /**
     * Created while the activity is built on the main thread, so every message from MyThread is
     * handled there, in the order it was sent.
     */
    private Handler Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    list_result = new ArrayList<Map<String, Object>>();
                    // msg.obj is the list that JsonHelper built in MyThread; it replaces whatever
                    // list_result held before.
                    list_result = (List<Map<String, Object>>) msg.obj;
                    // MODEL is the field that is shown and sorted by letter; the engine keeps rows
                    // in list order, so adapter position i is row i of list_result.
                    ResoiurceEngine resoiurce = new ResoiurceEngine(CarEngineActivity.this, list_result, "MODEL");
                    resoiurce.initViews(view);
                    break;
                case HandlerInteger.DIALOG_SHOW:
                    CustomProgress.show(CarEngineActivity.this, "", true, false, null);
                    break;
                case HandlerInteger.DIALOG_DISMISS:
                    CustomProgress.dismissDialog();
                    break;
                // Arrives after a null response, a null parse result, or a socket or JSON error;
                // with nothing to pick, the screen closes.
                case HandlerInteger.TIMEOUT:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.net_noresponse), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    break;

            } // switch
        }
    };


    /**
     * Turns the list of maps into SortModel rows and wires the letter side bar and the list view
     * to them.
     */
    public class ResoiurceEngine {
        private Context context;// 上下文
        private List<Map<String, Object>> list;
        private String string;// 字段名
        /**
         * Display strings taken from field string of each map, kept in list order.
         */
        private String[] dateeeStrings;
        private ListView sortListView;
        private SideBar sideBar;
        private TextView dialog;
        private SortAdapter adapter;
        private CharacterParser characterParser;
        private List<SortModel> SourceDateList;
        private PinyinComparator pinyinComparator;

        /**
         * Only copies the display values; initViews must be called with the layout root afterwards
         * before anything is shown.
         */
        public ResoiurceEngine(Context context, List<Map<String, Object>> list, String string) {
            this.context = context;
            this.list = list;
            this.string = string;
            // Same length as list, so index i here matches row i of list.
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

        /**
         * characterParser must be set before filledData runs; the side bar listener reads adapter,
         * which is only assigned further down, but no touch is handled until this method returns
         * on the main thread.
         */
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
                public void onTouchingLetterChanged(String s, boolean isAuto) {
                    // 该字母首次出现的位置
                    int position = adapter.getPositionForSection(s.charAt(0));
                    // getPositionForSection gives the first row whose sort letter equals the
                    // touched letter, or -1 when no row has it, in which case the list does not
                    // move.
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }
            });


            sortListView = (ListView) view.findViewById(R.id.country_lvcountry);
            // No sort is applied here, so rows stay in server order; this keeps position aligned
            // with list_result in the click handler below.
            SourceDateList = filledData(dateeeStrings);
            adapter = new SortAdapter(context, SourceDateList);
            sortListView.setAdapter(adapter);
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Reads the clicked row by adapter position; for example, position 2 takes the
                    // third map of list_result, whose MODEL goes to setPailiang and MODELID to
                    // setPailiangId.
                    carPinpaiInfo.setPailiang(list_result.get(position).get("MODEL").toString());
                    carPinpaiInfo.setPailiangId(list_result.get(position).get("MODELID").toString());
                    // The pinpai extra carries carPinpaiInfo with the picked model, under the same
                    // key it came in with.
                    setResult(RESULT_OK, new Intent().putExtra("pinpai", carPinpaiInfo));
                }
            });
        }

        /**
         * Builds one SortModel for each string, in input order, and takes the sort letter from the
         * first character of the string's pinyin.
         */
        private List<SortModel> filledData(String[] date) {
            List<SortModel> mSortList = new ArrayList<SortModel>();

            for (int i = 0; i < date.length; i++) {
                SortModel sortModel = new SortModel();
                sortModel.setName(date[i]);
                // 汉字转换成拼音
                String pinyin = characterParser.getSelling(date[i]);
                // An empty pinyin leaves the sort letter unset for that row.
                if (!"".equals(pinyin)) {
                    // For example, pinyin aodi gives A, which matches [A-Z] and becomes the
                    // letter; pinyin starting with 3 gives 3, which fails the match and becomes #.
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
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
         *
         * @param filterStr
         */
        private void filterData(String filterStr, SortAdapter adapter) {
            List<SortModel> filterDateList = new ArrayList<SortModel>();

            if (TextUtils.isEmpty(filterStr)) {
                // With an empty filter this is the source list itself, so the sort below reorders
                // SourceDateList in place.
                filterDateList = SourceDateList;
            } else {
                filterDateList.clear();
                for (SortModel sortModel : SourceDateList) {
                    String name = sortModel.getName();
                    // A row is kept if its name contains the filter text or its pinyin starts with
                    // it; for example, filter ao keeps a name whose pinyin is aodi.
                    if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                        filterDateList.add(sortModel);
                    }
                }
            }

            // 根据a-z进行排序
            Collections.sort(filterDateList, pinyinComparator);
            adapter.updateListView(filterDateList);
        }

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Inflated by hand so the root can be kept in view for ResoiurceEngine.
        view = LayoutInflater.from(this).inflate(R.layout.activity_car_pinpai, null);// 可以过滤数据的listView
        setContentView(view);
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

    /**
     * getExtras() must be non-null, so the activity has to be launched with extras.
     */
    public void getInfor() {

        params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("SERVICE", "56"));
        Intent intent = getIntent();
        String carid = intent.getExtras().getString("BRAND");

        // Read before the worker starts, so it is already set by the time any row can be clicked.
        carPinpaiInfo = (CarPinpaiInfo) intent.getExtras().getSerializable("pinpai");
        params.add(new BasicNameValuePair("BRAND", carid));
        // With no network only a toast appears; no thread starts and the list stays empty.
        if (!NetWorkWhetherConnect.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            new MyThread().start();
        }


    }

    // 创建子线程
    class MyThread extends Thread implements Runnable {
        @Override
        public void run() {
            super.run();
            // The dialog is shown through the handler because this code runs off the main thread.
            Handler.sendEmptyMessage(HandlerInteger.DIALOG_SHOW);
            try {
                // Blocking POST of params; a null body is handled the same as no response.
                byte[] data = HttpClientHelper.doPostSubmit("http://carservice.example:5566", params);
                if (data != null) {
                    Message msg = new Message();
                    String jsonString = new String(data);

                    Log.i(TAG, "=====jsonString==" + jsonString);
                    List<Map<String, Object>> list_result = new ArrayList<Map<String, Object>>();
                    // Asks JsonHelper for maps keyed MODEL and MODELID under MODELS; a null result
                    // leads to TIMEOUT rather than to an empty list.
                    list_result = JsonHelper.jsonStringToList(jsonString, new String[]{"MODEL", "MODELID"}, "MODELS");
                    if (list_result != null) {
                        msg.obj = list_result;
                        msg.what = 0;
                    } else {
                        msg.what = HandlerInteger.TIMEOUT;
                    }
                    // Dismiss is queued before the result, so the dialog closes before the list is
                    // bound or the screen finishes.
                    Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                    Handler.sendMessage(msg);

                } else {
                    Handler.sendEmptyMessage(HandlerInteger.DIALOG_DISMISS);
                    Handler.sendEmptyMessage(HandlerInteger.TIMEOUT);

                }

            } catch (SocketException e) {
                e.printStackTrace();
                // Socket and JSON failures both close the dialog and end the screen through
                // TIMEOUT.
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
