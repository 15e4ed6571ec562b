/*
 * Shows a customized diagnostic report for one car. The report arrives as a ReplayInfo in the host
 * activity's intent extras. Its system list is split into faulty systems (non-zero DTCCOUNT) and
 * fault-free ones, and the summary map's SCORE sets the result text. If the network is up, a car
 * model is set and some system is faulty, the faulty systems' codes are posted to
 * Config.SERVER_DTC. In the response handler, each faulty system's comma-separated DTC string is
 * matched against the returned definitions. listFalut is shared state: initView fills it before
 * the request, and the asynchronous handler reads it later.
 */
package com.jallalor.mtb.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.infor.ReplayInfo;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.LogPrint;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 定制的诊断报告界面
 */
public class CheckCustomReportFragment extends BaseFragment {
    /**
     * Log tag; every Log.i call in this class first checks LogPrint.printLog().
     */
    private static final String TAG = "==CheckCustomReportFragment";

    private ExpandableListView eLFalutCheckReportCustom;//有故障的系统
    private ListView lvOkCheckReportCustom;//无故障的系统

    private LinearLayout linearLayout_check_fault;//有故障布局
    private LinearLayout linearLayout_check_ok;//无故障布局

    private LinearLayout linearCheckFalut;//有故障listview外部布局
    private LinearLayout linearCheckOk;//无故障listview外部布局

    private TextView tvReportResult;//诊断结果
    private TextView tvCheckNewTime;//时间
    private TextView textView_today_fault;//有故障个数
    private TextView textView_today_ok;//无故障个数
    private TextView tvCarNum;
    private TextView tvCarType;//车型
    private TextView tvCheckSystem;
    private TextView tvCheckQue;
    /**
     * Reused for each system in the classification loop; a value that cannot be parsed becomes 0,
     * which files the system as fault-free.
     */
    private int countDtc;//故障码个数
    private List<Map<String, Object>> listOk;//无故障的系统
    /**
     * Filled in initView(LayoutInflater, ViewGroup) and read again inside the network response
     * handler, so it must be populated before getNetContent is called.
     */
    private List<Map<String, Object>> listFalut;//有故障的系统

