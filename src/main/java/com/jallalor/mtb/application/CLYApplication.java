/*
 * Application subclass that sets up the app's libraries in one place. The constructor registers
 * share platform settings, onCreate stores a static application context and initializes the HTTP
 * client, cloud SDK, xUtils and share API, and onDestroy releases the navigation helper and the
 * SDK.
 */
package com.jallalor.mtb.application;

import android.content.Context;

import com.jallalor.cly.sdk.ClySDK;
import com.jallalor.framework.MvpApplication;
import com.jallalor.garagebid.utils.BDNaviUtils;
import com.jallalor.okhttp.JbtOkHttp;
import com.jallalor.okhttp.request.OkHttpRequest;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import org.xutils.x;

public class CLYApplication extends MvpApplication {

  /**
   * Set only in onCreate, so getAppContext returns null if called before then.
   */
  private static Context appContext;

  /**
   * Platform keys are registered here, before onCreate runs.
   */
  public CLYApplication() {
    // 微信聊天分享
    PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    // QQ分享
    PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
  }

  public static Context getAppContext() {
    return appContext;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    appContext = this;
    // 初始化网络访问
    JbtOkHttp.DEFAULT_TIMEOUT_SECONDS = 15;// 设置全局的超时时间
    JbtOkHttp.getInstance().init(this);
    OkHttpRequest.getInstance().setCharset(null);
    // 初始化车联云
    ClySDK.getInstance().init(this);
    // xutil
    x.Ext.init(this);
    //初始化友盟分享
    UMShareAPI.get( this );
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Teardown releases the navigation helper first, then the SDK initialized in onCreate.
    BDNaviUtils.getInstance().uninit();
    ClySDK.getInstance().unInit();
  }
}
