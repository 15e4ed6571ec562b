/*
 * Shows battery voltage data between a start and an end date in a BatteryView. initView(inflater)
 * wires the views, draws the cached Battery, sets both dates to today and calls prl.refresh(),
 * whose listener runs getBattery with the current range. A successful reply is stamped with its
 * range, saved to the cache and drawn when it holds voltages; the range picker updates both dates
 * and refreshes again, and onDestroyView releases the view.
 */
package com.jallalor.mtb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.cly.sdk.bean.Battery;
import com.jallalor.cly.sdk.bean.Voltage;
import com.jallalor.garagebid.cache.CacheUtils;
import com.jallalor.garagebid.subscriber.HttpSubscriber;
import com.jallalor.garagebid.utils.DialogUtils;
import com.jallalor.garagebid.view.BatteryView;
import com.jallalor.garagebid.view.BetweenDatePicker;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.pullrefreshandload.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BatteryFragment extends BaseFragment implements View.OnClickListener {
    List<Map<String, Object>> list_result;
    private PullToRefreshLayout prl;
    private TextView textview_starttime, textView_endtime;
    /**
     * The request range; both stay null until initView(inflater) sets them, and the refresh
     * listener reads them at refresh time.
     */
    private String startTime, endTime;
    private LinearLayout linear_record_battery_datechoose;
    private BatteryView mBatteryView;
    private String username;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_record_battery, container, false);
        username = mSharedFileUtils.getUserName();
        initView(view);
        // Cached data is drawn first; startTime and endTime must be set before prl.refresh() runs
        // getBattery.
        initDataCurrent();
        startTime = DateNow.TimeNow();
        endTime = DateNow.TimeNow();
        prl.refresh();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mBatteryView stays null if the layout was never wired, hence the check.
        if (mBatteryView != null) mBatteryView.release();
    }

    public void initView(View view) {
        TextView text_title = (TextView) view.findViewById(R.id.tvMainTitle);
        text_title.setText(getResources().getString(R.string.carbrand_record_battery));
        list_result = new ArrayList<>();
        linear_record_battery_datechoose = (LinearLayout) view.findViewById(R.id.linear_record_battery_datechoose);
        textview_starttime = (TextView) view.findViewById(R.id.textview_starttime);
        textView_endtime = (TextView) view.findViewById(R.id.textView_endtime);
        linear_record_battery_datechoose.setOnClickListener(this);

        view.findViewById(R.id.linearBack).setOnClickListener(this);
        view.findViewById(R.id.ivBack).setVisibility(View.VISIBLE);

        textview_starttime.setText(DateNow.TimeNow());
        textView_endtime.setText(DateNow.TimeNow());

        mBatteryView = (BatteryView) view.findViewById(R.id.surfaceView);

        prl = (PullToRefreshLayout) view.findViewById(R.id.prl);
        prl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getBattery(startTime, endTime);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
    }

    private void initDataCurrent() {
        // The cache key read here is the class name, while getBattery saves under TAG; drawBattery
        // ignores a null result.
        Battery battery = CacheUtils.getInstance().readGson(getContext(), BatteryFragment.class.getName(), Battery.class);
        drawBattery(battery);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_record_battery_datechoose:
                showDateChoose();
                break;
            case R.id.linearBack:
                getActivity().onBackPressed();
                break;
        }
    }

    public void drawBattery(Battery battery) {
        // A null Battery leaves the view and both labels unchanged; otherwise the voltages are
        // passed on and the labels restored from the stored range.
        if (battery != null) {
            List<Voltage> voltages = battery.getVOLTAGEDATA();
            mBatteryView.setData(voltages);
            textview_starttime.setText(battery.getStartTime());
            textView_endtime.setText(battery.getEndTime());
        }
    }

    /**
     * Request on the io scheduler, reply on the main thread. Each reply ends the refresh with code
     * 0 and shows the requested range; an ok reply with voltages is drawn, an ok reply with none
     * clears the view and shows the "nothing" toast, and a reply that is not ok clears the view
     * without a toast. An error ends the refresh with code 1 and leaves the view as it was.
     */
    public void getBattery(final String startTime, final String endTime) {
        getModel().getBattery(startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Battery>(this) {
                    @Override
                    public void onNext(Battery battery) {
                        super.onNext(battery);
                        prl.refreshFinish(0);
                        textview_starttime.setText(startTime);
                        textView_endtime.setText(endTime);
                        if (battery.isOk()) {
                            // Stamping the range lets drawBattery restore both labels when this
                            // reply is read back from the cache.
                            battery.setStartTime(startTime);
                            battery.setEndTime(endTime);
                            CacheUtils.getInstance().saveGson(getContext(), TAG, battery);
                            List<Voltage> voltages = battery.getVOLTAGEDATA();
                            if (voltages != null && voltages.size() > 0) {
                                drawBattery(battery);
                            } else {
                                mBatteryView.clear();
                                showToast(getResources().getString(R.string.nothing));
                            }
                        } else {
                            mBatteryView.clear();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        prl.refreshFinish(1);
                    }

                });

    }

    public void showDateChoose() {
        // The picker opens with the range currently shown and the extra argument 7; the picked
        // start and end replace both labels and both fields before the reload.
        DialogUtils.showBetweenDatePicker(getContext(), textview_starttime.getText().toString(), textView_endtime.getText().toString(), 7, new BetweenDatePicker.OnDatePickListener() {
            @Override
            public void onDatePick(String start, String end) {
                try {
                    textview_starttime.setText(start);
                    textView_endtime.setText(end);
                    startTime = start;
                    endTime = end;
                    prl.refresh();
                } catch (Exception e) {
                    // Any error while applying the picked range is only printed.
                    e.printStackTrace();
                }
            }
        });
    }

}
