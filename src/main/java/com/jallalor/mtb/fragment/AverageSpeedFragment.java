/*
 * Shows average speed data for one chosen day in an AverageSpeedView. initView(inflater) only
 * inflates the layout; onViewCreated wires the title bar, date picker and pull-to-refresh, draws
 * the cached Speeds, sets date to today and calls prl.refresh(), whose listener runs getSpeeds. A
 * successful reply is stamped with its date, cached under TAG and drawn, and onDestroyView
 * releases the speed view.
 */
package com.jallalor.mtb.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.cly.sdk.bean.Speeds;
import com.jallalor.garagebid.cache.CacheUtils;
import com.jallalor.garagebid.subscriber.HttpSubscriber;
import com.jallalor.garagebid.utils.DialogUtils;
import com.jallalor.garagebid.view.AverageSpeedView;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.pullrefreshandload.PullToRefreshLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AverageSpeedFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout linear_record_speed;
    private TextView textView_routemanager_record_date;
    private String date;
    private AverageSpeedView mAverageSpeedView;

    private PullToRefreshLayout prl;
    private String username;



    /**
     * Called from onViewCreated once the layout exists; sets the back icon and title through
     * BaseFragment helpers and routes clicks on the back area and the date row to onClick.
     */
    public void initView(View view) {

        setBFBack(R.drawable.back_new,view);
        setBFTitle(context.getResources().getString(R.string.carbrand_record_speed),view);

        view.findViewById(R.id.linearBack).setOnClickListener(this);
        linear_record_speed = (LinearLayout) view.findViewById(R.id.linear_record_speed);
        textView_routemanager_record_date = (TextView) view.findViewById(R.id.textView_routemanager_record_date);
        textView_routemanager_record_date.setText(DateNow.TimeNow());
        linear_record_speed.setOnClickListener(this);

        mAverageSpeedView = (AverageSpeedView) view.findViewById(R.id.avgSpeedView);
        prl = (PullToRefreshLayout) view.findViewById(R.id.prl);
        // The listener reads the date field at refresh time; load-more does nothing.
        prl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getSpeeds(date);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        username = mSharedFileUtils.getUserName();
        initView(view);
        // Cached data is drawn before date is set, so the label shows the cached reply's own date
        // until the request answers.
        initData();
        date = DateNow.TimeNow();
        // date must be set before this call, since the refresh runs getSpeeds(date) through the
        // listener.
        prl.refresh();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.fragment_record_speed, container, false);


        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initData() {
        // Reads the last Speeds that getSpeeds saved under TAG; drawChart skips a null result.
        Speeds speeds = CacheUtils.getInstance().readGson(getContext(), TAG, Speeds.class);
        drawChart(speeds);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 日历弹框
            case R.id.linear_record_speed:
                DialogUtils.showDatePickDialog(getContext(), textView_routemanager_record_date.getText().toString(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker month is zero-based, hence month + 1; parts are not
                        // zero-padded.
                        date = year + "-" + (month + 1) + "-" + dayOfMonth;
                        textView_routemanager_record_date.setText(date);
                        prl.refresh();
                    }
                });
                break;
            case R.id.linearBack:
                getActivity().onBackPressed();
                break;
        }
    }



    /**
     * Request on the io scheduler, reply on the main thread. Any reply ends the refresh with code
     * 0 and an error with code 1; on error the view keeps what it already showed.
     */
    public void getSpeeds(final String date) {
        getModel().getSpeeds(date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Speeds>(this) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        prl.refreshFinish(1);
                    }

                    @Override
                    public void onNext(Speeds speeds) {
                        super.onNext(speeds);
                        prl.refreshFinish(0);
                        textView_routemanager_record_date.setText(date);
                        if (speeds.isOk()) {
                            // The stored date lets drawChart restore the label when this reply is
                            // read back from the cache.
                            speeds.setDate(date);
                            CacheUtils.getInstance().saveGson(getContext(), TAG, speeds);
                            drawChart(speeds);
                        } else {
                            mAverageSpeedView.clear();
                        }
                    }
                });
    }

    public void drawChart(Speeds speeds) {
        // A null Speeds leaves the view and label unchanged; SPEEDDATA is passed on as it is, with
        // no emptiness check here.
        if(speeds!=null){
            mAverageSpeedView.setData(speeds.getSPEEDDATA());
            textView_routemanager_record_date.setText(speeds.getDate());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mAverageSpeedView is null if onViewCreated never ran, hence the check.
        if(mAverageSpeedView!=null)mAverageSpeedView.release();
    }
}
