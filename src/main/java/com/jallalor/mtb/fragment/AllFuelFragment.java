/*
 * Shows a bar chart of fuel use (litres) for one day, month or year, with a date picker, period
 * buttons, sharing and a link to statistics. On creation it draws any cached AllMiles result at
 * once, sets type to day and date to today, and starts a pull-to-refresh. The refresh listener
 * calls getAllMiles with the current date and type. That request runs on the io scheduler and
 * returns to the main thread. A good reply is stamped with its date, cached under TAG and passed
 * to drawChart. drawChart builds an achartengine bar view and syncs the period buttons and date
 * label from the data.
 */
package com.jallalor.mtb.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.cly.sdk.bean.AllMiles;
import com.jallalor.cly.sdk.bean.Mile;
import com.jallalor.garagebid.cache.CacheUtils;
import com.jallalor.garagebid.subscriber.HttpSubscriber;
import com.jallalor.garagebid.utils.DialogUtils;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.StatisticalActivity;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.share.ShareContent;
import com.jallalor.mtb.utils.BarChart;
import com.jallalor.pullrefreshandload.PullToRefreshLayout;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 全车
 *
 */


public class AllFuelFragment extends BaseFragment implements
        View.OnClickListener {
    private ImageView imageView_record_allfuel_back,
            imageView_record_allfuel_month, imageView_record_allfuel_year,
            imageView_record_allfuel_day, imageView_record_allfuel_statictical,
            imageView_allfuel_share;
    private LinearLayout linearView;
    // 图表坐标数量
    final int SERIERS_NUM = 1;
    private TextView textView_routemanager_record_date;
    private String username;
    private String type = "0";  //0为日，1为月，2为年
    /**
     * Date sent with each request. It starts as today and is then set by the date picker.
     */
    private String date;

    private PullToRefreshLayout prl;

    /**
     * The order matters. Views are bound first, then the cached chart is drawn. type and date are
     * set before prl.refresh(), because the refresh listener reads both fields when it calls
     * getAllMiles.
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.freagment_record_allfuel, container, false);
        username = mSharedFileUtils.getUserName();
        initView(view);
        initData();
        type = "0";
        date = DateNow.TimeNow();
        prl.refresh();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void setListener() {

    }

    /**
     * Reads the last cached result stored under TAG, the same key that getAllMiles saves under.
     * With nothing cached the result is null, and drawChart just clears the chart and hides
     * sharing.
     */
    private void initData() {
        AllMiles allMiles = CacheUtils.getInstance().readGson(getContext(),TAG,AllMiles.class);
        drawChart(allMiles);
    }

    public void initView(View view) {
        imageView_record_allfuel_back = (ImageView) view
                .findViewById(R.id.imageView_record_allfuel_back);
        imageView_record_allfuel_day = (ImageView) view
                .findViewById(R.id.imageView_record_allfuel_day);
        imageView_record_allfuel_month = (ImageView) view
                .findViewById(R.id.imageView_record_allfuel_month);
        imageView_record_allfuel_year = (ImageView) view
                .findViewById(R.id.imageView_record_allfuel_year);
        imageView_record_allfuel_statictical = (ImageView) view
                .findViewById(R.id.imageView_record_allfuel_statictical);
        imageView_allfuel_share = (ImageView) view
                .findViewById(R.id.imageView_allfuel_share);
        textView_routemanager_record_date = (TextView) view
                .findViewById(R.id.textView_routemanager_record_date);
        textView_routemanager_record_date
                .setText(DateNow.TimeNow());
        linearView = (LinearLayout) view.findViewById(R.id.chart_show);
        view.findViewById(R.id.linear_allfuel_date)
                .setOnClickListener(this);
        imageView_record_allfuel_back.setOnClickListener(this);
        imageView_record_allfuel_day.setOnClickListener(this);
        imageView_record_allfuel_month.setOnClickListener(this);
        imageView_record_allfuel_year.setOnClickListener(this);
        imageView_record_allfuel_statictical.setOnClickListener(this);
        imageView_allfuel_share.setOnClickListener(this);

        // Starts with type "0", so the day button is disabled to mark it as the current period.
        updateButton(type);

        prl = (PullToRefreshLayout) view.findViewById(R.id.prl);
        // Each pull or refresh() call reloads using the date and type fields as they are at that
        // moment. Load-more does nothing.
        prl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getAllMiles(date,type);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_allfuel_date:
                DialogUtils.showDatePickDialog(getContext(), textView_routemanager_record_date.getText().toString(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, so one is added (monthOfYear 2 becomes
                        // 3). No zero padding is applied, so day 5 is written as 5.
                        date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        textView_routemanager_record_date.setText(date);
                        prl.refresh();
                    }
                });
                break;
            case R.id.imageView_record_allfuel_back:
                getActivity().onBackPressed();
                break;

            case R.id.imageView_record_allfuel_statictical:
                Intent intent2 = new Intent(getActivity(),
                        StatisticalActivity.class);
                startActivity(intent2);
                break;
            // The share text is built by the DateNow helpers from the username, the date label and
            // the current type. The isAdded check keeps getActivity() non-null.
            case R.id.imageView_allfuel_share:
                if (isAdded()) {
                    ShareContent shareContent = new ShareContent();
                    shareContent.setShareContent(getActivity(), DateNow
                                    .stringToShare("http://vendor-cloud.example:8080/4s_web/histogram.jsp",
                                            DateNow.stringToAscallString(DateNow
                                                    .stringToBarString("29@2", username,
                                                            textView_routemanager_record_date.getText().toString(), type))),
                            getActivity().getResources().getString(R.string.share_content_oil), "", 2, context);
                }
                break;
            // Each period button sets type, marks itself as selected and reloads for the current
            // date.
            case R.id.imageView_record_allfuel_day:
                type = "0";
                updateButton(type);

                prl.refresh();


                break;
            case R.id.imageView_record_allfuel_month:
                type = "1";
                updateButton(type);

                prl.refresh();


                break;
            case R.id.imageView_record_allfuel_year:
                type = "2";
                updateButton(type);

                prl.refresh();

                break;

            default:
                break;
        }
    }

    /**
     * Draws only when the data list is non-empty; otherwise it clears the chart and hides sharing.
     * For day data (TYPE "0") the label drops the first five characters, so a yyyy-MM-dd DATE
     * shows as MM-dd. Other periods keep the full DATE.
     */
    private void drawChart(AllMiles allMiles) {
        if (allMiles != null && allMiles.getDATA() != null && allMiles.getDATA().size() > 0) {
            List<Mile> miles = allMiles.getDATA();

            imageView_allfuel_share.setVisibility(View.VISIBLE);
            String SERIERS_NAME = "油耗(L)";
            String[] TextLable = new String[miles.size()];
            double[] BarValue = new double[miles.size()];
            float[] data = new float[miles.size()];
            for (int i = 0; i < miles.size(); i++) {
                Mile mile = miles.get(i);
                if ("0".equals(allMiles.getTYPE())) {
                    TextLable[i] = mile.getDATE().substring(5);
                } else {
                    TextLable[i] = mile.getDATE();
                }
                // Each OIL string is parsed twice: as a double for the bar values and as a float
                // for the axis maximum.
                BarValue[i] = Double.parseDouble(mile.getOIL());
                data[i] = Float.parseFloat(mile.getOIL());
            }

            try {
                // getResources() and getActivity() need the fragment to be attached, so the chart
                // is built only while it is added.
                if (isAdded()) {
                    int[] RENDERER_COLOR = new int[]{
                            getResources().getColor(R.color.fuel)};
                    // The y-axis maximum is the largest value rounded, plus 10. For example, a
                    // maximum of 42.6 gives 43 + 10 = 53.
                    BarChart barchart = new BarChart("", "", miles.size(),
                            Math.round(DateNow.getMaxValue(data)) + 10, getActivity(), miles.size());
                    GraphicalView chartview = ChartFactory.getBarChartView(
                            getActivity(),
                            barchart.GetDataset(SERIERS_NUM, SERIERS_NAME, BarValue),
                            barchart.getRenderer(SERIERS_NUM, RENDERER_COLOR,
                                    TextLable, data),
                            org.achartengine.chart.BarChart.Type.STACKED);
                    linearView.removeAllViews();
                    linearView.addView(chartview,
                            new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Buttons and the date label are set from the data's own TYPE and date, so a cached
            // result restores the period it was saved with.
            updateButton(allMiles.getTYPE());
            textView_routemanager_record_date.setText(allMiles.getDate());
        } else {
            imageView_allfuel_share.setVisibility(View.INVISIBLE);
            linearView.removeAllViews();
        }
    }

    /**
     * The disabled button marks the current period. A type other than "0", "1" or "2" leaves all
     * three buttons unchanged.
     */
    private void updateButton(String type) {
        if ("0".equals(type)) {
            imageView_record_allfuel_day.setEnabled(false);
            imageView_record_allfuel_month.setEnabled(true);
            imageView_record_allfuel_year.setEnabled(true);
        } else if ("1".equals(type)) {
            imageView_record_allfuel_day.setEnabled(true);
            imageView_record_allfuel_month.setEnabled(false);
            imageView_record_allfuel_year.setEnabled(true);
        } else if ("2".equals(type)) {
            imageView_record_allfuel_day.setEnabled(true);
            imageView_record_allfuel_month.setEnabled(true);
            imageView_record_allfuel_year.setEnabled(false);
        }
    }

    /**
     * The request runs on the io scheduler and its result comes back on the main thread. The date
     * and type arguments are copied at call time, so a later picker change does not affect this
     * reply.
     */
    public void getAllMiles(final String date, final String type) {
        getModel().getAllMiles(date, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<AllMiles>(this) {
                    @Override
                    public void onNext(AllMiles allMiles) {
                        super.onNext(allMiles);
                        // refreshFinish gets 0 on a reply and 1 on error.
                        prl.refreshFinish(0);
                        textView_routemanager_record_date.setText(date);
                        if (allMiles.isOk()) {
                            // The request date is stored on the result before it is cached,
                            // because drawChart and later cache reads take the date label from it.
                            allMiles.setDate(date);
                            CacheUtils.getInstance().saveGson(AllFuelFragment.this.getContext(), AllFuelFragment.this.TAG, allMiles);
                            drawChart(allMiles);
                        }else {
                            // A reply that is not ok clears the chart and leaves the cache as it
                            // was.
                            imageView_allfuel_share.setVisibility(View.INVISIBLE);
                            linearView.removeAllViews();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // On error the last chart stays on screen, but sharing is hidden.
                        prl.refreshFinish(1);
                        imageView_allfuel_share.setVisibility(View.INVISIBLE);
                    }
                });
    }
}
