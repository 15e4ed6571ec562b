/*
 * Shows fuel use per 100 km as a bar chart, by day, month or year, for a chosen date. When the
 * view is created it first draws any response cached under TAG. It then sets type to "0" and date
 * to the current date and starts a pull-to-refresh, whose listener fetches with those shared
 * fields. A successful response is stamped with the requested date, cached and handed to
 * drawChart. drawChart fills the chart and sets the period buttons and date text from the
 * response. The period buttons and the date picker only change type or date and refresh again, so
 * every fetch goes through the refresh listener.
 */
package com.jallalor.mtb.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.cly.sdk.bean.OIL100;
import com.jallalor.cly.sdk.bean.OIL100KM;
import com.jallalor.garagebid.cache.CacheUtils;
import com.jallalor.garagebid.subscriber.HttpSubscriber;
import com.jallalor.garagebid.utils.DialogUtils;
import com.jallalor.mtb.activity.R;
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

public class HundredMilesFragment extends BaseFragment implements View.OnClickListener {
    private ImageView imageView_hundredmiles_share;
    private PullToRefreshLayout prl;

    // 柱形图
    private LinearLayout linearView;
    private TextView textView_routemanager_record_date;
    private ImageView imageView_record_hundred_day, imageView_record_hundred_month, imageView_record_hundred_year, imageView_record_hundred_back;
    /**
     * Holds "0", "1" or "2" for day, month or year, as updateButton reads it; the same string is
     * sent with the request and put into the share text.
     */
    private String type = "0";//用于判断是按照日,月,年查询
    /**
     * Null until onViewCreated sets it; the date picker replaces it with year-month-day without
     * zero padding, and the refresh listener reads it.
     */
    private String date;
    private String username;

    /**
     * Series count passed to both GetDataset and getRenderer; it matches the single colour in
     * RENDERER_COLOR.
     */
    final int SERIERS_NUM = 1;// 系列的条数

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        username = mSharedFileUtils.getUserName();
        View view = inflater.inflate(R.layout.fragment_record_hundredmiles, container, false);
        initView(view);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws the cached chart before the network refresh, so the last result shows at once; it
        // must run after initView has bound linearView and the buttons.
        initData();
        type = "0";
        date = DateNow.TimeNow();
        // refresh() calls onRefresh, which reads date and type, so both must be set before this
        // line.
        prl.refresh();

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * The cached response carries the date stored in onNext, so drawChart can restore both the
     * date text and the active period button from it.
     */
    private void initData(){
        OIL100KM oil100KM = CacheUtils.getInstance().readGson(getContext(), TAG, OIL100KM.class);
        if (oil100KM != null && oil100KM.getDATA() != null && oil100KM.getDATA().size() != 0){
            drawChart(oil100KM);
        }
    }

    @Override
    public void setListener() {

    }

