/*
 * Handles callbacks from the WeChat client by extending the sharing library's callback activity;
 * each override calls the superclass first, and the request and response handlers then only add a
 * log line.
 */
package com.jallalor.mtb.activity.wxapi;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends WXCallbackActivity {
    @Override
    public void onReq(BaseReq req) {
        super.onReq(req);
        Log.i("===", "=======onReq========");
    }
    
    @Override
    protected void handleIntent(Intent intent) {
    	super.handleIntent(intent);
    	
    }
    
    @Override
	public void onResp(BaseResp resp) {
		super.onResp(resp);
		Log.i("===", "=======resp========");
	}

}
