/*
 * Shows the paged list of self-diagnosis records for the frame number saved in shared settings,
 * with pull-to-refresh and load-more. On start it first shows any non-empty cached response, then
 * starts a refresh. A refresh resets the page counter status to 1 and replaces the list; load-more
 * asks for the current status page and appends. Each successful non-empty page increments status,
 * and each accepted refresh response is cached. Network failures show either an offline banner
 * over existing rows or a full-screen retry view, and tapping a row opens
 * SelfDiagnosisReportActivity with that record.
 */
package com.jallalor.mtb.activity.set.selfreport;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.cly.sdk.bean.SelfDiagnosises;
import com.jallalor.cly.sdk.exception.NetworkErrorException;
import com.jallalor.cly.sdk.utils.NetWorkUtils;
import com.jallalor.garagebid.cache.CacheUtils;
import com.jallalor.garagebid.subscriber.HttpSubscriber;
import com.jallalor.mtb.activity.BiddingRecordActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.adapter.record.SelfDiagonosisRecordAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.view.ToastView;
import com.jallalor.mtb.view.ViewColor;
import com.jallalor.pullrefreshandload.PullToRefreshLayout;

import java.io.Serializable;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 自检报告记录界面
 */
public class SelfDiagnosisRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView pullRefreshSeftRecord;
    private SelfDiagonosisRecordAdapter mAdapter;
    /**
     * Holds the response currently shown; load-more appends into its data list and an empty
     * refresh clears it.
     */
    private SelfDiagnosises selfDialogsises;
    /**
     * Next page number to request, starting at 1: after a refresh returns page 1 with rows it
     * becomes 2, so the next load-more asks for "2".
     */
    private int status = 1;
    private LinearLayout lienarNoData;
    private TextView tcNoData;
    private LinearLayout lienarNetWork;
    private Button bnLoadNetWork;
    private PullToRefreshLayout prl;
    private LinearLayout lienatTitleNoNetwork;

    @Override
    public void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_self_diagnosis_record);
        ViewColor.setColor(this, getResources().getColor(R.color.bn_company_color));
        initView();
        // Cached rows are shown before the refresh so the list has content while the request runs.
        initDataCurrent();
        // prl is assigned in initView, so this call has to come after it.
        prl.refresh();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    private void initView() {

        setBack(R.drawable.back_white);
        setBATitleColor(context.getResources().getColor(R.color.white_1));
        setBAMainTitle(getString(R.string.title_self_diagnosis));
        setBARightButtonColor(context.getResources().getColor(R.color.white_1));
        setBARightButton(getString(R.string.tv_check_realtime_title_right));
        setBATitleBackColor(context.getResources().getColor(R.color.bn_company_color));
        setTitleLeftListener();
        setTitleRightListener();

        pullRefreshSeftRecord = (ListView) findViewById(R.id.pullRefreshSeftRecord);
        // Row clicks go to onItemClick, which opens the report at that position.
        pullRefreshSeftRecord.setOnItemClickListener(this);

        prl = (PullToRefreshLayout) findViewById(R.id.prl);
        prl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting to 1 makes every refresh request the first page, whatever page
                // load-more reached.
                status = 1;
                getMatainCareRecord(mSharedFileUtils.getFrameSn(), status+"", true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more sends the current status without changing it; status only advances in
                // onNext when rows arrive, so a failed request asks for the same page next time.
                getMatainCareRecord(mSharedFileUtils.getFrameSn() , status+"", false);
            }
        });
    }

    private void initDataCurrent() {

        // Reads the cached response stored under this class's full name.
        SelfDiagnosises selfDialogsises2 = CacheUtils.getInstance().readGson(getContext(),
                SelfDiagnosisRecordActivity.class.getName(), SelfDiagnosises.class);

        // The cache is used only when it exists and has rows; otherwise the list stays empty until
        // the network answers.
        if (selfDialogsises2 != null && selfDialogsises2.getData().size() != 0) {
            if (!NetWorkUtils.isHasNetWork(context)){
                // Without network, the offline banner is shown above the cached rows.
                setNetWorkTitle(View.VISIBLE);
            }
            // true makes updateRecord replace any list and adapter instead of appending.
            updateRecord(selfDialogsises2, true);
        }
    }

    /**
     * 更新界面数据
     *
     * @param selfDialogsises2
     * @param refresh
     */
    private void updateRecord(SelfDiagnosises selfDialogsises2, boolean refresh) {

        if (selfDialogsises2 != null) {
            // A refresh, or the first data ever, builds a new adapter over the new response's
            // list; otherwise the new page is appended to the held list. Example: page 1 with 10
            // rows, then load-more with 5, leaves 15 rows in the held list.
            if (refresh || selfDialogsises == null || mAdapter == null) {
                selfDialogsises = selfDialogsises2;
                mAdapter = new SelfDiagonosisRecordAdapter(context, selfDialogsises.getData());
                pullRefreshSeftRecord.setAdapter(mAdapter);
            } else {
                selfDialogsises.getData().addAll(selfDialogsises2.getData());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Looks up the banner view once and keeps it in a field; each call also sets a fresh click
     * listener that opens the system Wi-Fi settings through the WIFI_SETTINGS action. The shown
     * code calls it only with VISIBLE.
     */
    private void setNetWorkTitle(int visvable){

        if (lienatTitleNoNetwork != null){
            lienatTitleNoNetwork.setVisibility(visvable);
        }
        else{
            lienatTitleNoNetwork = (LinearLayout) findViewById(R.id.lienatTitleNoNetwork);
            lienatTitleNoNetwork.setVisibility(visvable);
        }
        lienatTitleNoNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent settingsIntent = new Intent();
                settingsIntent.setAction("android.settings.WIFI_SETTINGS");
                startActivity(settingsIntent);
            }
        });
    }

    /**
     * 获取车架号自检报告记录
     * @param vin  车架号
     * @param STATUS  第几页
     * @param isRefresh  是否刷新
     */
    public void getMatainCareRecord(String vin, String STATUS, final boolean isRefresh) {

        // STATUS is the page number as a string; results are delivered on the main thread so the
        // handlers below can change views.
        getModel().getSelfDiagnosisRecord(vin, STATUS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<SelfDiagnosises>(this) {
                    // What happens depends on the request kind: a load-more failure only closes
                    // the pull indicator, and for a refresh only a NetworkErrorException changes
                    // the views, while other errors just end the refresh as failed.
                    @Override
                    public void onError(Throwable throwable) {
                        //处理拉取数据以后网络连接失败，提示连接失败，但是有以前的数据展示（即缓存数据正常显示）
                        if (isRefresh) {
                            //有缓存数据，但是拉去新数据的时候出错,列表不显示空白
                            if (selfDialogsises != null && selfDialogsises.getData() != null && selfDialogsises.getData().size() != 0) {
                                if (throwable instanceof NetworkErrorException) {
                                    setNetWorkTitle(View.VISIBLE);
                                }
                            } else {  //从来没有拉取过数据就展示空白
                                if (throwable instanceof NetworkErrorException) {
                                    setNoNetEorkEmptyView(View.VISIBLE);
                                    // Hiding the pull layout leaves the retry view as the only
                                    // content; its button brings the layout back.
                                    setPullView(View.GONE);
                                }
                            }
                        }
                        // Runs on every error path so the pull indicator is always closed as
                        // failed.
                        prl.refreshFinish(PullToRefreshLayout.FAIL);
                    }

                    @Override
                    public void onNext(final SelfDiagnosises selfDiagnosisesN) {
                        super.onNext(selfDiagnosisesN);

                        // The indicator is closed as succeeded even when the result code is not
                        // accepted; for any code other than "0000" or "2040" nothing else changes.
                        prl.refreshFinish(PullToRefreshLayout.SUCCEED);
                        if ("0000".equals(selfDiagnosisesN.getResult_code()) || "2040".equals(selfDiagnosisesN.getResult_code())) {

                            if (isRefresh) {
                                if (selfDiagnosisesN.getData() == null || selfDiagnosisesN.getData().size() == 0) {

                                    // The empty response is still cached under TAG as the latest
                                    // result.
                                    CacheUtils.getInstance().saveGson(getContext(), TAG, selfDiagnosisesN);
                                    if (selfDialogsises != null && selfDialogsises.getData() != null && selfDialogsises.getData().size() != 0) {
                                        // The held rows are emptied before the adapter is
                                        // notified, so the list no longer shows the old rows.
                                        selfDialogsises.getData().clear();
                                        if (mAdapter != null) {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        if (mAdapter != null) {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    setNoDataEmptyView(View.VISIBLE);
                                    // The no-data view takes the place of the pull layout; status
                                    // stays at 1 because no page was consumed.
                                    setPullView(View.GONE);

                                } else {
                                    CacheUtils.getInstance().saveGson(getContext(), TAG, selfDiagnosisesN);
                                    updateRecord(selfDiagnosisesN, true);
                                    // Page 1 has been consumed, so status moves from 1 to 2.
                                    status++;
                                }
                            } else {

                                if (selfDiagnosisesN.getData() == null || selfDiagnosisesN.getData().size() == 0) {
                                    // An empty load-more page does not advance status, and the
                                    // list keeps the rows it has.
                                    ToastView.setToast(context, getString(R.string.nothing_more));
                                } else {

                                    updateRecord(selfDiagnosisesN, false);
                                    // Each appended page advances status by one, for example from
                                    // 2 to 3 after page 2.
                                    status++;
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.linearBack:
                onBackPressed();
                break;
            case R.id.linearRight:
                // The right title button opens the bidding record list.
                gotoBiddingRecord();
                break;
            default:
                break;
        }
    }

    //查看竞标记录
    private void gotoBiddingRecord(){

        Intent intentRecoad = new Intent(context, BiddingRecordActivity.class);
        Bundle bundleRecoad = new Bundle();
        // Passes 0 under "iconFunctionActivity" to BiddingRecordActivity.
        bundleRecoad.putInt("iconFunctionActivity", 0);
        intentRecoad.putExtras(bundleRecoad);
        startActivity(intentRecoad);
    }

    private void isNetWork(){

    }

    private void gotoSelfReport(int position){

        Intent intent = new Intent();
        intent.setClass(context, SelfDiagnosisReportActivity.class);
        Bundle bundle = new Bundle();
        // position indexes the held data list directly; the record is passed as a Serializable
        // under "selfreport", the key SelfDiagnosisReportActivity reads back.
        bundle.putSerializable("selfreport", (Serializable) selfDialogsises.getData().get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void setNoDataEmptyView(int visiable) {

        // The no-data views are looked up on first use and then kept in fields.
        if (lienarNoData == null) {
            lienarNoData = (LinearLayout) findViewById(R.id.lienarNoData);
        }
        if (tcNoData == null) {
            tcNoData = (TextView) findViewById(R.id.tcNoData);
        }

        tcNoData.setText(getString(R.string.data_no_info));
        Drawable dvFault = context.getResources().getDrawable(R.drawable.no_data);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here from the
        // no-data icon width and height dimensions.
        dvFault.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.nodata_icon_width_size),
                context.getResources().getDimensionPixelSize(R.dimen.nodata_icon_height_size));
        tcNoData.setCompoundDrawables(null,dvFault, null, null);
        lienarNoData.setBackgroundColor(context.getResources().getColor(R.color.white_1));
        lienarNoData.setVisibility(visiable);
    }

    private void setPullView(int visiable){

        prl.setVisibility(visiable);
    }

    private void setNoNetEorkEmptyView(int visiable) {

        if (lienarNetWork == null) {
            lienarNetWork = (LinearLayout) findViewById(R.id.lienarNetWork);
        }
        if (bnLoadNetWork == null) {
            bnLoadNetWork = (Button) findViewById(R.id.bnLoadNetWork);
        }

        lienarNetWork.setVisibility(visiable);
        // Retry hides the error view, shows the pull layout again and starts another refresh.
        bnLoadNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lienarNetWork.setVisibility(View.GONE);
                prl.setVisibility(View.VISIBLE);
                prl.refresh();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        gotoSelfReport(position);
    }
}