    /**
     * Replaced by the report's list when a report is present; otherwise it stays the empty list
     * created in initView(View).
     */
    private List<Map<String, Object>> list;//报告中的系统列表
    /**
     * Stays null when no report was passed; judgeSystem's catch block then absorbs the resulting
     * exception.
     */
    private Map<String, Object> map;//报告中的概要信息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 显示设置的车型
     */
    private void setCarType() {
        // INVISIBLE rather than GONE keeps the row's space in the layout when no model is set.
        String carType = mSharedFileUtils.getCarModelId();
        if (carType != null) {
            tvCarType.setVisibility(View.VISIBLE);
            tvCarType.setText(carType);
        } else {
            tvCarType.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置无故障的系统
     */
    private void setOkSystem() {
        // An adapter is attached only when there are fault-free systems; each row binds the map's
        // "SYSTEMNAME" value to R.id.system.
        if (listOk != null && listOk.size() != 0) {
            SimpleAdapter adapterOk = new SimpleAdapter(getActivity(), listOk, R.layout.item_expandablelistview_group
                    , new String[]{"SYSTEMNAME"}, new int[]{R.id.system});
            lvOkCheckReportCustom.setAdapter(adapterOk);
        }
    }

    /**
     * 查询后台的故障
     *
     * @param params 请求参数
     */
    public void getNetContent(final RequestParams params) {
        // A new client is created for each call, and the response is handled asynchronously
        // through the callbacks below.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.post(Config.SERVER_DTC, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog needs an activity, so it is shown only while the fragment is
                // attached.
                if (isAdded()) {
                    CustomProgress.show(getActivity(), null, false, true, null);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String content = new String(responseBody);
                String result = JsonHelper.getMapResult(content);
                // "1000" is the only result code that is parsed; any other code is looked up in
                // the toast map in the else branch.
                if (result.equals("1000")) {
                    try {
                        // The result list drives the branch below; a null or empty list means no
                        // definitions came back for any system.
                        List<ReplayInfo> listReplayInfos = DateNow.setJsonReplay2(content, new String[]{"SYSTEM"},
                                new String[]{"TEXT", "CHECKCODE", "FAULTCODE"}, "VALUE", "TRANSLATION");//解析json 得到列表
                        // Collects one ReplayInfo per faulty system: either a new one holding only
                        // undefined codes, or the matched definition object with undefined codes
                        // appended.
                        List<ReplayInfo> listReplayInfos2 = new ArrayList<ReplayInfo>();
                        if (listReplayInfos == null || listReplayInfos.size() == 0) {
                            //没有返回定义，故障码全部按无定义处理
                            if (LogPrint.printLog()) {
                                Log.i(TAG, "====是空的====");
                            }
                            if (listFalut != null && listFalut.size() != 0) {

                                for (int i = 0; i < listFalut.size(); i++) {
                                    ReplayInfo replayInfo = new ReplayInfo();
                                    // Concatenating with "" turns a missing name into the text
                                    // "null" instead of a null reference.
                                    replayInfo.setSystemName(listFalut.get(i).get("SYSTEMNAME") + "");//系统名称

                                    //故障码
                                    String fault = listFalut.get(i).get("DTC") + "";
                                    // For example, "P0101,P0300" splits into two codes. A missing
                                    // DTC becomes the text "null" and an empty string gives one
                                    // empty entry, so the array is never empty.
                                    String[] dataString = fault.split(",");


                                    if (dataString != null && dataString.length != 0) {
                                        List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
                                        for (int j = 0; j < dataString.length; j++) {
                                            //添加没有定义的内容
                                            Map<String, Object> map = new HashMap<String, Object>();
                                            map.put("FAULTCODE", dataString[j]);
                                            // A null TEXT marks a code that has no definition.
                                            map.put("TEXT", null);
                                            list2.add(map);
                                        }
                                        if (LogPrint.printLog()) {
                                            Log.i(TAG, "=无定义list2=" + list2);
                                        }
                                        replayInfo.setList_replay(list2);
                                    }
                                    listReplayInfos2.add(replayInfo);//一个系统
                                    if (LogPrint.printLog()) {
                                        for (int j = 0; j < listReplayInfos2.size(); j++) {
                                            Log.i(TAG, "=全部list系统=" + j + "==" + listReplayInfos2.get(j).getList_replay());
                                        }
                                    }

                                }

                            }
                        } else {
                            //有故障码也有定义
                            //对比获取数据
                            if (listFalut != null && listFalut.size() != 0) {
                                for (int i = 0; i < listFalut.size(); i++) {
                                    for (int j = 0; j < listReplayInfos.size(); j++) {
                                        // Faulty systems are matched to definitions by comparing
                                        // the string forms of SYSTEMID and the definition map's
                                        // SYSTEM.
                                        if (listFalut.get(i).get("SYSTEMID").toString().equals(listReplayInfos.get(j).getMap_replay().get("SYSTEM").toString())) {
                                            //获取到故障码系统
                                            ReplayInfo replayInfo = listReplayInfos.get(j);
                                            replayInfo.setSystemName(listFalut.get(i).get("SYSTEMNAME") + "");
                                            //故障码
                                            String fault = listFalut.get(i).get("DTC") + "";
                                            String[] dataString = fault.split(",");

                                            if (dataString != null && dataString.length != 0) {
                                                List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
                                                for (int k = 0; k < dataString.length; k++) {
                                                    //查找故障码是否已有定义，找到即停止
                                                    if (replayInfo.getList_replay() != null) {
                                                        // The loop runs until a CHECKCODE equals the code,
                                                        // and a code is recorded as undefined only when the
                                                        // last index is reached without a match. With
                                                        // CHECKCODEs [A, B]: code B stops at t=1, so nothing
                                                        // is added; code C reaches t=1 in the body and is
                                                        // added. If the definition list is empty, the loop
                                                        // body never runs and no codes are added.
                                                        for (int t = 0; t < replayInfo.getList_replay().size()
                                                                && !dataString[k].equals(replayInfo.getList_replay().get(t).get("CHECKCODE") + ""); t++) {
                                                            if (t == replayInfo.getList_replay().size() - 1) {
                                                                //循环到最后一个仍未找到
                                                                Map<String, Object> map = new HashMap<String, Object>();
                                                                map.put("FAULTCODE", dataString[k]);
                                                                map.put("TEXT", null);
                                                                list2.add(map);
                                                            }
                                                        }
                                                    }
                                                }
                                                //添加到一起
                                                if (LogPrint.printLog()) {
                                                    Log.i(TAG, "=无定义list2=" + list2);
                                                }
                                                // Undefined entries are appended after the system's
                                                // defined entries.
                                                replayInfo.getList_replay().addAll(list2);
                                                if (LogPrint.printLog()) {
                                                    Log.i(TAG, "=info.getList_replay()=" + replayInfo.getList_replay());
                                                }
                                            }
                                            listReplayInfos2.add(replayInfo);
                                            // Only the first definition whose SYSTEM matches is
                                            // used for each faulty system.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Maps error result codes to messages; a code that is not among the keys shows
                    // no toast.
                    Map<String, String> map = Config.setNetReturnToast(2);
                    Set<String> keys = map.keySet();
                    for (String key : keys) {
                        if (result.equals(key)) {
                            if (isAdded()) {
                                ToastView.setToast(getActivity(), map.get(key));//网络错误
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the dialog opened in onStart is always
                // dismissed.
                CustomProgress.dismissDialog();
            }

        });

    }

    /**
     * 判断是否有故障
     *
     * @param listFalut
     * @param listOk
     * @param map
     */
    private void judgeSystem(List<Map<String, Object>> listFalut, List<Map<String, Object>> listOk, Map<String, Object> map) {
        //获取分数情况，进行判断是否正常
        int score = 0;
        try {
            // A SCORE of "100" selects check_report_4 in color aa; any other integer selects
            // check_report_3 in red. A missing or non-numeric SCORE, or a null map, ends in the
            // empty catch and leaves the layout's default text.
            score = Integer.parseInt(map.get("SCORE") + "");
            if (score == 100) {
                //正常
                if (isAdded()) {
                    tvReportResult.setText(getResources().getString(R.string.check_report_4));
                    tvReportResult.setTextColor(getResources().getColor(R.color.aa));
                }
            } else {
                if (isAdded()) {
                    tvReportResult.setText(getResources().getString(R.string.check_report_3));
                    tvReportResult.setTextColor(getResources().getColor(R.color.red));
                }
            }
        } catch (Exception e) {
        }

        // Each section is hidden with GONE when its list is empty; otherwise the count is shown in
        // parentheses, for example "(3)".
        if (listFalut == null || listFalut.size() == 0) {
            linearLayout_check_fault.setVisibility(View.GONE);
            linearCheckFalut.setVisibility(View.GONE);
        } else {
            linearLayout_check_fault.setVisibility(View.VISIBLE);
            linearCheckFalut.setVisibility(View.VISIBLE);
            textView_today_fault.setText("(" + listFalut.size() + ")");
        }
        if (listOk == null || listOk.size() == 0) {
            linearLayout_check_ok.setVisibility(View.GONE);
            linearCheckOk.setVisibility(View.GONE);
        } else {
            linearLayout_check_ok.setVisibility(View.VISIBLE);
            linearCheckOk.setVisibility(View.VISIBLE);
            textView_today_ok.setText("(" + listOk.size() + ")");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        eLFalutCheckReportCustom = (ExpandableListView) view.findViewById(R.id.eLFalutCheckReportCustom);
        lvOkCheckReportCustom = (ListView) view.findViewById(R.id.lvOkCheckReportCustom);
        linearLayout_check_fault = (LinearLayout) view.findViewById(R.id.linearLayout_check_fault);
        linearLayout_check_ok = (LinearLayout) view.findViewById(R.id.linearLayout_check_ok);
        linearCheckFalut = (LinearLayout) view.findViewById(R.id.linearCheckFalut);
        linearCheckOk = (LinearLayout) view.findViewById(R.id.linearCheckOk);
        tvCheckNewTime = (TextView) view.findViewById(R.id.tvCheckNewTime);
        tvReportResult = (TextView) view.findViewById(R.id.tvReportResult);
        textView_today_fault = (TextView) view.findViewById(R.id.textView_today_fault);
        textView_today_ok = (TextView) view.findViewById(R.id.textView_today_ok);
        tvCarNum = (TextView) view.findViewById(R.id.tvCarNum);
        tvCarType = (TextView) view.findViewById(R.id.tvCarType);
        tvCheckSystem = (TextView) view.findViewById(R.id.tvCheckSystem);
        tvCheckQue = (TextView) view.findViewById(R.id.tvCheckQue);

        // The lists are recreated every time the view is built, so building the view again does
        // not duplicate entries.
        listOk = new ArrayList<Map<String, Object>>();
        listFalut = new ArrayList<Map<String, Object>>();
        list = new ArrayList<Map<String, Object>>();
    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_report_carcustom, container, false);
        initView(view);
        // The report is read from the hosting activity's intent extras under "check_report", not
        // from the fragment's arguments.
        ReplayInfo replayInfo = (ReplayInfo) getActivity().getIntent().getExtras().get("check_report");

        if (replayInfo != null) {
            list = replayInfo.getList_replay();
            map = replayInfo.getMap_replay();
            if (LogPrint.printLog()) {
                Log.i(TAG, "=list=" + list + "=map=" + map);
            }
        }
        if (list != null && list.size() != 0) {
            //有系统
            for (int i = 0; i < list.size(); i++) {
                try {
                    countDtc = Integer.parseInt(list.get(i).get("DTCCOUNT") + "");
                } catch (Exception e) {
                    countDtc = 0;
                }
                if (countDtc != 0) {
                    listFalut.add(list.get(i));//有故障的系统
                } else {
                    listOk.add(list.get(i));//无故障的系统
                }
            }
        }
        // Runs before the request, so the summary and section visibility do not depend on the
        // network.
        judgeSystem(listFalut, listOk, map);

        //有故障处理
        if (NetWorkWhetherConnect.isNetworkAvailable(getActivity())) {//有网络
            // The saved car model id is required to build the request; without it only the prompt
            // toast is shown.
            String modelidString = mSharedFileUtils.getCarModelId();
            if (modelidString != null) {
                if (listFalut != null && listFalut.size() != 0) {//有故障
                    try {
                        // Builds the same parameters as the next line and logs them without the
                        // LogPrint check.
                        Log.i("=====CheckCustomReportFragment", "===paramsFalutCodeArray=====" + ParamsPostData.paramsFalutCodeArray("4",modelidString,DateNow.getJson3(listFalut)));

                        // DateNow.getJson3 serializes the faulty systems into the request; it and
                        // the request builder can throw JSONException, which is only printed.
                        getNetContent(ParamsPostData.paramsFalutCodeArray("4",modelidString,DateNow.getJson3(listFalut)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                if (isAdded()) {
                    ToastView.setToast(getActivity(), "请设置车型");
                }
            }

        } else {
            if (isAdded()) {
                // The no-network message comes from a different R class than the layout resources.
                ToastView.setToast(getActivity(), getResources().getString(com.jallalor.utils.R.string.no_network));//没有网络
            }
        }
        //判断车种
        setCarType();
        //无故障设置
        setOkSystem();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
