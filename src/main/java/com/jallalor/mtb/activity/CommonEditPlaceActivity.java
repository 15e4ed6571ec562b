/*
 * Lets the user pick a destination and hands it back to the caller, either as a JBTAddress extra
 * named "address" or by passing on a child screen's result. A place can come from four sources:
 * saved history rows, live keyword suggestions, a POI search that opens a results screen, or the
 * device's one-shot location. The location callback fills city_me, location_me and meLatLng.
 * Searches, distances and the "my location" action all read these fields later. Results from the
 * map picker (request 1) and the search results screen (request 2) are sent back unchanged.
 */
package com.jallalor.mtb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jallalor.garagebid.bean.JBTAddress;
import com.jallalor.garagebid.bean.JBTPoi;
import com.jallalor.garagebid.utils.BDLocationUtils;
import com.jallalor.garagebid.utils.BDMapUtils;
import com.jallalor.mtb.R;
import com.jallalor.mtb.adapter.HistoryPlace;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.MyLiteOpenHelper;
import com.jallalor.mtb.infor.MapLatLng;
import com.jallalor.mtb.share.DateNow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonEditPlaceActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Until the one-shot location callback arrives, this holds a default. After a
     * fix it holds the full address string from getAddrStr(), not a city name.
     */
    private String location_me = "中国";//城市名字默认为全中国，以防以前后续操作
    /**
     * City used for POI searches; the default until the location callback supplies getCity().
     */
    private String city_me = "中国";
    /**
     * The history panel: shown while the input is empty and hidden while the user types, when
     * listView_everyTwo takes its place.
     */
    private LinearLayout linear_common_history;
    private MyLiteOpenHelper myLiteOpenHelper;
    private ListView listView_every;
    private ListView listView_everyTwo;
    /**
     * Display strings built by getList(); index i always matches row i of list_history, so a
     * clicked position reads the same record.
     */
    List<String> list_places;
    private List<Map<String, Object>> list_history;//查询得到的的记录数据
    private Cursor cursor;
    private EditText editText_place_common;
    /**
     * Suggestion searcher created in initView(); onDestroy() destroys it.
     */
    private SuggestionSearch serSearchOption;

    /**
     * Stays null until a location fix arrives, so POI distances are skipped and the "my location"
     * action shows a failure toast.
     */
    private LatLng meLatLng;
    List<MapLatLng> list_LatLngs;

    /**
     * Order matters here: initView() must create the views, lists and database helper before
     * getList() fills listView_every and suggestSearch() attaches to the EditText.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_edit_place);
        initView();
        startLocation(getApplicationContext());
        getList();
        suggestSearch();
        // 初始化搜索模块
        poiSearch = PoiSearch.newInstance();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    private void initListHistory() {

    }


    /**
     * onTextChanged sends a suggestion request with the whole current text on every edit.
     * afterTextChanged runs after it, so once the text is cleared the history panel ends up
     * visible again.
     */
    public void suggestSearch() {
        editText_place_common.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                linear_common_history.setVisibility(View.GONE);
                listView_everyTwo.setVisibility(View.VISIBLE);
                searchPlace(editText_place_common.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editText_place_common.getText().toString().equals("")) {
                    linear_common_history.setVisibility(View.VISIBLE);
                    listView_everyTwo.setVisibility(View.GONE);

                }
            }
        });

    }

    /**
     * The city is fixed to the whole-country default, not city_me, so suggestions are not limited
     * to the located city. Results arrive later in the listener set in initView().
     */
    public void searchPlace(String searchPlace) {
        SuggestionSearchOption suggestionSearchOption = new SuggestionSearchOption();
        suggestionSearchOption.keyword(searchPlace);
        suggestionSearchOption.city("中国");
        serSearchOption.requestSuggestion(suggestionSearchOption);

    }

    /**
     * Binds the four clickable rows to onClick, wires the Enter key to a POI search, and builds
     * the lists, the database helper and the suggestion searcher with its result listener.
     */
    private void initView() {
        findViewById(R.id.linear_place_commen).setOnClickListener(this);
        findViewById(R.id.linear_common_edit_back).setOnClickListener(this);
        findViewById(R.id.linear_place_me).setOnClickListener(this);
        findViewById(R.id.linear_place_map).setOnClickListener(this);
        this.linear_common_history = (LinearLayout) this
                .findViewById(R.id.linear_common_history);
        this.listView_every = (ListView) findViewById(R.id.listView_every);
        this.listView_everyTwo = (ListView) findViewById(R.id.listView_everyTwo);
        this.editText_place_common = (EditText) findViewById(R.id.editText_place_common);
        this.editText_place_common.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey fires for both key down and key up, so checking ACTION_DOWN runs one
                // search per Enter press. Enter searches with city_me as the city, the same as
                // the search button.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {//修改回车键功能
                    // 先隐藏键盘
                    DateNow.hidesoftKeyBoard(editText_place_common, CommonEditPlaceActivity.this);
                    // 搜索
                    searchInCity(city_me, editText_place_common.getText().toString());
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default handling.
                return false;
            }
        });
        // These lists must exist before getList() appends to list_places.
        list_LatLngs = new ArrayList<MapLatLng>();
        list_places = new ArrayList<String>();
        myLiteOpenHelper = new MyLiteOpenHelper(this);
        serSearchOption = SuggestionSearch.newInstance();
        // Each non-empty result replaces the suggestion adapter. A null or empty result returns
        // early and leaves the previous list showing.
        serSearchOption.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @SuppressLint("NewApi") @Override
            public void onGetSuggestionResult(SuggestionResult res) {
                // Kept final so the click handler below can index into the same list that built
                // the adapter.
                final List<SuggestionResult.SuggestionInfo> infos = res.getAllSuggestions();
                if (infos == null || infos.size() == 0) {
                    return;
                }
                List<String> list_string_suggest = new ArrayList<String>();
                for (int i = 0; i < infos.size(); i++) {
                    // Each row label is city, district and key joined with no separator.
                    list_string_suggest.add(infos.get(i).city + infos.get(i).district + infos.get(i).key);
                }
                HistoryPlace historyPlace = new HistoryPlace(list_string_suggest,
                        CommonEditPlaceActivity.this, 1);
                listView_everyTwo.setAdapter(historyPlace);
                listView_everyTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        SuggestionResult.SuggestionInfo info = infos.get(position);
                        // Searches in the suggestion's own city rather than city_me.
                        searchInCity(info.city, info.key);
                    }
                });
            }
        });
    }

    /**
     * Starts an asynchronous POI keyword search. The outcome is handled by
     * onGetPoiSearchResultListener.
     */
    public void searchInCity(String city ,String keyword){
        BDMapUtils.searchInCity(this,poiSearch,city, keyword, onGetPoiSearchResultListener);
    }

    /**
     * Requests a single fix. If the callback gets null, location_me and city_me keep their
     * defaults and meLatLng stays null.
     */
    @Override
    public void startLocation(final Context mContext) {
        BDLocationUtils.requestOnceLocation(mContext, new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location!=null){
                    // From here on location_me holds the full address string, which
                    // MyHomeAndCompanyPlaceSet() returns as the place name.
                    location_me =location.getAddrStr();//定位到的地址
                    city_me = location.getCity();
                    meLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                }
            }
            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_common_edit_back:
                finish();
                break;
            case R.id.linear_place_commen://按钮搜索
                searchInCity(city_me, editText_place_common.getText().toString());
                break;
            case R.id.linear_place_me:
                MyHomeAndCompanyPlaceSet();
                break;
            case R.id.linear_place_map:
                Intent intent_map = new Intent(this, MapSeclectPointActivity.class);
                // Request code 1 is the map picker; onActivityResult forwards its OK result
                // unchanged.
                startActivityForResult(intent_map, 1);
                break;
            default:
                break;
        }
    }

    private void getList() {
        // Sorting by _id descending lists the newest history rows first.
        cursor = myLiteOpenHelper.SelectCursor("select * from history_table order by _id desc", null);
        list_history = myLiteOpenHelper.cursorToList(cursor);
        for (int i = 0; i < list_history.size(); i++) {
            // Concatenating with "" turns a missing place value into the text "null" instead of
            // throwing.
            list_places.add(list_history.get(i).get("place") + "");
        }
        HistoryPlace historyPlace = new HistoryPlace(list_places, this, 0);
        this.listView_every.setAdapter(historyPlace);
        listView_every.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> data = list_history.get(position);
                String place = data.get("place") + "";//目的地址
                // The lat and lon values go through string concatenation before parsing. A null
                // value becomes "null", and parseDouble then throws NumberFormatException.
                double lat = Double.parseDouble("" + data.get("lat")+"");//目的地址纬度
                double lng = Double.parseDouble("" + data.get("lon")+"");//目的地址经度
                setResultFinish(new JBTAddress(place,lat,lng));
            }
        });
    }

    /**
     * 定义Address,返回一个值
     *
     */
    public void MyHomeAndCompanyPlaceSet() {

        // location_me starts non-null, so in practice this checks whether a location fix has set
        // meLatLng.
        if(location_me != null && meLatLng != null){
            setResultFinish(new JBTAddress(location_me,meLatLng.latitude,meLatLng.longitude));
        }else {
            Toast.makeText(this, "获取位置信息失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A null address only shows a toast and keeps the screen open. Otherwise the address is
     * attached under "address", RESULT_OK is set and the screen closes.
     */
    public void setResultFinish(JBTAddress addressBean){
        if (addressBean!=null){
            Intent intent = new Intent();
            intent.putExtra("address", addressBean);
            setResult(RESULT_OK, intent);
            finish();
        }else {
            showToast("请选择目标点");
        }
    }
    /**
     * 将地图选点或搜索结果页返回的数据原样回传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK answers to request codes 1 or 2 close this screen. Any other code or
        // result leaves it open.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The copy constructor passes the child's extras and action to this screen's
                // caller as they are.
                Intent intent = new Intent(data);
                setResult(RESULT_OK, intent);
                finish();
            } else if (requestCode == 2) {
                Intent intent = new Intent(data);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }


    /**
     * Assigned at the end of initView(Bundle) and released in onDestroy().
     */
    private PoiSearch poiSearch;

    /**
     * Both searchers are destroyed before super.onDestroy() to release their resources.
     */
    @Override
    protected void onDestroy() {
        if (serSearchOption != null) {
            serSearchOption.destroy();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * 搜索结果回调
     */
    private OnGetPoiSearchResultListener onGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        // A null result or RESULT_NOT_FOUND shows a toast. NO_ERROR opens the results screen.
        // AMBIGUOUS_KEYWORD shows the same toast. Any other error code does nothing.
        @Override
        public void onGetPoiResult(PoiResult result) {
            // 错误号可参考SearchResult.ERRORNO
            if (result == null
                    || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                showToast("未找到结果");
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {

                // Filled from getAllPoi(). If that is null, the results screen still opens with an
                // empty list.
                ArrayList<JBTPoi> pois = new ArrayList<JBTPoi>();

                if (result.getAllPoi() != null) {
                    for (PoiInfo poiInfo : result.getAllPoi()) {
                        JBTPoi poi = new JBTPoi();
                        poi.setName(poiInfo.name);
                        poi.setLat(poiInfo.location.latitude);
                        poi.setLng(poiInfo.location.longitude);
                        if (meLatLng != null) {
                            // DistanceUtil returns metres and dividing by 1000 gives kilometres,
                            // so 2500 m becomes 2.5 before DateNow.bumberDouble formats it.
                            double distance = DistanceUtil.getDistance(meLatLng, poiInfo.location) / 1000;
                            poi.setDistance(DateNow.bumberDouble(distance));
                        }
                        pois.add(poi);
                    }
                }
                // The action string and the "addressdata" parcelable list are what the results
                // screen receives. Request code 2 routes its OK result back through
                // onActivityResult.
                Intent intent2 = new Intent(CommonEditPlaceActivity.this, PlaceSearchRouteGuideActivity.class);
                intent2.setAction("com.jallalor.chooseplace");
                intent2.putParcelableArrayListExtra("addressdata", pois);
                startActivityForResult(intent2, 2);
                return;
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
                showToast("未找到结果");
                return;

            }
        }
    };
}
