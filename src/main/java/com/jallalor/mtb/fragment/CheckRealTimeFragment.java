/*
 * Shows one day's diagnostic result for the car as two lists, fault systems and normal systems,
 * and lets the user open the repair flow from them. At startup the result comes from a local
 * cache, and then from an Rx request for the selected date. updateView fills both lists, their
 * counts and a draggable floating button, and stores the result in the shared field dtc, which the
 * later actions read. Tapping the floating button, or the onclickDtcEnter callback, posts the
 * fault codes to the DTC server. getNetContent then merges the returned translations with dtc into
 * ReplayInfo rows and opens the repair screen with them. A date dialog replaces the date field and
 * starts a pull-to-refresh for the new day.
 */
package com.jallalor.mtb.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jallalor.cly.sdk.bean.DTC;
import com.jallalor.cly.sdk.bean.FAULTDTC;
import com.jallalor.cly.sdk.bean.NORMALDTC;
import com.jallalor.garagebid.cache.CacheUtils;
import com.jallalor.garagebid.subscriber.HttpSubscriber;
import com.jallalor.mtb.activity.BiddingRecordActivity;
import com.jallalor.mtb.activity.FaultCodeQueryActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.service.SPriceRepairActivity;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.infor.CheckSerializable;
import com.jallalor.mtb.infor.DtcCodeShowIntent;
import com.jallalor.mtb.infor.DtcElement;
import com.jallalor.mtb.infor.ReplayInfo;
import com.jallalor.mtb.interfaceclass.DtcEnterOnclickToRepair;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.DtcWindowManager;
import com.jallalor.mtb.view.ToastView;
import com.jallalor.pullrefreshandload.PullToRefreshLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 实时检测
 */
public class CheckRealTimeFragment extends BaseFragment implements View.OnClickListener, DtcEnterOnclickToRepair {
    private CheckSerializable myCheck;
    private View view;
    private PullToRefreshLayout prl;
    private ListView listView_today_ok, listView_today_fault;
    private TextView textView_today_fault, textView_date, textView_today_ok;
    private LinearLayout linearLayout_today_ok;
    private LinearLayout linearLayout_today_fault;
    private ScrollView scrollView;
    //右上角按钮
    private LinearLayout linearRight;
    private TextView tvRight;
    /**
     * Latest result on screen, assigned only inside updateView from cache or network; null until
     * one of them supplies data, and read by the fault list click, the floating button,
     * getNetContent, getReplayOk and setFalut.
     */
    private DTC dtc;
    /**
     * Also used as the CacheUtils key in initData and getRealDtc, so renaming it abandons the
     * cached result saved under the old name.
     */
    private final static String TAG = "==CheckRealTimeFragment";
    /**
     * date is the day passed to getRealDtc; set to today in onViewCreated and replaced by the
     * picker in "year-month-day" form without zero padding.
     */
    private String username, date;
    //安全检测浮标
    private RelativeLayout rl_float_dtc_checksystem;
    /**
     * Rows handed to the repair screen; created lazily and cleared on each successful server
     * response, then filled either by the merge loop in getNetContent or by setFalut.
     */
    List<ReplayInfo> listReplayInfos2;
    boolean isclick;
    /**
     * Raw screen coordinates of the previous touch event on the floating button; ACTION_MOVE moves
     * the button by the difference and then overwrites them.
     */
    int lastX;
    int lastY;
    /**
     * Raw coordinates where the finger went down, kept unchanged during the drag so ACTION_UP can
     * tell a tap from a drag.
     */
    int xDownInScreen;
    int yDownInScreen;
    DtcWindowManager dtcWindowManager;
    /**
     * Drag bounds for the floating button; first taken from display metrics in initView, then
     * reset on every ACTION_DOWN to the root view's size.
     */
    private int screenWidth;
    private int screenHeight;
    private ViewGroup.LayoutParams layoutParams;

