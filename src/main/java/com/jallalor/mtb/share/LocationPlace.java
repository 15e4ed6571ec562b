/*
 * Wraps a Baidu LocationClient that, once the constructor has started it, reports a position every
 * 5000 ms to a listener that keeps the latest coordinates and address in fields. The getters only
 * read those fields, so until the first report arrives they return null and show a toast.
 * stopLocation stops the client that getLocation created.
 */
package com.jallalor.mtb.share;

import android.content.Context;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

public class LocationPlace {

	private String mePlaceString;
	private LatLng myLatLng;
	private LocationClient locationClient;
	private Context context;
	public LocationPlace(LocationClient locationClient,Context context){
		this.locationClient = locationClient;
		this.context = context;
		getLocation(locationClient,context);
	}
	public void getLocation(LocationClient locationClient,Context context){
		 // A new client is built from the context and stored in the field, replacing the one
		 // passed to the constructor, so stopLocation acts on this new client.
		 locationClient = this.locationClient = new LocationClient(context);
		 locationClient.registerLocationListener(new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null report keeps the previous position and address.
				if(location != null){
					myLatLng = new LatLng(location.getLatitude(),location.getLongitude());
					mePlaceString = location.getAddrStr();
				}
			}
			
			@Override
			public void onConnectHotSpotMessage(String message, int code) {
				
			}
		});
		 LocationClientOption option = new LocationClientOption();
		 option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式 高精度，低功耗，仅设备
		 option.setOpenGps(true);//打开gps
		 option.setCoorType("bd09ll");//设置坐标类型
		 option.setAddrType("all");//返回的定位结果包含地址信息
		 option.setScanSpan(5000);//设置发起定位请求的间隔时间5000ms
		 locationClient.setLocOption(option);
		 locationClient.start();
	}
	/**
	 * 
	 * @return 返回当前位置
	 */
	public String getMyLocationPlace(){
		if(mePlaceString!=null){
			return mePlaceString;
		}else{
			Toast.makeText(context, "获取当前位置信息失败", Toast.LENGTH_SHORT).show();
			return null;
		}
	}
	/**
	 * 
	 * @return 返回当前经纬度
	 */
	public LatLng getLocationLatLng(){
		if(myLatLng!=null){
			return myLatLng;
		}else{
			Toast.makeText(context, "获取经纬度失败", Toast.LENGTH_SHORT).show();
			return myLatLng;
		}
	}
	/**
	 * 获取位置之后应该停止位置搜索
	 */
	public void stopLocation(){
		if(locationClient!=null){
			if(locationClient.isStarted()){
				locationClient.stop();
			}
		}
	}
}
