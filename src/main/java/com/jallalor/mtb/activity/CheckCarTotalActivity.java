/*
 * Runs the vehicle check screen: it polls the server for diagnosed systems as soon as it opens,
 * and the check button first places an order, then polls every five seconds until the device is
 * ready, then polls for systems until the result is done, failed or timed out. Every request goes
 * through getNetContent, whose async callbacks route each reply by its judge code to setFirstCheck
 * or setSecondStateCheck. Those methods schedule the next step as a delayed message on the shared
 * Handler. Each batch of systems is revealed one at a time over five seconds into an ok list or a
 * fault list, and each new fault takes five points off a score of 100. A done reply leads to a
 * final message that opens the report screen, while error states show the exception view and
 * re-enable the button.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jallalor.mtb.R;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.dialog.PromptDialog;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.infor.ReplayInfo;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.LogPrint;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 主页检测
 */

public class CheckCarTotalActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "==CheckCarTotalActivity";
    /**
     * Top-level fields of the latest detection reply (STATE, COUNT, LASTCMD, LASTTIME,
     * DIAGNOSERESULTID); it is replaced by each setFirstCheck call and read later for the report
     * time and for fault row clicks.
     */
    private Map<String, Object> map;
    /**
     * Cursor sent with each "71" request: setListView sets it to the ID of the last system in the
     * latest batch, and it goes back to "0" when a new check starts and when the report opens.
     */
    private String id = "0";
    /**
     * Handler message codes. START_FIRST, CHECK_ORDER and CHECK_SECOND_STATE also serve as the
     * judge passed to getNetContent, so each reply is routed to its step; CHECK_CANCLE is used
     * only as a judge, and codes 5, 6 and 7 appear as literals in the handler.
     */
    private static final int START_ZERO = 0;
    private static final int START_FIRST = 1;
    private static final int START_SECOND = 2;
    private static final int CHECK_ORDER = 3;
    private static final int CHECK_SECOND_STATE = 4;
    private static final int CHECK_CANCLE = 10;
    private ImageView imageView_check;
    private Button button_check_target;
    private TextView tvCheckingResult, tvTotalScore;
    private ListView listView_today_fault, listView_today_ok;
    private TextView textView_today_fault, textView_today_ok;
    private SimpleAdapter adapterFalut, adapterOk;
    LinearLayout layout2, layout3;
    /**
     * listPart holds the latest poll's systems. listFalutAll and listOkAll back the two adapters,
     * so they are cleared in place rather than replaced. listResult holds every system already
     * shown, so repeats across polls are skipped.
     */
    private List<Map<String, Object>> listResult, listPart, listFalutAll, listOkAll;
    /**
     * Counts not-ready replies and failed device-state requests together; at 24, which is about
     * two minutes at one try per five seconds, the check is given up.
     */
    private int stateSecondCount = 0;
    /**
     * Counts START_FIRST rounds, both in-progress replies and failed requests; at 120 (10 * 12,
     * about ten minutes at five seconds each) the check ends with the exception view.
     */
    private int checkCount = 0;
    /**
     * Drops by 5 for each newly shown fault system and stops at 0; for example, three distinct
     * faults give 85.
     */
    private int score = 100;
    /**
     * While true, in-progress replies and failed START_FIRST requests schedule the next poll; the
     * cancel confirmation sets it false to stop polling, and the check button sets it back to
     * true.
     */
    private boolean isAddSystem = true;
    /**
     * DIAGNOSERESULTID from the final state-2 reply, passed to the report as ID.
     */
    private String idString;
    private String username;
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;
    @ViewInject(R.id.tvRight)
    private TextView tvRight;
    @ViewInject(R.id.linearRight)
    private LinearLayout linearRight;
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_car_total);
        // Fills the @ViewInject fields (ivBack, tvRight, linearRight, linearBack), which
        // initView() uses, so this call must come first.
        x.view().inject(this);
        initView();
        // username is loaded before setFirstPost so that the first request already carries it.
        username = mSharedFileUtils.getUserName();
        // Starts a detection poll right away on open, without the order step.
        setFirstPost();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept across recreation because every request is built with it.
        outState.putString("username", username);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        username = savedInstanceState.getString("username");
    }

    /**
     * Creates the lists and binds the two adapters to listFalutAll and listOkAll; the adapters
     * hold these list objects, so the lists must stay the same instances afterwards.
     */
    private void setList() {
        listPart = new ArrayList<Map<String, Object>>();
        listFalutAll = new ArrayList<Map<String, Object>>();
        listOkAll = new ArrayList<Map<String, Object>>();
        listResult = new ArrayList<Map<String, Object>>();
        // Both adapters show only the SYSTEMNAME value in each row.
        adapterFalut = new SimpleAdapter(this, listFalutAll, R.layout.item_listview_check_falut, new String[]{
                "SYSTEMNAME"}, new int[]{R.id.textView_item_check_falut});
        adapterOk = new SimpleAdapter(this, listOkAll, R.layout.item_listview_today_ok, new String[]{
                "SYSTEMNAME"}, new int[]{R.id.textView_item_listview_normal});
        map = new HashMap<String, Object>();
    }

    private void initView() {
        // setList must run first so the adapters exist before setAdapter below.
        setList();
        imageView_check = (ImageView) findViewById(R.id.imageView_check);
        button_check_target = (Button) findViewById(R.id.button_check_target);
        button_check_target.setOnClickListener(this);
        tvCheckingResult = (TextView) findViewById(R.id.tvCheckingResult);
        tvTotalScore = (TextView) findViewById(R.id.tvTotalScore);
        textView_today_fault = (TextView) findViewById(R.id.textView_today_fault);
        textView_today_ok = (TextView) findViewById(R.id.textView_today_ok);
        // The label starts at 100 to match the initial value of score.
        tvTotalScore.setText("100");
        TextView textView = (TextView) findViewById(R.id.tvMainTitle);
        textView.setText(getResources().getString(R.string.check));
        linearRight.setOnClickListener(this);
        tvRight.setText(getResources().getString(R.string.check_bottom_record));
        tvRight.setVisibility(View.VISIBLE);
        listView_today_fault = (ListView) findViewById(R.id.listView_today_fault);
        // Only the fault list is clickable, and onItemClick indexes listFalutAll.
        listView_today_fault.setOnItemClickListener(this);
        listView_today_ok = (ListView) findViewById(R.id.listView_today_ok);
        listView_today_fault.setAdapter(adapterFalut);
        listView_today_ok.setAdapter(adapterOk);
        layout2 = (LinearLayout) findViewById(R.id.linearLayout_today_fault);
        layout3 = (LinearLayout) findViewById(R.id.linearLayout_today_ok);
        layout2.setVisibility(View.VISIBLE);
        layout3.setVisibility(View.VISIBLE);
        linearBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
    }

    /**
     * Every step runs on this handler. Delayed posts from setCheckStartSecond, setListView and
     * setHandlerEnd each send a message whose what value picks a branch below, so UI updates and
     * new requests start on the handler's thread.
     */
    private Handler Handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_ZERO:
                    // Swaps in the start image 500 ms after the rotation begins (see
                    // setStartAnmation).
                    imageView_check.setImageResource(R.drawable.check_start);
                    break;
                case START_FIRST:

                    if (NetWorkWhetherConnect.isNetworkAvailable(CheckCarTotalActivity.this)) {
                        // Polls for diagnosed systems past the cursor id; replies are read by
                        // setFirstCheck.
                        getNetContent(START_FIRST, ParamsPostData.paramsCheckCarTotal("71", username, id));
                    } else {
                        setCheckException();
                        ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
                    }
                    break;
                case START_SECOND:
                    break;
                case CHECK_ORDER:
                    if (NetWorkWhetherConnect.isNetworkAvailable(CheckCarTotalActivity.this)) {
                        // Places the check order with "72"; a 1000 reply schedules the
                        // device-state poll five seconds later.
                        getNetContent(CHECK_ORDER, ParamsPostData.paramsCheck("72", username));
                    } else {
                        setCheckException();
                        ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
                    }
                    break;
                case CHECK_SECOND_STATE:
                    if (NetWorkWhetherConnect.isNetworkAvailable(CheckCarTotalActivity.this)) {
                        // Same "71" request as START_FIRST, but setSecondStateCheck reads the
                        // reply as a device-ready state.
                        getNetContent(CHECK_SECOND_STATE, ParamsPostData.paramsCheckCarTotal("71", username, id));
                    } else {
                        setCheckException();
                        ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
                    }
                    break;
                // Adds one fault-free system, by its index into listPart as it stands when this
                // message runs, to the ok list unless its SYSTEMID is already in listResult.
                case 5:
                    // Any exception, such as a missing SYSTEMID or an index past listPart, skips
                    // this add silently.
                    try {
                        if (listPart == null || listPart.size() == 0) {
                            // Returns from handleMessage with no UI update when no batch is held.
                            return;
                        }
                        int position = (Integer) msg.obj;
                        Log.i("======CheckCarTotalActivity", "===正常系统添加==" + position);
                        if (listResult != null) {
                            int sizeResult = listResult.size();
                            if (sizeResult != 0) {
                                // Breaks on the first matching SYSTEMID and adds only when the
                                // last entry is reached without a match. For example, with A and B
                                // in listResult and a new C: i=0 misses, i=1 misses and equals
                                // sizeResult-1, so C is added; the bound was read before the add,
                                // so the loop then ends.
                                for (int i = 0; i < sizeResult; i++) {
                                    int index = i;
                                    if (listResult.get(i).get("SYSTEMID").toString().equals(listPart.get(position).get("SYSTEMID").toString())) {
                                        break;
                                    } else {
                                        if (index == sizeResult - 1) {
                                            listOkAll.add(listPart.get(position));
                                            listResult.add(listPart.get(position));
                                        }
                                    }
                                }
                            } else {
                                // With listResult empty, the first system is added with no search.
                                listOkAll.add(listPart.get(position));
                                listResult.add(listPart.get(position));
                            }
                        }
                        // The list height and count label are refreshed after each add.
                        DateNow.setListHeight(listView_today_ok);
                        adapterOk.notifyDataSetChanged();
                        textView_today_ok.setText("" + listOkAll.size());
                    } catch (Exception e) {

                    }
                    break;
                // Same duplicate check as case 5, but for systems that have DTCs: a new one goes
                // to the fault list and costs 5 points.
                case 6:
                    try {
                        if (listPart == null || listPart.size() == 0) {
                            return;
                        }
                        int position = (Integer) msg.obj;
                        if (listResult != null) {
                            int sizeResult = listResult.size();
                            if (sizeResult != 0) {
                                for (int i = 0; i < sizeResult; i++) {
                                    int index = i;
                                    if (listResult.get(i).get("SYSTEMID").toString().equals(listPart.get(position).get("SYSTEMID").toString())) {
                                        break;
                                    } else {
                                        if (index == sizeResult - 1) {
                                            listFalutAll.add(listPart.get(position));
                                            listResult.add(listPart.get(position));
                                            // Points are only taken while at least 5 remain, so
                                            // from 100 the twentieth distinct fault reaches 0 and
                                            // later faults keep the label at 0.
                                            if (score >= 5) {
                                                score = score - 5;
                                                tvTotalScore.setText("" + score);
                                            } else {
                                                tvTotalScore.setText("" + 0);
                                            }

                                        }
                                    }
                                }
                            } else {
                                listFalutAll.add(listPart.get(position));
                                listResult.add(listPart.get(position));
                                if (score >= 5) {
                                    score = score - 5;
                                    tvTotalScore.setText("" + score);
                                } else {
                                    tvTotalScore.setText("" + 0);
                                }

                            }
                        }
                        adapterFalut.notifyDataSetChanged();
                        textView_today_fault.setText("" + listFalutAll.size());
                        DateNow.setListHeight(listView_today_fault);
                    } catch (Exception e) {

                    }
                    break;
                // Final step, sent five seconds after a state-2 reply: stops the rotation, shows
                // completion and opens the report.
                case 7:
                    try {
                        // Resets the cursor so the next check's first poll starts from "0".
                        id = "0";
                        imageView_check.clearAnimation();
                        imageView_check.setImageResource(R.drawable.check_ok);
                        tvCheckingResult.setText("检测完成");
                        button_check_target.setVisibility(View.VISIBLE);
                        Intent intent = new Intent(CheckCarTotalActivity.this, CheckReportActivity.class);
                        Bundle bundle = new Bundle();
                        ReplayInfo replayInfo = new ReplayInfo();
                        List<Map<String, Object>> list_replay = new ArrayList<Map<String, Object>>();
                        // Faults come first in the report list, followed by ok systems.
                        list_replay.addAll(listFalutAll);
                        list_replay.addAll(listOkAll);
                        replayInfo.setList_replay(list_replay);
                        Map<String, Object> replayMap = new HashMap<String, Object>();
                        replayMap.put("TIME",
                                DateNow.getLongToTime(map.get("LASTTIME") + ""));
                        // The score is taken from the label text rather than from the score field.
                        replayMap.put("SCORE", tvTotalScore.getText().toString());
                        replayMap.put("STATE", "" + map.get("STATE"));
                        replayMap.put("ID", "" + idString);
                        replayInfo.setMap_replay(replayMap);
                        // The bundle carries the int checkreport set to START_ZERO together with
                        // the serializable ReplayInfo under check_report.
                        bundle.putInt("checkreport", START_ZERO);
                        bundle.putSerializable("check_report", replayInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    break;

            }
        }

        ;
    };

    public void setStartAnmation() {
        // Starts the R.anim.tip animation on the check image; the linear interpolator keeps its
        // speed constant, and START_ZERO swaps the image 500 ms later.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        imageView_check.startAnimation(animation);
        setCheckStartSecond(START_ZERO, 500);
    }

    public void setFirstPost() {
        // The animation starts first, then an immediate START_FIRST poll follows.
        setStartAnmation();
        setCheckStartSecond(START_FIRST, 0);
    }

    /**
     * Sends one POST and routes the reply by judge. A success body is parsed as JSON, and its
     * result code picks the path: 1000 continues the step for that judge, while 9999 or any other
     * code ends in setCheckException. Both callbacks return early while the activity is finishing,
     * so nothing touches a closing screen.
     */
    public void getNetContent(final int judge, RequestParams params) {
        final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // Timeout is 5000 ms.
        asyncHttpClient.setTimeout(5000);
        asyncHttpClient.post("http://server.example:5566", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String jsonString = new String(responseBody);
                if (isFinishing()) {
                    return;
                } else {
                    if (LogPrint.printLog())
                        Log.i("======CheckCarTotalActivity", "===jsonString==" + jsonString);
                    String result = JsonHelper.getMapResult(jsonString);
                    if (result.equals("1000")) {
                        if (judge == START_FIRST) {//检测
                            setFirstCheck(jsonString);
                        } else if (judge == CHECK_CANCLE) {//取消检测
                            setCheckException();
                        } else if (judge == CHECK_ORDER) {//下单检测
                            // An accepted order waits five seconds before the first device-state
                            // poll.
                            setCheckStartSecond(CHECK_SECOND_STATE, 5000);
                        } else if (judge == CHECK_SECOND_STATE) {//下单检测
                            setSecondStateCheck(jsonString);
                        }

                    } else if (result.equals("9999"))
                        setCheckException();
                    else {
                        if (judge == CHECK_CANCLE) {
                            button_check_target.setEnabled(true);
                        }
                        setCheckException();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing()) {
                    return;
                }
                if (judge == CHECK_CANCLE) {//取消检测
                    button_check_target.setEnabled(true);
                } else if (judge == CHECK_ORDER) {//下单检测
                    setCheckException();
                } else if (judge == CHECK_SECOND_STATE) {
                    // Failed device-state requests share stateSecondCount with not-ready replies,
                    // so 24 of either kind in total end the check.
                    stateSecondCount++;
                    if (stateSecondCount == 24) {
                        stateSecondCount = 0;
                        ToastView.setToast(getApplicationContext(), getResources().getString(R.string.toast_check_fail));
                        setCheckException();
                    } else {
                        setCheckStartSecond(CHECK_SECOND_STATE, 5000);
                    }
                } else if (judge == START_FIRST) {//第一次检测
                    // Failed detection requests count toward the same 120 limit as in-progress
                    // replies, and they stop retrying once a cancel has set isAddSystem to false.
                    if (isAddSystem) {
                        checkCount++;
                        if (checkCount >= 10 * 12) {
                            setCheckException();
                        } else {
                            setCheckStartSecond(START_FIRST, 5000);
                        }
                    }

                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes every pending delayed poll, reveal runnable and message, so none of them runs
        // after the activity is destroyed.
        Handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reads STATE from a detection reply. State 1 means systems are still being added: the batch
     * is revealed and the next poll is scheduled. State 2 means done: the last batch is revealed
     * and the report step follows. States 0, 3, 5 and 6 show a notice dialog and end the check.
     * Any other state schedules nothing, so polling simply stops.
     */
    public void setFirstCheck(String jsonString) {
        if (isFinishing()) {
            Log.i("======CheckCarTotalActivity", "===activity已经不存在了==");
            return;
        } else {

            // Any parse failure, missing STATE or non-numeric value ends the check with the
            // exception view.
            try {
                // map is replaced here, so later reads of LASTTIME reflect the newest reply.
                map = JsonHelper.jsonStringToMap(jsonString, new String[]{"STATE", "COUNT", "LASTCMD", "LASTTIME", "DIAGNOSERESULTID"}, null);
                int state = Integer.parseInt(map.get("STATE").toString());
                if (state == 1) {//add
                    setListView(map, jsonString);
                    if (isAddSystem) {
                        checkCount++;
                        // For example, the 120th round ends the check instead of polling again.
                        if (checkCount >= 10 * 12) {
                            setCheckException();
                        } else {
                            setCheckStartSecond(START_FIRST, 5000);
                        }
                    }

                } else if (state == 2) {//done
                    try {
                        idString = map.get("DIAGNOSERESULTID") + "";
                    } catch (Exception e) {

                    }
                    setListView(map, jsonString);
                    // The report step fires five seconds later. The batch reveal is finished by
                    // then, because its last step is due at COUNT × (5000 / COUNT) ≤ 5000 ms and
                    // was posted first.
                    setHandlerEnd();
                } else if (state == 0) {//取消
                    DateNow.setDialogShowNortice(START_FIRST, this, getResources().getString(R.string.check_exception), true);
                    setCheckException();
                } else if (state == 5) {//驱动正在使用
                    DateNow.setDialogShowNortice(START_FIRST, this, getResources().getString(R.string.toast_check_drive_checking), true);
                    setCheckException();
                } else if (state == 6) {//点火没有关闭
                    DateNow.setDialogShowNortice(START_FIRST, this, getResources().getString(R.string.toast_check_flameout_checking), true);
                    setCheckException();
                } else if (state == 3) {//超时--采集设备
                    DateNow.setDialogShowNortice(START_FIRST, this, getResources().getString(R.string.toast_check_outtime), true);
                    setCheckException();
                }
            } catch (Exception e) {
                e.printStackTrace();
                setCheckException();
            }
        }
    }

    private void setHandlerEnd() {
        // Posts a runnable that sends message 7 after 5000 ms; onDestroy can remove it.
        Handler.postDelayed(new Runnable() {
            public void run() {
                Message message = new Message();
                message.what = 7;
                Handler.sendMessage(message);
            }
        }, 5000);
    }

    /**
     * Replaces listPart with the reply's SYSTEMS array, moves the cursor id to the last system's
     * ID and schedules one reveal message per system, spaced evenly over five seconds. COUNT, not
     * the array length, sets how many are scheduled. A missing or bad COUNT, or 0, returns after
     * listPart is replaced but before the cursor moves.
     */
    public void setListView(Map<String, Object> map, String jsonString) throws JSONException {
        // clear acts on the old list object; the field then points to a freshly parsed list.
        listPart.clear();
        listPart = JsonHelper.jsonStringToList(jsonString, new String[]{"DTCCOUNT", "SYSTEMID", "ID", "SYSTEMNAME", "DTC"}, "SYSTEMS");
        int listPartSize = 0;
        try {
            listPartSize = Integer.parseInt(map.get("COUNT") + "");
        } catch (Exception e) {
            listPartSize = 0;
        }
        if (listPartSize == 0)
            return;
        if (LogPrint.printLog())
            Log.i("======CheckCarTotalActivity", "====listPartwwwwwwww===listPartSize=" + listPartSize + "==" + id + "=====" + listPart);
        try {
            // For example, COUNT 3 takes the ID of listPart[2]; if that entry or its ID is
            // missing, the cursor falls back to "0".
            id = listPart.get(listPartSize - 1).get("ID").toString();
        } catch (Exception e) {
            id = "0";
        }
        // For example, COUNT 4 gives 1250 ms, so systems appear at 1250, 2500, 3750 and 5000 ms;
        // COUNT 3 gives 1666 ms, with the last at 4998 ms.
        long timePart = 5000 / listPartSize;
        for (int i = 0; i < listPartSize; i++) {
            // DTCCOUNT 0 sends a system to the ok list (message 5) and any other value sends it to
            // the fault list (message 6). A non-numeric value throws out to setFirstCheck's catch,
            // and messages already posted stay scheduled.
            int dtccount = Integer.parseInt(listPart.get(i).get("DTCCOUNT") + "");
            // A final copy is needed so each runnable carries its own position.
            final int index = i;
            if (dtccount == 0) {
                Handler.postDelayed(new Runnable() {
                    public void run() {
                        Message message = new Message();
                        message.what = 5;// 正常系统添加
                        message.obj = index;
                        Handler.sendMessage(message);
                    }
                }, (i + 1) * timePart);

            } else {//故障系统添加
                Handler.postDelayed(new Runnable() {
                    public void run() {
                        Message message = new Message();
                        message.what = 6;// 故障系统添加
                        message.obj = index;
                        Handler.sendMessage(message);
                    }
                }, (i + 1) * timePart);
            }

        }
    }

    /**
     * Reads the device state while waiting after an order. State 1 resets the wait counter and
     * starts detection at once; 2 or 0 count as not ready and retry in five seconds, up to 24
     * times; 3, 9 and 8 show a notice and end the check. Only JSONException is caught here.
     */
    public void setSecondStateCheck(String jsonString) {
        if (isFinishing()) {
            Log.i("======CheckCarTotalActivity", "===activity已经不存在了==");
            return;
        } else {
            try {
                // This local map shadows the field, so the stored detection reply is left
                // untouched.
                Map<String, Object> map = JsonHelper.jsonStringToMap(jsonString, new String[]{"STATE"}, null);
                int state = Integer.parseInt(map.get("STATE").toString());
                if (state == 1) {//ready
                    stateSecondCount = 0;
                    setCheckStartSecond(START_FIRST, 0);
                } else if (state == 2 || state == 0) {//取消
                    stateSecondCount++;
                    if (stateSecondCount == 24) {
                        stateSecondCount = 0;
                        ToastView.setToast(getApplicationContext(), getResources().getString(R.string.toast_check_fail));
                        setCheckException();
                    } else {
                        setCheckStartSecond(CHECK_SECOND_STATE, 5000);
                    }
                } else if (state == 3) {
                    DateNow.setDialogShowNortice(START_FIRST, this, getResources().getString(R.string.toast_check_outtime), true);
                    setCheckException();
                } else if (state == 9) {
                    DateNow.setDialogShowNortice(START_FIRST, this, getResources().getString(R.string.toast_check_drive_connect), true);
                    setCheckException();
                } else if (state == 8) {//点火没有关闭
                    DateNow.setDialogShowNortice(START_FIRST, this, getResources().getString(R.string.toast_check_flameout_connect), true);
                    setCheckException();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a runnable that sends message msg after time ms; because both are tied to Handler,
     * onDestroy removes the pending runnable and its message alike.
     */
    public void setCheckStartSecond(final int msg, long time) {
        Handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = msg;
                Handler.sendMessage(message);
            }
        }, time);
    }

    /**
     * Resets the screen for a new check: in-progress text, a restarted animation, all four lists
     * emptied in place so the adapters still see them, the score label back to 100 and both counts
     * at 0. The score field itself is reset by the caller.
     */
    public void setCheckAgainState() {
        try {
            tvCheckingResult.setText(getResources().getString(R.string.check_doing));
            setStartAnmation();
            listFalutAll.clear();
            listOkAll.clear();
            listPart.clear();
            listResult.clear();
            tvTotalScore.setText("100");
            adapterFalut.notifyDataSetChanged();
            adapterOk.notifyDataSetChanged();
            DateNow.setListHeight(listView_today_fault);
            DateNow.setListHeight(listView_today_ok);
            textView_today_fault.setText("" + 0);
            textView_today_ok.setText("" + 0);
        } catch (Exception e) {

        }

    }

    public void setCheckException() {
        // Shows the failed state: the button is enabled and visible, the fault image is set and
        // the rotation stops.
        button_check_target.setEnabled(true);
        imageView_check.setImageResource(R.drawable.check_falut);
        imageView_check.clearAnimation();
        tvCheckingResult.setText(getResources().getString(R.string.check_exception));
        button_check_target.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back goes to MainActivity and finishes this screen rather than returning to whatever was
        // below it.
        Intent intent2 = new Intent(this, MainActivity.class);
        startActivity(intent2);
        finish();
        return;
    }

    /**
     * Asks for confirmation. On yes, it disables the button, stops further detection polls through
     * isAddSystem and sends the "79" cancel. A 1000 reply ends in the exception view, any other
     * code also re-enables and shows the button, and a network failure only re-enables the button.
     */
    private void setCancleCheck() {
        PromptDialog.showDialog(this, getResources().getString(R.string.dialog_check_cancle), getResources().getString(R.string.dialog_no), getResources().getString(R.string.dialog_yes2), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.button_prompt_yes:
                        PromptDialog.dismissDialog();
                        button_check_target.setEnabled(false);
                        isAddSystem = false;
                        getNetContent(CHECK_CANCLE, ParamsPostData.paramsCheck("79", username));
                        break;
                    case R.id.button_prompt_no:
                        PromptDialog.dismissDialog();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A new check resets the cursor, both counters, isAddSystem and the score before the
            // order step, so nothing carries over from the previous run; the button stays hidden
            // until the check ends.
            case R.id.button_check_target:
                if (NetWorkWhetherConnect.isNetworkAvailable(CheckCarTotalActivity.this)) {
                    button_check_target.setVisibility(View.INVISIBLE);
                    isAddSystem = true;
                    id = "0";
                    checkCount = 0;
                    stateSecondCount = 0;
                    score = 100;
                    setCheckAgainState();
                    setCheckStartSecond(CHECK_ORDER, 0);
                } else
                    ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
                break;
            case R.id.linearBack:
                Intent intent2 = new Intent(this, MainActivity.class);
                startActivity(intent2);
                finish();
                break;
            case R.id.linearRight:
                // Opens the check record screen with checkssytemrecord set to START_ZERO.
                Intent intent = new Intent(this, CheckSystemRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("checkssytemrecord", START_ZERO);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listOkAll != null) {
            Intent intent = new Intent();
            intent.setClass(CheckCarTotalActivity.this, FaultCodeQueryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("faultcode", START_ZERO);
            bundle.putString("falutcode", listFalutAll.get(position).get("DTC") + "");
            bundle.putString("systemid", listFalutAll.get(position).get("SYSTEMID") + "");
            bundle.putString("system", listFalutAll.get(position).get("SYSTEMNAME") + "");
            if (LogPrint.printLog())
                Log.i(TAG, "==" + DateNow.getLongToTime(map.get("LASTTIME") + "") + "=原来时间=" + map.get("LASTTIME"));
            bundle.putString("time", DateNow.getLongToTime(map.get("LASTTIME") + ""));//时间轨迹
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }
}