    public CheckRealTimeFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds the widgets and installs the listeners; it runs from the inflating initView before
     * onViewCreated, so prl and the lists exist when the first refresh starts.
     */
    public void initView(View view) {
        TextView text_title = (TextView) view.findViewById(R.id.tvMainTitle);
        text_title.setText((CharSequence) getResources().getString(R.string.check));
        listView_today_fault = (ListView) view.findViewById(R.id.listView_today_fault);
        listView_today_ok = (ListView) view.findViewById(R.id.listView_today_ok);
        textView_today_fault = (TextView) view.findViewById(R.id.textView_today_fault);
        textView_date = (TextView) view.findViewById(R.id.textView_date);
        textView_today_ok = (TextView) view.findViewById(R.id.textView_today_ok);
        view.findViewById(R.id.linear_check_date).setOnClickListener(this);
        linearLayout_today_ok = (LinearLayout) view.findViewById(R.id.linearLayout_today_ok);
        linearLayout_today_fault = (LinearLayout) view.findViewById(R.id.linearLayout_today_fault);
        rl_float_dtc_checksystem = (RelativeLayout) view.findViewById(R.id.rl_float_dtc_checksystem);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        this.lastX = rl_float_dtc_checksystem.getScrollX();
        this.lastY = rl_float_dtc_checksystem.getScrollY();
        // The floating button handles its own touches to act both as a draggable handle and as a
        // button; no click listener is set on it.
        rl_float_dtc_checksystem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int ea = event.getAction();
                switch (ea) {
                    // The press stores the same point in both coordinate pairs, so a release with
                    // no move in between measures zero distance and counts as a tap.
                    case MotionEvent.ACTION_DOWN:{  //按下
                        lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标

                        xDownInScreen = (int) event.getRawX();

                        lastY = (int) event.getRawY();
                        yDownInScreen = (int) event.getRawY();
                        screenWidth = view.getWidth();
                        // The bottom limit is the root view's height minus the
                        // height_dec_repair_enter dimension; with a 1920 px root and a 150 px
                        // dimension the button's bottom edge stops at 1770.
                        screenHeight = view.getHeight() - context.getResources().getDimensionPixelSize(R.dimen.height_dec_repair_enter);
                    }break;
                    
                    case MotionEvent.ACTION_UP:{ //松开
                       
                        // A release within 5 px of the press counts as a tap: down at (300,800)
                        // and last position (303,804) gives 3 and 4, so the request runs; after a
                        // longer drag lastX holds the final move point and nothing is sent.
                        if(Math.abs(lastX - xDownInScreen) <= 5 && Math.abs(lastY-yDownInScreen) < 5){

                            if (NetWorkWhetherConnect.isNetworkAvailable(getActivity())) {
                                // Posts only when the current result has at least one fault
                                // system; otherwise a toast is shown instead of opening the repair
                                // screen.
                                if(dtc != null && dtc.getFAULTDTC() != null && dtc.getFAULTDTC().size() != 0) {
                                    try {
                                        // The request carries the literal "4", the stored car
                                        // model id and the fault timing JSON that DateNow builds
                                        // from the fault list.
                                        getNetContent(ParamsPostData.paramsFalutCodeArray("4",mSharedFileUtils.getCarModelId(), DateNow.getJsonRealFauHisTime (dtc.getFAULTDTC())));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }else
                                    ToastView.setToast(getActivity(),"无故障");
                            } else {
                                ToastView.setToast(getActivity(), getResources().getString(com.jallalor.utils.R.string.no_network));
                            }
                        }

                    }break;

                    case MotionEvent.ACTION_MOVE:{ //拖动

                        // The delta is measured from the previous event rather than from the
                        // press, because lastX and lastY are reset at the end of every move.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        // All four edges shift by the same delta so the button keeps its size
                        // before it is clamped.
                        int l = v.getLeft() + dx;
                        int t = v.getTop() + dy;
                        int r = v.getRight() + dx;
                        int b = v.getBottom() + dy;

                        // 下面判断移动是否超出屏幕
                        if (l < 0) {
                            l = 0;
                            r = l + v.getWidth();
                        }
                        // Clamping keeps the width: with screenWidth 1080, a 200 px wide view and
                        // r = 1150, r becomes 1080 and l becomes 880.
                        if (r > screenWidth) {
                            r = screenWidth;
                            l = r - v.getWidth();
                        }
                        if (t < 0) {
                            t = 0;
                            b = t + v.getHeight();
                        }
                        if (b > screenHeight) {
                            b = screenHeight;
                            t = b - v.getHeight();
                        }
                        // The new position is applied only through layout(); the view's
                        // LayoutParams are not updated.
                        v.layout(l, t, r, b);

                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();

                    }break;
                    
                    default:break;
                }
                // Returning true for every action, including ACTION_DOWN, makes the view keep
                // receiving the following MOVE and UP events.
                return true;
            }
        });
        view.findViewById(R.id.linearBack).setOnClickListener(this);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivBack);
        imageView.setVisibility(View.VISIBLE);
        myCheck = new CheckSerializable();
        // The date label shows today until a cached or network result replaces it with that
        // result's own DATE.
        textView_date.setText(DateNow.TimeNow());
        // Opens the fault code query screen for the tapped system.
        listView_today_fault.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                // The row position is used as an index into dtc's fault list; the size check skips
                // a position that is beyond the current list.
                if (dtc != null && dtc.getFAULTDTC() != null && dtc.getFAULTDTC().size() > position) {
                    FAULTDTC faultdtc = dtc.getFAULTDTC().get(position);
                    if (faultdtc != null) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), FaultCodeQueryActivity.class);
                        Bundle bundle = new Bundle();
                        // The extras carry the system's code string, system id, system name and
                        // time for FaultCodeQueryActivity.
                        bundle.putString("falutcode", faultdtc.getDTCS());
                        bundle.putString("systemid", faultdtc.getID());
                        bundle.putString("system", faultdtc.getSYSTEM_NAME());
                        bundle.putString("time", faultdtc.getTIME());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });

        scrollView = (ScrollView) view.findViewById(R.id.sv);
        prl = (PullToRefreshLayout) view.findViewById(R.id.prl);

        prl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Reloads the currently selected date field, not a date taken from the label text.
                getRealDtc(date);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        linearRight = (LinearLayout) view.findViewById(R.id.linearRight);
        tvRight = (TextView) view.findViewById(R.id.tvRight);
        // The top-right button opens the bidding record screen with iconFunctionActivity set to 0.
        linearRight.setOnClickListener(this);
        tvRight.setText(getResources().getString(R.string.tv_check_realtime_title_right));
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Keeps the root in the view field because the touch listener reads its width and height
        // for the drag bounds.
        view = inflater.inflate(R.layout.fragment_checkrealtime, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        username = mSharedFileUtils.getUserName();


        initData();
        date = DateNow.TimeNow();
        prl.refresh();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initData() {
        // Reads the result saved under TAG by getRealDtc; when nothing is cached, updateView
        // receives null and leaves the screen as initView set it.
        dtc = CacheUtils.getInstance().readGson(getContext(), TAG, DTC.class);
        updateView(dtc);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onclickDtcEnter(int swich) {
        if (NetWorkWhetherConnect.isNetworkAvailable(getActivity())) {
            if(dtc != null && dtc.getFAULTDTC() != null && dtc.getFAULTDTC().size() != 0) {
                try {
                    getNetContent(ParamsPostData.paramsFalutCodeArray("4", mSharedFileUtils.getCarModelId(),
                            DateNow.getJsonRealFauHisTime(dtc.getFAULTDTC())));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else
                ToastView.setToast(getActivity(),"无故障");
        } else {
            ToastView.setToast(getActivity(), getResources().getString(com.jallalor.utils.R.string.no_network));
        }
    }

    /**
     * Shows a date picker dialog that starts at the date in textView and, on confirm, stores the
     * picked day in date and refreshes.
     */
    @SuppressLint("NewApi")
    public void setDatePick(TextView textView, Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View vsView = inflater.inflate(R.layout.main, null);
        final DatePicker datePicker = (DatePicker) vsView.findViewById(R.id.datepicker);
        // The label text is split on '-' into year, month and day, and the month is reduced by one
        // because DatePicker months start at 0; the label must therefore hold three numeric parts.
        datePicker.init(Integer.parseInt(textView.getText().toString().split("-")[0]), Integer.parseInt(textView.
                getText().toString().split("-")[1]) - 1, Integer.parseInt(textView.getText().toString().split("-")[2]),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Any pick on or after today resets the picker to today's date, so a
                        // future day cannot be chosen.
                        if (isDateAfter(view)) {
                            view.init(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar
                                    .getInstance().get(Calendar.DAY_OF_MONTH), this);
                        }
                    }
                    //判断选择的日期是否超过当前时间

                    @SuppressLint("SimpleDateFormat")
                    private boolean isDateAfter(DatePicker tempView) {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        String day = df.format(new Date());
                        try {
                            Date date = df.parse(day);
                            String curDate = tempView.getYear() + "-" + (tempView.getMonth() + 1) + "-" + tempView.getDayOfMonth();
                            Date date1 = df.parse(curDate);
                            // Both dates are parsed with the same day-only pattern, so the
                            // comparison ignores the time of day and a result of 0 means the same
                            // day.
                            if (date1.getTime() - date.getTime() >= 0) {
                                return true;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });
        try {
            // setCalendarViewShown is called only from API 14 upward; any exception it throws is
            // ignored and the picker stays as it is.
            if (DateNow.versionApi() >= 14) {        //系统版本4.0及以上使用
                datePicker.setCalendarViewShown(false);
            }
        } catch (Exception e1) {
        }
        Dialog dialog = new AlertDialog.Builder(context).setView(vsView).setNeutralButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The month index is increased by one and no padding is added, so month index 0
                // with day 5 gives "<year>-1-5".
                date = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                // The refresh listener then requests the newly stored date.
                prl.refresh();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_check_date: {
                setDatePick(textView_date, getActivity());
            }
            break;

            //返回
            case R.id.linearBack: {
                getActivity().onBackPressed();
            }
            break;

            //右上角
            case R.id.linearRight:
            {
                Intent intent = new Intent(context,BiddingRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("iconFunctionActivity", 0);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sorts and renders both lists, sets the counts and the floating button, and only then stores
     * dtcs in dtc; a null argument changes nothing.
     */
    public void updateView(DTC dtcs) {

        if (dtcs != null) {
            List<FAULTDTC> listFault = dtcs.getFAULTDTC();
            List<NORMALDTC> listOk = dtcs.getNORMALDTC();
            if (listOk != null && listOk.size() > 0) {
                try {
                    // Newest first by comparing TIME strings in reverse, so the order is
                    // chronological only when the strings share one format; entries with a null
                    // TIME go last.
                    Collections.sort(listOk, new Comparator<NORMALDTC>() {

                        @Override
                        public int compare(NORMALDTC data1, NORMALDTC data2) {
                            if (data1.getTIME() != null && data2.getTIME() != null)
                                return data2.getTIME().compareTo(data1.getTIME());
                            if (data1.getTIME() == data2.getTIME())
                                return 0;
                            return data1.getTIME() == null ? 1 : -1;
                        }
                    });
                    // The section becomes visible and its count is set even when the fragment is
                    // detached and no adapter is built.
                    linearLayout_today_ok.setVisibility(View.VISIBLE);
                    textView_today_ok.setText("" + listOk.size());
                    // The adapter needs getActivity(), so it is created only while the fragment is
                    // attached.
                    if (isAdded()) {
                        List<Map<String, Object>> listmapNormal = new ArrayList<Map<String, Object>>();
                        for (NORMALDTC map : listOk) {
                            Map<String, Object> mapNormal = new HashMap<String, Object>();
                            mapNormal.put("SYSTEM_NAME", map.getSYSTEM_NAME());
                            mapNormal.put("TIME", map.getTIME());
                            listmapNormal.add(mapNormal);
                        }
                        final SimpleAdapter adapterNormal = new SimpleAdapter(getActivity(), listmapNormal, R.layout.item_listview_today_ok, new String[]{"SYSTEM_NAME",
                                "TIME"}, new int[]{R.id.textView_item_listview_normal, R.id.textView_item_listview_normal_time});
                        listView_today_ok.setAdapter(adapterNormal);
                        adapterNormal.notifyDataSetChanged();
                    }
                    DateNow.setListHeight(listView_today_ok);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                linearLayout_today_ok.setVisibility(View.GONE);
                textView_today_ok.setText("0");
            }

            if (listFault != null && listFault.size() > 0) {

                // Same newest-first order as the normal list, but without the try block or the
                // isAdded check used above.
                Collections.sort(listFault, new Comparator<FAULTDTC>() {

                    @Override
                    public int compare(FAULTDTC data1, FAULTDTC data2) {
                        if (data1.getTIME() != null && data2.getTIME() != null)
                            return data2.getTIME().compareTo(data1.getTIME());
                        if (data1.getTIME() == data2.getTIME())
                            return 0;
                        return data1.getTIME() == null ? 1 : -1;
                    }
                });
                // The floating repair button is shown only while at least one fault system exists.
                rl_float_dtc_checksystem.setVisibility(View.VISIBLE);
                linearLayout_today_fault.setVisibility(View.VISIBLE);
                textView_today_fault.setText("" + listFault.size());
                List<Map<String, Object>> listmapFault = new ArrayList<Map<String, Object>>();
                for (FAULTDTC map : listFault) {
                    Map<String, Object> mapFault = new HashMap<String, Object>();
                    mapFault.put("SYSTEM_NAME", map.getSYSTEM_NAME());
                    mapFault.put("TIME", map.getTIME());
                    listmapFault.add(mapFault);
                }
                final SimpleAdapter adapterFault = new SimpleAdapter(getActivity(), listmapFault, R.layout.item_listview_today_falut, new String[]{"SYSTEM_NAME",
                        "TIME"}, new int[]{R.id.textView_item_listview_falut, R.id.textView_item_listview_falut_time});

                listView_today_fault.setAdapter(adapterFault);
                adapterFault.notifyDataSetChanged();
                DateNow.setListHeight(listView_today_fault);
            } else {
                linearLayout_today_fault.setVisibility(View.GONE);
                textView_today_fault.setText("0");
                rl_float_dtc_checksystem.setVisibility(View.GONE);
            }
            // The label takes the result's own DATE, so a cached result shows the day it was
            // fetched for.
            textView_date.setText(dtcs.getDATE());
            scrollView.smoothScrollTo(0, 0);
            this.dtc = dtcs;
            // Repeats the floating button decision from the fault section, now based on the stored
            // dtc.
            if(this.dtc != null && this.dtc.getFAULTDTC() != null && this.dtc.getFAULTDTC().size() != 0)
                rl_float_dtc_checksystem.setVisibility(View.VISIBLE);
            else
                rl_float_dtc_checksystem.setVisibility(View.GONE);
        }

    }

    public void getRealDtc(final String date) {
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where views may be touched.
        getModel().getRealDtc(date).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<DTC>(this) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Ends the pull-to-refresh with code 1 on error and code 0 on a response, before
                // any result check.
                prl.refreshFinish(1);
            }

            @Override
            public void onNext(DTC dtcs) {
                super.onNext(dtcs);
                prl.refreshFinish(0);
                // The requested date is shown first; a successful result then overwrites it with
                // its own DATE in updateView.
                textView_date.setText(date);
                // Only result "1000" updates the screen and the cache; any other result leaves the
                // previous data in place.
                if ("1000".equals(dtcs.getRESULT())) {
                    if (dtcs.getFAULTDTC() != null && dtcs.getFAULTDTC().size() != 0)
                        for (int i = 0; i < dtcs.getFAULTDTC().size(); i++) {
                            // Each fault's code string is replaced by the content from
                            // clearRepeatDtc and its DTCCOUNT by that element's count, before both
                            // display and caching.
                            DtcElement dtcElement = DateNow.clearRepeatDtc(dtcs.getFAULTDTC().get(i).getDTCS());
                            dtcs.getFAULTDTC().get(i).setDTCS(dtcElement.getDtcContent());
                            dtcs.getFAULTDTC().get(i).setDTCCOUNT("" + dtcElement.getDtcCount());
                        }
                    updateView(dtcs);

                    // Saves the processed result under TAG, which initData reads on the next
                    // start.
                    CacheUtils.getInstance().saveGson((Context) getContext(), TAG, dtcs);
                    List<FAULTDTC> listFault = dtcs.getFAULTDTC();
                    List<NORMALDTC> listOk = dtcs.getNORMALDTC();
                    // The toast appears only when both lists are null or empty.
                    if ((listFault == null || listFault.size() == 0) && (listOk == null || listOk.size() == 0))
                        showToast(getContext().getResources().getString(R.string.null_safecheck));
                }
            }
        });
    }

    /**
     * Posts the fault request with a new client and a 5 second timeout; onStart shows a progress
     * dialog and onFinish dismisses it.
     */
    public void getNetContent(RequestParams params) {

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        client.post(Config.SERVER_DTC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String jsonString = new String(responseBody);
                Log.i("=====", "=======jsonString==" + jsonString);
                try {
                    String result = JsonHelper.getMapResult(jsonString);
                    // The list is reused across requests, so it is cleared first; otherwise rows
                    // from an earlier tap would pile up.
                    if(listReplayInfos2 == null)
                        listReplayInfos2 = new ArrayList<ReplayInfo>();
                    listReplayInfos2.clear();
                    if(!getActivity().isFinishing()){
                        if(result.equals("1000")) {
                            try {
                                // The code below reads SYSTEM from each entry's map_replay, and
                                // CHECKCODE, FAULTCODE and TEXT from its list_replay maps.
                                List<ReplayInfo> listReplayInfos = DateNow.setJsonReplay2(jsonString, new String[]{"SYSTEM"}, new String[]{"TEXT", "CHECKCODE", "FAULTCODE"}, "VALUE", "TRANSLATION");

                                if (listReplayInfos != null && listReplayInfos.size() != 0) {
                                    if (dtc != null && dtc.getFAULTDTC() != null && dtc.getFAULTDTC().size() != 0) {
                                        // For each fault system, the first server entry whose
                                        // SYSTEM equals the fault's ID is used; if the scan ends
                                        // without a match, a fresh row is built, so each fault
                                        // yields exactly one row.
                                        for (int i = 0; i < dtc.getFAULTDTC().size(); i++)
                                            for (int j = 0; j < listReplayInfos.size(); j++) {
                                                if (dtc.getFAULTDTC().get(i).getID().equals(listReplayInfos.get(j).getMap_replay().get("SYSTEM").toString())) {

                                                    ReplayInfo replay = listReplayInfos.get(j);
                                                    replay.setFaultCode(dtc.getFAULTDTC().get(i).getDTCS() + "");
                                                    String code = dtc.getFAULTDTC().get(i).getDTCS() + "";
                                                    // DTCS is split on commas into single codes, for
                                                    // example "A1,B2" into "A1" and "B2".
                                                    String[] fauCode = code.split(",");

                                                    replay.setSystemName(dtc.getFAULTDTC().get(i).getSYSTEM_NAME() + "");
                                                    if (fauCode != null && fauCode.length != 0) {
                                                        List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>();
                                                        // Example: with codes A1 and B2 and a translation
                                                        // list holding only CHECKCODE "A1", A1 gets that
                                                        // entry's FAULTCODE and TEXT, and B2 is added as
                                                        // itself with a null TEXT once the last entry is
                                                        // passed.
                                                        for (int s = 0; s < fauCode.length; s++) {
                                                            if (replay.getList_replay() != null && replay.getList_replay().size() != 0) {
                                                                // 用CHECKCODE匹配翻译，找不到时只保留故障码
                                                                for (int l = 0; l < replay.getList_replay().size(); l++) {
                                                                    if (fauCode[s].equals(replay.getList_replay().get(l).get("CHECKCODE") + "")) {
                                                                        Map<String, Object> map = new HashMap<String, Object>();
                                                                        map.put("FAULTCODE", replay.getList_replay().get(l).get("FAULTCODE"));
                                                                        map.put("TEXT", replay.getList_replay().get(l).get("TEXT"));
                                                                        listmap.add(map);
                                                                        break;
                                                                    }
                                                                    if (l == replay.getList_replay().size() - 1) {
                                                                        Map<String, Object> map = new HashMap<String, Object>();
                                                                        map.put("FAULTCODE", fauCode[s]);
                                                                        map.put("TEXT", null);
                                                                        listmap.add(map);
                                                                    }
                                                                }
                                                            } else {
                                                                Map<String, Object> map = new HashMap<String, Object>();
                                                                map.put("FAULTCODE", fauCode[s]);
                                                                map.put("TEXT", null);
                                                                listmap.add(map);
                                                            }
                                                        }
                                                        // The server list is replaced by the merged one, and
                                                        // the row is marked collapsed, with children, at
                                                        // level 0.
                                                        replay.setList_replay(listmap);
                                                        boolean isExpanded = false;
                                                        replay.setExpanded(isExpanded);
                                                        replay.setHasChild(true);
                                                        replay.setLevel(0);
                                                    }
                                                    listReplayInfos2.add(replay);
                                                    break;
                                                } else {
                                                    if (j == listReplayInfos.size() - 1) {
                                                        // No server entry matched this system, so its codes
                                                        // are listed untranslated with null TEXT.
                                                        ReplayInfo replay = new ReplayInfo();
                                                        replay.setFaultCode(dtc.getFAULTDTC().get(i).getDTCS() + "");
                                                        String code = dtc.getFAULTDTC().get(i).getDTCS() + "";
                                                        String[] fauCode = code.split(",");
                                                        replay.setSystemName(dtc.getFAULTDTC().get(i).getSYSTEM_NAME() + "");
                                                        if (fauCode != null && fauCode.length != 0) {
                                                            List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>();
                                                            for (int s = 0; s < fauCode.length; s++) {
                                                                Map<String, Object> map = new HashMap<String, Object>();
                                                                map.put("FAULTCODE", fauCode[s]);
                                                                map.put("TEXT", null);
                                                                listmap.add(map);
                                                            }
                                                            replay.setList_replay(listmap);
                                                            boolean isExpanded = false;
                                                            replay.setExpanded(isExpanded);
                                                            replay.setHasChild(true);
                                                            replay.setLevel(0);
                                                        }
                                                        listReplayInfos2.add(replay);
                                                    }
                                                }
                                            }
                                        // Normal systems are appended after all fault rows, as
                                        // level-0 rows that carry only a name.
                                        listReplayInfos2.addAll(getReplayOk());
                                    } else {
                                        // Without local faults or server entries, setFalut builds
                                        // the rows from the raw codes alone.
                                        setFalut();
                                    }
                                } else {
                                    setFalut();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Opens the repair screen with iconFunctionActivity 3 and a
                            // DtcCodeShowIntent carrying the rows, fault and normal system counts
                            // and the normal history.
                            Intent intent = new Intent(context, SPriceRepairActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("iconFunctionActivity", 3);
                            DtcCodeShowIntent dtcRepai = new DtcCodeShowIntent();
                            dtcRepai.setListReplayInfo(listReplayInfos2);
                            // Requires dtc and its fault list to be non-null here; a missing
                            // normal list is passed on as an empty one.
                            dtcRepai.setFaultSystemCount(dtc.getFAULTDTC().size());
                            dtcRepai.setNormalSystemCount(dtc.getNORMALDTC() == null ? 0 : dtc.getNORMALDTC().size());
                            dtcRepai.setListNormalHistory(dtc.getNORMALDTC() == null ? new ArrayList<NORMALDTC>() : dtc.getNORMALDTC());
                            bundle.putSerializable("dtcRepair", dtcRepai);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        else{
                            // For any other result, the message is looked up in the map from
                            // Config.setNetReturnToast(2); a code not in the map shows no toast.
                            Map<String,String> map = Config.setNetReturnToast(2);
                            Set<String> ketSet = map.keySet();
                            for(String key : ketSet){
                                if(result.equals(key))
                                    ToastView.setToast(getActivity(),map.get(key));
                            }
                        }
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastView.setToast(context,
                        context.getResources().getString(R.string.net_noresponse));
            }

            @Override
            public void onStart() {
                super.onStart();
                CustomProgress.show(getActivity(), null, false, true, null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                CustomProgress.dismissDialog();
            }
        });
    }

    /**
     * Builds one level-0 row per normal system holding only its name; returns an empty list when
     * dtc has no normal systems.
     */
    private List<ReplayInfo> getReplayOk() {
        List<ReplayInfo> list = new ArrayList<ReplayInfo>();
        if (dtc != null && dtc.getNORMALDTC() != null && dtc.getNORMALDTC().size() != 0)
            for (int j = 0; j < dtc.getNORMALDTC().size(); j++) {
                ReplayInfo replay = new ReplayInfo();
                replay.setSystemName(dtc.getNORMALDTC().get(j).getSYSTEM_NAME() + "");
                replay.setLevel(0);
                list.add(replay);
            }
        return list;
    }

    /**
     * Fallback row builder: one row per fault system with its codes split on commas and null TEXT,
     * followed by the normal rows; it appends to listReplayInfos2, which getNetContent has already
     * created and cleared.
     */
    private void setFalut(){
        if (dtc != null && dtc.getFAULTDTC() != null && dtc.getFAULTDTC().size() != 0)
            for (int i = 0; i < dtc.getFAULTDTC().size(); i++) {
                try {
                    Integer.parseInt(dtc.getFAULTDTC().get(i).getDTCCOUNT() + "");
                } catch (Exception e) {
                    Integer.parseInt(dtc.getFAULTDTC().get(i).getDTCCOUNT() + "");
                }
                // Each row carries the system name and raw code string, and has children only when
                // the split yields codes.
                ReplayInfo replay = new ReplayInfo();
                replay.setSystemName(dtc.getFAULTDTC().get(i).getSYSTEM_NAME() + "");

                replay.setFaultCode(dtc.getFAULTDTC().get(i).getDTCS() + "");
                String code = dtc.getFAULTDTC().get(i).getDTCS() + "";
                String[] fauCode = code.split(",");

                if (fauCode != null && fauCode.length != 0) {
                    List<Map<String, Object>> listmap = new ArrayList<Map<String, Object>>();
                    for (int s = 0; s < fauCode.length; s++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("FAULTCODE", fauCode[s]);
                        map.put("TEXT", null);
                        listmap.add(map);
                    }
                    replay.setList_replay(listmap);
                    boolean isExpanded = false;
                    replay.setExpanded(isExpanded);
                    replay.setHasChild(true);
                    replay.setLevel(0);
                }
                listReplayInfos2.add(replay);
            }
        listReplayInfos2.addAll(getReplayOk());
    }
}
