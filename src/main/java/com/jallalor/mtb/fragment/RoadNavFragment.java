/*
 * Navigation start page that lists previously chosen destinations from the local history_table,
 * newest first, and offers home and company shortcuts whose name and coordinates are kept in the
 * meplace and companyplace shared preferences. initView(inflater, container) inflates the layout
 * and opens a writable database; onViewCreated then loads the history list, and each onResume asks
 * for one location result and refreshes the shortcut labels. Tapping a history row or a shortcut,
 * or returning from a search or map pick, starts driving route planning from the last known
 * position to the destination. Search and map results are also inserted into the history, while
 * the edit screens save home and company places. The cursor, database and helper are closed in
 * onDestroyView.
 */
package com.jallalor.mtb.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.jallalor.garagebid.bean.JBTAddress;
import com.jallalor.garagebid.utils.BDLocationUtils;
import com.jallalor.garagebid.utils.BDNaviUtils;
import com.jallalor.mtb.activity.CommonEditPlaceActivity;
import com.jallalor.mtb.activity.MapSeclectPointActivity;
import com.jallalor.mtb.activity.PlaceMapSearchActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.SetRoadNavActivity;
import com.jallalor.mtb.adapter.HistoryPlace;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.dialog.PromptDialog;
import com.jallalor.mtb.helper.MyLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoadNavFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Adapter over list_place, rebuilt each time getlistViewInfo runs.
     */
    HistoryPlace historyPlace;

    /**
     * Cursor from the last history query. It is requeried after the history is cleared and closed
     * in onDestroyView.
     */
    private Cursor cursor;
    /**
     * Writable database taken from the helper in initView(inflater, container), only when the
     * fragment is added. It serves the insert and delete on history_table.
     */
    private SQLiteDatabase db;
    private MyLiteOpenHelper mysqLiteOpenHelper;

    /**
     * Rows of history_table as column-name maps. Index i matches list_place and list position i.
     */
    private List<Map<String, Object>> list_num;
    private List<String> list_place;
    private ListView listView_roadnav_history;

    private LatLng myNowPlaceLatLng;    //  保存当前位置的latlng对象
    private String myNowPlaceInfo;      //  保存当前位置得转换地址
    private TextView textView_home;
    private TextView textView_company;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getlistViewInfo();
    }

    public void initView(View view) {
        // 引入相关标题布局
        setBFBack(R.drawable.back_new, view);
        setBFBackClickListener(view);
        setBFRightClickListener(view);
        setBFRightImage(R.drawable.set, view);
        setBFTitle(getString(R.string.title_roadnav), view);

        view.findViewById(R.id.imageView_map_point).setOnClickListener(this);
        view.findViewById(R.id.linear_roadnav_search).setOnClickListener(this);
        view.findViewById(R.id.imageView_home).setOnClickListener(this);
        view.findViewById(R.id.imageView_company).setOnClickListener(this);

        view.findViewById(R.id.linear_company).setOnClickListener(this);
        view.findViewById(R.id.linear_home).setOnClickListener(this);


        textView_home = (TextView) view.findViewById(R.id.textView_home);
        textView_company = (TextView) view.findViewById(R.id.textView_company);

        listView_roadnav_history = (ListView) view.findViewById(R.id.listView_roadnav_history);

        list_num = new ArrayList<Map<String, Object>>();
        list_place = new ArrayList<String>();

        // The footer row sits after the history items, so its position equals list_num.size();
        // onItemClick uses that position to treat the footer as the clear-history action.
        View inflate = null;
        if (inflate == null)
            inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fotter_listview_placemap, null);
        listView_roadnav_history.addFooterView(inflate, null, true);
        ((ViewGroup) inflate).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

    }


    //  从历史记录表读取数据informations
    public void getlistViewInfo() {
        try {
            // Descending _id puts the newest entry at the top.
            cursor = mysqLiteOpenHelper.SelectCursor("select * from history_table order by _id desc", null);
            if (list_place != null && list_place.size() != 0)
                list_place.clear();
            if (list_num != null && list_num.size() != 0)
                list_num.clear();

            // The helper's result replaces list_num, but list_place is reused, which is why it was
            // cleared first so that entries are not listed twice.
            list_num = mysqLiteOpenHelper.cursorToList(cursor);
            for (int i = 0; i < list_num.size(); i++) {
                // The "" + step turns a null place into the text null instead of throwing.
                list_place.add("" + list_num.get(i).get("place"));
            }
            historyPlace = new HistoryPlace(list_place, getActivity(), 0);
            listView_roadnav_history.setAdapter(historyPlace);

            listView_roadnav_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With n history rows, positions 0 to n-1 are rows and n is the footer; for
                    // example, three rows put the footer at position 3.
                    if (position == list_num.size()) {
                        // With an empty history no confirmation is shown, so tapping the footer
                        // then does nothing.
                        if (list_num.size() != 0) {
                            //   清空    数据库
                            PromptDialog.showDialog(getActivity(), getResources().getString(R.string.dialog_prompt_clear), getResources().getString(R.string.dialog_no), getResources().getString(R.string.dialog_yes), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.button_prompt_no:
                                            PromptDialog.dismissDialog();
                                            break;
                                        case R.id.button_prompt_yes:
                                            PromptDialog.dismissDialog();

                                            // Deletes every history row. The in-memory lists are
                                            // cleared below to match, because the adapter reads
                                            // list_place, not the cursor.
                                            db.execSQL("delete from history_table");

                                            // Brings the held cursor up to date with the now empty
                                            // table.
                                            cursor.requery();

                                            list_place.clear();
                                            list_num.clear();
                                            historyPlace.notifyDataSetChanged();
                                            listView_roadnav_history.invalidateViews();
                                            break;
                                    }
                                }
                            });
                        }
                    } else {
                        // Coordinates come out of the row map as objects and are turned into text
                        // before parsing.
                        double endlat = Double.parseDouble("" + list_num.get(position).get("lat"));
                        double endlon = Double.parseDouble("" + list_num.get(position).get("lon"));

                        LatLng endLatLng = new LatLng(endlat, endlon);

                        // Route planning starts only once a location result has set both the
                        // address and the coordinates; until then the tap does nothing.
                        if (myNowPlaceInfo != null && myNowPlaceLatLng != null) {
                            BDNaviUtils.getInstance().startRoutePlanDriving(getActivity(), myNowPlaceLatLng, endLatLng);
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Any failure while loading is only logged, and the list stays as it was.
            Log.e("RoadNavFragment", "Failed to load history list", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for a new one-shot location on every resume. The result arrives asynchronously, so
        // right after this call the location fields may still hold the previous value or null.
        startLocation(getActivity());

        // The shortcut labels are reloaded because an edit screen may have changed the
        // preferences.
        setCommonPlace();
    }

    @Override
    public void onDestroyView() {
        // Closes the cursor, then the database, then the helper, nulling each so that a later call
        // skips it.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        if (db != null) {
            db.close();
            db = null;
        }
        if (mysqLiteOpenHelper != null) {
            mysqLiteOpenHelper.close();
            mysqLiteOpenHelper = null;
        }
        super.onDestroyView();
    }


    //  设置常用地址值
    public void setCommonPlace() {
        // A missing meplace_info key yields null, which shows the placeholder text. setHomeNavRoad
        // compares the label against that same text, so the two strings must match.
        String home_place = getActivity().getSharedPreferences("meplace", Context.MODE_PRIVATE).getString("meplace_info", null);
        if (home_place != null) {
            textView_home.setText(home_place);
        } else {
            textView_home.setText("点击设置");
        }

        String company_place = getActivity().getSharedPreferences("companyplace", Context.MODE_PRIVATE).getString("companyplace_info", null);
        if (company_place != null) {
            textView_company.setText(company_place);
        } else {
            textView_company.setText("点击设置");
        }
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // With a null parent, the root's layout attributes that depend on a parent are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_roadnav, null);

        initView(view);

        // The helper is built from the activity. If the fragment is not added, the helper and db
        // stay null.
        if (isAdded()) {
            mysqLiteOpenHelper = new MyLiteOpenHelper(getActivity());
            db = mysqLiteOpenHelper.getWritableDatabase();
        }

        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_roadnav_search: {
                //  地点搜索
                Intent intent_search = new Intent(getActivity(), PlaceMapSearchActivity.class);
                // Search and map pick share request code 1, so onActivityResult handles both
                // results the same way.
                startActivityForResult(intent_search, 1);
                break;
            }
            case R.id.imageView_map_point: {
                //  地图选点
                Intent intent_map = new Intent(getActivity(), MapSeclectPointActivity.class);
                startActivityForResult(intent_map, 1);
                break;
            }
            case R.id.linear_home: {
                setHomeNavRoad();
                break;
            }
            case R.id.imageView_home: {
                homeEdit();
                break;
            }
            case R.id.linear_company: {
                setCompanyNavRoad();
                break;
            }
            case R.id.imageView_company: {
                companyEdit();
                break;
            }

            case R.id.linearBack:   //  左侧返回
                getActivity().finish();
                break;
            case R.id.linearRight:   //  右侧设置
                Intent intent_set_roadnav = new Intent(getActivity(), SetRoadNavActivity.class);
                startActivity(intent_set_roadnav);
                break;
            default:
                break;
        }
    }


    //  设置家的路径规划
    public void setHomeNavRoad() {
        if (RoadNavFragment.this.isAdded()) {
            // The placeholder label means no home is saved yet, so the tap opens the editor
            // instead of planning a route.
            if (textView_home.getText().toString().equals("点击设置")) {
                homeEdit();
            } else {
                if (myNowPlaceLatLng != null) {
                    SharedPreferences home_preference = getActivity().getSharedPreferences("meplace", Context.MODE_PRIVATE);
                    home_preference.getString("meplace_info", null);

                    String home_lat_str = home_preference.getString("meplace_lat", null);
                    String home_lon_str = home_preference.getString("meplace_lon", null);

                    // Coordinates are kept as strings in preferences and parsed here. If either
                    // one is missing, the tap does nothing.
                    if (home_lat_str != null && home_lon_str != null) {
                        LatLng home_endLatLng = new LatLng(Double.parseDouble(home_lat_str), Double.parseDouble(home_lon_str));
                        BDNaviUtils.getInstance().startRoutePlanDriving(getActivity(), myNowPlaceLatLng, home_endLatLng);
                    }
                } else {
                    Toast.makeText(getActivity(), "未获取当前位置信息", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //  设置公司的路径规划
    public void setCompanyNavRoad() {
        if (RoadNavFragment.this.isAdded()) {
            if (textView_company.getText().toString().equals("点击设置")) {
                companyEdit();
            } else {
                if (myNowPlaceLatLng != null) {
                    SharedPreferences company_preference = getActivity().getSharedPreferences("companyplace", Context.MODE_PRIVATE);
                    company_preference.getString("companyplace_info", null);

                    String company_lat_str = company_preference.getString("companyplace_lat", null);
                    String company_lon_str = company_preference.getString("companyplace_lon", null);

                    if (company_lat_str != null && company_lon_str != null) {
                        LatLng home_endLatLng = new LatLng(Double.parseDouble(company_lat_str), Double.parseDouble(company_lon_str));
                        // Unlike the home shortcut, this route also waits for the address text and
                        // shows a wait message until it arrives.
                        if (myNowPlaceInfo != null && myNowPlaceLatLng != null) {
                            BDNaviUtils.getInstance().startRoutePlanDriving(getActivity(), myNowPlaceLatLng, home_endLatLng);
                        } else {
                            Toast.makeText(getActivity(), "正在加载，请稍后", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "未获取当前位置信息", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    // 开始定位
    public void startLocation(Context context) {
        // Asks for a single location result. The callback only stores it and does not start a
        // route.
        BDLocationUtils.requestOnceLocation(context, new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A null result leaves the previous position in place.
                if (bdLocation != null) {
                    myNowPlaceInfo = bdLocation.getAddrStr();   //  获取详细地理位置
                    myNowPlaceLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                }
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("#####onActivityResult:" + resultCode + " " + requestCode);
        // Results that are not RESULT_OK are ignored. Otherwise the intent is read for a
        // JBTAddress under the key address.
        if (resultCode == Activity.RESULT_OK) {
            JBTAddress address = data.getParcelableExtra("address");
            if (requestCode == 1) {
                ContentValues cv = new ContentValues();
                cv.put("place", address.getName());
                cv.put("lat", address.getLat());
                cv.put("lon", address.getLng());
                // Adds the pick to the history, then reloads the list so the pick appears at the
                // top.
                db.insert("history_table", null, cv);
                getlistViewInfo();
                // Routing starts right away from the last known position. Without one, only a
                // toast is shown, but the history entry is kept.
                if (myNowPlaceLatLng != null) {
                    BDNaviUtils.getInstance().startRoutePlanDriving(getActivity(), myNowPlaceLatLng,
                            new LatLng(address.getLat(), address.getLng()));
                } else {
                    showToast("获取我的位置失败");
                }
            } else if (requestCode == 2) {
                // Stores the name and coordinates under meplace. The coordinates are written as
                // strings, which setHomeNavRoad parses back.
                SharedPreferences mePreferences = getActivity().getSharedPreferences("meplace",
                        Context.MODE_APPEND);
                SharedPreferences.Editor editor = mePreferences.edit();
                editor.putString("meplace_info", address.getName());
                editor.putString("meplace_lat", address.getLat() + "");
                editor.putString("meplace_lon", address.getLng() + "");
                // commit writes synchronously, so setCommonPlace right after it reads the new
                // name.
                editor.commit();
                setCommonPlace();
            } else if (requestCode == 3) {
                // Same as the home branch, but under companyplace, which setCompanyNavRoad reads.
                SharedPreferences companyPreferences = getActivity().getSharedPreferences("companyplace",
                        Context.MODE_APPEND);
                SharedPreferences.Editor editor = companyPreferences.edit();
                editor.putString("companyplace_info", address.getName());
                editor.putString("companyplace_lat", address.getLat() + "");
                editor.putString("companyplace_lon", address.getLng() + "");
                editor.commit();
                setCommonPlace();
            }
        }
    }

    //  进入家的编辑界面
    private void homeEdit() {
        Intent intent_commen = new Intent(getActivity(), CommonEditPlaceActivity.class);
        // Request code 2 sends the result to the home branch of onActivityResult.
        startActivityForResult(intent_commen, 2);
    }

    //  进入公司的编辑界面
    private void companyEdit() {
        Intent intent_commen_company = new Intent(getActivity(), CommonEditPlaceActivity.class);
        // Request code 3 sends the result to the company branch of onActivityResult.
        startActivityForResult(intent_commen_company, 3);
    }
}
