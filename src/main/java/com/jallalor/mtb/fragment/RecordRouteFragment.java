/*
 * Shows driving route records for a chosen date range as summary totals (travel time, mileage,
 * fuel, cost, per-hundred consumption, up and down counts) and as a list of trips. onViewCreated
 * runs initData. If a stored flag is set, initData shows the cached logs and starts a pull refresh
 * for the current time. Otherwise it opens the date-range dialog. A refresh calls getRouteRecord,
 * which fetches on an IO thread and then, on the main thread, sorts, renders through updateView
 * and caches the logs under TAG. The drivelLogs field holds whatever was last rendered; the edit
 * screen reads it and onActivityResult writes it back.
 */
package com.jallalor.mtb.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.cly.sdk.bean.DrivelLog;
import com.jallalor.cly.sdk.bean.DrivelLogs;
import com.jallalor.garagebid.cache.CacheUtils;
import com.jallalor.garagebid.subscriber.HttpSubscriber;
import com.jallalor.mtb.activity.EditRecordRouteActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.TrackReplayActivity;
import com.jallalor.mtb.adapter.RecordRouteListAdapter;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.dialog.PromptDialog;
import com.jallalor.mtb.dialog.ReminderDialog;
import com.jallalor.mtb.infor.ManagerRecordTotalInfo;
import com.jallalor.mtb.infor.ToReplaySerializable;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.pullrefreshandload.PullToRefreshLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//记录里边路况报告
public class RecordRouteFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout layout;
    private ListView pull_refresh_list;
    private TextView textview_starttime;//开始时间？
    private TextView textView_endtime;//结束时间
    private LinearLayout linear_record_list;
    private LinearLayout linear_querydate;
    private LinearLayout linear_route_updown;//上下坡

    private RecordRouteListAdapter adapter;
    //上下两个模块
    private TextView textView_manager_record_drive_time_total1;//一个时间框
    private TextView textView_manager_record_drive_time_total2;//一个时间框
    private TextView textView_manager_record_drive_time_total3;//一个时间框
    private TextView textView_manager_record_drive_time_total4;//一个时间框
    private TextView textView_manager_record_oil_total;
    private TextView textView_manager_record_totaloilprice;//跑多少钱
    private TextView textView_manager_record_hundred_total;//百公里油耗
    private TextView textView_manager_record_drive_miles_total;//跑了多少公里
    private TextView textView_record_passup;//上坡统计
    private TextView textView_record_passdown;//下坡统计
    private PullToRefreshLayout prl;//刷新动画
    /**
     * One aggregator is reused for every render: updateView calls cacl on it with the current list
     * before reading any total.
     */
    private ManagerRecordTotalInfo info = new ManagerRecordTotalInfo();
    /**
     * Per-hundred rate of the up count, passed to the route dialog; it stays null until updateView
     * renders a non-empty list.
     */
    private String upHundred;
    private String downHundred;
    /**
     * Last logs given to updateView, including null; the edit action and onActivityResult depend
     * on it.
     */
    private DrivelLogs drivelLogs;
    /**
     * Query range read by the pull-refresh listener, so it must be assigned before prl.refresh()
     * is called.
     */
    private String startTime;
    private String endTime;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflates the layout and hands it to the View overload, which binds every widget before
        // onViewCreated runs initData.
        View view = inflater.inflate(R.layout.fragment_routemanager_record, container, false);
        initView(view);

        return view;
    }


    /**
     * Left empty; loading happens in the private initData called from onViewCreated, once the
     * views are bound.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so that prl, the list and the summary views from initView already
        // exist.
        initData();
    }

    private void initData() {
        boolean recordNow = mSharedFileUtils.getRecordNow();
        if (recordNow) {
            // The local variable shadows the field, but updateView stores it into the field
            // anyway. A missing cache entry gives null, which updateView skips without touching
            // the views.
            DrivelLogs drivelLogs = CacheUtils.getInstance().readGson(getContext(), TAG, DrivelLogs.class);
                updateView(drivelLogs);
            // Both ends are set to the current time before refreshing, because the refresh
            // listener passes these fields to getRouteRecord.
            startTime = DateNow.TimeNow();
            endTime = DateNow.TimeNow();
            prl.refresh();
        } else {
            // Without the flag nothing is loaded until the user picks a range and confirms.
            showAlertDialog();
        }
    }

    public void initView(View view) {
        final TextView textView = (TextView) view.findViewById(R.id.tvMainTitle);
        if (isAdded()) {
            // The title is set only while the fragment is attached, since getResources needs a
            // host.
            textView.setText(getResources().getString(R.string.manager_record));
        }
        layout = ((LinearLayout) view.findViewById(R.id.linearRight));
        // The right-hand "edit" label is built in code and placed in linearRight.
        TextView textView2 = new TextView(getActivity());
        textView2.setText(getResources().getString(R.string.manager_record_edit));
        textView2.setTextColor(getResources().getColor(R.color.company_color));
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        layout.addView(textView2);
        layout.setOnClickListener(this);
        // The edit action stays hidden until updateView finds at least one trip.
        layout.setVisibility(View.INVISIBLE);
        pull_refresh_list = (ListView) view.findViewById(R.id.pull_refresh_list);
        textview_starttime = (TextView) view.findViewById(R.id.textview_starttime);
        textView_endtime = (TextView) view.findViewById(R.id.textView_endtime);
        // Both range labels start at the current time; showAlertDialog copies them into its own
        // fields as defaults.
        textview_starttime.setText(DateNow.TimeNow());
        textView_endtime.setText(DateNow.TimeNow());
        linear_record_list = (LinearLayout) view.findViewById(R.id.linear_record_list);
        linear_querydate = (LinearLayout) view.findViewById(R.id.linear_querydate);
        linear_querydate.setOnClickListener(this);
        linear_route_updown = (LinearLayout) view.findViewById(R.id.linear_route_updown);
        linear_route_updown.setOnClickListener(this);
        total(view);
        pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // The adapter is created in updateView, so rows and clicks exist only after a
                // non-empty render.
                DrivelLog item = (DrivelLog) adapter.getItem(position);
                gotoTrackReplay(item);

            }
        });
        prl = (PullToRefreshLayout) view.findViewById(R.id.prl);
        prl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Uses the current field values, so whoever triggers prl.refresh() must set the
                // range first.
                getRouteRecord(startTime, endTime);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        setBFBack(R.drawable.back_new, view);
        setBFBackClickListener(view);
    }

    public void total(View v) {
        textView_manager_record_drive_time_total1 = (TextView) v.findViewById(R.id.textView_manager_record_drive_time_total1);
        textView_manager_record_drive_time_total2 = (TextView) v.findViewById(R.id.textView_manager_record_drive_time_total2);
        textView_manager_record_drive_time_total3 = (TextView) v.findViewById(R.id.textView_manager_record_drive_time_total3);
        textView_manager_record_drive_time_total4 = (TextView) v.findViewById(R.id.textView_manager_record_drive_time_total4);
        textView_manager_record_oil_total = (TextView) v.findViewById(R.id.textView_manager_record_oil_total);
        textView_manager_record_totaloilprice = (TextView) v.findViewById(R.id.textView_manager_record_totaloilprice);
        textView_manager_record_hundred_total = (TextView) v.findViewById(R.id.textView_manager_record_hundred_total);
        textView_manager_record_drive_miles_total = (TextView) v.findViewById(R.id.textView_manager_record_drive_miles_total);
        textView_record_passup = (TextView) v.findViewById(R.id.textView_record_passup);
        textView_record_passdown = (TextView) v.findViewById(R.id.textView_record_passdown);
    }


    /**
     * Packs one trip's values, all passed as given, into the object sent to TrackReplayActivity;
     * oneReplay marks a single-trip replay.
     */
    public ToReplaySerializable BundleSer(String starttime, String endTime, String drive, String userTime, String idTime, String averdSpeed, String oil, String oilMoney, String hundredOil, boolean oneReplay) {
        ToReplaySerializable replaySerializable = new ToReplaySerializable();
        replaySerializable.setStartTime(starttime);//启动时间
        replaySerializable.setEndTime(endTime);//结束时间
        replaySerializable.setDrive(drive);//行驶多远
        replaySerializable.setUserTime(userTime);//使用时间？
        replaySerializable.setIdTime(idTime);//怠速时间
        replaySerializable.setAverdSpeed(averdSpeed);//平均速度
        replaySerializable.setOil(oil);//油耗
        replaySerializable.setOilMoney(oilMoney);//跑了多少钱
        replaySerializable.setHundredOil(hundredOil);
        replaySerializable.setOneReplay(oneReplay);
        return replaySerializable;
    }


    /**
     * Builds a dialog prefilled from the range labels, where tapping either date opens a date
     * picker that writes into that text view. The labels themselves change only after a successful
     * fetch.
     */
    public void showAlertDialog() {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view2 = inflater.inflate(R.layout.alertdialog_datechoose, null);
        final TextView textView_dialog_starttime = (TextView) view2.findViewById(R.id.textView_dialog_starttime);
        final TextView textView_dialog_endtime = (TextView) view2.findViewById(R.id.textView_dialog_endtime);
        builder2.setView(view2);
        textView_dialog_starttime.setText(textview_starttime.getText().toString());
        textView_dialog_endtime.setText(textView_endtime.getText().toString());
        textView_dialog_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateNow.setDatePickDialog(textView_dialog_starttime, getActivity());
            }
        });
        textView_dialog_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateNow.setDatePickDialog(textView_dialog_endtime, getActivity());
            }
        });


        // Cancel leaves the range, list and totals as they were.
        builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The range is accepted only when DateNow.getTwoTimeLone returns less than 30
                    // for the two picked values. Otherwise a reminder dialog is shown and no fetch
                    // happens.
                    if (DateNow.getTwoTimeLone(textView_dialog_starttime, textView_dialog_endtime) < 30) {
                        // Concatenating with "" turns the CharSequence into a String before
                        // storing it as the query bound.
                        startTime = "" + textView_dialog_starttime.getText();
                        endTime = "" + textView_dialog_endtime.getText();
                        prl.refresh();
                    } else {
                        if (isAdded()) {
                            ReminderDialog dialog2 = new ReminderDialog(getActivity(), getResources().getString(R.string.toast_record_date3));
                            dialog2.creatDialog();
                        }
                    }
                } catch (ParseException e) {
                    // On a parse failure the stack trace is printed and nothing is fetched.
                    e.printStackTrace();
                }
            }
        });

        final AlertDialog alertDialog2 = builder2.create();
        alertDialog2.show();

    }


    /**
     * Resets only the eight total fields to "--"; the up and down counts keep their previous text.
     */
    private void initTextNullView() {
        textView_manager_record_drive_time_total1.setText("--");
        textView_manager_record_drive_time_total2.setText("--");
        textView_manager_record_drive_time_total3.setText("--");
        textView_manager_record_drive_time_total4.setText("--");
        textView_manager_record_drive_miles_total.setText("--");
        textView_manager_record_oil_total.setText("--");
        textView_manager_record_hundred_total.setText("--");
        textView_manager_record_totaloilprice.setText("--");
    }

    @Override
    public void onClick(View v) {
        // The header back button, the edit label, the date bar and the up/down bar all route here
        // by view id.
        switch (v.getId()) {
            case R.id.linear_querydate:
                showAlertDialog();
                break;
            case R.id.linear_route_updown:
                //显示对话框
                try {
                    // upHundred and downHundred may still be null here; any exception from the
                    // dialog is swallowed, so the tap just does nothing.
                    PromptDialog.showRouteDialog(getActivity(), textView_record_passup.getText().toString(), textView_record_passdown.getText().toString(), upHundred, downHundred);
                } catch (Exception e) {

                }
                break;
            case R.id.linearBack:
                this.getActivity().onBackPressed();
                break;
            case R.id.linearRight:
                //ListView编辑
                if (drivelLogs != null && drivelLogs.getDRIVELLOGS() != null) {
                    Intent intentEdit = new Intent(getActivity(), EditRecordRouteActivity.class);
                    Bundle budleEdit = new Bundle();
                    ArrayList<DrivelLog> datas = new ArrayList<DrivelLog>();
                    datas.addAll(drivelLogs.getDRIVELLOGS());
                    budleEdit.putParcelableArrayList("route", datas);
                    intentEdit.putExtras(budleEdit);
                    startActivityForResult(intentEdit, 0);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 0 with result code 1 and a non-null intent is applied. The returned list
        // replaces the current one, is redrawn and re-cached without being sorted again. If
        // nothing was loaded before, the result is dropped.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case 1: {
                        ArrayList<DrivelLog> datas = data.getExtras().getParcelableArrayList("route");
                        if (drivelLogs != null) {
                            drivelLogs.setDRIVELLOGS(datas);
                            updateView(drivelLogs);
                            CacheUtils.getInstance().saveGson(getContext(), TAG, drivelLogs);
                        }
                    }
                    break;
                }
                break;
        }
    }


    /**
     * Any later prl.refresh() triggers this again with the fields at that moment.
     */
    public void getRouteRecord(String STARTTIME, String ENDTIME) {

        getModel().getRouteRecord(STARTTIME, ENDTIME)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<DrivelLogs>(RecordRouteFragment.this) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed fetch ends the refresh animation with state 1 and keeps the old
                        // list and totals.
                        prl.refreshFinish(1);
                    }

                    @Override
                    public void onNext(DrivelLogs o) {
                        super.onNext(o);
                        prl.refreshFinish(0);
                        // The range labels are updated on any response, even one whose RESULT is
                        // not applied.
                        textview_starttime.setText(STARTTIME);
                        textView_endtime.setText(ENDTIME);
                        // Only a RESULT of "1000" is rendered and cached; any other value leaves
                        // the list and totals unchanged.
                        if ("1000".equals((o.getRESULT()))) {
                            // The range is stored on the logs so that updateView, and a later read
                            // from the cache, can restore the labels.
                            o.setStartTime(STARTTIME);
                            o.setEndTime(ENDTIME);
                            sort(o);
                            updateView(o);
                            CacheUtils.getInstance().saveGson(RecordRouteFragment.this.getContext(), RecordRouteFragment.this.TAG, o);
                            // An empty or missing list still gets rendered as "--" and cached,
                            // then a toast reports that nothing was found.
                            if (o.getDRIVELLOGS() == null || o.getDRIVELLOGS().size() == 0) {
                                String nothing = RecordRouteFragment.this.getResources().getString(R.string.nothing);
                                RecordRouteFragment.this.showToast(nothing);
                            }
                        }
                    }
                });
    }

    /**
     * Orders trips by departure time, newest first, using String.compareTo. This is a text
     * comparison, so it is chronological only when all values share one fixed-width format.
     */
    private void sort(DrivelLogs drivelLogs) {
        if (drivelLogs != null && drivelLogs.getDRIVELLOGS() != null) {
            Collections.sort(drivelLogs.getDRIVELLOGS(), new Comparator<DrivelLog>() {
                @Override
                public int compare(DrivelLog data1, DrivelLog data2) {
                    // Entries with a missing departure time are placed after all others.
                    if (data1.getDEPARTURETIME() == null || data2.getDEPARTURETIME() == null) {
                        // Two null references are equal, so such pairs keep their relative order.
                        if (data1.getDEPARTURETIME() == data2.getDEPARTURETIME()) {
                            return 0;
                        }
                        return data1.getDEPARTURETIME() == null ? 1 : -1;
                    }
                    return data2.getDEPARTURETIME().compareTo(data1.getDEPARTURETIME());
                }
            });
        }
    }

    /**
     * For a non-empty list it shows the edit action and the list, recomputes totals through
     * info.cacl, and fills the summary. An empty or missing list hides both and dashes the totals.
     * A null argument changes no views but still clears the field.
     */
    public void updateView(DrivelLogs drivelLogs) {

        if (drivelLogs != null) {
            List<DrivelLog> listDriverllog = drivelLogs.getDRIVELLOGS();
            if (listDriverllog != null && listDriverllog.size() != 0) {
                layout.setVisibility(View.VISIBLE);
                linear_record_list.setVisibility(View.VISIBLE);
                info.cacl(listDriverllog);
                // When the fragment is detached the summary is skipped, but the adapter is still
                // replaced.
                if (isAdded()) {
                    // The total travel time is truncated to int and split across four text views
                    // by DateNow.setText4.
                    DateNow.setText4((int) info.getTotalTravelTime(),
                            textView_manager_record_drive_time_total1,
                            textView_manager_record_drive_time_total2,
                            textView_manager_record_drive_time_total3,
                            textView_manager_record_drive_time_total4);
                    textView_manager_record_drive_miles_total.setText("" + DateNow.bumberDouble(info.getTotalMileage()));
                    textView_manager_record_oil_total.setText("" + DateNow.bumberDouble(info.getTotalFuelconsumption()));
                    // Zero total mileage would make every per-hundred value divide by zero, so
                    // they are all shown as 0 while the raw counts and cost are still displayed.
                    if (info.getTotalMileage() == 0) {

                        textView_manager_record_hundred_total.setText("0");
                        textView_manager_record_totaloilprice.setText("" + DateNow.bumberDouble(info.getTotalFuelcost()));
                        // A negative count is shown as 0.
                        if (info.getTotalHardAcc() < 0) {
                            textView_record_passup.setText(0 + "");
                            upHundred = 0 + "";
                        } else {
                            textView_record_passup.setText((int) info.getTotalHardAcc() + "");
                            upHundred = 0 + "";
                        }
                        if (info.getTotalRap() < 0) {
                            textView_record_passdown.setText(0 + "");
                            downHundred = 0 + "";
                        } else {
                            textView_record_passdown.setText(info.getTotalRap() + "");
                            downHundred = 0 + "";
                        }
                    } else {
                        // Average consumption is fuel × 100 / mileage, capped at 30. For example,
                        // 9 fuel over 20 mileage gives 45, so "30" is shown.
                        if (DateNow.bumberDouble(info.getTotalFuelconsumption() * 100 / info.getTotalMileage()) > 30) {
                            textView_manager_record_hundred_total.setText("30");
                        } else {
                            if (listDriverllog.size() == 1) {
                                // With a single trip below the cap, the trip's own
                                // HUNDREDKILOMETERS string is shown instead of the computed
                                // average.
                                textView_manager_record_hundred_total.setText(listDriverllog.get(0).getHUNDREDKILOMETERS());
                            } else {
                                textView_manager_record_hundred_total.setText("" + DateNow.bumberDouble(info.getTotalFuelconsumption() * 100 / info.getTotalMileage()));
                            }
                        }
                        textView_manager_record_totaloilprice.setText("" + DateNow.bumberDouble(info.getTotalFuelcost()));
                        if (info.getTotalHardAcc() < 0) {
                            textView_record_passup.setText(0 + "");
                            upHundred = 0 + "";
                        } else {
                            textView_record_passup.setText((int) info.getTotalHardAcc() + "");
                            // Count per 100 mileage units, rounded up. With fractional values, 3
                            // over 40 gives 7.5 and then 8.
                            upHundred = (int) Math.ceil(info.getTotalHardAcc() / info.getTotalMileage() * 100) + "";

                        }
                        if (info.getTotalRap() < 0) {
                            textView_record_passdown.setText(0 + "");
                            downHundred = 0 + "";
                        } else {
                            textView_record_passdown.setText(info.getTotalRap() + "");
                            downHundred = (int) Math.ceil(info.getTotalRap() / info.getTotalMileage() * 100) + "";
                        }
                    }
                }
                // A new adapter is built on every render; list clicks read rows from it.
                adapter = new RecordRouteListAdapter(listDriverllog, getActivity(), 0, null);
                pull_refresh_list.setAdapter(adapter);
            } else {
                layout.setVisibility(View.INVISIBLE);
                initTextNullView();
                linear_record_list.setVisibility(View.INVISIBLE);
            }
            // The labels come from the range stored on the logs, which getRouteRecord sets before
            // rendering and caching.
            textview_starttime.setText(drivelLogs.getStartTime());
            textView_endtime.setText(drivelLogs.getEndTime());
        }
        // Assigned after rendering and even when the argument is null, which disables the edit
        // action.
        this.drivelLogs = drivelLogs;
    }

    //跳转到轨迹回放页面
    private void gotoTrackReplay(DrivelLog drivelLog) {
        if (drivelLog != null) {
            Intent intent = new Intent(getActivity(), TrackReplayActivity.class);
            Bundle bundle = new Bundle();
            String hundredkilometerString;
            // The replay screen gets the same cap of 30 as the summary; values above it become
            // "30".
            if (Double.parseDouble(drivelLog.getHUNDREDKILOMETERS()) <= 30) {
                hundredkilometerString = drivelLog.getHUNDREDKILOMETERS();
            } else {
                hundredkilometerString = "30";
            }
            ToReplaySerializable replaySerializable = BundleSer(drivelLog.getDEPARTURETIME(),
                    drivelLog.getARRIVALTIME(),
                    drivelLog.getMILEAGE(),//行驶多少公里
                    drivelLog.getTRAVELTIME(),
                    drivelLog.getIDLELONG(),
                    drivelLog.getAVERAGESPEED(),
                    drivelLog.getFUELCONSUMPTION(),
                    drivelLog.getFUELCOSTS(),
                    hundredkilometerString,
                    true);
            // TrackReplayActivity is expected to read this object under the key "replay".
            bundle.putSerializable("replay", replaySerializable);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
