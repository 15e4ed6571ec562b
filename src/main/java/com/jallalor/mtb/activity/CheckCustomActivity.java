/*
 * Runs a vehicle system check screen and shows each system's result, fault state and an overall
 * score. It starts with systems either read from the local system_table (when launched with
 * isChecking true) or taken from a serialized list passed by the previous screen. Work is driven
 * by the Handler field: delayed messages trigger server POSTs through getNetContent, and the
 * responses either schedule the next poll or end in setCheckFinish or setCheckException. Response
 * systems are revealed one by one over five seconds. They go into list (auto mode) or listAll
 * (custom mode), while data holds one display state per row and score loses 5 per faulty system.
 */
package com.jallalor.mtb.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.TextView;

import com.jallalor.mtb.R;
import com.jallalor.mtb.adapter.CustomCheckingAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.dialog.PromptDialog;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.helper.MyLiteOpenHelper;
import com.jallalor.mtb.infor.ListMapSerializable;
import com.jallalor.mtb.infor.ReplayInfo;
import com.jallalor.mtb.intent.IntentArgument;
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
 * Handles both the button/back/record clicks (through BaseActivity's listener) and row clicks on
 * the result list.
 */
public class CheckCustomActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private static final String TAG="==CheckCustomActivity";
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;
    @ViewInject(R.id.linearRight)
    private LinearLayout linearRight;
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;
    @ViewInject(R.id.tvRight)
    private TextView tvRight;
    private Button button_checkcus_target;
    private TextView textView_check_custom_count;
    private ImageView imageView_check_custom;
    private TextView tvCheckingCusResult;
    /**
     * DIAGNOSERESULTID from the latest response carrying systems; sent to the report screen under
     * "ID".
     */
    private String idString;
    /**
     * Sent as the third argument of every START_FIRST and CHECK_SIX poll; replaced by the ID of
     * the last entry in each SYSTEMS batch, or "0" when that entry has no readable ID.
     */
    private String id="0";//系统检测 传过来的id
    /**
     * In custom mode these are the selected systems and the rows the adapter draws; in auto mode
     * reported systems are appended here as they arrive.
     */
    private List<Map<String, Object>> list;//第一次检测数据
    /**
     * Custom mode only: reported systems whose SYSTEMID matches a row in list, each SYSTEMID at
     * most once; used for the counter, the row states and the report.
     */
    private List<Map<String, Object>> listAll;//每个一秒扫描系统数据
    /**
     * Latest SYSTEMS batch; the staggered CHECK_NOSYSTEM and CHECK_UPDATE messages carry indexes
     * into this list, so it must not change before they run.
     */
    private List<Map<String, Object>> listPart;//点击进行的检测数据

    /**
     * Top-level fields of the latest poll response; LASTTIME and STATE feed the report and the
     * fault code screen.
     */
    private Map<String, Object> map;//第一次扫描信息
    private ListView listView_every;//每个系统检测结果
    /**
     * One entry per row of list, holding CHECK_NOW, CHECK_OK, CHECK_ERROR or CHECK_NO; custom mode
     * edits it in place and then calls notifyDataSetChanged, while CHECK_NOSYSTEM replaces it and
     * builds a new adapter.
     */
    private int[] data;//bttomListView用
    private CustomCheckingAdapter adapter;

    /**
     * Number of selected systems, used as the denominator of the "n/count" counter and as the
     * length reset by setCheckAgainState.
     */
    private int count;//指定检测和刷新检测系统总数

    /**
     * Counts CHECK_SIX rounds that failed or returned state 2 or 0; reaching 24 ends the check.
     */
    private int stateSecondCount;//循环检测2状态

    /**
     * Counts failed START_FIRST requests; at 120, five seconds apart, the check ends in the
     * exception state.
     */
    private int checkCount;//循环检测1状态
    /**
     * Starts at 100 and drops by 5 per faulty system, never going below 0; for example, three
     * systems with nonzero DTCCOUNT give 85.
     */
    private int score = 100;//故障码分数
    /**
     * Handler message codes; these and the ones declared below are all distinct, so handleMessage
     * can switch on them.
     */
    private static final int CHECK_CANCLE = 10,CHECK_FINISH = 11;//取消检测 检测完成
    private static final int CHECK_UPDATE =9,CHECK_NOSYSTEM =5;//更新显示、自主检测每个显示
    private boolean isChecking = false;//是否是系统检测——默认定制检测
    /**
     * Set false once the user confirms cancelling, which stops the rescheduling of START_FIRST
     * polls; the retest button sets it back to true.
     */
    private boolean cancleChecking = true;
    private static final int START_FIRST = 1,CHECK_ORDER = 2,CHECK_SIX =4;
    
    private MyLiteOpenHelper mysqLiteOpenHelper;
    private SQLiteDatabase db;
    private Cursor cursor;
    /**
     * Row display states stored in data and read by the adapter; they are not message codes.
     */
    private int CHECK_NOW = 1,CHECK_OK = 2,CHECK_ERROR = 3,CHECK_NO = 4;

    private String username;
    ListMapSerializable listMapSerializable;


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_custom);
        x.view().inject(this);
        username=mSharedFileUtils.getUserName();
        initView();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * In custom mode, rows still at CHECK_NOW are first changed to CHECK_NO. The method then opens
     * CheckReportActivity with a copy of the reported systems and a map of TIME, STATE, SCORE and
     * ID.
     */
    public void setCheckFinish(){
        imageView_check_custom.setImageResource(R.drawable.check_ok);
        imageView_check_custom.clearAnimation();
        tvCheckingCusResult.setText("检测完成");
        button_checkcus_target.setVisibility(View.VISIBLE);
        if(!isChecking){//定制检测
            setCheckState();
        }
        adapter.notifyDataSetChanged();
        // Auto mode reports every system gathered in list; custom mode reports only listAll, the
        // selected systems the server actually returned.
        if(isChecking){//自主检测
            Intent intent=new Intent(this,CheckReportActivity.class);
            Bundle bundle=new Bundle();
            ReplayInfo replayInfo=new ReplayInfo();
            List<Map<String, Object>> list_replay=new ArrayList<>();
            list_replay.addAll(list);
            replayInfo.setList_replay(list_replay);
            Map<String, Object> map2=new HashMap<>();
            // LASTTIME comes from the most recent poll response, because setFirstCheck replaces
            // map on every call.
            map2.put("TIME", DateNow.getLongToTime(""+map.get("LASTTIME")));
            map2.put("STATE", map.get("STATE"));
            map2.put("SCORE", ""+score);
            map2.put("ID", ""+idString);
            replayInfo.setMap_replay(map2);
            bundle.putInt("checkreport", 1);
            bundle.putSerializable("check_report", replayInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }else {//定制检测
            Intent intent=new Intent(this,CheckReportActivity.class);
            Bundle bundle=new Bundle();
            ReplayInfo replayInfo=new ReplayInfo();
            List<Map<String, Object>> list_replay=new ArrayList<>();
            list_replay.addAll(listAll);
            replayInfo.setList_replay(list_replay);
            Map<String, Object> map2=new HashMap<>();
            map2.put("TIME", DateNow.getLongToTime(""+map.get("LASTTIME")));
            map2.put("STATE", map.get("STATE"));
            map2.put("SCORE", ""+score);
            map2.put("ID", ""+idString);
            replayInfo.setMap_replay(map2);
            bundle.putInt("checkreport", 1);
            bundle.putSerializable("check_report", replayInfo);
            intent.putExtras(bundle);
            startActivity(intent);

        }

    }
    public void setCheckState( ){
        // Any row still at CHECK_NOW when the check stops was never reported, so it is shown as
        // CHECK_NO; rows already OK or in error keep their state.
        if(data !=null && data.length !=0){
            for(int i=0;i<data.length;i++){
                if(data[i] == CHECK_NOW){
                    data[i] = CHECK_NO;
                }
            }
        }
        if(LogPrint.printLog() && data !=null){
            for(int j =0;j<data.length;j++){
                Log.i(TAG, "=data="+data[j]);
            }
        }
    }
    //定制检测的状态
    public void setCheckStateChick( ){
        // For every row in list, finds the listAll entry with the same SYSTEMID and sets that row
        // to CHECK_ERROR when DTCCOUNT is nonzero, or CHECK_OK otherwise; an unparsable DTCCOUNT
        // counts as 0.
        if(list !=null && list.size() !=0){
            for(int i=0;i<list.size();i++){
                if(listAll !=null && listAll.size() !=0){
                    for(int j=0;j<listAll.size();j++){
                        if((list.get(i).get("SYSTEMID").toString()).equals(listAll.get(j).get("SYSTEMID").toString())){
                            int count=0;
                            try{
                                count = Integer.parseInt(""+listAll.get(j).get("DTCCOUNT") );
                            }catch (Exception e) {
                                count = 0;
                            }
                            if(count !=0){
                                // The check on the current row state makes the 5-point deduction
                                // happen once per system. CHECK_UPDATE calls this method after
                                // every staggered message, so without it, a faulty system seen in
                                // four rounds would cost 20 points instead of 5.
                                if(score >=5 && data[i] != CHECK_ERROR){
                                    score -=5;
                                }
                                data[i] = CHECK_ERROR;
                            }else{
                                data[i] = CHECK_OK;
                            }
                        }
                    }
                }
            }

        }
    }
    //检测异常
    public void setCheckException(){

        // Stops the spinning image and shows the fault icon and the retest button; only custom
        // mode also turns rows that never got a result into CHECK_NO.
        imageView_check_custom.setImageResource(R.drawable.check_falut);
        imageView_check_custom.clearAnimation();
        if(!isChecking){
            setCheckState();
            adapter.notifyDataSetChanged();
        }
        tvCheckingCusResult.setText(getResources().getString(R.string.check_exception));
        button_checkcus_target.setVisibility(View.VISIBLE);

    }

    //取消检测确认
    private void setCancleCheck() {
        // After the user confirms, cancleChecking goes false before the screen shows the exception
        // state, so that a START_FIRST reply arriving later does not schedule another poll. The
        // "79" request is then sent, and its success reply is ignored.
        PromptDialog.showDialog(CheckCustomActivity.this, getResources().getString(R.string.dialog_check_cancle),
                getResources().getString(R.string.dialog_no), getResources().getString(R.string.dialog_yes2),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.button_prompt_no:
                                PromptDialog.dismissDialog();
                                break;
                            case R.id.button_prompt_yes:
                                PromptDialog.dismissDialog();
                                cancleChecking = false;
                                setCheckException();
                                getNetContent(CHECK_CANCLE,ParamsPostData.paramsCheck("79", username));

                                break;

                            default:
                                break;
                        }
                    }
                });
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // The user name is kept across recreation because every request built in the Handler needs
        // it.
        outState.putString("username", username);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        username =savedInstanceState.getString("username");
    }

    private void initView() {
        textView_check_custom_count = (TextView) this
                .findViewById(R.id.textView_check_custom_count);
        imageView_check_custom = (ImageView) this
                .findViewById(R.id.imageView_check_custom);

        TextView textView = (TextView) this.findViewById(R.id.tvMainTitle);
        textView.setText(getResources().getString(R.string.check));
        tvCheckingCusResult = (TextView) this.findViewById(R.id.tvCheckingCusResult);
        button_checkcus_target = (Button) findViewById(R.id.button_checkcus_target);
        button_checkcus_target.setOnClickListener(this);
        list =new ArrayList<Map<String, Object>>();
        listAll =new ArrayList<Map<String, Object>>();
        map = new HashMap<String, Object>();
        listPart = new ArrayList<Map<String, Object>>();
        listView_every = (ListView) findViewById(R.id.listView_every);
        listView_every.setOnItemClickListener(this);
        linearBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
        // getExtras() must not be null here, so this screen has to be started with an extras
        // bundle that carries isChecking.
        isChecking = getIntent().getExtras().getBoolean("isChecking");
        linearRight.setOnClickListener(this);
        tvRight.setText(getResources().getString(R.string.check_bottom_record));
        tvRight.setVisibility(View.VISIBLE);
        if(isChecking){//自主检测
            mysqLiteOpenHelper =new MyLiteOpenHelper(this);
            db=mysqLiteOpenHelper.getReadableDatabase();
            // Auto mode first reads any systems saved in system_table through the helper.
            cursor=mysqLiteOpenHelper.SelectCursor("select * from system_table", null);
            list=mysqLiteOpenHelper.cursorToList(cursor);
            if(LogPrint.printLog()){
                Log.i(TAG, "=list-上个页面没有传系统-="+list);
            }
            // When saved systems exist, the screen switches to custom mode with those rows as the
            // selected systems. Only an empty table leaves it in auto mode, where rows are then
            // added as the server reports them.
            if(list !=null && list.size() !=0){
                isChecking = false;
                setSystemCheckingToList(list);
            }else{
                // In this branch list is empty, so data is a zero-length array and the adapter
                // starts with no rows.
                data = new int[list.size()];
                if(list !=null &&list.size() !=0){
                    for(int i=0;i<list.size();i++){
                        data[i]=CHECK_NOW;
                    }
                }
                adapter = new CustomCheckingAdapter(this, list,
                        listView_every,data,isChecking);
                listView_every.setAdapter(adapter);
            }

        }else{//定制检测
            //获取上个页面的系统
            listMapSerializable = (ListMapSerializable)getIntent().getExtras().get("custom");
            // The previous screen passes the chosen systems under "custom"; without them, the
            // counter shows "-/-" and the polling below still starts, with an empty list.
            if(listMapSerializable !=null){
                list = listMapSerializable.getList();
                setSystemCheckingToList(list);
            }else{
                textView_check_custom_count.setText("-/-");
                list = new ArrayList<Map<String, Object>>();
                adapter = new CustomCheckingAdapter(this, list,
                        listView_every,data,isChecking);
                listView_every.setAdapter(adapter);
            }


        }


        setAnimation(this, imageView_check_custom);//检测动画
        // Every path starts the first poll immediately; the spinner runs until setCheckFinish or
        // setCheckException clears it.
        setCheckStartSecond(START_FIRST, 0L);

    }

    /**
     * Takes the selected systems, sets the counter to 0/size and marks every row CHECK_NOW. It
     * then binds a new adapter and resizes the ListView with DateNow.setListHeight, so that all
     * rows show inside the page.
     */
    private void setSystemCheckingToList(List<Map<String, Object>> list) {
        count=list.size();
        textView_check_custom_count.setText("0/"+count);
        data = new int[count];
        for(int i=0;i<count;i++){
            data[i]=CHECK_NOW;
        }
        adapter = new CustomCheckingAdapter(this, list,
                listView_every,data,isChecking);
        listView_every.setAdapter(adapter);
        DateNow.setListHeight(listView_every);
    }



    /****
     * 向服务器发送检测请求，并按 judge 处理返回结果
     */
    public void getNetContent(final int judge, RequestParams params) {
        // 创建异步请求的client对象
        AsyncHttpClient client = new AsyncHttpClient();
        // Each call creates its own client and sends one POST with the given parameters. judge,
        // one of the message codes, decides how both the reply and a failure are handled.
        client.post("http://checkserver.example:5566", params,
                new AsyncHttpResponseHandler() {// 回调接口

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, byte[] str) {
                        // The response bytes are turned into text with the platform default
                        // charset before the JSON is parsed.
                        String string = new String(str);
                        String result = JsonHelper.getMapResult(string);
                        if (!isFinishing()) {
                            // A reply counts as successful only when the result field read by
                            // JsonHelper.getMapResult is "1000". Any other value shows a toast and
                            // ends the check as an exception, whatever judge was.
                            if (result.equals("1000")) {
                                if(!isFinishing()) {

                                    if (judge == START_FIRST) {
                                        setFirstCheck(string);
                                    } else if (judge == CHECK_CANCLE) {
                                        //取消检测无需处理
                                    } else if (judge == CHECK_ORDER) {//重新检测
                                        // Once the server has accepted the custom request, the
                                        // code polls with CHECK_SIX until the server reports state
                                        // 1.
                                        setCheckStartSecond(CHECK_SIX, 0L);
                                    } else if (judge == CHECK_SIX) {//第二个状态检测
                                        setSecondStateCheck(string);
                                    }
                                }

                            } else {
                                ToastView.setToast(CheckCustomActivity.this
                                        .getApplicationContext(), "检测异常");
                                setCheckException();
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, byte[] errorResponse, Throwable e) {
                        if (isFinishing()) {
                            return;
                        }
                        // CHECK_SIX failures share stateSecondCount with pending CHECK_SIX states.
                        // Retries come every 5 s until the 24th, which resets the counter and ends
                        // the check.
                        if (judge == CHECK_SIX) {
                            stateSecondCount++;
                            if(stateSecondCount==24){
                                stateSecondCount=0;
                                ToastView.setToast(CheckCustomActivity.this.getApplicationContext(), getResources().getString(R.string.toast_check_fail));
                                setCheckException();

                            }else{
                                setCheckStartSecond(CHECK_SIX, 5000L);
                            }
                        }else if (judge == CHECK_ORDER) {
                            // The retest request is not retried; a single failure ends the check.
                            setCheckException();
                        }else if (judge == START_FIRST) {
                            // START_FIRST failures are retried every 5 s only while the check has
                            // not been cancelled. checkCount is not cleared on success, so the 120
                            // limit counts failures from the whole run, or since the last retest.
                            if(cancleChecking){
                                checkCount++;
                                if(checkCount>=120){
                                    setCheckException();
                                }else{
                                    setCheckStartSecond(START_FIRST, 5000L);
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
    /**
     * Handles the CHECK_SIX reply. State 1 resets the counter and switches to START_FIRST polling.
     * States 2 and 0 poll again after 5 s, up to 24 rounds. States 9, 8 and 3 show a notice dialog
     * and end in the exception state. Any other state, or a JSON error, only leaves polling
     * stopped.
     */
    private void setSecondStateCheck(String string) {
        if(isFinishing()) {
            Log.i("======CheckCustomActivity", "===activity已经不存在了==");
        }else {
            try {
                Map<String, Object> m = JsonHelper.jsonStringToMap(string,new String[] { "STATE" }, null);
                int state = Integer.parseInt(m.get("STATE").toString());
                if (state == 1) {//继续检测
                    stateSecondCount=0;
                    setCheckStartSecond(START_FIRST, 0L);

                } else if (state == 2 ||state ==0) {//循环检测2,重新检测24次
                    // stateSecondCount reaches 24 after, for example, 24 consecutive state 2 or 0
                    // replies. At 5000 ms each, that is about two minutes of polling.
                    stateSecondCount++;
                    if(stateSecondCount==24){
                        ToastView.setToast(CheckCustomActivity.this.getApplicationContext(), getResources().getString(R.string.toast_check_fail));
                        setCheckException();
                    }else{
                        setCheckStartSecond(CHECK_SIX, 5000L);
                    }

                } else if(state == 9) {
                    DateNow.setDialogShowNortice(1, this, getResources().getString(R.string.toast_check_drive_connect), true);
                    setCheckException();
                } else if(state ==8){
                    DateNow.setDialogShowNortice(1, this, getResources().getString(R.string.toast_check_flameout_connect), true);
                    setCheckException();
                }
                else if(state ==3){//超时
                    DateNow.setDialogShowNortice(1, this, getResources().getString(R.string.toast_check_outtime), true);
                    setCheckException();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Prepares the screen for a new custom run: the spinner restarts, the retest button is hidden,
     * reported results are cleared and the first count rows go back to CHECK_NOW. Any exception
     * here is silently dropped.
     */
    public void setCheckAgainState(){
        try {
            tvCheckingCusResult.setText(getResources().getString(R.string.check_doing));
            setAnimation(this, imageView_check_custom);
            button_checkcus_target.setVisibility(View.INVISIBLE);
            // In auto mode list itself holds the reported rows, so it is emptied instead.
            if(isChecking){
                list.clear();
            }else{
                if(list !=null &&list.size() !=0){
                    listAll.clear();
                    listPart.clear();
                    for(int i=0;i<count;i++){
                        data[i]=CHECK_NOW;
                    }
                }else{
                    //如果检测有误，需要重新选择系统
                    ToastView.setToast(getApplicationContext(), "检测有误，请重新选择系统");
                }

            }
            // The counter denominator is the current list size, which may have been cleared to 0
            // in auto mode.
            textView_check_custom_count.setText("0"+"/"+list.size());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }

    }
    /**
     * Posts a runnable that, after m milliseconds, sends a message whose what is state.
     * handleMessage then runs it on the Handler's thread, one queue step after the delay.
     */
    private void setCheckStartSecond(final int state,long m) {
        Handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Message m = new Message();
                m.what = state;
                Handler.sendMessage(m);
            }
        }, m);

    }

    /**
     * 方法描述：播放动画
     *
     * @param context
     *            加载动画用的上下文
     * @param imageView
     *            播放动画的控件
     */
    public void setAnimation(Context context, ImageView imageView) {

        // The tip animation uses a linear interpolator, so the check_start image turns at a
        // constant speed.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.tip);  //loadAnimation()参数是资源id 在res anim目录
        LinearInterpolator lin = new LinearInterpolator();          //匀速的运动
        animation.setInterpolator(lin);
        imageView.setImageResource(R.drawable.check_start);
        imageView.startAnimation(animation);     //开始动画
    }

    /**
     * Handles a successful START_FIRST reply. State 1 shows the new systems and polls again in 5 s
     * unless cancelled. State 2 shows them and schedules CHECK_FINISH. States 0, 5, 6 and 3 show a
     * notice dialog and end in the exception state.
     */
    private void setFirstCheck(String valueResult) {
        if(isFinishing()) {
            Log.i("======CheckCustomActivity", "===activity已经不存在了==");
        }else {
            try {
                //状态、每秒钟新增 系统等字段
                map = JsonHelper.jsonStringToMap(valueResult, new String[] { "STATE", "COUNT", "LASTCMD", "LASTTIME", "SCORE", "DIAGNOSERESULTID" }, null);
                // A missing or non-numeric STATE throws, and the catch below turns that into the
                // exception state.
                int state = Integer.parseInt(map.get("STATE").toString());
                if (state == 1) {
                    if(isChecking){//自主检测
                        setListViewAdapterData(valueResult);
                    }else {//定制检测
                        setUpdateAdapter(valueResult, map);
                    }
                    // Polling continues only in state 1, and only if the user has not confirmed
                    // cancelling in the meantime.
                    if(cancleChecking){
                        setCheckStartSecond(START_FIRST, 5000L);
                    }

                } else if (state == 2) {
                    if(isChecking){//自主检测
                        setListViewAdapterData(valueResult);
                    }else {
                        setUpdateAdapter(valueResult, map);
                    }
                    // With COUNT 0 there are no staggered row updates pending, so the check
                    // finishes at once. Otherwise it waits 5000 ms, the span over which the rows
                    // of this batch are revealed.
                    int countPart = Integer.parseInt(map.get("COUNT").toString());
                    if (countPart == 0) {
                        setCheckStartSecond(CHECK_FINISH, 0L);
                    } else {
                        setCheckStartSecond(CHECK_FINISH, 5000L);
                    }

                } else if (state == 0) {
                    DateNow.setDialogShowNortice(1, this, getResources().getString(R.string.check_exception), true);
                    setCheckException();
                } else if(state ==5){
                    DateNow.setDialogShowNortice(1, this, getResources().getString(R.string.toast_check_drive_checking), true);
                    setCheckException();
                }else if(state ==6){
                    DateNow.setDialogShowNortice(1, this, getResources().getString(R.string.toast_check_flameout_checking), true);
                    setCheckException();
                }
                else if(state ==3){//超时
                    DateNow.setDialogShowNortice(1, this, getResources().getString(R.string.toast_check_outtime), true);
                    setCheckException();
                }
            } catch (Exception e) {
                e.printStackTrace();
                setCheckException();
            }
        }
    }


    /**
     * Auto mode: parses the SYSTEMS array and schedules one CHECK_NOSYSTEM message per entry.
     * Unlike setUpdateAdapter, it does not look at COUNT first.
     */
    private void setListViewAdapterData(String valueResult) {
        try {
            listPart = JsonHelper.jsonStringToList(valueResult, new String[] { "DTCCOUNT", "SYSTEMID", "ID", "SYSTEMNAME", "DTC" }, "SYSTEMS");
            if(listPart !=null && listPart.size() !=0){
                try{
                    // The last entry's ID becomes the id sent with the next poll.
                    id=listPart.get(listPart.size()-1).get("ID").toString();
                }catch (Exception e) {
                    id="0";
                }
                try {
                    idString = ""+map.get("DIAGNOSERESULTID");
                } catch (Exception e) {
                }
                try{
                    // The list is known to be non-empty here, so the division cannot be by zero.
                    // With 4 systems, timePart is 1250 and the messages fire at 1250, 2500, 3750
                    // and 5000 ms.
                    long timePart = 5000/listPart.size();
                    for(int i=0;i<listPart.size();i++){//5秒内依次显示各个系统
                        Log.i("=====CheckCustomActivity", "=="+"timePart="+timePart);
                        final int tempSystem =i;
                        Handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Message m = new Message();
                                m.obj = tempSystem;
                                m.what =CHECK_NOSYSTEM;
                                Handler.sendMessage(m);
                            }
                        },timePart*(i+1));

                    }
                }catch (Exception e) {
                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Custom mode: when the response reports a nonzero COUNT, it parses SYSTEMS and reveals the
     * entries one by one through CHECK_UPDATE messages. A non-numeric COUNT or bad JSON propagates
     * to setFirstCheck, which ends the check.
     */
    public void setUpdateAdapter(String valueResult, Map<String, Object> map) throws JSONException {
        int countPart=Integer.parseInt((map.get("COUNT")).toString());//每秒钟新增 系统
        if(countPart !=0){
            listPart = JsonHelper.jsonStringToList(valueResult, new String[] { "DTCCOUNT", "SYSTEMID", "ID", "SYSTEMNAME", "DTC" }, "SYSTEMS");
            if(listPart !=null && listPart.size() !=0){
                try{
                    id=listPart.get(listPart.size()-1).get("ID").toString();
                }catch (Exception e) {
                    id="0";
                }
                try {
                    idString = ""+map.get("DIAGNOSERESULTID");
                } catch (Exception e) {
                }
                // Same spacing as in auto mode: 5 systems give timePart 1000, with updates at 1000
                // through 5000 ms. Integer division means 3 systems give 1666.
                long timePart = 5000/listPart.size();
                for(int i=0;i<listPart.size();i++){//5秒内依次更新各个系统
                    final int tempSystem =i;
                    Handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message m = new Message();
                            m.obj = tempSystem;
                            m.what =CHECK_UPDATE;
                            Handler.sendMessage(m);
                        }
                    },timePart*(i+1));

                }
            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending callback and message stops delayed polls and staggered row
        // updates from touching views after the activity is gone. Network replies already in
        // flight are filtered by the isFinishing checks.
        Handler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onBackPressed() {
        // Back always returns to MainActivity as a new start and closes this screen, instead of
        // just popping the stack.
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_checkcus_target:
                //重新检测
                button_checkcus_target.setVisibility(View.INVISIBLE);
                // A retest starts from scratch: cancel flag, both retry counters and the score are
                // all reset before any new request.
                cancleChecking = true;
                stateSecondCount = 0;
                checkCount =0;
                score = 100;
                // Auto mode has no fixed system selection to resend, so only a hint toast is shown
                // and the retest button stays hidden.
                if(isChecking){
                    ToastView.setToast(getApplicationContext(), "请返回定制检测页面，选择系统");

                }else{
                    setCheckAgainState();
                    // CHECK_ORDER sends the comma-joined SYSTEMIDs of list; its success switches
                    // to CHECK_SIX polling.
                    setCheckStartSecond(CHECK_ORDER, 0L);
                }


                break;
            case R.id.linearBack://返回
                Intent intent1 = new Intent(this,MainActivity.class);
                startActivity(intent1);
                finish();
                break;

            case R.id.linearRight:// 检测记录
                Intent intent= new Intent(this,CheckSystemRecordActivity.class);
                //传递检测记录
                Bundle bundle= new Bundle();
                bundle.putInt("checkssytemrecord", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * listview点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A row opens the fault code screen only when its system has a nonzero DTCCOUNT. A parse
        // failure or a bad position is caught and ignored, so the click does nothing.
        try{
            if(isChecking){//自主检测

                if(list !=null){
                    // In auto mode the rows of list are the reported systems themselves, so their
                    // DTC fields can be read directly.
                    int count=Integer.parseInt(""+list.get(position).get("DTCCOUNT") );
                    if(count !=0){
                        Intent intent = new Intent();
                        intent.setClass(CheckCustomActivity.this, FaultCodeQueryActivity.class);
                        Bundle bundle= new Bundle();
                        bundle.putInt("faultcode", IntentArgument.INTENT_FAULTCODE_CHECK_VALUE);
                        bundle.putString("falutcode", ""+list.get(position).get("DTC"));
                        bundle.putString("systemid", ""+list.get(position).get("SYSTEMID"));
                        bundle.putString("system", ""+list.get(position).get("SYSTEMNAME"));
                        bundle.putString("time", DateNow.getLongToTime(""+map.get("LASTTIME")));
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                }
            }else{
                // In custom mode the clicked row's SYSTEMID is looked up in listAll.
                if(listAll !=null){
                    // In custom mode list holds only the selected systems, so the reported data is
                    // looked up by SYSTEMID in listAll. If no entry matches, the row has no result
                    // yet and the click is ignored.
                    Map<String, Object> item = null;
                    // The loop does not stop at the first match; the last matching entry wins,
                    // although CHECK_UPDATE never adds the same SYSTEMID to listAll twice.
                    for(Map<String, Object> m : listAll){
                        if((""+m.get("SYSTEMID")).equals(""+list.get(position).get("SYSTEMID"))){
                            item = m;
                        }
                    }
                    if(item == null){
                        return;
                    }
                    int count=Integer.parseInt(""+item.get("DTCCOUNT") );
                    if(count !=0){
                        Intent intent = new Intent();
                        intent.setClass(CheckCustomActivity.this, FaultCodeQueryActivity.class);
                        Bundle bundle= new Bundle();
                        bundle.putInt("faultcode", IntentArgument.INTENT_FAULTCODE_CHECK_VALUE);
                        bundle.putString("falutcode", ""+item.get("DTC"));
                        bundle.putString("systemid", ""+item.get("SYSTEMID"));
                        bundle.putString("system", ""+item.get("SYSTEMNAME"));
                        bundle.putString("time", DateNow.getLongToTime(""+map.get("LASTTIME")));
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                }
            }
        }catch (Exception e) {
        }

    }
    /**
     * Created when the activity is constructed, so it is bound to the main thread's looper. That
     * means every network trigger and row update below runs on the UI thread, one after another.
     */
    private Handler Handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_FIRST:
                    // Each request is checked for connectivity first; without a network, the check
                    // ends in the exception state at once and nothing is scheduled.
                    if(NetWorkWhetherConnect.isNetworkAvailable(CheckCustomActivity.this)){
                        getNetContent(START_FIRST, ParamsPostData.paramsCheckCarTotal("71", username,id));
                    }else{
                        setCheckException();
                        ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
                    }
                    break;
                case CHECK_ORDER:
                    if(NetWorkWhetherConnect.isNetworkAvailable(CheckCustomActivity.this)){
                        getNetContent(CHECK_ORDER, ParamsPostData.paramsCheckCustom("73", username,setSystemId(list)));
                    }else{
                        setCheckException();
                        ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
                    }
                    break;
                case CHECK_SIX:
                    if(NetWorkWhetherConnect.isNetworkAvailable(CheckCustomActivity.this)){
                        getNetContent(CHECK_SIX, ParamsPostData.paramsCheckCarTotal("71", username,id));
                    }else{
                        setCheckException();
                        ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
                    }
                    break;
                case CHECK_NOSYSTEM:
                    try {
                        if(listPart !=null && listPart.size() !=0){
                            // msg.obj is the index into listPart captured when the message was
                            // posted. A system is appended to list only if no existing row has the
                            // same SYSTEMID, so a repeated SYSTEMID does not add a second row.
                            int temp=(Integer)msg.obj;
                            Log.i("=========CheckCustomActivity", "==指定检测===tempSystem==="+temp);
                            if(list!=null){
                                if(list.size() !=0){
                                    for(int i=0;i<list.size();i++){
                                        if((list.get(i).get("SYSTEMID").toString()).equals(listPart.get(temp).get("SYSTEMID").toString())){
                                            break;
                                        }else{
                                            if(i==list.size()-1){
                                                list.add(listPart.get(temp));
                                            }
                                        }
                                    }
                                }else{//无系统，直接添加
                                    list.add(listPart.get(temp));
                                }

                            }//如果是自主检测，需要动态加载显示系统中的故障数据

                            // Row states and the score are rebuilt from the whole list each time.
                            // For example, rows with DTCCOUNT 2, 0 and 1 give data {ERROR, OK,
                            // ERROR} and score 90.
                            data = new int[list.size()];
                            score = 100;
                            for(int k=0;k<list.size();k++){
                                int dtccount=Integer.parseInt(""+list.get(k).get("DTCCOUNT") );
                                if(dtccount !=0){
                                    if(score >=5){
                                        score -=5;
                                    }
                                    data[k]=CHECK_ERROR;
                                }else{
                                    data[k]=CHECK_OK;
                                }
                            }
                            // In auto mode every shown row is already checked, so the counter
                            // always reads size/size.
                            textView_check_custom_count.setText(list.size()+"/"+list.size());
                            // A new adapter is needed because data was replaced by a new array.
                            adapter = new CustomCheckingAdapter(CheckCustomActivity.this, list,
                                    listView_every,data,isChecking);
                            adapter.notifyDataSetChanged();
                            listView_every.setAdapter(adapter);
                            DateNow.setListHeight(listView_every);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case CHECK_FINISH:
                    setCheckFinish();
                    break;
                case CHECK_UPDATE://定制检测
                    try {
                        // Only systems that are among the selected rows in list are copied into
                        // listAll, and each SYSTEMID only once; reported systems that were not
                        // selected are dropped.
                        int tempSystem =(Integer)msg.obj;
                        Log.i("=====CheckCustomActivity", "===执行了 返回tempSystem==="+tempSystem);
                        for (int i = 0; i < list.size(); i++) {//更新下状态
                            if ((list.get(i).get("SYSTEMID").toString()).equals
                                    (listPart.get(tempSystem).get("SYSTEMID").toString())) {
                                //更新当前系统
                                if(listAll!=null){
                                    if(listAll.size() !=0){
                                        for(int j=0;j<listAll.size();j++){
                                            if((listAll.get(j).get("SYSTEMID").toString()).equals(listPart.get(tempSystem).get("SYSTEMID").toString())){
                                                break;
                                            }else{
                                                if(j==listAll.size()-1){
                                                    listAll.add(listPart.get(tempSystem));
                                                }
                                            }
                                        }
                                    }else{
                                        listAll.add(listPart.get(tempSystem));
                                        Log.i("====CheckCustomActivity","=listAll=="+String.valueOf(listAll));
                                    }
                                }

                            }
                        }
                        if(LogPrint.printLog()){

                            Log.i(TAG, "=listAll="+String.valueOf(listAll));
                        }
                        // Row states are recomputed from listAll after every single update, so the
                        // screen fills in one system at a time.
                        setCheckStateChick();
                        adapter.notifyDataSetChanged();
                        // The counter is capped at count, so it never shows more than count/count
                        // even if listAll grows past the number of selected systems.
                        if(listAll.size()>=count){
                            textView_check_custom_count.setText(count+"/"+count);
                        }else{
                            textView_check_custom_count.setText(listAll.size()+"/"+count);
                        }
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * 方法描述：把系统列表中的SYSTEMID拼接成以逗号分隔的字符串
     * @param arrayList 系统列表
     */
    public String setSystemId(List<Map<String, Object>> arrayList){
        // Every SYSTEMID, including the last, is followed by a comma: ids 3 and 7 give "3,7,", and
        // an empty list gives "".
        StringBuilder builder= new StringBuilder();
        for(int i=0;i<arrayList.size();i++){
            if(i != arrayList.size()-1){
                builder.append(arrayList.get(i).get("SYSTEMID")+",");
            }else{
                builder.append(arrayList.get(i).get("SYSTEMID")+",");

            }

        }
        String string = builder.toString();
        return string;

    };



}
