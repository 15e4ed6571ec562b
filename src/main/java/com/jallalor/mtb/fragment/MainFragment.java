/*
 * Drives the home screen: a Baidu map that shows the phone's own position and a marker for the
 * car, plus buttons that open the car-related screens. initView(inflater, container) sets up the
 * SDK, the map view, the location client and the route search, but starts nothing. onResume starts
 * phone location updates and a 15-second poll of the car position, and onPause stops both. Each
 * car fetch redraws the one car marker, recenters the map and saves that point as the start
 * center. Most buttons open their screen only when a device serial is stored, and otherwise show a
 * binding dialog.
 */
package com.jallalor.mtb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.jallalor.cly.sdk.bean.CarLocation;
import com.jallalor.garagebid.subscriber.HttpSubscriber;
import com.jallalor.garagebid.utils.BDNaviUtils;
import com.jallalor.mtb.activity.CarConditionRecordActivity;
import com.jallalor.mtb.activity.FragmentSaveActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.RouteManageActivity;
import com.jallalor.mtb.activity.SafetyCheckActivity;
import com.jallalor.mtb.activity.set.selfreport.SelfScanReportActivity;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.share.BaiduInfo;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.sharepreference.SharePreferenceUtils;
import com.jallalor.mtb.thirdparty.MipcaActivityCapture;
import com.jallalor.utils.TextUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//首页
public class MainFragment extends BaseFragment implements View.OnClickListener, SlidingMenu.OnOpenedListener {

	private String userName;
	private TextureMapView mapView = null;
	private BaiduMap baiduMap = null;
	private RoutePlanSearch planSearch;
	/**
	 * Car position after conversion by DateNow.jiupian, set only in showCarLoaction; it stays null
	 * until the first fetch with coordinates, and findCar does nothing while it is null.
	 */
	private LatLng carLatLng;

	private WalkingRouteOverlay walkingRouteOverlay;

	/**
	 * Handle of the car-location polling timer; it is non-null and subscribed only while polling
	 * runs, between onResume and onPause.
	 */
	private Subscription carloatcionSubscription;

	public RelativeLayout relar_main_map;
	/**
	 * The single car marker on the map; showCarLoaction removes it before adding a new one, so at
	 * most one car marker exists.
	 */
	private Overlay carLocationOverlay;
	private LocationClient locationClient;
	/**
	 * Latest phone fix from the location listener; it is null before the first fix, which
	 * setPosition and findCar both tolerate.
	 */
	private LatLng curLatLng;


