/*
 * Shows the user's repair bidding records in a pull-to-refresh list loaded over the network, with
 * the same panel switching and row handling as the price record fragment but without annotation
 * injection. initView(inflater, container) inflates the layout, looks up every view by id and
 * starts the first refresh before returning the view. onSuccess fills listTotal and creates the
 * adapter on the first non-empty reply, and onFailure shows a retry panel. The adapter's callback
 * either marks a record locally or opens the shop list, whose result writes a new state back by
 * position.
 */
package com.jallalor.mtb.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mtb.activity.BiddingRepairDetailActivity;
import com.jallalor.mtb.activity.DtcBiddingShopsRecordActivity;
import com.jallalor.mtb.activity.DtcReportActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.adapter.DtcBiddingRecordAdapter;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.helper.HttpClientHelper;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.interfaceclass.DtcEnterOnclickToBiddingRecord;
import com.jallalor.mtb.interfaceclass.NetResponseCallBack;
import com.jallalor.mtb.model.BiddingRecordModel;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.ToastView;
import com.jallalor.pullrefreshandload.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class BiddingRepairRercordFragment extends BaseFragment implements AdapterView.OnItemClickListener, NetResponseCallBack,DtcEnterOnclickToBiddingRecord {
    /**
     * These views are set by findViewById in the private initView and stay null until
     * initView(inflater, container) runs.
     */
    private TextView bnLoadNetWork;
    private LinearLayout linearRecordNetWork;
    private LinearLayout linearRepairRecordDtc;
    private LinearLayout lienarNoData;
    private TextView tcNoData;
    /**
     * Set to 2 after a first-page load; the refresh request below sends a fixed "1" rather than
     * this value.
     */
    private int status=1;
    private PullToRefreshLayout prl;
    private ListView listView;

    /**
     * listTotal is the list given to the adapter once the adapter exists, so it is refilled in
     * place; list_result holds the last parsed page.
     */
    private List<BiddingRecordModel> listTotal;
    private List<BiddingRecordModel> list_result;
    /**
     * Stays null until the first successful non-empty reply in onSuccess, so code that can run
     * before then must check for null, as the empty-reply branch does.
     */
    private DtcBiddingRecordAdapter mAdapter;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent and wired at once, so prl is ready for the refresh on the next
        // lines.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_bidding_repair, null);
        initView(view);
        // Starts the first load before the view is even returned; onRefresh below sends the
        // request.
        prl.refresh();//自动加载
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
        super.onClick(v);
        // Only the retry button, which gets this listener in loadDifferent after a failure, starts
        // a new refresh.
        if (v.getId() == R.id.bnLoadNetWork) {
            prl.refresh();
        }
    }

    private void initView(View view) {
        listTotal = new ArrayList<>();
        list_result = new ArrayList<>();
        tcNoData = (TextView) view.findViewById(R.id.tcNoData);
        bnLoadNetWork = (TextView) view.findViewById(R.id.bnLoadNetWork);
        linearRepairRecordDtc = (LinearLayout) view.findViewById(R.id.linearRepairRecordDtc);
        linearRecordNetWork = (LinearLayout) view.findViewById(R.id.linearRecordNetWork);
        lienarNoData = (LinearLayout) view.findViewById(R.id.lienarNoData);

        listView = (ListView) view.findViewById(R.id.pullRefreshMainTain);
        // No adapter is set here; onSuccess creates and attaches it once data arrives.
        listView.setOnItemClickListener(this);
        prl = (PullToRefreshLayout) view.findViewById(R.id.prl);
        prl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Unlike the price list, the fifth and last parameters are fixed at "0" and "1", and
            // onLoadMore is empty, so every load from this list sends the same parameters.
            HttpClientHelper.getRefreshNetContent(0, ParamsPostData.
                    paramsBiddingRecord("25", mSharedFileUtils.getUserName(),
                            mSharedFileUtils.getGuid(), "", "0", "1"), false,
                    BiddingRepairRercordFragment.this);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        Intent intent ;
        // Rows whose fault-system list has entries go to the DTC report, and any other row (null
        // or empty list) goes to the repair detail screen; the record itself travels as
        // recordInfo.
        if(listTotal.get(position).getListFaultSystem()!=null && listTotal.get(position).getListFaultSystem().size()!=0){
            //dtc
            intent = new Intent(context,DtcReportActivity.class);
        }else{
            //预检预约
            intent = new Intent(context, BiddingRepairDetailActivity.class);
        }
        bundle.putSerializable("recordInfo", listTotal.get(position));
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    /**
     * 修改提示界面、重新加载
     * @param isContent
     * @param isHaveData
     * @param isNet
     */
    private void loadDifferent(boolean isContent, boolean isHaveData, boolean isNet) {
        // Each flag drives one panel independently; each call in this class sets exactly one flag,
        // leaving a single panel visible.
        if (isContent) {
            linearRepairRecordDtc.setVisibility(View.VISIBLE);
        } else {
            linearRepairRecordDtc.setVisibility(View.GONE);
        }
        if (isHaveData) {
            lienarNoData.setVisibility(View.VISIBLE);
            tcNoData.setText(getString(R.string.nodata_bidding_record));
            Drawable nav_up = getResources().getDrawable(R.drawable.bidding_nodata_record);
            // setCompoundDrawables uses the drawable's bounds, so they are set to its minimum size
            // before it is attached above the text.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tcNoData.setCompoundDrawables(null, nav_up, null, null);
        } else {
            lienarNoData.setVisibility(View.GONE);
        }
        if (isNet) {
            linearRecordNetWork.setVisibility(View.VISIBLE);
            // The retry listener is attached only while the network panel is visible.
            bnLoadNetWork.setOnClickListener(this);
        } else{
            linearRecordNetWork.setVisibility(View.GONE);
        }
    }

    /**
     * 网络请求失败
     * @param isShowLoading
     */
    @Override
    public void onFailure(boolean isShowLoading) {
        // Runs the base failure handling first, then stops the pull animation in its failure state
        // (1) and shows the retry panel.
        super.onFailure(isShowLoading);
        prl.refreshFinish(1);
        //没有数据，点击重新加载
        loadDifferent(false, false, true);
    }

    @Override
    public void onSuccess(String jsonString,int refresh) {
        // Stops the pull animation before any parsing, so it ends even on error codes or a bad
        // count.
        prl.refreshFinish(0);

        String result = JsonHelper.getMapResultDtc(jsonString);
        // "0000" marks success; every other code goes to the toast lookup at the end.
        if (result.equals("0000")) {
            if (list_result == null) {
                list_result = new ArrayList<>();
            }
            Map<String, Object> map_conut = null;
            int count;
            try {
                map_conut = JsonHelper.jsonStringToMap(jsonString, new String[]{"count"}, null);
                // If count is missing or not a number, the method returns here, and nothing on
                // screen changes beyond the finished refresh.
                count = Integer.parseInt(map_conut.get("count").toString());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (count != 0) {
                try {

                        list_result = JsonHelper.jsonStringToListBiddingDtcRecord(jsonString,
                                new String[]{"address", "allow_contact", "city", "cly_sn", "engine_sn", "expiration_time",
                                "faults", "frame_sn", "gps", "id", "normal_system", "plate_sn", "repair_mode", "state",
                                "time", "tel", "vehicle_info", "description", "image", "is_cly", "is_the_price",
                                "maintenance_project", "order_num", "price"}, "data");
                        // Only a first-page reply (refresh == 0) is applied; a non-empty reply
                        // with any other refresh value is parsed and then dropped.
                        if (refresh == 0) {
                            // The content panel is shown before the list is refilled, which hides
                            // any no-data or retry panel left from an earlier reply.
                            loadDifferent(true, false, false);
                            if (listTotal != null && listTotal.size() != 0) {
                                listTotal.clear();
                            }
                            listTotal.addAll(list_result);
                            status=2;
                            // The first non-empty reply creates the adapter over listTotal,
                            // passing false and this fragment as callback. Later replies refill
                            // the same listTotal and only notify the adapter.
                            if (mAdapter == null) {
                                mAdapter =
                                        new DtcBiddingRecordAdapter(context, listTotal,mSharedFileUtils,false,this);
                                listView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // mAdapter may still be null here if no data has arrived yet, hence the check
                // before notifying.
                if(refresh==0){
                    if (listTotal != null) {
                        listTotal.clear();
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    loadDifferent(false, true, false);

                }else if(refresh==1){
                    ToastView.setToast(context, "没有更多数据");
                }

            }
        } else {
            // A code absent from this map produces no toast, and the panels keep their current
            // state.
            Map<String, String> map_return = Config.setNetReturnToastDtc();
            Set<String> keys = map_return.keySet();
            for (String key : keys) {
                if (result.equals(key)) {
                    ToastView.setToast(context, map_return.get(key));
                }
            }
        }

    }


    /**
     * Activity返回信息处理
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 100:
                    // Only result code 200 is applied. For example, if the shop screen opened for
                    // row 3 returns position 3 with a state that differs from row 3's current one,
                    // row 3 takes the new state and the list redraws. A null state on either side
                    // leaves the row alone.
                    if (resultCode == 200) {
                        int position = data.getExtras().getInt("position");
                        String biddingState = data.getExtras().getString("biddingState");
                        if (biddingState != null && listTotal.get(position).getState() != null) {
                            if (!biddingState.equals(listTotal.get(position).getState())) {
                                listTotal.get(position).setState(biddingState);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
            }
        }
    }

    //竞价接口回调
    @Override
    public void onclickDtcBiddingRecord(int position, int switchState) {
        // Value 0 sets the state to "5" locally and redraws. Value 1 opens the shop list for the
        // record and waits for a result under request code 100.
        if(switchState==0){
            listTotal.get(position).setState("5");
            mAdapter.notifyDataSetChanged();
        }else if(switchState==1){
            Intent intent = new Intent(context,DtcBiddingShopsRecordActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            // false marks this as the repair list for the shop screen, where the price fragment
            // passes true; the position put here comes back in onActivityResult.
            bundle.putBoolean("isPirceRepair",false);
            bundle.putSerializable("recordInfo", listTotal.get(position));
            intent.putExtras(bundle);
            startActivityForResult(intent, 100);
        }

    }

}
