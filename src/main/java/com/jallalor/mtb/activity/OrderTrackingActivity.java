/*
 * Shows the tracking history of one order whose number arrives in the "trackorder" intent extra.
 * On creation it injects views, fills the header, and, when a network is available, requests the
 * track data through HttpClientHelper with this activity as the callback and loading enabled. The
 * callbacks show the progress dialog on start and dismiss it on failure or finish. onSuccess fills
 * the check code and builds the list adapter from the "data" entries.
 */
package com.jallalor.mtb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallalor.mtb.adapter.OrderTrackingAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.helper.HttpClientHelper;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.interfaceclass.NetResponseCallBack;
import com.jallalor.mtb.model.OrderTrackModel;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ToastView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 类：订单跟踪
 *
 **/
public class OrderTrackingActivity extends BaseActivity implements NetResponseCallBack {

    @ViewInject(R.id.listview_order)
    private ListView listview_order;

    @ViewInject(R.id.order_num_value)
    private TextView order_num_value;

    @ViewInject(R.id.order_code_value)
    private TextView order_code_value;

    @ViewInject(R.id.tvMainTitle)
    private TextView tvMainTitle;

    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;

    @ViewInject(R.id.ivBack)
    private ImageView ivBack;

    @ViewInject(R.id.rlOrderCode)
    private RelativeLayout rlOrderCode;

    /**订单号由 Intent 传入**/
    private String orderNum = "";

    /**
     * onSuccess replaces this with the parsed list; the empty list from initView is never given to
     * an adapter.
     */
    private List<OrderTrackModel> list;
    private OrderTrackingAdapter mAdapter;
    /**
     * This holds the check code once one has been parsed, and stays null otherwise.
     */
    private String orderPayNum = null;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_tracking);
        // View injection must run before initView, which uses the @ViewInject fields.
        x.view().inject(this);
        // getStringExtra gives null when the extra is missing, and that null is then shown as the
        // order number and passed to paramsOrderTrack.
        orderNum = getIntent().getStringExtra("trackorder");
        initView();
        if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
            // The true flag asks for the loading dialog, which onStart shows and onFailure or
            // onFinish dismisses.
            HttpClientHelper.getNetContent(ParamsPostData.paramsOrderTrack("40", mSharedFileUtils.getGuid(), mSharedFileUtils.getUserName(), orderNum), true, this,0);
        } else {
            ToastView.setToast(context, getString(R.string.no_network));
        }
    }

    private void initView(){
        list = new ArrayList<>();
        tvMainTitle.setText(getString(R.string.title_order_track));

        order_num_value.setText(orderNum);
        // onClick maps this listener to onBackPressed.
        linearBack.setOnClickListener(this);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
    }
    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }
    @Override
    public void onStart(boolean isShowLoading) {
        super.onStart(isShowLoading);
        if(isShowLoading){
            CustomProgress.show(context,"",false,false,null);
        }
    }

    @Override
    public void onSuccess(String jsonString, int refresh) {
        super.onSuccess(jsonString, refresh);
        try {
            String  result = new JSONObject(jsonString).getString("result_code");
            // Only the result code "0000" takes the branch that shows data; any other code is
            // looked up in Config's table.
            if (result.equals("0000")) {
                Map<String, Object> map = JsonHelper.jsonStringToMap(jsonString, new String[]{"checkCode"}, null);
                // Without a check code, the code row keeps its layout visibility and shows
                // placeholder text instead.
                if(map.get("checkCode")!=null){
                    orderPayNum = map.get("checkCode").toString();
                    order_code_value.setText(orderPayNum);
                    rlOrderCode.setVisibility(View.VISIBLE);
                }else{
                    order_code_value.setText(getString(R.string.title_order_track_get));
                }

                // A new adapter is built for each response, so a repeated call replaces the list
                // instead of appending to it.
                list=JsonHelper.jsonStringToListOrderTrack(jsonString, new String[]{"time","type"}, "data");
                mAdapter=new OrderTrackingAdapter(context, list);
                listview_order.setAdapter(mAdapter);
            } else {
                Map<String, String> map_return = Config.setNetReturnToastDtc();
                Set<String> keys = map_return.keySet();
                // Keys are compared one by one, and a code missing from the table shows no toast.
                for (String key : keys) {
                    if (result.equals(key)) {
                        ToastView.setToast(context, map_return.get(key));
                    }
                }
            }

        } catch (JSONException e) {
            // A parse error is printed and reported to the user, and the screen keeps whatever it showed before.
            e.printStackTrace();
            ToastView.setToast(context, "数据解析失败");
        }
    }

    @Override
    public void onFailure(boolean isShowLoading) {
        super.onFailure(isShowLoading);
        if(isShowLoading){
            CustomProgress.dismissDialog();
        }
    }

    @Override
    public void onFinish(boolean isShowLoading) {
        super.onFinish(isShowLoading);
        if(isShowLoading){
            CustomProgress.dismissDialog();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.linearBack:
                onBackPressed();
                break;
        }
    }
}
