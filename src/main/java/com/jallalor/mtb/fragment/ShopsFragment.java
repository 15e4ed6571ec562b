/*
 * Hosts the shop web page in a WebView injected by xUtils and connects it to in-app payment. The
 * "devicebuy" argument picks the recommended-item page (0) or the mall home (1), each loaded with
 * the client number and the user's name as guid. Page scripts call wxPay through the "Order1"
 * bridge, which checks the payment app and sends a PayReq built from a JSON token. A broadcast
 * receiver, live from onViewCreated until onDestroyView, reacts to a Code extra by loading the
 * success page or showing a failure toast.
 */
package com.jallalor.mtb.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.sharepreference.SharePreferenceUtils;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.view.ToastView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_shops)
public class ShopsFragment extends BaseFragment {

    private static final String TAG = ShopsFragment.class.getSimpleName();

    @ViewInject(R.id.wvShops)
    private WebView wvShops;

    /**
     * User name sent as the guid query value on every page this fragment loads.
     */
    private String guid;

    /**
     * Page selector from the arguments: 0 loads the recommended item, 1 the mall home, and any
     * other value loads nothing.
     */
    private int jumpTemp;
    private IWXAPI api;
    private RequestBroadcast requestBroadcast;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // xUtils inflates the layout named by @ContentView and fills the @ViewInject fields, so
        // wvShops is set only after this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initState(view, getResources().getColor(R.color.black));
        //注册广播接受者
        RegisterBroadcast();
        wvShops.addJavascriptInterface(new JSInterface3(), "Order1");
        wvShops.addJavascriptInterface(new JSInterface2(), "Order2");
        guid = mSharedFileUtils.getUserName();
        Bundle arg = getArguments();
        // getArguments must not be null here; a missing "devicebuy" key falls back to 1, the mall
        // home.
        jumpTemp = arg.getInt("devicebuy", 1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //注册微信AppId
        RegisterWX();
        if (NetWorkWhetherConnect.isNetworkAvailable(getActivity())) {
            // The 0 branch also resets the shared main-or-roadnav flag to 0 before loading the
            // item page.
            if (jumpTemp == 0) {
                //推荐商品页
                SharePreferenceUtils.setIntentToMainOrRoadnav(context, 0);
                DateNow.setWebStyle(wvShops, "http://mall.example/emall-portal/specific/item/cly.action?customerno=" + Config.ClientNUM + "&guid=" + guid, getActivity());

            } else if (jumpTemp == 1) {
                //商城首页
                DateNow.setWebStyle(wvShops, "http://mall.example/emall-portal/index.html?customerno=" + Config.ClientNUM + "&guid=" + guid, getActivity());
            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(com.jallalor.utils.R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void setListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "==onDestroyView=");
        //反注册
        UnRegisterBroadcast();
    }

    private void RegisterWX() {
        //注册微信ID
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
    }

    private void RegisterBroadcast() {
        // The same receiver object is reused if one already exists and was never unregistered.
        if (requestBroadcast == null) {
            requestBroadcast = new RequestBroadcast();
        }
        IntentFilter smsIntentFilter = new IntentFilter();
        smsIntentFilter.addAction("com.jpt.mds.fragment.RequestBroadcast");
        getActivity().registerReceiver(requestBroadcast, smsIntentFilter);
    }

    private void UnRegisterBroadcast() {
        if (requestBroadcast != null) {
            // The field is cleared so that a second call does nothing instead of unregistering
            // twice.
            getActivity().unregisterReceiver(requestBroadcast);
            requestBroadcast = null;
        }
    }

    public class RequestBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing Code gives 10, which falls to default and does nothing.
            int Code = intent.getIntExtra("Code", 10);
            switch (Code) {
                case 0:
                    // Code 0 loads the payment success page with the same client number and guid.
                    DateNow.setWebStyle(wvShops, "http://mall.example:8080/emall-portal/pay/pay_suc.html?customerno=" + Config.ClientNUM + "&guid=" + guid, getActivity());
                    break;
                case -1:
                    ToastView.setToast(getActivity(),"支付失败");
                    break;
                case -2:
                    ToastView.setToast(getActivity(),"支付失败");
                    break;
                default:
                    break;
            }
        }
    }

    class JSInterface3 {
        @JavascriptInterface
        public void wxPay(String tokenid) {
            final String params = tokenid;
            try {
                // Payment goes ahead only if the app is installed and its supported API level is
                // at least the SDK's payment minimum.
                boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled()
                        && api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
                if (!sIsWXAppInstalledAndSupported) {
                    Toast.makeText(getActivity(), getString(R.string.weixin_unexit), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    JSONObject json = new JSONObject(params);
                    // A "retcode" key in the token means the server returned an error, so retmsg
                    // is logged and no request is sent.
                    if (null == json || json.has("retcode")) {
                        Log.d("--PAY_GET", "服务器返回错误" + json.getString("retmsg"));
                        Toast.makeText(getActivity(), getString(R.string.weixin_serverfailue), Toast.LENGTH_SHORT).show();
                    } else {
                        // All seven fields must be present, since getString throws JSONException
                        // on a missing key and that leads to the failure toast.
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.packageValue = json.getString("package");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.sign = json.getString("sign");
                        api.sendReq(req);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), getString(R.string.weixin_serverfailue), Toast.LENGTH_SHORT).show();
            }
        }
    }

    class JSInterface2 {
        //H5调用方法
        @JavascriptInterface
        public void FunctionView(String url) {
            Log.d(TAG, "--FunctionView--");
        }
    }


}
