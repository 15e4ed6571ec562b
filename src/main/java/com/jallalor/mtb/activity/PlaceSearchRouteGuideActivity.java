/*
 * Shows a list of addresses on a Baidu map. getUpList reads them from the intent extra, drops a
 * numbered marker for each, centres the map on the first and fills the list below the map. Tapping
 * a row recentres the map on it, and the adapter's choose button returns that address to the
 * caller as the "address" extra with RESULT_OK. The intent action picks the adapter mode:
 * ACTION_CHOOSE gives 1 and anything else gives 2. The panel holding the list can collapse to one
 * row or expand to at most four, with its height worked out from the measured first row.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.jallalor.garagebid.bean.JBTAddress;
import com.jallalor.mtb.R;
import com.jallalor.mtb.adapter.RoudeGuideAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.share.BaiduInfo;
import com.jallalor.mtb.share.DateNow;

import java.util.List;

/**
 * 路线导航页
 */
public class PlaceSearchRouteGuideActivity extends BaseActivity implements OnClickListener {
	/**
	 * Intent actions that getUpList reads to pick the adapter mode; EXT_ADDRESSDATA is the key of
	 * the parcelable address list.
	 */
	public static final String ACTION_GUIDE = "com.jallalor.guide";
	public static final String ACTION_CHOOSE = "com.jallalor.chooseplace";
	public static final String EXT_ADDRESSDATA = "addressdata";
	
