/*
 * Lets the user select recorded drive routes from a list passed in under the "route" extra, then
 * delete, share or replay them. The RecordRouteListAdapter holds both the list and its check map.
 * onClick and onItemClick read the current selection from the adapter and do one of three things:
 * call the server through getModel() to delete or share several routes, build a share link locally
 * for a single route, or pack the chosen records into a ToReplaySerializable for
 * TrackReplayActivity. Leaving by back or the back bar returns the adapter's current list as
 * result code 1, so the caller sees any deletions.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.cly.sdk.bean.DeleteRoute;
import com.jallalor.cly.sdk.bean.DrivelLog;
import com.jallalor.cly.sdk.bean.RouteShare;
import com.jallalor.garagebid.subscriber.HttpSubscriber;
import com.jallalor.mtb.adapter.RecordRouteListAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.dialog.PromptDialog;
import com.jallalor.mtb.infor.ToReplaySerializable;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.share.ShareContent;
import com.jallalor.mtb.view.ToastView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 记录界面
 */
public class EditRecordRouteActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Help image laid over the screen; the question button shows it, and tapping the image itself
     * hides it again.
     */
    private ImageView ivRouteRecord;
    private ListView listView_every;
    RecordRouteListAdapter adapter;
    /**
     * The text shown in tvChooseTotal also serves as the select-all state: onClick compares it
     * with two string resources to decide whether to check or uncheck all rows.
     */
    private TextView textView_title, tvChooseTotal; //返回和标题和汇总标题
    /**
     * User name from shared settings, used only to build the single-route share link.
     */
    private String username;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_record_route);
        // Must run before the adapter is built, because it assigns textView_title, which the
        // adapter receives.
        initView();
        //获取
        username = mSharedFileUtils.getUserName();
        //提取数据
        List<DrivelLog> list = getIntent().getParcelableArrayListExtra("route");
        // The adapter gets mode 1 and the title view. It owns the record list and the per-row
        // check map that the rest of this class reads.
        adapter = new RecordRouteListAdapter(list, this, 1, textView_title);
        listView_every.setAdapter(adapter);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }


    /**
     * 布局
     */
    private void initView() {
        listView_every = (ListView) findViewById(R.id.listView_every);
        listView_every.setOnItemClickListener(this);
        //按钮设置
        findViewById(R.id.imageView_record_route_delete).setOnClickListener(this);
        findViewById(R.id.imageView_record_route_share).setOnClickListener(this);
        findViewById(R.id.imageView_record_route_track).setOnClickListener(this);
        findViewById(R.id.imageView_manager_record_question).setOnClickListener(this);
        ivRouteRecord = (ImageView) findViewById(R.id.ivRouteRecord);
        ivRouteRecord.setOnClickListener(this);

        //设置标题
        textView_title = (TextView) findViewById(R.id.tvMainTitle);
        textView_title.setText(getResources().getString(R.string.title_edit_recordroute));
        //设置返回键
        LinearLayout linearback = (LinearLayout) findViewById(R.id.linearBack);
        // The back bar's first child is hidden and a text label is appended in its place, padded
        // 20 px from the left.
        linearback.getChildAt(0).setVisibility(View.GONE);
        //放个textview
        TextView tvBack = DateNow.setTitleText(this, getResources().getString(R.string.dialog_no), getResources().getColor(R.color.company_color));
        linearback.setPadding(20, 0, 0, 0);
        linearback.addView(tvBack);
        linearback.setOnClickListener(this);
        //设置完成
        LinearLayout linearright = (LinearLayout) findViewById(R.id.linearRight);
        // The label starts with the select-all text, which is the state the linearRight branch of
        // onClick expects on the first tap.
        tvChooseTotal = DateNow.setTitleText(this, getResources().getString(R.string.title_edit_recordroute_chooseall), getResources().getColor(R.color.company_color));
        linearright.addView(tvChooseTotal);
        linearright.setOnClickListener(this);
    }

    /**
     * 使用了adapter内部刷新
     */
    public void removeData() {
        // Called after the server confirms a delete. The check map is keyed by each row's index
        // before any removal, but the adapter shrinks as rows go, so position shifts i left by the
        // number of rows removed so far.
        if (adapter != null) {
            Map<Integer, Boolean> map = adapter.getCheckMap();
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                // Example: count 3 with rows 0 and 2 checked. At i=0, position 0 is removed and 2
                // rows remain. At i=2, position is 2 - (3 - 2) = 1, which is where the old row 2
                // now sits.
                int position = i - (count - adapter.getCount());
                if (map.get(i) != null && map.get(i) == true) {
                    adapter.getCheckMap().remove(i);
                    adapter.removeData(position);
                }
            }
            //移除选中并设置不选中
            adapter.chearCheckMap();
            adapter.configCheckMap(false);
            tvChooseTotal.setText(getResources().getString(R.string.title_edit_recordroute_chooseall));
        }

        adapter.notifyDataSetChanged();
        // The title is reset because the selection count it showed no longer applies.
        textView_title.setText(getResources().getString(R.string.title_edit_recordroute));
    }

    /**
     * 传输数据
     */
    public void setIntentReturn() {
        // Returns the adapter's current list, with deleted rows already gone, under the same
        // "route" key the activity was started with, as result code 1.
        Intent intent = new Intent(EditRecordRouteActivity.this, RouteManageActivity.class);
        Bundle bundle = new Bundle();
        // The cast requires getListData() to return an ArrayList.
        bundle.putParcelableArrayList("route", (ArrayList<DrivelLog>) adapter.getListData());
        intent.putExtras(bundle);
        setResult(1, intent);
        finish();
    }

    /**
     * 赋值
     *
     * @return
     */
    private ToReplaySerializable BundleEditToReplay(String DRIVE, String USETIME, String IDLETIME, String AVERAGESPEED, String OIL,
                                                    String OILCOSTS, String HUNDREDOIL, String timeArrayjson, int timeArrayLength,
                                                    boolean recordOrTrack, String UPSPEED, String DOWNSPEED) {
        // Copies each argument into a new ToReplaySerializable; recordOrTrack is stored through
        // setOneReplay.
        ToReplaySerializable replaySerializable = new ToReplaySerializable();
        replaySerializable.setDrive(DRIVE);
        replaySerializable.setUserTime(USETIME);
        replaySerializable.setIdTime(IDLETIME);
        replaySerializable.setAverdSpeed(AVERAGESPEED);
        replaySerializable.setOil(OIL);
        replaySerializable.setOilMoney(OILCOSTS);
        replaySerializable.setHundredOil(HUNDREDOIL);
        replaySerializable.setTimeArrayjson(timeArrayjson);
        replaySerializable.setTimeCount(timeArrayLength);
        replaySerializable.setOneReplay(recordOrTrack);
        replaySerializable.setUpSpeed(UPSPEED);
        replaySerializable.setDownSpeed(DOWNSPEED);
        return replaySerializable;
    }


    /**
     * 汇总进行序列化
     *
     * @param recordListData
     */
    private ToReplaySerializable setReplayData(List<DrivelLog> recordListData) {
        // Returns null for a null list. Otherwise it sums the numeric string fields of every
        // record into one summary for replay. A field that is not numeric makes parseDouble or
        // parseInt throw, and the exception propagates to the caller.
        ToReplaySerializable serializable = null;
        if (recordListData == null) {
            serializable = null;
        } else {
            double RapidAcc = 0;
            double runTime = 0;
            int idleLong = 0;
            double drive = 0, fuelCosts = 0;
            int BracksNum = 0;
            double oil = 0;
            //计算汇总
            for (int index = 0; index < recordListData.size(); index++) {
                DrivelLog dMap = recordListData.get(index);
                // Travel time, mileage, fuel, hard-acceleration count and fuel cost are parsed as
                // doubles. Idle length and rapid-deceleration count are parsed as ints, so a
                // decimal in either of those throws.
                runTime += Double.parseDouble(dMap.getTRAVELTIME());
                drive += Double.parseDouble(dMap.getMILEAGE());
                oil += Double.parseDouble(dMap.getFUELCONSUMPTION());
                RapidAcc += Double.parseDouble(dMap.getHARDACCELERATIONTIMES());
                idleLong += Integer.parseInt(dMap.getIDLELONG());
                BracksNum += Integer.parseInt(dMap.getRAPIDDECELERATIONTIMES());
                fuelCosts += Double.parseDouble(dMap.getFUELCOSTS());
            }
            //百公里核算
            String HUNDREDOIL;
            // A single record keeps its own stored per-100-km value. For several records the value
            // is recomputed from the totals rather than averaged.
            if (recordListData.size() == 1) {
                HUNDREDOIL = recordListData.get(0).getHUNDREDKILOMETERS();
            } else {
                // With zero total distance the ratio is skipped and "0" is used, avoiding a
                // division by zero.
                if (drive == 0) {//除数不能为0
                    HUNDREDOIL = "0";
                } else {
                    // The ratio is fuel per 100 distance units, passed through
                    // DateNow.bumberDouble and capped at 30. For example, oil 6 over drive 50 is
                    // 100*6/50 = 12 before that step; any value above 30 after the step is
                    // replaced by "30".
                    if (DateNow.bumberDouble(100 * oil / drive) <= 30) {
                        HUNDREDOIL = "" + DateNow.bumberDouble(100 * oil / drive);
                    } else {
                        HUNDREDOIL = "30";
                    }
                }
            }
            //序列化赋值
            serializable = BundleEditToReplay("" + DateNow.bumberDouble(drive), "" + DateNow.bumberDouble(runTime),
                    "" + idleLong, "" + DateNow.averageSpeed(drive, runTime),
                    "" + oil, "" + DateNow.bumberDouble(fuelCosts), HUNDREDOIL,
                    getJson(recordListData), recordListData.size(), false, "" + RapidAcc, "" + BracksNum);
        }
        return serializable;
    }

    /**
     * 接口回放或者量算必须的
     *
     * @param sublist
     * @return
     */
    private String getJson(List<DrivelLog> sublist) {
        // Builds a JSON array of {STARTTIME, ENDTIME} objects from each record's departure and
        // arrival times. It walks the list from the end, so the last record comes first: records
        // A, B give [B's times, A's times]. If put throws, the array built so far is still
        // returned.
        JSONArray timeArray = new JSONArray();
        try {
            for (int i = sublist.size() - 1; i >= 0; i--) {
                DrivelLog speedRap = sublist.get(i);
                JSONObject timeObject = new JSONObject();
                timeObject.put("STARTTIME", speedRap.getDEPARTURETIME());
                timeObject.put("ENDTIME", speedRap.getARRIVALTIME());
                timeArray.put(timeObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The string concatenation calls JSONArray.toString(), giving compact JSON text.
        return "" + timeArray;
    }

    /**
     * 弹窗删除
     */
    public void setDeleteRoute() {
        // Shows a confirm dialog whose no and yes buttons share one listener, switched by view id.
        // The selection is read again on confirm rather than captured when the dialog opened.
        PromptDialog.showDialog(EditRecordRouteActivity.this, getResources().getString(R.string.dialog_delete_route), getResources().getString(R.string.dialog_no), getResources().getString(R.string.delete_yes3), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.button_prompt_no:
                        PromptDialog.dismissDialog();
                        break;
                    case R.id.button_prompt_yes:
                        PromptDialog.dismissDialog();
                        List<DrivelLog> delListData = adapter.getChooseListData();
                        if (delListData != null && delListData.size() > 0) {
                            // The chosen record ids go to the server as one JSON array string.
                            // Rows are removed locally only after the server reports success.
                            deleteRouteRecord(getIds(delListData));
                        } else {
                            ToastView.setToast(getApplicationContext(), getResources().getString(R.string.route_delete_choose));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * 按钮监听事件
     */
    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view; the id switch then handles this screen's own
        // views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imageView_manager_record_question:
                ivRouteRecord.setVisibility(View.VISIBLE);
                break;
            case R.id.ivRouteRecord:
                ivRouteRecord.setVisibility(View.GONE);
                break;
            case R.id.imageView_record_route_delete://点击删除
                // This branch only opens the confirm dialog; any exception thrown here is
                // swallowed.
                try {
                    List<DrivelLog> delListData = adapter.getChooseListData();
                    if (delListData == null || delListData.size() == 0) {
                        ToastView.setToast(getApplicationContext(), getResources().getString(R.string.route_delete_choose));
                    } else {
                        setDeleteRoute();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.imageView_record_route_share://轨迹分享
                try {
                    List<DrivelLog> shareListData = adapter.getChooseListData();//获取选择的记录信息
                    // Exactly one route is shared by building the replay link locally from the
                    // user name and that route's departure and arrival times, with no server call.
                    if (shareListData.size() == 1) {
                        //生产链接
                        ShareContent shareContent = new ShareContent();
                        shareContent.setShareContent(this, DateNow.stringToShare("http://cloud.example:8080/4s_web/replay.jsp", DateNow.stringToAscallString(DateNow.stringToReplayString("14", username, shareListData.get(0).getDEPARTURETIME(), shareListData.get(0).getARRIVALTIME()))),
                                getResources().getString(R.string.share_content_track), "", 2, context);
                    } else if (shareListData.size() > 10) {
                        // More than 10 routes are refused before any request is made.
                        ToastView.setToast(getApplicationContext(), getResources().getString(R.string.toast_share_more));
                    } else {
                        // Zero routes, or 2 to 10, reach here. With zero, getShareString returns
                        // null and the toast asks for a selection. Otherwise the comma-joined time
                        // list goes to routeShare to get a server-side share id.
                        String timeArry = getShareString(shareListData);
                        if (timeArry == null) {
                            ToastView.setToast(getApplicationContext(), "请选择分享的轨迹");
                        } else {
                            routeShare(timeArry);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imageView_record_route_track://轨迹回放
                try {
                    List<DrivelLog> listDataReplay = adapter.getChooseListData();//获取选择的记录信息
                    // Replay accepts 1 to 10 routes; zero and more than 10 each get their own
                    // toast.
                    if (listDataReplay.size() > 10 || listDataReplay.size() == 0) {
                        if (listDataReplay.size() == 0) {
                            ToastView.setToast(getApplicationContext(), getResources().getString(R.string.toast_replay_replay));
                        } else {
                            ToastView.setToast(getApplicationContext(), getResources().getString(R.string.toast_replay_more));
                        }
                    } else {
                        Intent intent_total = new Intent(this, TrackReplayActivity.class);
                        Bundle bundle_total = new Bundle();
                        // setReplayData can throw on a non-numeric field; the surrounding catch
                        // then drops the replay without any message.
                        ToReplaySerializable replaySerializable = setReplayData(listDataReplay);
                        bundle_total.putSerializable("replay", replaySerializable);
                        intent_total.putExtras(bundle_total);
                        startActivity(intent_total);
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.linearBack:
                setIntentReturn();
                break;
            case R.id.linearRight:
                // The label's current text decides the direction. The select-all text checks every
                // row and switches the label to the clear text, and the clear text does the
                // reverse. A label matching neither string does nothing.
                if (tvChooseTotal.getText().toString().equals(getResources().getString(R.string.title_edit_recordroute_chooseall))) {
                    tvChooseTotal.setText(getResources().getString(R.string.title_edit_recordroute_choosenull));
                    adapter.configCheckMap(true);
                    adapter.notifyDataSetChanged();
                } else if (tvChooseTotal.getText().toString().equals(getResources().getString(R.string.title_edit_recordroute_choosenull))) {
                    tvChooseTotal.setText(getResources().getString(R.string.title_edit_recordroute_chooseall));
                    adapter.configCheckMap(false);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows tagged with the adapter's ViewHolder react. Toggling the checkbox updates the
        // selection, and the title then shows the chosen count, or the plain title when none are
        // checked.
        if (view.getTag() instanceof RecordRouteListAdapter.ViewHolder) {
            RecordRouteListAdapter.ViewHolder holder = (RecordRouteListAdapter.ViewHolder) view.getTag();
            holder.checkBoxRecord.toggle();
            int count = adapter.getChooseData();
            if (count == 0) {
                textView_title.setText(getResources().getString(R.string.title_edit_recordroute));
            } else {
                textView_title.setText(getResources().getString(R.string.title_edit_recordroute_choose) + count + getResources().getString(R.string.title_edit_recordroute_count));
            }
            adapter.reclyZero();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through setIntentReturn instead of the default handling, so deletions made
        // here reach the caller.
        setIntentReturn();
    }


    /**
     * 提取一串ID
     *
     * @param listDataDele
     * @return
     */
    private String getIds(List<DrivelLog> listDataDele) {
        // Puts each record's id into a JSON array in list order and returns it as text; two
        // records give a two-element array.
        JSONArray timeArray = new JSONArray();
        for (int i = 0; i < listDataDele.size(); i++) {
            timeArray.put(listDataDele.get(i).getID());
        }
        return "" + timeArray;
    }


    /**
     * 获取轨迹信息
     *
     * @param sublist
     * @return
     */
    private String getShareString(List<DrivelLog> sublist) {
        // Returns null for a null or empty list. Otherwise it joins departure and arrival times
        // from the last record to the first, with commas and no trailing comma: records A, B give
        // "B.dep,B.arr,A.dep,A.arr".
        StringBuilder builder = null;
        if (sublist != null && sublist.size() != 0) {
            builder = new StringBuilder();
            for (int i = sublist.size() - 1; i >= 0; i--) {
                DrivelLog speedRap = sublist.get(i);
                builder.append(speedRap.getDEPARTURETIME() + ",");
                // i == 0 is the last record written, so its arrival time is appended without a
                // separator.
                if (i != 0) {
                    builder.append(speedRap.getARRIVALTIME() + ",");
                } else {
                    builder.append(speedRap.getARRIVALTIME());
                }
            }
            return builder.toString();
        } else {
            return null;
        }
    }


    /*****接口******/


    /**
     * 删除轨迹
     */
    private void deleteRouteRecord(String IDARRAY) {
        // The request runs on the IO scheduler and results arrive on the main thread, so
        // removeData and the toasts run on the UI thread. The subscriber also gets a progress
        // text.
        getModel().deleteRouteRecord(IDARRAY)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<DeleteRoute>(EditRecordRouteActivity.this, "正在删除...") {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast(getResources().getString(R.string.delete_fail));
                    }

                    @Override
                    public void onNext(DeleteRoute deleteRoute) {
                        super.onNext(deleteRoute);
                        // Only RESULT "1000" counts as success. Any other value, and any error,
                        // shows the delete failure toast and leaves the list unchanged.
                        if ("1000".equals(deleteRoute.getRESULT())) {
                            removeData();
                            showToast(getResources().getString(R.string.delete_success));
                        } else {
                            showToast(getResources().getString(R.string.delete_fail));
                        }
                    }
                });
    }


    /**
     * 多条轨迹分享
     */
    private void routeShare(String timeArry) {
        // The server receives the comma-joined time list and answers with a result code and, on
        // success, an id used to build the multi-route link.
        getModel().routeShare(timeArry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<RouteShare>(EditRecordRouteActivity.this) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(RouteShare routeShare) {
                        super.onNext(routeShare);
                        String result = routeShare.getResultcode();
                        // Codes 0000, 9999, 0002 and 0001 each get a response; any other code
                        // shows nothing. result is dereferenced directly, so the reply must carry
                        // a result code.
                        if (result.equals("0000")) {
                            //分享哈
                            ShareContent shareContent = new ShareContent();
                            shareContent.setShareContent(EditRecordRouteActivity.this, DateNow.stringToShare2("http://cloud.example:8080/4s_web/replayMore.jsp", routeShare.getId()),
                                    getResources().getString(R.string.share_content_track), "", 2, context);
                        } else if (result.equals("9999")) {
                            showToast(getResources().getString(R.string.net_noresponse));
                        } else if (result.equals("0002")) {
                            showToast(getResources().getString(R.string.toast_share_replay));
                        } else if (result.equals("0001")) {
                            showToast(getResources().getString(R.string.record_usernameNullExists));
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the Umeng share SDK receives every activity result delivered to
        // this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
