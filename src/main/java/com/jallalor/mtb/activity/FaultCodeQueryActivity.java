/*
 * Shows fault-code analysis in a list, in one of two modes chosen by the "faultcode" intent extra.
 * In check mode it posts the passed comma-separated codes, the system id and the saved car model
 * id to the DTC server. It then merges the returned rows with placeholder rows for codes the
 * server did not describe. In the other mode it shows a FalutSystemModel record from the extras
 * with no network call. The fields falutcode, dataStrings and list are filled in initView and read
 * later by the response handler.
 */
package com.jallalor.mtb.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mtb.adapter.FaultCodeAdapter;
import com.jallalor.mtb.adapter.FaultCodeDtcAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.intent.IntentArgument;
import com.jallalor.mtb.model.FalutSystemModel;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.utils.Config;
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

import org.apache.http.Header;
import org.json.JSONException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description:故障码查询分析
 */
public class FaultCodeQueryActivity extends BaseActivity {
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;

    private static final String TAG = "FaultCodeQueryActivity";
    private ListView listView_every;
    private FaultCodeAdapter adapter;
    /**
     * Comma-separated fault codes from the extras; they are sent in the request and split again in
     * the response handler to find codes the server left out.
     */
    private String falutcode;
    private String systemidString;
    private List<Map<String, Object>> list;
    /**
     * Two entries, the "system" and "time" extras in that order, handed to every FaultCodeAdapter
     * built here.
     */
    private String[] dataStrings;
    /**
     * Holds the "faultcode" extra; only IntentArgument.INTENT_FAULTCODE_CHECK_VALUE selects the
     * server query mode.
     */
    private int intentTemp=0;



    /**
     * 初始化
     */
    private void initView() {
        list = new ArrayList<>();
        listView_every = (ListView) findViewById(R.id.listView_every);
        // The footer is added non-selectable (third argument false) before either branch of
        // initView sets an adapter.
        View view = LayoutInflater.from(this).inflate(R.layout.footview_faultcode, null);
        listView_every.addFooterView(view,null,false);
        TextView textView = (TextView) findViewById(R.id.tvMainTitle);
        textView.setText(getResources().getString(R.string.text_falut_analysis));
        linearBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, then the back row closes this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linearBack:
                finish();
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fault_code_query);
        // Injection must come before initView(), which uses linearBack and ivBack; those fields
        // are only filled by the injection.
        x.view().inject(this);
        initView();
        // getExtras() is dereferenced directly, so this screen expects to be started with extras.
        intentTemp = getIntent().getExtras().getInt("faultcode");
        if (intentTemp == IntentArgument.INTENT_FAULTCODE_CHECK_VALUE){
            //通过传递过来的故障码查询故障信息
            falutcode = getIntent().getExtras().getString("falutcode");
            systemidString = getIntent().getExtras().getString("systemid");
            dataStrings = new String[]{"", ""};
            dataStrings[0] = getIntent().getExtras().getString("system");
            dataStrings[1] = getIntent().getExtras().getString("time");
            if (NetWorkWhetherConnect.isNetworkAvailable(this)) {
                // A null model id means no car model is set yet; the user is asked to set one and
                // no request is sent.
                String modelidString = mSharedFileUtils.getCarModelId();
                if (modelidString != null) {
                    if (NetWorkWhetherConnect.isNetworkAvailable(this)) {
                        getNetContent(ParamsPostData.paramsFalutCode("3", modelidString, systemidString, falutcode));
                    } else {
                        ToastView.setToast(getApplicationContext(),
                                getResources().getString(R.string.no_network));
                    }
                } else {
                    ToastView.setToast(getApplicationContext(), "请设置车型");
                }
            } else {
                ToastView.setToast(getApplicationContext(),
                        getResources().getString(R.string.no_network));
            }
        } else {
            //查询历诊上传的故障码信息
            FalutSystemModel falutSystemModel = (FalutSystemModel) getIntent().getExtras().get("recordInfo");
            FaultCodeDtcAdapter dtcAdapter = new FaultCodeDtcAdapter(context, falutSystemModel.getListFalutCode(), falutSystemModel.getFalutSystem());
            listView_every.setAdapter(dtcAdapter);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    /**
     * Posts to Config.SERVER_DTC; the progress dialog is shown in onStart and dismissed in
     * onFinish and onFailure. Each response appends to the shared list and sets a new adapter.
     */
    public void getNetContent(RequestParams requestParams) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Config.SERVER_DTC, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String repairString = new String(responseBody);
                String result = JsonHelper.getMapResult(repairString);
                // "1000" is the success code; any other result falls back to listing the raw codes
                // with no text.
                if (result.equals("1000")) {
                    try {
                        List<Map<String, Object>> listRepair = JsonHelper.jsonStringToList(repairString, new String[]{"TEXT",
                                "CHECKCODE", "FAULTCODE"}, "VALUE");
                        String[] dataString = falutcode.split(",");
                        // When the row count equals the code count, all rows are taken as matches
                        // and added with no per-code check.
                        if (listRepair != null && listRepair.size() == dataString.length) {
                            list.addAll(listRepair);
                        } else if (listRepair != null && listRepair.size() != 0 && dataString != null && dataString.length != 0) {
                            List<Map<String, Object>> accureData = new ArrayList<>();
                            for (int i = 0; i < dataString.length; i++) {
                                for (int j = 0; j < listRepair.size(); j++) {
                                    // Concatenating with "" turns a missing CHECKCODE into the
                                    // text "null", so it matches no code.
                                    if (dataString[i].equals("" + listRepair.get(j).get("CHECKCODE")))
                                        break;
                                    // Reached only when no earlier row matched, so each unmatched
                                    // code adds exactly one placeholder.
                                    if (j == listRepair.size() - 1) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("FAULTCODE", dataString[i]);
                                        // A null TEXT marks a code with no server description.
                                        map.put("TEXT", null);
                                        accureData.add(map);
                                    }
                                }
                            }
                            // Server rows come first, then placeholders, in the order of the
                            // passed codes.
                            list.addAll(listRepair);
                            list.addAll(accureData);
                        }
                        // If listRepair is null or empty, nothing is appended but an adapter over
                        // the current list is still set.
                        adapter = new FaultCodeAdapter(FaultCodeQueryActivity.this, list, dataStrings);
                        listView_every.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Every passed code becomes a placeholder row with FAULTCODE set and TEXT
                    // null.
                    String[] dataString = falutcode.split(",");
                    if (dataString != null && dataString.length != 0) {
                        List<Map<String, Object>> accureData = new ArrayList<>();
                        for (int i = 0; i < dataString.length; i++) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("FAULTCODE", dataString[i]);
                            map.put("TEXT", null);
                            accureData.add(map);
                        }
                        list.addAll(accureData);
                    }
                    adapter = new FaultCodeAdapter(FaultCodeQueryActivity.this, list, dataStrings);
                    adapter.notifyDataSetChanged();
                    listView_every.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure no rows are added and no adapter is set, so the list stays as it was.
                CustomProgress.dismissDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                CustomProgress.show(FaultCodeQueryActivity.this,
                        null, true, false, null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                CustomProgress.dismissDialog();
            }
        });
    }
}
