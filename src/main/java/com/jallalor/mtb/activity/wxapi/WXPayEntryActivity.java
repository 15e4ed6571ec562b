/*
 * Receives the WeChat payment result: initView creates the SDK handle and has it dispatch the
 * launching intent back to this activity as handler, and onResp relays the result code in a
 * broadcast before closing the page. onNewIntent repeats the dispatch for an intent delivered to a
 * running instance, so initView must already have run, since api is assigned only there.
 */
package com.jallalor.mtb.activity.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jallalor.mtb.base.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    private IWXAPI api;

    @Override
    public void initView(Bundle savedInstanceState) {
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
    	// 将启动本Activity的intent交给微信SDK分发回调
    	api.handleIntent(getIntent(),this);
    }

    @Override
    public void setListener(){}
    @Override
    public void initData(){}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() returning the newest intent rather than the one that first
        // launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    
    }

    @Override
    public void onResp(BaseResp resp) {
    	// 将支付结果码广播出去后关闭页面
    	int errCode=resp.errCode;
    	Log.i("=======", "=======errCode="+errCode);
    	// Only codes 0, -1 and -2 are broadcast and close the page; any other code sends nothing
    	// and leaves the activity open.
    	if(errCode==0){
			SendBroadCast(errCode);
    		finish();
    	}else if(errCode==-1){
    		
    		SendBroadCast(errCode);
    		finish();
    	}else if(errCode==-2){
    	
    		SendBroadCast(errCode);
    		finish();
    	}
    }

	private void SendBroadCast(int Code) {
		// Receivers of this action read the result from the int extra named "Code".
		Intent target = new Intent("com.jpt.mds.fragment.RequestBroadcast");
		target.putExtra("Code", Code);
		sendBroadcast(target);
	}
}
