/*
 * Shows an estimate of the fuel remaining over a chosen date range, drawn in an OilRemainView with
 * the range labels beside it. When the view is created, it first redraws the last result cached
 * under TAG. It then sets both ends of the range to DateNow.TimeNow() and triggers a
 * pull-to-refresh, whose listener calls getRemainFuel with the current startTime and endTime.
 * Picking a new range in the dialog updates those fields and refreshes again. An ok response is
 * stamped with its range, drawn and written back to the cache, so the next opening starts from it.
 */
package com.jallalor.mtb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.cly.sdk.bean.RemainFuel;
import com.jallalor.garagebid.cache.CacheUtils;
import com.jallalor.garagebid.subscriber.HttpSubscriber;
import com.jallalor.garagebid.utils.DialogUtils;
import com.jallalor.garagebid.view.BetweenDatePicker;
import com.jallalor.garagebid.view.OilRemainView;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.pullrefreshandload.PullToRefreshLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 燃油估算
 */
public class RemainFuelFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout linear_record_remainfuel_datechoose;
    private TextView textview_starttime;
    private TextView textView_endtime;
    private OilRemainView mOilRemainView;
    private String username;//  保存获取登陆后的登陆账号
    /**
     * Range that the refresh listener sends. It is set in onViewCreated and on each date pick.
     */
    private String startTime;
    private String endTime;

    private PullToRefreshLayout prl;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_record_remainfuel, container, false);
        username = mSharedFileUtils.getUserName();
        // Calls the View overload below, which binds the widgets and the refresh listener. prl
        // must be assigned here before onViewCreated calls prl.refresh().
        initView(view);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {

    }

    public void initView(View view) {
        TextView text_title = (TextView) view.findViewById(R.id.tvMainTitle);
        text_title.setText(getResources().getString(R.string.carbrand_record_remainfuel));


        linear_record_remainfuel_datechoose = (LinearLayout) view.findViewById(R.id.linear_record_remainfuel_datechoose);
        textview_starttime = (TextView) view.findViewById(R.id.textview_starttime);
        textView_endtime = (TextView) view.findViewById(R.id.textView_endtime);

        view.findViewById(R.id.linearBack).setOnClickListener(this);
        view.findViewById(R.id.ivBack).setVisibility(View.VISIBLE);
        linear_record_remainfuel_datechoose.setOnClickListener(this);

        // The labels start at today's date, but initData may then overwrite them with a cached
        // range before the first load replaces them again.
        textview_starttime.setText(DateNow.TimeNow());
        textView_endtime.setText(DateNow.TimeNow());

        mOilRemainView = (OilRemainView) view.findViewById(R.id.oilRemainView);


        prl = (PullToRefreshLayout) view.findViewById(R.id.prl);
        prl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Each pull reloads using the fields, not the label texts, so the fields must be
                // kept in step with the labels.
                getRemainFuel(startTime, endTime);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached data is drawn before the network call so the chart is not empty while waiting,
        // even though the cached range may differ from today's.
        initData();
        startTime = DateNow.TimeNow();
        endTime = DateNow.TimeNow();
        prl.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the chart's resources when the view goes away. The null check covers the case
        // where the chart was never bound.
        if (mOilRemainView != null) mOilRemainView.release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_record_remainfuel_datechoose: {
                // Seeds the picker with the label texts, so it opens on whatever range is
                // currently shown.
                DialogUtils.showBetweenDatePicker(getContext(), textview_starttime.getText().toString(), textView_endtime.getText().toString(), 30, new BetweenDatePicker.OnDatePickListener() {
                    @Override
                    public void onDatePick(String start, String end) {
                        try {
                            textview_starttime.setText(start);
                            textView_endtime.setText(end);
                            startTime = start;
                            endTime = end;
                            // The refresh runs the listener, which loads the newly picked range.
                            prl.refresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            }
            case R.id.linearBack:
                getActivity().onBackPressed();
                break;
        }
    }


    public void getRemainFuel(final String startTime, final String endTime) {
        getModel().getRemainFuel(startTime, endTime).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<RemainFuel>(this) {
                    @Override
                    public void onNext(RemainFuel remainFuel) {
                        super.onNext(remainFuel);
                        // The pull animation ends with 0 here and with 1 in onError.
                        prl.refreshFinish(0);
                        // The labels take the range this request was made with, held in the final
                        // parameters, even if the fields changed while it was in flight.
                        textview_starttime.setText(startTime);
                        textView_endtime.setText(endTime);
                        if (remainFuel.isOk()) {
                            // The range is stored on the bean so that a cached copy can restore
                            // the labels in drawRemainFuel.
                            remainFuel.setStartTime(startTime);
                            remainFuel.setEndTime(endTime);
                            drawRemainFuel(remainFuel);
                            // Only ok responses overwrite the cache. A non-ok reply clears the
                            // chart but leaves the older cached copy in place.
                            CacheUtils.getInstance().saveGson(getContext(), TAG, remainFuel);
                        } else {
                            mOilRemainView.clear();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        prl.refreshFinish(1);
                    }
                });
    }

    public void drawRemainFuel(RemainFuel remainFuel) {
        // With a null remainFuel nothing is drawn, and the chart and labels keep their current
        // state.
        if (remainFuel != null) {
            mOilRemainView.setData(remainFuel.getOILDATA());
            textview_starttime.setText(remainFuel.getStartTime());
            textView_endtime.setText(remainFuel.getEndTime());
        }
    }

    private void initData() {
        // Reads the object saved under TAG by a previous ok load.
        RemainFuel remainFuel = CacheUtils.getInstance().readGson(getContext(), TAG, RemainFuel.class);
        drawRemainFuel(remainFuel);
    }

}
