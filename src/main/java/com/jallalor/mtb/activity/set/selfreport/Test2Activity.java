/*
 * Shows the signed-in user's bidding records in a list that can be pulled at either end, and loads
 * them page by page through HttpClientHelper with this activity as the response callback. Each
 * request carries a code that onSuccess reads back: 0 means refresh, which replaces the records,
 * and 1 means load more, which appends them. The list object given to the adapter is shared, so it
 * is always changed in place and the adapter is then notified. status holds the next page number,
 * and isRefreshing stops a second pull from starting while a request is still running.
 * loadDifferent switches between the content, no-data and no-network panels.
 */
package com.jallalor.mtb.activity.set.selfreport;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallalor.mtb.activity.BiddingRepairDetailActivity;
import com.jallalor.mtb.activity.DtcBiddingShopsRecordActivity;
import com.jallalor.mtb.activity.DtcReportActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.adapter.DtcBiddingRecordAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.HttpClientHelper;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.interfaceclass.DtcEnterOnclickToBiddingRecord;
import com.jallalor.mtb.interfaceclass.NetResponseCallBack;
import com.jallalor.mtb.model.BiddingRecordModel;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.ToastView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * DTC 故障码竞价记录
 *
 */
public class Test2Activity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, NetResponseCallBack,DtcEnterOnclickToBiddingRecord {