    /**
     * Binds the title bar and the five action views to this fragment's onClick; the scan case in
     * onClick uses the back view, which setBFBackClickListener wires.
     */
    public void initView(View view) {

       view.findViewById(R.id.imageView_main_test).setOnClickListener(this);
		view.findViewById(R.id.imageView_main_record).setOnClickListener(this);
		view.findViewById(R.id.imageView_main_manager).setOnClickListener(this);
		view.findViewById(R.id.imageView_main_findcar).setOnClickListener(this);
		view.findViewById(R.id.imageView_main_refresh).setOnClickListener(this);
		view.findViewById(R.id.linearRight).setOnClickListener(this);
		TextView tvMainTitle = ((TextView) view.findViewById(R.id.tvMainTitle));
		tvMainTitle.setText(context.getResources().getString(R.string.tv_tab_main));

		setBFRightImage(R.drawable.message, view);
		setBFTitleColor(context.getResources().getColor(R.color.white_1), view);
		setBFTitleBackColor(context.getResources().getColor(R.color.bn_company_color), view);
		setBFBack(R.drawable.scan_main, view);
		// Makes the back icon a square, using the same dimension for width and height.
		LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.title_right_image_hegiht), context.getResources().getDimensionPixelSize(R.dimen.title_right_image_hegiht));
		ivBack.setLayoutParams(linearParam);

		setBFBackClickListener(view);

		relar_main_map = (RelativeLayout) view.findViewById(R.id.relar_main_map);

    }

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		// The Baidu SDK must be initialized before the layout holding the TextureMapView is
		// inflated, so this call comes first.
		SDKInitializer.initialize(getActivity().getApplicationContext());
		View view = inflater.inflate(R.layout.fragment_mian_map, null);
		initState(view, getResources().getColor(
				R.color.bn_company_color));


		initView(view);

		//初始化百度地图
		mapView = (TextureMapView)view.findViewById(R.id.bmapView_main);
		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);
		// Removes the map view's child at index 1, so this depends on the order of the SDK view's
		// children.
		mapView.removeViewAt(1);
		mapView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				System.out.println("###onLayoutChange " + left + " " + top + " " + right + " " + bottom + " -> " + oldLeft + " " + oldTop + " " + oldRight + " " + oldBottom);
				// Relayout is requested only when the bounds really changed; equal bounds produce
				// no further change callback, so this cannot loop.
				if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
					System.out.println("###onChange1");
					mapView.requestLayout();
				}
			}
		});


		BaiduInfo.setPercent(baiduMap, 14.0f);
		userName = mSharedFileUtils.getUserName();

		//判断车型是否为空
		if (mSharedFileUtils.getCarModelId() == null &&isAdded()) {
			DateNow.showDeviceDialog(getActivity(), null, 1, getResources().getString(R.string.dialog_mode), getActivity().getString(R.string.dialog_type));
		}

		//初始化中心点
		BaiduInfo.getStartCenter(baiduMap, getActivity(), 1);
		// The my-location layer must be on for the setMyLocationData calls in the listener to show
		// anything.
		baiduMap.setMyLocationEnabled(true);
		initLocationClient();
		//初始化地图规划搜索
		initPlanSearch();

		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {


	}

	@Override
	public void setListener() {

	}

	/**
	 * Builds and configures the client but does not start it; startMyLocation in onResume starts
	 * it.
	 */
	private void initLocationClient() {
		locationClient = new LocationClient(getActivity().getApplicationContext());
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					//Receive Location
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					curLatLng = ll;
					// Any exception from building or applying the location data is ignored,
					// leaving the previous blue dot in place.
					try {
						//设置定位数据
						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(location.getRadius())
								.direction(100)
								.latitude(curLatLng.latitude)
								.longitude(curLatLng.longitude).build();
						baiduMap.setMyLocationData(locData);
					} catch (Exception e) {

					}
				}
			}

			@Override
			public void onConnectHotSpotMessage(String s, int i) {

			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

		option.setOpenGps(true);//打开gps
		// bd09ll matches the Baidu map's own coordinates, so the phone fix is used as is, while
		// the car position goes through jiupian.
		option.setCoorType("bd09ll");    //设置坐标类型
		// A 5000 ms scan span makes the client deliver a new fix about every 5 s while started.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
	}

	/**
	 * Location updates and car polling are already stopped by onPause, which runs before this;
	 * here only the map layer, the route search and the map view are released.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(false);
		}

		if (planSearch != null) {
			planSearch.destroy();
		}

		if (mapView != null)
			mapView.onDestroy();
	}


	@Override
	public void onPause() {
		super.onPause();
		// Map view lifecycle calls are forwarded here; mapView is assumed non-null because
		// initView(inflater, container) ran earlier.
		mapView.onPause();

		stopMyLoaction();
		stopCarLocationSchedule();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();

		startMyLocation();
		startCarLocationSchedule();
	}

	public void startMyLocation() {
		if (locationClient != null) {
			locationClient.start();
		}
	}

	public void stopMyLoaction() {
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	/**
	 * Moves only the map center and keeps the zoom level; a null point, such as a missing first
	 * fix, leaves the map unchanged.
	 */
	public void setPosition(LatLng latlng) {
		if (latlng == null) {
			return;
		}
		MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latlng).build());
		baiduMap.setMapStatus(status);
	}

	public void initPlanSearch() {
		planSearch = RoutePlanSearch.newInstance();

	}

	/**
	 * The record, route-manage, safety-check and right title buttons open their screens only when
	 * a device serial is stored; refresh and find-car are not gated.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.imageView_main_refresh:
				getCarLocation();
				break;

			case R.id.imageView_main_findcar:
				findCar();
				break;

			case R.id.imageView_main_record:
                if (!TextUtils.isEmpty(mSharedFileUtils.getSN())){
                    gotoCarConditionRecord();
                }else {
                    showDeviceDialog();
                }
                break;

			case R.id.imageView_main_manager:
                if (!TextUtils.isEmpty(mSharedFileUtils.getSN())){
                    gotoRouteManage();
                }else {
                    showDeviceDialog();
                }
				break;

			case R.id.imageView_main_test:
                if (!TextUtils.isEmpty(mSharedFileUtils.getSN())){
                    gotoSafetyCheck();
                }else {
                    showDeviceDialog();
                }
				break;
            //主页二维码扫
            case R.id.linearBack:
                Intent intent_qrcode = new Intent();
                intent_qrcode.setClass(context, MipcaActivityCapture.class);
                // Request code 4 is matched in onActivityResult to read the scan result.
                intent_qrcode.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent_qrcode, 4);
                break;

            case R.id.linearRight:
                try {
                    if (!TextUtils.isEmpty(mSharedFileUtils.getSN())){
                        Intent intent = new Intent(getActivity(),FragmentSaveActivity.class);
                        Bundle bundle = new Bundle();
                        // The target activity reads the value 2 under "foundFragment" to choose
                        // what to show.
                        bundle.putInt("foundFragment", 2);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);

                    }else {
                        showDeviceDialog();
                    }
                } catch (Exception e) {
                }
                break;
		}
	}

	@Override
	public void onOpened() {
	}

	/**
	 * Fetches the car position on the io scheduler and handles it on the main thread, with three
	 * outcomes: ok with both coordinates draws the marker; ok with a blank coordinate shows a
	 * toast and centers on the phone; not ok centers on the phone. onError is empty, so a failed
	 * request leaves the map as it was.
	 */
	public void getCarLocation() {

		getModel().getCarLoaction()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber<CarLocation>(this) {
					@Override
					public void onNext(CarLocation carLocation) {
						if (carLocation.isOk()) {
							if (!TextUtils.isEmpty(carLocation.getLATITUDE())
									&& !TextUtils.isEmpty(carLocation.getLONGITUDE())) {
								showCarLoaction(carLocation.getLatDouble(), carLocation.getLngDouble());
							} else {
								showToast(getResources().getString(R.string.nothing_main));

								//以我为中心
								setPosition(curLatLng);
							}
						} else {
							//以我为中心
							setPosition(curLatLng);
						}
					}

					@Override
					public void onError(Throwable throwable) {

					}
				});
	}

	/**
	 * Example: a fetched point (lat, lng) is converted by jiupian into carLatLng; the old marker
	 * is removed, the new marker is placed there, the map is centered on it, and the point is
	 * saved under key 1 for the next start.
	 */
	public void showCarLoaction(double lat, double lng) {
		LatLng carLoaction = new LatLng(lat, lng);

		carLatLng = DateNow.jiupian(carLoaction);

		if (carLocationOverlay != null) {
			carLocationOverlay.remove();
			carLocationOverlay = null;
		}

		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.main_mycar);

		OverlayOptions options = new MarkerOptions().icon(bitmap).position(carLatLng);

		carLocationOverlay = baiduMap.addOverlay(options);

		//设置中心
		MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(carLatLng).build());
		baiduMap.setMapStatus(status);

		//库中保存过去新的位置
		BaiduInfo.setStartCenter(getActivity(), 1, carLatLng);
	}


	//提点框
	public void showDeviceDialog(){
		// Dialog type 0 with the device-bound message, shown when no serial is stored.
		DateNow.showDeviceDialog(getActivity(), null, 0, null, getActivity().getResources().getString(R.string.dialog_device_bound));
	}

	/**
	 * Each goto method resets the stored fragment index to 0 before opening its screen, and passes
	 * the user name read in initView.
	 */
	public void gotoCarConditionRecord() {
		SharePreferenceUtils.setShowFragment(getActivity(), 0);
		Intent intent_main = new Intent(getActivity(), CarConditionRecordActivity.class);
		Bundle bundle_main = new Bundle();
		bundle_main.putString("username", userName);
		intent_main.putExtras(bundle_main);
		startActivity(intent_main);
	}

	public void gotoRouteManage() {
		SharePreferenceUtils.setShowFragment(getActivity(), 0);
		Intent intent_main_routemanager = new Intent(getActivity(), RouteManageActivity.class);
		Bundle bundle_main_routemanager = new Bundle();
		bundle_main_routemanager.putString("username", userName);
		intent_main_routemanager.putExtras(bundle_main_routemanager);
		startActivity(intent_main_routemanager);
	}

	public void gotoSafetyCheck() {
		SharePreferenceUtils.setShowFragment(getActivity(), 0);
		Intent intent_safe = new Intent();
		intent_safe.setClass(getActivity(), SafetyCheckActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("username", userName);
		bundle.putString("trouble", "main");
		intent_safe.putExtras(bundle);
		startActivity(intent_safe);
	}

	public void gotoSelfReport(String selfLink) {
		Intent intent_safe = new Intent();
		intent_safe.setClass(getActivity(), SelfScanReportActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("selfreport", selfLink);
		intent_safe.putExtras(bundle);
		startActivity(intent_safe);
	}

	/**
	 * interval(0, 15000 ms) fires at once and then every 15 s, so ticks 0, 1 and 2 come at 0 s, 15
	 * s and 30 s, each calling getCarLocation. The guard keeps repeated onResume calls from
	 * starting a second timer.
	 */
	public void startCarLocationSchedule() {
		if (carloatcionSubscription == null || carloatcionSubscription.isUnsubscribed()) {
			carloatcionSubscription = Observable.interval(0, 15 * 1000, TimeUnit.MILLISECONDS)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<Long>() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable throwable) {

						}

						@Override
						public void onNext(Long aLong) {
							getCarLocation();
						}
					});
		}
	}

	public void stopCarLocationSchedule() {
		if (carloatcionSubscription != null && !carloatcionSubscription.isUnsubscribed()) {
			carloatcionSubscription.unsubscribe();
			// Clearing the handle lets the next startCarLocationSchedule create a new timer.
			carloatcionSubscription = null;
		}
	}

	/**
	 * Hands the phone and car positions to driving route navigation; if either is still null, the
	 * tap silently does nothing.
	 */
	public void findCar() {
		if (walkingRouteOverlay != null) {
			walkingRouteOverlay.removeFromMap();
		}
		if (curLatLng != null && carLatLng != null) {
			BDNaviUtils.getInstance().startRoutePlanDriving(getActivity(), curLatLng, carLatLng);
		}
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			//扫码结果
			case 4:
				// Only result code 0 with non-null data is acted on, and the "result" extra is
				// passed on as the self-report link.
				if (resultCode == 0 && data != null) {
					String selfLink = data.getExtras().getString("result");
					gotoSelfReport(selfLink);
				}
				break;
			default:
				break;
		}
	}

}
