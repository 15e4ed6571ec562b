/*
 * Shows a pull-to-refresh list of DTC bidding records loaded from the bid server, and switches
 * between a content panel, a no-data panel and a no-network panel. initView injects the views,
 * builds the list that the adapter shows, and sends the first request. Pull-to-refresh and the
 * retry button send the same request after setting status back to 0. getNetContent posts the
 * params, checks the result code, reads the count and records, and then replaces or extends the
 * shown list. Item clicks open DtcReportActivity with the tapped record, while onActivityResult
 * and the adapter callback change one record's state in place and redraw.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallalor.cly.sdk.constants.Constants;
import com.jallalor.mtb.R;
import com.jallalor.mtb.adapter.DtcBiddingRecordAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.interfaceclass.DtcEnterOnclickToBiddingRecord;
import com.jallalor.mtb.interfaceclass.NetResponseResultInterface;
import com.jallalor.mtb.model.BiddingRecordModel;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * dtc出价记录
 *
 */
public class DtcBiddingRecordActivity extends BaseActivity implements
        NetResponseResultInterface,
        PullToRefreshBase.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener, DtcEnterOnclickToBiddingRecord {

    @ViewInject(R.id.tvMainTitle)
    private TextView tvMainTitle;

    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;

    @ViewInject(R.id.ivBack)
    private ImageView ivBack;

    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView lvDtcBiddingRecord;

    @ViewInject(R.id.lienarNoData)
    private LinearLayout lienarNoData;

    @ViewInject(R.id.tcNoData)
    private TextView tcNoData;

    @ViewInject(R.id.linearRecordNetWork)
    private LinearLayout linearRecordNetWork;

    @ViewInject(R.id.bnLoadNetWork)
    private TextView bnLoadNetWork;

    @ViewInject(R.id.linearMasteRecordrDtc)
    private LinearLayout linearMasteRecordrDtc;

    /**
     * Page counter for the request's last parameter: refresh and retry reset it to 0, and each
     * successful append (refresh == 1) adds one.
     */
    private int status = 0;

    /**
     * list is the instance handed to the adapter and is only changed in place (clear, addAll,
     * setState) followed by notifyDataSetChanged; list_result holds just the most recently parsed
     * page.
     */
    private List<BiddingRecordModel> list_result, list;

    DtcBiddingRecordAdapter dtcBiddingRecordAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dtc_bidding_record);
        // Must come before every view call below, because it fills the injected fields.
        x.view().inject(this);
        lvDtcBiddingRecord.offsetTopAndBottom(0);
        tvMainTitle.setText(getString(R.string.tv_check_realtime_title_right));
        list_result = new ArrayList<BiddingRecordModel>();
        list = new ArrayList<BiddingRecordModel>();
        lvDtcBiddingRecord.setOnRefreshListener(this);
        // Hides all three panels until the first request decides which one to show.
        loadDifferent(false,false,false);
        dtcBiddingRecordAdapter=new DtcBiddingRecordAdapter(context,list,mSharedFileUtils,false,this);
        lvDtcBiddingRecord.setAdapter(dtcBiddingRecordAdapter);
        linearBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
        lvDtcBiddingRecord.setOnItemClickListener(this);
        // When offline, the request is skipped and the no-network panel with its retry button is
        // shown. The first load passes "1" as the last parameter, while refresh and retry pass
        // status+"", which is "0".
        if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
            getNetContent(0, ParamsPostData.paramsDtcBiddingRecord("5",mSharedFileUtils.getUserName(),mSharedFileUtils.getGuid(),"","1"));
        } else {
            lvDtcBiddingRecord.onRefreshComplete();
            loadDifferent(false,false,true);
        }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void noNetResponse() {

    }

    @Override
    public void failNetResponse() {

    }

    @Override
    public void successNoDataNetResponse() {

    }

    @Override
    public void successNetResponse(String netDataResult) {

    }

    @Override
    public void successFailDataNetResponse(String netDataCode) {

    }

    /**
     * 实时报价
     *
     * @param refresh 0:下拉刷新   1:加载更多   2：正常刷新
     */
    public void getNetContent(final int refresh, RequestParams params) {

        // A new client is built for each call, so overlapping refreshes each get their own handler
        // bound to their own refresh value.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.addHeader("Content-Type", "text/html");
        asyncHttpClient.addHeader("charset", "UTF-8");
        asyncHttpClient.post(Constants.URL_SERVER_BID, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset before the result code is
                // read from it.
                String jsonString = new String(responseBody);

                String result = JsonHelper.getMapResultDtc(jsonString);

                // "0000" is the only code treated as success; every other code goes to the toast
                // lookup below.
                if (result.equals("0000")) {

                    if (list_result == null) {
                        list_result = new ArrayList<BiddingRecordModel>();
                    }
                    Map<String, Object> map_conut = null;
                    int count;
                    // If "count" is missing or not an integer, only the refresh spinner is stopped
                    // and the method returns, so the list and the panels stay as they were.
                    try {
                        map_conut = JsonHelper
                                .jsonStringToMap(jsonString, new String[]{"count"}, null);
                        count = Integer.parseInt(map_conut.get("count").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        lvDtcBiddingRecord.onRefreshComplete();
                        return;
                    }

                    // A nonzero count shows the content panel before the records are parsed, so a
                    // parse error leaves the content panel visible.
                    if (count != 0) {
                        loadDifferent(true,false,false);
                        try {
                            list_result = JsonHelper
                                    .jsonStringToListBiddingDtcRecord(jsonString, new String[]{"address", "allow_contact", "city",
                                                    "cly_sn", "engine_sn", "expiration_time", "faults", "frame_sn", "gps", "id",
                                                    "normal_system", "plate_sn", "repair_mode", "state", "time",
                                                    "tel", "vehicle_info"}, "data"
                                    );

                            // refresh 0 replaces the list and resets status. For example, 10 shown
                            // rows and a new page of 5 give 5 rows and status 0. refresh 1
                            // appends, so the same case gives 15 rows and status goes from 0 to 1.
                            if (refresh == 0) {
                                lvDtcBiddingRecord.onRefreshComplete();
                                list.clear();
                                list.addAll(list_result);
                                status = 0;
                                dtcBiddingRecordAdapter.notifyDataSetChanged();
                            } else if (refresh == 1) {
                                list.addAll(list_result);
                                status++;
                                dtcBiddingRecordAdapter.notifyDataSetChanged();

                            }
                            // The count can be nonzero while the parsed records are empty; the
                            // list then ends up empty, and the no-data panel replaces the content
                            // panel.
                            if (list.size()==0){
                                loadDifferent(false,true,false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (refresh == 0) {
                                lvDtcBiddingRecord.onRefreshComplete();
                            }
                        }
                    } else {
                        // A zero count clears the list only for a pull refresh, but the no-data
                        // panel is shown for every refresh mode.
                        if (refresh == 0) {
                            if (list != null) {
                                list.clear();
                            }
                            if (dtcBiddingRecordAdapter != null) {
                                dtcBiddingRecordAdapter.notifyDataSetChanged();
                            }
                            lvDtcBiddingRecord.onRefreshComplete();
                        } else if (refresh == 1) {
                        }
                        loadDifferent(false,true,false);
                    }
                } else {
                    if (refresh == 0) {
                        lvDtcBiddingRecord.onRefreshComplete();
                    } else if (refresh == 1) {
                    }
                    // The code is looked up in a code-to-message map. Set keys are unique, so at
                    // most one toast appears, and codes not in the map show nothing.
                    Map<String, String> map_return = Config.setNetReturnToastDtc();
                    Set<String> keys = map_return.keySet();
                    for (String key : keys) {
                        if (result.equals(key)) {
                            ToastView.setToast(context, map_return.get(key));
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure closes the progress dialog for refresh 2 and always shows the
                // no-network panel, whatever was on screen before.
                if (refresh == 2) {
                    CustomProgress.dismissDialog();
                }
                if (refresh == 0) {
                    lvDtcBiddingRecord.onRefreshComplete();
                } else if (refresh == 1) {
                }
                loadDifferent(false,false,true);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog is tied to refresh 2 only; pull refresh (0) and load-more
                // (1) rely on the list's own indicator.
                if (refresh == 2) {
                    CustomProgress.show(context, "", true, false, null);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (refresh == 2) {
                    CustomProgress.dismissDialog();
                }
            }
        });
    }


    /**
     * 下拉刷新监听事件
     *
     * @param refreshView
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        // Reset before the params are built, so the page sent is "0" and a later load-more
        // continues counting from 0.
        status = 0;
        if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
            getNetContent(0, ParamsPostData.paramsDtcBiddingRecord("5",mSharedFileUtils.getUserName(),mSharedFileUtils.getGuid(),"",status+""));
        } else {
            lvDtcBiddingRecord.onRefreshComplete();
            loadDifferent(false,false,true);

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, DtcReportActivity.class);
        Bundle bundle = new Bundle();
        // The position counts the pull-to-refresh header row, so position 1 is list index 0; the
        // record is passed as a Serializable under "recordInfo".
        bundle.putSerializable("recordInfo", list.get(position-1));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转回来更新，报价状态
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only requestCode 100 with resultCode 200 is handled. Here "position" is used
            // directly as a list index, without the -1 applied in onItemClick.
            switch (requestCode) {
                case 100:
                    if (resultCode == 200) {
                        int position = data.getExtras().getInt("position");
                        String biddingState = data.getExtras().getString("biddingState");
                        // The record is updated only when both states are non-null and differ,
                        // which avoids a redraw that changes nothing.
                        if (biddingState != null && list.get(position).getState() != null) {
                            if (!biddingState.equals(list.get(position).getState())) {
                                list.get(position).setState(biddingState);
                                dtcBiddingRecordAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
            }

        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Retry shows the content panel and hides the other two before sending the request; if
            // still offline, it only shows a toast and leaves the no-network panel visible.
            case R.id.bnLoadNetWork:
                status = 0;
                if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
                    loadDifferent(true,false,false);
                    getNetContent(0, ParamsPostData.paramsDtcBiddingRecord("5",mSharedFileUtils.getUserName(),mSharedFileUtils.getGuid(),"",status+""));
                } else {
                    lvDtcBiddingRecord.onRefreshComplete();
                    ToastView.setToast(context, getResources().getString(R.string.no_network));
                }
                break;
            case R.id.linearBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onclickDtcBiddingRecord(int position, int switchState) {
        // The adapter callback sets the tapped record's state to "5" whatever switchState is, then
        // redraws the row.
        list.get(position).setState("5");
        dtcBiddingRecordAdapter.notifyDataSetChanged();
    }


    /**
     * 加载的时候
     *  显示不同的界面（有数据，无数据，无网络）
     * @param isContent 是否显示数据界面
     * @param isHaveData 是否显示无数据界面
     * @param isNet 是否显示无网络界面
     */
    private void loadDifferent(boolean isContent,boolean isHaveData,boolean isNet){
        // Each flag controls its own panel independently, so callers choose the combination; every
        // call here turns on at most one panel.
        if (isContent){
            linearMasteRecordrDtc.setVisibility(View.VISIBLE);
        }else {
            linearMasteRecordrDtc.setVisibility(View.GONE);

        }

         if (isHaveData){
            lienarNoData.setVisibility(View.VISIBLE);
             tcNoData.setText(getString(R.string.nodata_bidding_record));
             // setCompoundDrawables uses the drawable's own bounds, so setBounds is needed or the
             // icon would have zero size.
             Drawable nav_up=getResources().getDrawable(R.drawable.bidding_nodata_record);
             nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
             tcNoData.setCompoundDrawables(null,nav_up,null,null);
        }else {
             lienarNoData.setVisibility(View.GONE);
        }

         if (isNet){
             linearRecordNetWork.setVisibility(View.VISIBLE);
             // The retry listener is attached only when the no-network panel is shown; onClick
             // handles it through the bnLoadNetWork case.
             bnLoadNetWork.setOnClickListener(this);
         }else {
             linearRecordNetWork.setVisibility(View.GONE);

         }
    }
}
