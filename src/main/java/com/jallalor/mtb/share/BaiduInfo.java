/*
 * Static helpers that adjust a Baidu map: they hide the zoom buttons, set a zoom level, remove
 * child views of a MapView, move the centre and fit the map to two points. setStartCenter writes a
 * centre point as latitude and longitude strings into one of three private SharedPreferences
 * files, chosen by flag 1, 2 or 3. getStartCenter reads the same file back and passes the point to
 * setCenter, so both calls need the same flag to restore a saved centre; any other flag does
 * nothing in either.
 */
package com.jallalor.mtb.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class BaiduInfo {
	//隐藏放大缩小按钮
	public static void zoomInAndOut(MapView mapView){
		mapView.showZoomControls(false);
	}
	//设置地图缩放级别
	public static void setPercent(BaiduMap baiduMap,float zoom){
		// The zoom is wrapped in a MapStatusUpdate and applied at once through setMapStatus, not
		// animated.
		MapStatusUpdate ms = MapStatusUpdateFactory.zoomTo(zoom);
		baiduMap.setMapStatus(ms);
	}
	/**
	 * 移除地图上位置1和位置2的子视图
	 */
	public static void removeView(MapView mapView){
		mapView.removeViewAt(1);
		mapView.removeViewAt(2);
	}
	public static void removeViewLogo(MapView mapView){
		mapView.removeViewAt(1);
	}
	/**
	 * 保存地图页面进来的默认中心点坐标
	 */
	public static void setStartCenter(Context context,int flag,LatLng latLng){
		if(flag == 1){//记录主页面中心点
			SharedPreferences main_prefeer = context.getSharedPreferences("maincenter", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = main_prefeer.edit();
			// Coordinates are stored in their decimal string form (39.9 becomes "39.9") so that
			// getStartCenter can read them back with Double.parseDouble.
			editor.putString("mainlat", latLng.latitude+"");
			editor.putString("mainlon", latLng.longitude+"");
			editor.commit();
		}else if(flag == 2){//记录回放页面中心点
			SharedPreferences main_prefeer = context.getSharedPreferences("replay_center", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = main_prefeer.edit();
			editor.putString("replay_lat", latLng.latitude+"");
			editor.putString("replay_lon", latLng.longitude+"");
			editor.commit();
		}else if(flag == 3){
			SharedPreferences main_prefeer = context.getSharedPreferences("mor_center", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = main_prefeer.edit();
			editor.putString("mor_lat", latLng.latitude+"");
			editor.putString("mor_lon", latLng.longitude+"");
			editor.commit();
		}
	}
	
	/**
	 * 获取地图页面的保存的地图中心点，并设置地图默认中心点
	 */
	public static void getStartCenter(BaiduMap baiduMap,Context context,int flag){
		// Any exception, such as a stored string that does not parse as a double, is swallowed and
		// the map status stays unchanged.
		try {
			if(flag == 1){
				SharedPreferences main_prefeer = context.getSharedPreferences("maincenter", Context.MODE_PRIVATE);
				// If nothing has been saved under this flag yet, the fixed default latitude and
				// longitude strings are used instead.
				LatLng latLng = new LatLng(Double.parseDouble(main_prefeer.getString("mainlat", "39.912057")),
						Double.parseDouble(main_prefeer.getString("mainlon", "116.417204")));
				setCenter(latLng,baiduMap);
			}else if(flag == 2){
				SharedPreferences main_prefeer = context.getSharedPreferences("replay_center", Context.MODE_PRIVATE);
				LatLng latLng = new LatLng(Double.parseDouble(main_prefeer.getString("replay_lat", "39.912057")),
						Double.parseDouble(main_prefeer.getString("replay_lon", "116.417204")));
				setCenter(latLng,baiduMap);
			}else if(flag == 3){
				SharedPreferences main_prefeer = context.getSharedPreferences("mor_center", Context.MODE_PRIVATE);
				LatLng latLng = new LatLng(Double.parseDouble(main_prefeer.getString("mor_lat", "39.912057")),
						Double.parseDouble(main_prefeer.getString("mor_lon", "116.417204")));
				setCenter(latLng,baiduMap);
			}
		} catch (Exception e) {
		}
		
	}
	/**
	 * 设置地图中心方法
	 */
	public static void setCenter(LatLng latLng,BaiduMap baiduMap){
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
		baiduMap.setMapStatus(update);
	}
	/**
	 * 设置起点，与终点,并把地图放到合适的位置
	 */
	public static void setStartAndEndToMap(LatLng startLatLng,LatLng endLatLng,BaiduMap baiduMap){
		// If either point is null the map is left as it is.
		if(startLatLng!=null&&endLatLng!=null){
			// The larger latitude and longitude form the northeast corner and the smaller ones the
			// southwest, so the two points may come in any order; start (30.5, 120.2) and end
			// (31.0, 119.8) give northeast (31.0, 120.2) and southwest (30.5, 119.8).
			double bound_max_LatitudeDouble = ((startLatLng.latitude>=endLatLng.latitude)?startLatLng.latitude:endLatLng.latitude);
			double bound_min_LatitudeDouble = ((startLatLng.latitude>=endLatLng.latitude)?endLatLng.latitude:startLatLng.latitude);
			
			double bound_max_LongitudeDouble = ((startLatLng.longitude>=endLatLng.longitude)?startLatLng.longitude:endLatLng.longitude);
			double bound_min_LongitudeDouble = ((startLatLng.longitude>=endLatLng.longitude)?endLatLng.longitude:startLatLng.longitude);
			
			LatLng northeast = new LatLng(bound_max_LatitudeDouble,bound_max_LongitudeDouble); 
			LatLng southwest = new LatLng(bound_min_LatitudeDouble, bound_min_LongitudeDouble); 
			LatLngBounds bounds  = new LatLngBounds.Builder().include(northeast).include(southwest).build();
			// The update moves and zooms the map so the rectangle spanned by the two corners is in
			// view.
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds);
			baiduMap.setMapStatus(mapStatusUpdate);
		}
	}
}