	private ListView listView_road_guide_place;
	private BaiduMap baiduMap;
	private MapView mapView;
	private ImageView imageView_place_choose_show;
	private LinearLayout linear_animation_route_guide, linear_place_choose_show;
	/**
	 * True while the panel is collapsed to one row's height; switchListViewHandle flips it.
	 */
	private boolean showOneItem = false;
	private RoudeGuideAdapter adapter;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_place_search_route_guide);
		
		initView();
		
		mapView = (MapView) findViewById(R.id.bmapView_routeguide);
		baiduMap = mapView.getMap();
		
		BaiduInfo.zoomInAndOut(mapView);
		BaiduInfo.setPercent(baiduMap, 14);
						
		BaiduInfo.removeViewLogo(mapView);
		
		// This must run after baiduMap is set, because markers and centring use it.
		getUpList();
	}

	@Override
	public void setListener() {

	}

	@Override
	public void initData() {

	}
	public void getUpList() {
		try {
			List<JBTAddress> addresses = getIntent().getParcelableArrayListExtra(EXT_ADDRESSDATA);
			if(addresses!=null) {
				// Marker labels are 1-based so they match the row order: the first address shows
				// 1.
				for(int i=0;i<addresses.size();i++) {
					JBTAddress address = addresses.get(i);
					setPoint2(address.getLat(), address.getLng(), i+1);
				}
				if(addresses.size()>0) {
					JBTAddress address = addresses.get(0);
					BaiduInfo.setCenter(new LatLng(address.getLat(), address.getLng()), baiduMap);
				}
			}
			String action = getIntent().getAction();
			if(ACTION_CHOOSE.equals(action)) {
				adapter = new RoudeGuideAdapter(this, addresses, 1);
			} else {
				adapter = new RoudeGuideAdapter(this, addresses, 2);
			}
			adapter.setOnChooseClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// The row position is read from the clicked view's tag as an Integer; a
						// failing cast or lookup is caught and printed, and the screen stays open.
						int position = (Integer) v.getTag();
						JBTAddress address = (JBTAddress) adapter.getItem(position);
						Intent intent = new Intent();
						intent.putExtra("address", address);
						setResult(RESULT_OK, intent);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			listView_road_guide_place.setAdapter(adapter);
			listView_road_guide_place.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JBTAddress address = (JBTAddress) adapter.getItem(position);
				BaiduInfo.setCenter(new LatLng(address.getLat(), address.getLng()), baiduMap);
			}});
			// Four or more addresses start expanded to four rows, and fewer start collapsed to one
			// row; this runs after setAdapter so the first row can be measured.
			if (adapter.getCount() >= 4) {
				changListViewHandle(false);
			} else {
				changListViewHandle(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void initView() {
		setBack(R.drawable.back_new);
		setRightImage(R.drawable.set);
		setBAMainTitle(getString(R.string.title_roadnav2));
		setTitleLeftListener();
		setTitleRightListener();
		
		listView_road_guide_place = (ListView) findViewById(R.id.listView_road_guide_place);//poi列表
		imageView_place_choose_show = (ImageView) findViewById(R.id.imageView_place_choose_show);//展开和收缩
		imageView_place_choose_show.setOnClickListener(this);
		linear_animation_route_guide = (LinearLayout) findViewById(R.id.linear_animation_route_guide);//要改变动画高度的布局
		linear_place_choose_show = (LinearLayout) findViewById(R.id.linear_place_choose_show);//展开和收缩布局
	}

	/**
	 * Panel height is the value DateNow.setScaleHeight returns for the toggle bar, plus the first
	 * row's height times the row count capped at 4. With a 50 px bar and 80 px rows, 6 rows give
	 * 50 + 4 × 80 = 370 and 2 rows give 210.
	 */
	public int showAnimationHeight(int count) {
		int place_choose_show_height = DateNow.setScaleHeight(linear_place_choose_show);
		if (count >= 4) {
			return place_choose_show_height + itemListViewHeight(listView_road_guide_place) * 4;
		} else {
			return place_choose_show_height + itemListViewHeight(listView_road_guide_place) * count;
		}
	}

	public void setLinearHeight(int height, LinearLayout linearLayout) {
		// The new params replace the old ones, so the width becomes MATCH_PARENT and any earlier
		// margins or weight are not kept.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.height = height;
		linearLayout.setLayoutParams(layoutParams);
	}

	/**
	 * 切换listview
	 */
	public void changListViewHandle(boolean flag_listview) {
		showOneItem = flag_listview;
		// Collapsed uses a count of 1; expanded uses the adapter's count, which
		// showAnimationHeight caps at 4.
		int itemheight = showAnimationHeight(showOneItem?1:adapter.getCount());
		setLinearHeight(itemheight, linear_animation_route_guide);
		imageView_place_choose_show.setImageResource(flag_listview?R.drawable.show_up:R.drawable.down);
		mapView.refreshDrawableState();//刷新底图
	}
	public void switchListViewHandle() {
		changListViewHandle(!showOneItem);
	}

	public int itemListViewHeight(ListView listView) {
		return setListViewHeightBasedOnChildren(listView);
	}

	/**
	 * Returns the measured height of the first row alone, without changing the list, or 0 when
	 * there is no list, adapter or row; measure(0, 0) passes UNSPECIFIED specs, so the row takes
	 * its natural size.
	 */
	public int setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null)
			return 0;
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null || listAdapter.getCount() == 0) {
			return 0;
		}
		View listItem = listAdapter.getView(0, null, listView);
		listItem.measure(0, 0);
		return listItem.getMeasuredHeight();
	}


	@SuppressWarnings("unused")
	public void setPoint(LatLng latLng) {
		try {
			BitmapDescriptor startBD = BitmapDescriptorFactory.fromResource(R.drawable.back_mark);
			OverlayOptions option = new MarkerOptions().position(latLng).icon(startBD).zIndex(9).draggable(true);
			Marker marker = (Marker) (baiduMap.addOverlay(option));
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("unused")
	public void setPoint2(double lat,double lng,int p) {
		try {
			// Inflates the label layout, writes p into it and renders the whole view as the marker
			// icon; failures are swallowed, so the address is then left without a marker.
			View viwe = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_bitmap, null);
			TextView textView = (TextView) viwe.findViewById(R.id.textView_search_num);
			textView.setText(""+p);
			BitmapDescriptor startBD = BitmapDescriptorFactory.fromView(viwe);
			OverlayOptions option = new MarkerOptions().position(new LatLng(lat, lng)).icon(startBD);
			baiduMap.addOverlay(option);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		// The MapView lifecycle calls here and in onResume and onDestroy follow the activity's own
		// lifecycle.
		mapView.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_place_choose_show:
			switchListViewHandle();
			break;
		case R.id.linearBack:
			onBackPressed();
			break;
		case R.id.linearRight:
			// The right-hand action opens the route navigation settings screen.
			Intent intent_set = new Intent(this, SetRoadNavActivity.class);
			startActivity(intent_set);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

}