    public void initView(final View view) {
        linearView = (LinearLayout) view.findViewById(R.id.chart_show);
        imageView_record_hundred_day = (ImageView) view.findViewById(R.id.imageView_record_hundred_day);
        imageView_record_hundred_month = (ImageView) view.findViewById(R.id.imageView_record_hundred_mouth);
        imageView_record_hundred_year = (ImageView) view.findViewById(R.id.imageView_record_hundred_year);
        imageView_hundredmiles_share = (ImageView) view.findViewById(R.id.imageView_hundredmiles_share);
        imageView_record_hundred_back = (ImageView) view.findViewById(R.id.imageView_record_hundred_back);
        textView_routemanager_record_date = (TextView) view.findViewById(R.id.textView_routemanager_record_date);
        textView_routemanager_record_date.setText(DateNow.TimeNow());

        view.findViewById(R.id.linear_allfuel_date).setOnClickListener(HundredMilesFragment.this);
        imageView_record_hundred_day.setOnClickListener(HundredMilesFragment.this);
        imageView_record_hundred_month.setOnClickListener(HundredMilesFragment.this);
        imageView_record_hundred_year.setOnClickListener(HundredMilesFragment.this);
        imageView_record_hundred_back.setOnClickListener(HundredMilesFragment.this);
        imageView_hundredmiles_share.setOnClickListener(HundredMilesFragment.this);

        updateButton(type);
        prl = (PullToRefreshLayout) view.findViewById(R.id.prl);
        prl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Reads the fields at refresh time, so buttons and the date picker only need to
                // update a field and call refresh.
                getOIL100KM(date, type);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_record_hundred_back:
                getActivity().onBackPressed();
                break;
            case R.id.imageView_hundredmiles_share:

                // getActivity() is used below, so sharing runs only while the fragment is
                // attached.
                if(isAdded()){
                    ShareContent shareContent = new ShareContent();
                    // The share text is built from a fixed base address plus an encoded string of
                    // username, the displayed date text and type; it uses the shown text, not the
                    // date field.
                    shareContent.setShareContent(getActivity(), DateNow.stringToShare("http://chart-share.example:8080/4s_web/histogram.jsp",
                                    DateNow.stringToAscallString(DateNow.stringToBarString("30", username, textView_routemanager_record_date.getText().toString(), type))),
                            getActivity().getResources().getString(R.string.share_content_hundred), "", 2,context);
                }
                break;
            case R.id.imageView_record_hundred_day:
                // Each period button stores its type, disables itself through updateButton and
                // refetches for the current date.
                type = "0";
                updateButton(type);
                prl.refresh();

                break;
            case R.id.imageView_record_hundred_mouth:
                type = "1";
                updateButton(type);
                prl.refresh();

                break;
            case R.id.imageView_record_hundred_year:
                type = "2";
                updateButton(type);
                prl.refresh();
                break;
            case R.id.linear_allfuel_date:
                DialogUtils.showDatePickDialog(getContext(),
                        textView_routemanager_record_date.getText().toString(), new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // DatePicker months are zero-based, so index 0 becomes 1.
                                date = year + "-" + (month + 1) + "-" + dayOfMonth;
                                textView_routemanager_record_date.setText(date);
                                prl.refresh();
                            }
                        });
                break;

            default:
                break;
        }
    }
    /**
     * 刷新图表
     */
    private void drawChart(OIL100KM oil100KM){
        // Null or empty data goes to the else branch, which hides the share button and clears the
        // chart.
        if (oil100KM != null && oil100KM.getDATA()!= null && oil100KM.getDATA().size() > 0) {
            //柱形图start
            List<OIL100> oil100s = oil100KM.getDATA();
            imageView_hundredmiles_share.setVisibility(View.VISIBLE);
            String SERIERS_NAME = "油耗(L/100Km)";// 系列的名称
            String[] TextLable = new String[oil100s.size()];
            double[] BarValue = new double[oil100s.size()];
            float[] data = new float[oil100s.size()];
            for (int i = 0; i < oil100s.size(); i++) {
                OIL100 oil100 = oil100s.get(i);
                // For type "0" the label drops the first five characters of DATE; other types show
                // DATE whole.
                if ("0".equals(oil100KM.getTYPE())) {
                    TextLable[i] = oil100.getDATE().substring(5);
                } else {
                    TextLable[i] = oil100.getDATE();
                }
                // Bars are capped at 30, so "42.5" becomes 30 and "12.5" stays 12.5. A non-numeric
                // value throws here, outside the try block.
                if (Double.parseDouble(oil100.getOIL100KM()) > 30) {
                    BarValue[i] = 30;
                    data[i] = 30;
                } else {
                    BarValue[i] = Double.parseDouble(oil100.getOIL100KM());
                    data[i] = Float.parseFloat(oil100.getOIL100KM());
                }
            }
            try {
                if(isAdded()){

                    int[] RENDERER_COLOR = new int[] { getActivity().getResources().getColor(R.color.hundred_fuel) };
                    // The axis top is DateNow.getMaxValue(data) rounded plus 10. If it returns
                    // 12.4, the top is 22.
                    BarChart barchart = new BarChart("", "", oil100s.size(), Math.round(DateNow.getMaxValue(data)) + 10, getActivity(), oil100s.size());
                    GraphicalView chartview = ChartFactory.getBarChartView(getActivity(), barchart.GetDataset(SERIERS_NUM, SERIERS_NAME, BarValue),
                            barchart.getRenderer(SERIERS_NUM, RENDERER_COLOR, TextLable, data), org.achartengine.chart.BarChart.Type.STACKED);
                    // Old chart views are removed first, so only one chart is ever shown.
                    linearView.removeAllViews();
                    linearView.addView(chartview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                }
            } catch (Exception e) {
                // A chart-building failure is only printed; the buttons and date text below are
                // still updated.
                e.printStackTrace();
            }
            // Buttons and date follow the response's own TYPE and date, not the fields, so a
            // cached response restores its own view.
            updateButton(oil100KM.getTYPE());
            textView_routemanager_record_date.setText(oil100KM.getDate());
        }else {
            imageView_hundredmiles_share.setVisibility(View.INVISIBLE);
            linearView.removeAllViews();
        }
    }

    /**
     * Disables the button of the active period and enables the other two; any other value leaves
     * all three unchanged.
     */
    private void updateButton(String type){
        if ("0".equals(type)) {
            imageView_record_hundred_day.setEnabled(false);
            imageView_record_hundred_month.setEnabled(true);
            imageView_record_hundred_year.setEnabled(true);
        } else if ("1".equals(type)) {
            imageView_record_hundred_day.setEnabled(true);
            imageView_record_hundred_month.setEnabled(false);
            imageView_record_hundred_year.setEnabled(true);
        } else if ("2".equals(type)) {
            imageView_record_hundred_day.setEnabled(true);
            imageView_record_hundred_month.setEnabled(true);
            imageView_record_hundred_year.setEnabled(false);
        }
    }

    /**
     * The request runs on the io scheduler and results arrive on the main thread; date and type
     * are final so the subscriber can use them.
     */
    public void getOIL100KM(final String date, final String type){
        getModel().getOIL100KM(date, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpSubscriber<OIL100KM>(this) {
                    @Override
                    public void onNext(OIL100KM oil100KM) {
                        super.onNext(oil100KM);
                        // 0 ends the refresh as a success here; onError passes 1.
                        prl.refreshFinish(0);
                        // The requested date is shown even when the response is not OK.
                        textView_routemanager_record_date.setText(date);
                        if (oil100KM.isOk()) {
                            // Storing the requested date before caching lets initData restore it
                            // later.
                            oil100KM.setDate(date);
                            CacheUtils.getInstance().saveGson(getContext(), TAG, oil100KM);
                            drawChart(oil100KM);
                        }else {
                            // On a non-OK response the cache is left alone, so the next start
                            // still draws the earlier cached result.
                            imageView_hundredmiles_share.setVisibility(View.INVISIBLE);
                            linearView.removeAllViews();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        prl.refreshFinish(1);
                        // On error the chart is kept and only the share button is hidden.
                        imageView_hundredmiles_share.setVisibility(View.INVISIBLE);
                    }
                });
    }
}
