/*
 * Shows a mileage bar chart for one date and a period code held in type, drawing the last cached
 * response first and then loading fresh data. initView(inflater) wires the views, draws the cached
 * AllMiles, sets type to "0" and date to today, and calls prl.refresh(), whose listener runs
 * getAllMiles with the current date and type. A successful reply is stamped with its date, saved
 * to the cache under TAG and passed to drawChart, which builds the chart and restores the buttons
 * and date label from the data. The day, month and year buttons and the date picker change type or
 * date and refresh again, while the share button builds a link from the username, the shown date
 * and the type.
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

public class AllMilesFragment extends BaseFragment implements View.OnClickListener {
    private TextView textView_routemanager_record_date;
    private PullToRefreshLayout prl;
    private ImageView imageView_record_allmiles_statistical;
    private ImageView imageView_record_allmiles_back,imageView_record_allmiles_day,imageView_record_allmiles_month,imageView_record_allmiles_year;
    private ImageView imageView_allmiles_share;
    private LinearLayout linearView;

    /**
     * type is one of "0", "1" or "2", matching the day, month and year buttons that updateButton
     * toggles; date is the date sent with each request and stays null until initView(inflater)
     * sets it.
     */
    private String date, type = "0";

    private String username;

    final int SERIERS_NUM = 2;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_record_allmiles, container, false);
        username = mSharedFileUtils.getUserName();
        initView(view);
        // The cached chart is drawn before any network call, so earlier data shows while the
        // refresh runs; drawChart may also switch the buttons to the cached type.
        initData();
        // Whatever the cache showed, the first request uses type "0" and the current date; both
        // must be set before prl.refresh(), because its listener reads these fields.
        type = "0";
        date = DateNow.TimeNow();
        // Starts the first load: refresh triggers onRefresh, which calls getAllMiles.
        prl.refresh();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    private void initData() {
        // Reads the last AllMiles that getAllMiles saved under TAG; when this yields null,
        // drawChart hides the share button and empties the chart area.
        AllMiles allMiles = CacheUtils.getInstance().readGson(getContext(), TAG, AllMiles.class);
        drawChart(allMiles);
    }

    @Override
    public void setListener() {
    }

    public void initView(View view) {
        imageView_record_allmiles_back = (ImageView) view.findViewById(R.id.imageView_record_allmiles_back);
        imageView_record_allmiles_day = (ImageView) view.findViewById(R.id.imageView_record_allmiles_day);
        imageView_record_allmiles_month = (ImageView) view.findViewById(R.id.imageView_record_allmiles_month);
        imageView_record_allmiles_statistical = (ImageView) view.findViewById(R.id.imageView_record_allmiles_statistical);
        imageView_record_allmiles_year = (ImageView) view.findViewById(R.id.imageView_record_allmiles_year);
        imageView_allmiles_share = (ImageView) view.findViewById(R.id.imageView_allmiles_share);

        textView_routemanager_record_date= (TextView) view.findViewById(R.id.textView_routemanager_record_date) ;
        textView_routemanager_record_date.setText(DateNow.TimeNow());
        linearView = (LinearLayout) view.findViewById(R.id.chart_show);

        imageView_record_allmiles_back.setOnClickListener(this);
        imageView_record_allmiles_day.setOnClickListener(this);
        imageView_record_allmiles_month.setOnClickListener(this);
        imageView_record_allmiles_statistical.setOnClickListener(this);
        imageView_record_allmiles_year.setOnClickListener(this);
        imageView_allmiles_share.setOnClickListener(this);
        view.findViewById(R.id.linear_allmiles_date).setOnClickListener(this);
        // Disables the button of the active period so that only the other two can be pressed.
        updateButton(type);

        prl = (PullToRefreshLayout) view.findViewById(R.id.prl);
        // The listener reads the date and type fields at refresh time, so whatever they hold when
        // prl.refresh() is called is what gets requested; load-more does nothing.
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
            case R.id.imageView_record_allmiles_back:
                getActivity().onBackPressed();
                break;
            case R.id.imageView_record_allmiles_statistical:
                Intent intent = new Intent(getActivity(), StatisticalActivity.class);
                startActivity(intent);
                break;
            case R.id.imageView_allmiles_share:
                // isAdded() keeps getActivity() and its resources from being used while the
                // fragment is detached.
                if(isAdded()){
                    ShareContent shareContent = new ShareContent();
                    // The share link carries the username, the date text currently shown and the
                    // period type, run through the DateNow helpers before being handed to
                    // ShareContent.
                    shareContent.setShareContent(getActivity()
                            , DateNow.stringToShare("http://charts.example:8080/4s_web/histogram.jsp"
                                    ,DateNow.stringToAscallString(DateNow.stringToBarString("29@1",username
                                            ,textView_routemanager_record_date.getText().toString(),type)))
                            , getActivity().getResources().getString(R.string.share_content_miles), "", 2,context
                            );
                }

                break;
            case R.id.imageView_record_allmiles_day:
                // Each period button sets type, updates which buttons are enabled and reloads with
                // the current date.
                type = "0";
                updateButton(type);
                prl.refresh();
                break;
            case R.id.imageView_record_allmiles_month:
                type = "1";
                updateButton(type);
                prl.refresh();
                break;
            case R.id.imageView_record_allmiles_year:
                type = "2";
                updateButton(type);
                prl.refresh();
                break;
            case R.id.linear_allmiles_date:
                DialogUtils.showDatePickDialog(getContext(), textView_routemanager_record_date.getText().toString(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker month is zero-based, hence month + 1; the parts are not
                        // zero-padded, so month index 2 and day 7 end in "-3-7".
                        date = year + "-" + (month + 1) + "-" + dayOfMonth;
                        textView_routemanager_record_date.setText(date);
                        prl.refresh();
                    }
                });
                break;

        }
    }

        /**
         * Runs the request on the io scheduler and handles the reply on the main thread. onNext
         * always ends the refresh with code 0 and shows the requested date, even when the reply is
         * not ok; an error ends it with code 1 and hides the share button but leaves any drawn
         * chart in place.
         */
        public void getAllMiles(final String date, final String type) {
                    getModel().getAllMiles(date,type)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new HttpSubscriber<AllMiles>(this) {
                                @Override
                                public void onNext(AllMiles allMiles) {
                                    super.onNext(allMiles);
                                    prl.refreshFinish(0);
                                    textView_routemanager_record_date.setText(date);
                                    if (allMiles.isOk()) {
                                        // Stamping the request date into the reply lets drawChart
                                        // restore the date label later, including when the object
                                        // is read back from the cache.
                                        allMiles.setDate(date);
                                        CacheUtils.getInstance().saveGson(getContext(),TAG,allMiles);
                                        drawChart(allMiles);
                                    } else {
                                        imageView_allmiles_share.setVisibility(View.INVISIBLE);
                                        linearView.removeAllViews();
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    super.onError(throwable);
                                    prl.refreshFinish(1);
                                    imageView_allmiles_share.setVisibility(View.INVISIBLE);
                                }
                            });
            }

    private void drawChart(AllMiles allMiles) {
        // Only non-null data with at least one Mile is drawn; otherwise the share button is hidden
        // and the chart area cleared.
        if(allMiles!=null&&allMiles.getDATA()!=null&&allMiles.getDATA().size()>0){
            List<Mile> miles = allMiles.getDATA();
            imageView_allmiles_share.setVisibility(View.VISIBLE);
            String SERIERS_NAME = "里程(Km)";
            String[] TextLable = new String[miles.size()];
            double BarValue[] = new double[miles.size()];
            float data[] = new float[miles.size()];
            for(int i=0;i<miles.size();i++){
                Mile mile = miles.get(i);
                // For type "0" each label drops the first five characters of the Mile date, so a
                // string shaped "yyyy-MM-dd" shows as "MM-dd"; other types show the date
                // unchanged.
                if("0".equals(allMiles.getTYPE()))
                    TextLable[i] = mile.getDATE().substring(5);
                else
                    TextLable[i] = mile.getDATE();
                // KM is parsed twice, as doubles for the dataset and as floats for the renderer
                // and the maximum; these parses sit outside the try below, so a non-numeric KM is
                // not caught there.
                BarValue[i] = Double.parseDouble(mile.getKM());
                data[i] = Float.parseFloat(mile.getKM());
            }
            try {
                if(isAdded()){
                    // Reading colour resources needs an attached fragment, hence the isAdded()
                    // check around this block.
                    int[] RENDERER_COLOR = new int[] { getResources().getColor(R.color.bar_max_color), getResources().getColor(R.color.bar_min_color),
                            getResources().getColor(R.color.bar_normal_color)};
                    // The y-axis limit adds a tenth of the rounded maximum using integer division:
                    // if the maximum is 57.4, Math.round gives 57 and the limit is 57 + 5 = 62.
                    BarChart barchart = new BarChart("", "",
                            miles.size(),
                            Math.round(DateNow.
                                    getMaxValue(data)) + (Math.round(DateNow.getMaxValue(data)) / 10),
                            getActivity(),miles.size()

                    );
                    // The bars are drawn as an achartengine STACKED bar chart from the dataset and
                    // renderer that BarChart builds.
                    GraphicalView chartview = ChartFactory.getBarChartView(getActivity()
                            , barchart.GetDataset(2, SERIERS_NAME, BarValue),
                            barchart.getRenderer(2, RENDERER_COLOR, TextLable,data), org.achartengine.chart.BarChart.Type.STACKED);

                    // The old chart is removed first so the container holds a single chart view
                    // that fills it.
                    linearView.removeAllViews();
                    linearView.addView(chartview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }


            }
            catch (Exception e)
            {
                // Any chart-building error is only printed; the buttons and date label below are
                // still updated.
                e.printStackTrace();
            }
            // Buttons and date label follow the data's own type and date, so a cached reply
            // restores the screen it was loaded for.
            updateButton(allMiles.getTYPE());
            textView_routemanager_record_date.setText(allMiles.getDate());
        }else{
            imageView_allmiles_share.setVisibility(View.INVISIBLE);
            linearView.removeAllViews();
        }
    }

    /**
     * Disables the button for the given type and enables the other two; any other value leaves all
     * three as they were.
     */
    private void updateButton(String type) {
        if ("0".equals(type)) {
            imageView_record_allmiles_day.setEnabled(false);
            imageView_record_allmiles_month.setEnabled(true);
            imageView_record_allmiles_year.setEnabled(true);
        } else if ("1".equals(type)) {
            imageView_record_allmiles_day.setEnabled(true);
            imageView_record_allmiles_month.setEnabled(false);
            imageView_record_allmiles_year.setEnabled(true);
        } else if ("2".equals(type)) {
            imageView_record_allmiles_day.setEnabled(true);
            imageView_record_allmiles_month.setEnabled(true);
            imageView_record_allmiles_year.setEnabled(false);

        }
    }
}