    private PullToRefreshListView pull_refresh_list;
    private LinearLayout linearMasteRecordrDtc, linearRecordNetWork, lienarNoData;//内容，无网络，无数据
    private TextView bnLoadNetWork, tcNoData;
    /**
     * listTotal is the one list bound to the adapter, so it is cleared and filled in place rather
     * than replaced. list_result holds only the last page parsed.
     */
    private List<BiddingRecordModel> listTotal, list_result;
    /**
     * It is reset to 1 by a header pull, set to 2 after any refresh and raised by one after each
     * appended page. Example: a refresh loads page 1 and sets it to 2, then a footer pull asks for
     * page 2 and on success it becomes 3.
     */
    private int status = 1;   //页数
    /**
     * It is set in onRefresh and cleared in onSuccess, in onFailure, or at once when there is no
     * network.
     */
    private boolean isRefreshing = false;
    private DtcBiddingRecordAdapter mAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_bidding_repair);
        initViewCurrent();
    }

    @Override
    public void setListener() {
    }

    private void initViewCurrent() {
        listTotal = new ArrayList<>();
        list_result = new ArrayList<>();
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        tcNoData = (TextView) findViewById(R.id.tcNoData);  //无数据
        bnLoadNetWork = (TextView) findViewById(R.id.bnLoadNetWork);//重试
        linearMasteRecordrDtc = (LinearLayout) findViewById(R.id.linearMasteRecordrDtc);  //内容
        linearRecordNetWork = (LinearLayout) findViewById(R.id.linearRecordNetWork);
        lienarNoData = (LinearLayout) findViewById(R.id.lienarNoData);//无数据
        //刷新
        pull_refresh_list.setOnRefreshListener(this);
        pull_refresh_list.setOnItemClickListener(this);
        // Pulling works from both ends of the list. The labels below are set on the end (footer)
        // loading layout only, because the proxy is asked with includeStart false and includeEnd
        // true.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_list.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));// 刚下拉时，显示的提示
        pull_refresh_list.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));// 刷新时
        pull_refresh_list.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));//下来达到一定距离时，显示的提示
        if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
            // The first load uses refresh code 0 with page "1", so a successful reply replaces the
            // list and sets status to 2. Without a network it only stops the pull animation and
            // shows the retry panel.
            HttpClientHelper.getRefreshNetContent(0, ParamsPostData.paramsBiddingRecord("25", mSharedFileUtils.getUserName(), mSharedFileUtils.getGuid(), "", "0", "1"), false, this);
        } else {
            pull_refresh_list.onRefreshComplete();
            loadDifferent(false, false, true);
        }
    }


    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bnLoadNetWork) {
            // Retry sends the same first-page request as the initial load. The panels change only
            // when the reply arrives.
            HttpClientHelper.getRefreshNetContent(0, ParamsPostData.paramsBiddingRecord("25", mSharedFileUtils.getUserName(), mSharedFileUtils.getGuid(), "", "0", "1"), false, this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        Intent intent;
        // Positions are offset by one, so a click at position 1 reads listTotal index 0. A record
        // with a null or empty fault-system list opens the normal bidding detail screen, and any
        // other record opens the fault-code report.
        if (listTotal.get(position - 1).getListFaultSystem() == null || listTotal.get(position - 1).getListFaultSystem().size() == 0) {
            intent = new Intent(context, BiddingRepairDetailActivity.class);  //正常竞价详情页
        } else {
            intent = new Intent(context, DtcReportActivity.class);      //故障码详情页
        }
        bundle.putSerializable("recordInfo", listTotal.get(position - 1));
        intent.putExtras(bundle);
        // The detail screen is started without a result, so onActivityResult is not reached from
        // an item click.
        context.startActivity(intent);
    }

    /**
     * 功能：  内容，网络，数据
     *
     * @param contentFlag 内容
     * @param dataFlag    数据
     * @param netFlag     网络
     */
    private void loadDifferent(boolean contentFlag, boolean dataFlag, boolean netFlag) {
        if (contentFlag) {
            linearMasteRecordrDtc.setVisibility(View.VISIBLE);
        } else {
            linearMasteRecordrDtc.setVisibility(View.GONE);
        }
        if (dataFlag) {
            lienarNoData.setVisibility(View.VISIBLE);
            tcNoData.setText(getString(R.string.nodata_bidding_record));
            Drawable nav_up = getResources().getDrawable(R.drawable.bidding_nodata_record);
            // setCompoundDrawables draws a drawable using its bounds, so the bounds are set to the
            // drawable's minimum size first.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tcNoData.setCompoundDrawables(null, nav_up, null, null);
        } else {
            lienarNoData.setVisibility(View.GONE);
        }

        if (netFlag) {
            linearRecordNetWork.setVisibility(View.VISIBLE);
            // The retry button gets its listener only when the no-network panel is shown.
            bnLoadNetWork.setOnClickListener(this);
        } else {
            linearRecordNetWork.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(String jsonString, int refresh) {
        isRefreshing = false;
        String result = JsonHelper.getMapResultDtc(jsonString);  //得到返回码
        // Any code other than "0000" goes to the lookup table in the else branch.
        if (result.equals("0000")) {   //请求成功
            if (list_result == null) {
                list_result = new ArrayList<BiddingRecordModel>();
            }
            Map<String, Object> map_conut = null;
            int count;
            try {
                String[] strArrCount = {"count"};
                map_conut = JsonHelper.jsonStringToMap(jsonString, strArrCount, null);  //获取到总记录数
                // If "count" is missing or cannot be parsed, the method stops the animation and
                // returns, leaving the list and the panels unchanged.
                count = Integer.parseInt(map_conut.get("count").toString());
            } catch (Exception e) {
                e.printStackTrace();
                pull_refresh_list.onRefreshComplete();
                return;
            }
            // A nonzero count leads to parsing the "data" array. A zero count is treated as "no
            // records" for this request.
            if (count != 0) {
                try {
                    // These are the field names read from each element of the "data" array.
                    String[] temp = {"address", "allow_contact", "city", "cly_sn", "engine_sn", "expiration_time", "faults",
                            "frame_sn", "gps", "id", "normal_system", "plate_sn", "repair_mode", "state", "time", "tel", "vehicle_info", "description", "image",
                            "is_cly", "is_the_price", "maintenance_project", "order_num", "price"};
                    list_result = JsonHelper.
                            jsonStringToListBiddingDtcRecord(jsonString, temp, "data");     //获取所有数据
                    // On refresh the content panel is shown and the parsed page replaces
                    // everything in listTotal.
                    if (refresh == 0) {   //刷新
                        loadDifferent(true, false, false);
                        pull_refresh_list.onRefreshComplete();
                        if (listTotal != null && listTotal.size() != 0) {
                            listTotal.clear();
                        }
                        listTotal.addAll(list_result);
                        status = 2;  //记录下一次页数
                        // The adapter is created on the first non-empty refresh, bound to
                        // listTotal, and only notified after that.
                        if (mAdapter == null) {
                            mAdapter = new DtcBiddingRecordAdapter(context, listTotal, mSharedFileUtils, false,this);
                            pull_refresh_list.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (refresh == 1) {    //加载
                        // Load more appends the page and moves status on. It relies on the adapter
                        // already existing from an earlier refresh.
                        pull_refresh_list.onRefreshComplete();
                        listTotal.addAll(list_result);
                        status++;    //记录下一次页数
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {   //没有记录
                // An empty refresh clears the list and shows the no-data panel. An empty load-more
                // only shows a toast and leaves status unchanged, so the next footer pull asks for
                // the same page again.
                if (refresh == 0) {      //刷新  没有记录  显示没有数据
                    if (listTotal != null) {
                        listTotal.clear();   //list清空
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    pull_refresh_list.onRefreshComplete();
                    loadDifferent(false, true, false);
                } else if (refresh == 1) {
                    ToastView.setToast(context, "没有更多数据");
                    pull_refresh_list.onRefreshComplete();
                }
            }
        } else {   //请求失败后，根据返回码返回
            // Every key in the Config map that equals the returned code shows its message. A code
            // that is not in the map shows nothing.
            pull_refresh_list.onRefreshComplete();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 100:   //详情页面状态改变回调
                    if (resultCode == 200) {
                        int position = data.getExtras().getInt("position");  //点击的位置
                        String biddingState = data.getExtras().getString("biddingState");
                        if (biddingState != null && listTotal.get(position).getState() != null && !biddingState.equals(listTotal.get(position).getState())) {
                            listTotal.get(position).setState(biddingState);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onStart(boolean showLoading) {

    }

    @Override
    public void onFailure(boolean showLoading) {
        isRefreshing = false;
        pull_refresh_list.onRefreshComplete();
        loadDifferent(false, false, true);
    }

    @Override
    public void onFinish(boolean showLoading) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {

    }

    /**
     * 竞价接口回调
     * @param position     竞价状态点击按钮的位置
     * @param switchState  0 更新状态，1 进入维修站竞价记录
     */
    @Override
    public void onclickDtcBiddingRecord(int position, int switchState) {
        if (switchState == 0){
            listTotal.get(position).setState("5");
            mAdapter.notifyDataSetChanged();
        }else if(switchState==1){  //维修站竞价
            Intent intent = new Intent(context, DtcBiddingShopsRecordActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("position",position);
            bundle.putBoolean("isPirceRepair",false);
            bundle.putSerializable("recordInfo", listTotal.get(position));
            intent.putExtras(bundle);
            startActivityForResult(intent,100);
        }
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!isRefreshing) {  //防止上拉，然后下拉
            isRefreshing = true;
            if (pull_refresh_list.isHeaderShown()) {       // 判断是下拉获取头部
                if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
                    status = 1;
                    HttpClientHelper.getRefreshNetContent(0, ParamsPostData.paramsBiddingRecord("25", mSharedFileUtils.getUserName(), mSharedFileUtils.getGuid(), "", "0", status + ""), false, this);
                } else {
                    // Without a network the guard is cleared and the animation stopped, but unlike
                    // the initial load no panel is changed.
                    isRefreshing = false;
                    pull_refresh_list.onRefreshComplete();
                }

            } else if (pull_refresh_list.isFooterShown()) {      // 判断是上拉加载底部
                if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
                    HttpClientHelper.getRefreshNetContent(1, ParamsPostData.paramsBiddingRecord("25", mSharedFileUtils.getUserName(), mSharedFileUtils.getGuid(), "", "0", status + ""), false, this);
                } else {
                    isRefreshing = false;
                    pull_refresh_list.onRefreshComplete();
                }

            }
        } else {
            pull_refresh_list.onRefreshComplete();
        }
    }
}
