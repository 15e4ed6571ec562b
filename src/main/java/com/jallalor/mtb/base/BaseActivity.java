/*
 * Supplies the shared base for the app's activities. onCreate registers the activity with the
 * application, starts crash reporting and reads the stored user name from SharedFileUtils, then
 * calls the subclass hooks initView, initData and setListener in that order. Title-bar helpers
 * look up the standard header views by id on first use and keep them in fields for later calls.
 * Baidu location helpers start a LocationClient that reports a fix every 5 seconds. A
 * maintenance-reminder flow fetches mileage data through the shared OkttpModel, shows a prompt
 * based on dates stored in SharedFileUtils, and can open MaintainRecordActivity.
 */
package com.jallalor.mtb.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.jallalor.cly.sdk.bean.MainCareMiles;
import com.jallalor.framework.mvp.base.IBaseView;
import com.jallalor.framework.mvp.base.INavigation;
import com.jallalor.framework.rxjava.lifecycle.LifecycleTransformer;
import com.jallalor.framework.rxjava.lifecycle.event.AndroidLifecycleEvent;
import com.jallalor.framework.rxjava.subscriber.NetWorkCheckSubscriber;
import com.jallalor.garagebid.base.BaseApplication;
import com.jallalor.garagebid.model.IModel;
import com.jallalor.garagebid.model.OkttpModel;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.found.MaintainRecordActivity;
import com.jallalor.mtb.application.CLYApplication;
import com.jallalor.mtb.dialog.PromptDialog;
import com.jallalor.mtb.intent.IntentArgument;
import com.jallalor.mtb.interfaceclass.NetResponseCallBack;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.Jpush;
import com.jallalor.mtb.utils.LogicUtils;
import com.jallalor.mtb.utils.SharedFileUtils;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.ViewColor;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
		NetResponseCallBack, IBaseView {
	/**
	 * Holds only the most recent client built by startLocation or setLocation; each call replaces
	 * it, so stopLocation can stop only the latest one.
	 */
	protected LocationClient locationClient;

	private ImageView ivBack,ivRight;
	protected Context context;
	protected TextView tvCancle;
	protected TextView tvMainTitle;
	private TextView bnRight;
	private LinearLayout linearTitle,linearBack,linearRight;
	protected SharedFileUtils mSharedFileUtils;
	protected String TAG = this.getClass().getName();
	protected String user;
	// 当前位置
	protected String location_me = null;
	// 我的经纬度
	protected LatLng meLatLng;
	/**
	 * Start empty and are overwritten only by fixes that startLocation accepts, i.e. ones with
	 * both an address and a city.
	 */
	protected String provinceSf = "";
	protected String citySf = "";
	protected String regionSf = "";
	/**
	 * One instance shared by every BaseActivity subclass; it is separate from the one held by
	 * BaseFragment.
	 */
	private static IModel model;
	/**
	 * Lazily builds the model: the null check is repeated inside the class lock so that two
	 * threads racing on the first call still create only one OkttpModel; later calls return that
	 * same instance.
	 */
	public static IModel getModel() {
		if (null == model) {
			synchronized (BaseActivity.class) {
				if (null == model) {
					model = new OkttpModel();
				}
			}
		}
		return model;
	}

	/**
	 * Subclasses should not override this without calling super, since it is what runs their
	 * initView, initData and setListener hooks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// Requested before initView runs, so any setContentView done there comes after it, as
		// Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 将新建的 Activity 加入到 BaseApplication 中
		if (this.getApplication() != null && this.getApplication() instanceof BaseApplication) {
			((BaseApplication) this.getApplication()).addActivity(this);
		}

		/**
		 * 初始化Bugly，用户异常捕获信息
		 */
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		// Must be set before initView and the other hooks run, because subclasses and
		// getMatainCare read mSharedFileUtils.
		mSharedFileUtils = SharedFileUtils.getInstance(BaseActivity.this);
		user = mSharedFileUtils.getUserName();
		// Hooks run in this fixed order: views first, then data, then listeners, so initData may
		// use views but listeners are attached only after data is loaded.
		initView(savedInstanceState);
		initData();
		setListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResumeJpush below so the push SDK sees every pause and resume of each
		// activity.
		Jpush.onPauseJpush(BaseActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Jpush.onResumeJpush(BaseActivity.this);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Receives the saved state from onCreate; this is where the subclass is expected to build its
	 * views, before initData and setListener are called.
	 */
	public abstract void initView(Bundle savedInstanceState);

	public abstract void initData();

	public abstract void setListener();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 开始定位并记录当前地址
	 *
	 * @param context
	 */
	public void startLocation(Context context) {
		// 创建定位实例
		locationClient = new LocationClient(context);
		// 注册监听器
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Fixes without an address or city are ignored, leaving the previous values in the
				// fields in place.
				if (null != location && null != location.getAddrStr() && null != location.getCity()) {
					LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
					location_me = location.getAddrStr();
					provinceSf = location.getProvince() ;
					citySf = location.getCity() ;
					regionSf = location.getDistrict() ;
					// Stored as "latitude,longitude"; for example, latitude 39.9 and longitude
					// 116.4 are saved as "39.9,116.4".
					mSharedFileUtils.setMineAddressLatLon(location.getLatitude()+","+location.getLongitude());
					meLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				}
			}

			public void onConnectHotSpotMessage(String s, int i) {
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		// A non-zero scan span makes the client keep reporting, here every 5000 ms, until
		// stopLocation is called, so these fields keep updating.
		option.setScanSpan(5000);
		// Baidu's bd09ll coordinates are requested, matching setLocation, so meLatLng is in the
		// same system whichever method produced it.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		locationClient.setLocOption(option);
		// 开始定位
		locationClient.start();
	}

	/**
	 * 地图上centerLatLng点定位 (定位小圈)
	 *
	 * @param baiduMap
	 */
	@SuppressLint("ShowToast")
	public void setLocation(final BaiduMap baiduMap) {
		// Turns on the map's my-location layer so the MyLocationData pushed below is drawn; unlike
		// startLocation, each fix here updates only meLatLng and the map, not the address fields.
		baiduMap.setMyLocationEnabled(true);
		// 定位初始化
		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (null != location) {
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					meLatLng = ll;
					// Any exception while building or applying the location data is swallowed, so
					// a failed update just skips that fix.
					try {
						// 设置定位数据
						MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
								// 此处设置开发者获取到的方向信息，顺时针0-360
								.direction(100).latitude(ll.latitude).longitude(ll.longitude).build();
						baiduMap.setMyLocationData(locData);
					} catch (Exception e) {

					}
				}
			}

			public void onConnectHotSpotMessage(String s, int i) {
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start(); // 开始定位
	}


	/**
	 * Does nothing if no client was created or it is not running, so it may be called more than
	 * once.
	 */
	protected void stopLocation() {
		if (null != locationClient && locationClient.isStarted()) {
			locationClient.stop();
		}
	}

	/**
	 * Empty NetResponseCallBack implementations; a subclass overrides only the callbacks it needs.
	 */
	@Override
	public void onProgress(int bytesWritten, int totalSize) {

	}

	@Override
	public void onSuccess(String jsonString, int refresh) {

	}

	@Override
	public void onStart(boolean isShowLoading) {

	}

	@Override
	public void onFinish(boolean isShowLoading) {

	}

	@Override
	public void onFailure(boolean isShowLoading) {

	}

	@Override
	public void onCancel() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any visible progress dialog before the window goes away.
		dismissProgressDialog();
		System.out.println("##OnDestroy" + this);
		// Removal is only attempted when the application is a CLYApplication.
		if (this.getApplication() != null && this.getApplication() instanceof CLYApplication) {
			((CLYApplication) this.getApplication()).removeActivity(this);
		}
	}

	/**
	 * 设置标题
	 */
	protected void setBAMainTitle(String title) {
		// Looks up the view once and keeps it; the current layout must contain R.id.tvMainTitle,
		// or setText is called on null. The other header helpers below follow the same pattern.
		if (null != this.tvMainTitle) {
			this.tvMainTitle.setText(title);
		} else {
			this.tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
			this.tvMainTitle.setText(title);
		}
	}

	/**
	 * 设置返回键
	 */
	protected void setBack(int iconId) {
		// Also makes the icon visible, so a hidden back icon in the layout appears after the first
		// call.
		if (null != this.ivBack) {
			this.ivBack.setImageResource(iconId);
		} else {
			this.ivBack = (ImageView) findViewById(R.id.ivBack);
			this.ivBack.setImageResource(iconId);
		}
		this.ivBack.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置返回按钮
	 *
	 * @param buttonName
	 *            :名称
	 */
	protected void setBackButton(String buttonName) {
		if (null != this.tvCancle) {
			this.tvCancle.setText(buttonName);
		} else {
			this.tvCancle = (TextView) findViewById(R.id.tvCancle);
			this.tvCancle.setText(buttonName);
		}
	}

	/**
	 * 显示左边按钮
	 */
	protected void setLeftButtonVisibility() {
		// Only changes visibility; the text comes from setBackButton or the layout.
		if (null != this.tvCancle) {
			this.tvCancle.setVisibility(View.VISIBLE);
		} else {
			this.tvCancle = (TextView) findViewById(R.id.tvCancle);
			this.tvCancle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置右键
	 */
	protected void setRightImage(int iconId) {
		if (null != this.ivRight) {
			this.ivRight.setImageResource(iconId);
			this.ivRight.setVisibility(View.VISIBLE);
		} else {
			this.ivRight = (ImageView) findViewById(R.id.ivRight);
			this.ivRight.setImageResource(iconId);
			this.ivRight.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置右按钮
	 */
	protected void setBARightButton(String buttonName) {
		// Text and visibility are set on every call, both on first lookup and on the cached view.
		if (null != this.bnRight) {
			this.bnRight.setText(buttonName);
			this.bnRight.setVisibility(View.VISIBLE);
		} else {
			this.bnRight = (TextView) findViewById(R.id.tvRight);
			this.bnRight.setText(buttonName);
			this.bnRight.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取右按钮值
	 *
	 * @return
	 */
	protected String getBARightButton() {
		// Returns the label's current text and, on first use, looks up and keeps the tvRight view.
		String rBtn = "";
		if (null != this.bnRight) {
			rBtn = this.bnRight.getText().toString();
		} else {
			this.bnRight = (TextView) findViewById(R.id.tvRight);
			rBtn = this.bnRight.getText().toString();
		}
		return rBtn;

	}

	/**
	 * 右边按钮局部字体改变颜色
	 *
	 * @param value
	 *            颜色
	 */
	protected void setBARightButtonColor(int value) {
		if (null != this.bnRight) {
			this.bnRight.setTextColor(value);
		} else {
			this.bnRight = (TextView) findViewById(R.id.tvRight);
			this.bnRight.setTextColor(value);
		}
	}

	/**
	 * 设置右边文字大小
	 * @param size
     */
	protected void setRightButtonTextSize(int size) {
		// Unlike the other helpers there is no lookup: this works only after setBARightButton,
		// getBARightButton or setBARightButtonColor has stored bnRight, and otherwise does
		// nothing.
		if (null != this.bnRight) {
			this.bnRight.setTextSize(size);
		}
	}

	/**
	 * 设置导航栏左边点击事件
	 *
	 */
	protected void setTitleLeftListener() {
		// Clicks on the header areas are routed to this activity's onClick, which subclasses
		// override to handle them.
		if (null != this.linearBack) {
			this.linearBack.setOnClickListener(this);
		} else {
			this.linearBack = (LinearLayout) findViewById(R.id.linearBack);
			this.linearBack.setOnClickListener(this);
		}
	}

	/**
	 * 设置导航栏右边面图标点击事件
	 */
	protected void setTitleRightListener() {
		if (null != this.linearRight) {
			this.linearRight.setOnClickListener(this);
		} else {
			this.linearRight = (LinearLayout) findViewById(R.id.linearRight);
			this.linearRight.setOnClickListener(this);
		}
	}

	/**
	 * 设置导航栏标题字体颜色
	 */
	protected void setBATitleColor(int valueColor) {
		if (null != this.tvMainTitle) {
			this.tvMainTitle.setTextColor(valueColor);
		} else {
			this.tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
			this.tvMainTitle.setTextColor(valueColor);
		}
	}

	/**
	 * 设置导航栏背景
	 */
	protected void setBATitleBackColor(int colorValue) {
		if (null != this.linearTitle) {
			this.linearTitle.setBackgroundColor(colorValue);
		} else {
			this.linearTitle = (LinearLayout) findViewById(R.id.linearTitle);
			this.linearTitle.setBackgroundColor(colorValue);
		}
	}


	@Override
	public void showToast(String meassage) {
		// Uses the activity itself as context via getContext.
		Toast.makeText(getContext(), meassage, Toast.LENGTH_SHORT).show();
	}
	@Override
	public Context getContext() {
		return this;
	}
	/**
	 * for 4.4
	 */
	protected void initState() {
		// From API 19 on, makes the status bar translucent and sizes the placeholder R.id.ll_bar
		// to the status bar height, so the content is drawn below it; the layout must contain
		// ll_bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			LinearLayout linear_bar = (LinearLayout) findViewById(R.id.ll_bar);
			linear_bar.setVisibility(View.VISIBLE);
			int statusHeight = getStatusBarHeight();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
			params.height = statusHeight;
			linear_bar.setLayoutParams(params);
		}
	}
	/**
	 * 半透明状态栏和导航栏
	 */
	protected void initState2(){
		// Makes both system bars translucent without adding any placeholder, so content extends
		// under them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}
	/**
	 * 设置状态栏底色
	 * @param color 颜色值
     */
	protected void setStatusBarColor(int color){
		ViewColor.setColor(this,color);
	}

	/**
	 * Reads the framework's internal status_bar_height dimension id by reflection and converts it
	 * to pixels; returns 0 if any step throws.
	 */
	protected int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Created lazily by showProgressDialog and cleared on dismiss; the message only takes effect
	 * when a new dialog is created.
	 */
	CustomProgress dialog = null;

	protected void getMatainCare(String GUID){
        // The request runs on an IO thread and results are delivered on the main thread, where the
        // dialog can be shown.
        getModel().getMaintainCareMiles(GUID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetWorkCheckSubscriber<MainCareMiles>(this) {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onNext(MainCareMiles maincareMiles) {
                // Only result code "0000" is acted on; other codes produce no prompt.
                if("0000".equals(maincareMiles.getResult_code())){
                    // With no stored date, or one that differs from today, today's date is saved,
                    // the first-show flag is cleared and the dialog is shown. On the same day it
                    // is shown again only while the flag is still true.
                    if(null!=mSharedFileUtils.getMaintainDate()){
                        if(mSharedFileUtils.getMaintainDate().equals(DateNow.TimeNow())){
                            if(mSharedFileUtils.getFirstMaintianShow()){
                                mSharedFileUtils.setFirstMaintianShow(false);
                                showMaintainDialog(maincareMiles);
                            }
                        }else{
                            mSharedFileUtils.setMaintainDate(DateNow.TimeNow());
                            mSharedFileUtils.setFirstMaintianShow(false);
                            showMaintainDialog(maincareMiles);
                        }
                    }else{
                        mSharedFileUtils.setMaintainDate(DateNow.TimeNow());
                        mSharedFileUtils.setFirstMaintianShow(false);
                        showMaintainDialog(maincareMiles);
                    }
                }
            }
        });
	}

	private void showMaintainDialog(final MainCareMiles maincareMiles){
		// Both the gap mileage and the last maintenance time must be non-empty, and the built
		// message too, or nothing is shown.
		if (!TextUtils.isEmpty(maincareMiles.getGap_mileage())&&!TextUtils.isEmpty(maincareMiles.getLast_time())){
			final String message=LogicUtils.getMainTainDialogMessage(context,maincareMiles);
			if(!TextUtils.isEmpty(message)){
				PromptDialog.showDialogMaintain(context,message,context.getResources().getString(R.string.dialog_yes),context.getResources().getString(R.string.dialog_yes_maintain),context.getResources().getString(R.string.dialog_message9_maintain), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.button_prompt_no:
								PromptDialog.dismissDialog();
								break;
							case R.id.button_prompt_yes:
								PromptDialog.dismissDialog();
								Intent intent = new Intent();
								intent.setClass(context, MaintainRecordActivity.class);
								Bundle bundle=new Bundle();
								bundle.putInt("maintainrecord", IntentArgument.INTENT_MAINTAIN_ADD_VALUE);
								bundle.putString("currentMiles", maincareMiles.getCurrent_mileage());
								intent.putExtras(bundle);
								// The result comes back to onActivityResult with request code 101,
								// carrying the add-record mode and the current mileage as extras.
								BaseActivity.this.startActivityForResult(intent, 101);
								break;
							default:
								break;
						}
					}
				});
			}
		}
	}
	/**
	 * The title argument is not used. A dialog that already exists is shown again with its
	 * original message.
	 */
	@Override
	public void showProgressDialog(CharSequence title, CharSequence message) {
		if (dialog == null) {
			dialog = CustomProgress.newInstance(getContext(), message, true, false,null);
		}
		dialog.show();

	}

	@Override
	public void dismissProgressDialog() {
		// Clearing the field after dismissing lets the next showProgressDialog create a new dialog
		// with its new message.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}

	}
	@Override
	public boolean isProgressDialogShown() {
		return dialog != null && dialog.isShowing();
	}

	/**
	 * These IBaseView members are not implemented here: they return null or do nothing unless a
	 * subclass overrides them.
	 */
	@Override
	public Observable<AndroidLifecycleEvent> lifecycle() {
		return null;
	}

	@Override
	public <T> LifecycleTransformer<T> bindUntilEvent(AndroidLifecycleEvent androidLifecycleEvent) {
		return null;
	}

	@Override
	public <T> LifecycleTransformer<T> bindToLifecycle() {
		return null;
	}

	@Override
	public ActionBar getSupportActionBar() {
		return null;
	}

	@Override
	public View getContentView() {
		return null;
	}

	@Override
	public void setNavigation(INavigation navigation) {

	}

	@Override
	public INavigation getNavigation() {
		return null;
	}

	@Override
	public void setArgs(Map<String, Object> map) {

	}

	@Override
	public Map<String, Object> getArgs() {
		return null;
	}

	@Override
	public <T> T getArg(String s) {
		return null;
	}
}
