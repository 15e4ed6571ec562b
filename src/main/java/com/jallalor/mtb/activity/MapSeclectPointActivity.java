/*
 * Lets the user pick a place by dragging the map under a fixed pin, then returns that place to the
 * caller. A one-time location fix centres the map. Each drag start hides the finish button and
 * animates the pin, and each drag end reverse-geocodes the map centre. The mapstatusChange flag
 * ties these steps together: it is set at drag start, cleared at drag end, and while it is set any
 * geocode result is ignored. Finishing packs the last address and coordinate into a JBTAddress
 * under "address" with RESULT_OK.
 */
package com.jallalor.mtb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jallalor.garagebid.bean.JBTAddress;
import com.jallalor.garagebid.utils.BDLocationUtils;
import com.jallalor.garagebid.view.PinView;
import com.jallalor.mtb.base.BaseActivity;

public class MapSeclectPointActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {
    private MapView mapView;
    private BaiduMap baiduMap;
    private ImageView iv_finish;
    private TextView textView;
    GeoCoder    mSearch = null;
    private String addressName;
    private LatLng target;
    private boolean mapstatusChange =false;
    @Override
    public void initView(Bundle savedInstanceState) {
        // The map SDK is initialised before setContentView because the layout contains a MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_map_seclect_point);
        initView();
        baiduMap=mapView.getMap();
        mSearch = GeoCoder.newInstance();
        // Reverse-geocode results come back to this activity in onGetReverseGeoCodeResult.
        mSearch.setOnGetGeoCodeResultListener(this);
        BDLocationUtils.requestOnceLocation(this, new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null location leaves the map at its initial position, and the user can still
                // drag to choose a point.
                if(location!=null){
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
                }
            }
            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }
        });
        baiduMap.setOnMapStatusChangeListener(mMapStatusListener);
        baiduMap.setOnMapTouchListener(onMapTouchListener);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }
    private PinView pinView;
    private void initView(){
        mapView= (MapView) findViewById(R.id.roadnav_map_point);
        pinView = (PinView) findViewById(R.id.pinview);
        iv_finish= (ImageView) findViewById(R.id.imageView_roadnav_map_point_finish);
        iv_finish.setOnClickListener(this);
        // The finish button stays hidden until a reverse-geocode result arrives.
        iv_finish.setVisibility(View.INVISIBLE);
        findViewById(R.id.imageView_roadnav_map_point_back).setOnClickListener(this);
        textView= (TextView) findViewById(R.id.textView_map_point_place);
        textView.setText("拖动地图选点");
    }



    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.imageView_roadnav_map_point_back:
                finish();
                break;
            case R.id.imageView_roadnav_map_point_finish:
                // The current fields are passed on, and setResultFinish refuses while either is
                // still null, which holds between search() clearing the name and the result
                // arriving.
                setResultFinish(addressName,target);
                break;
        }
    }
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {}
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A result that arrives while a new drag is in progress is dropped, so an older lookup
        // cannot relabel a point no longer under the pin.
        if(!this.mapstatusChange) {
            // A failed or missing result still yields the fixed fallback label, so the finish
            // button is shown for any looked-up point.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                addressName = "无名路";
            } else {
                addressName = result.getAddress();
            }
            textView.setText(addressName);
            iv_finish.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onPause() {
        // The MapView lifecycle is forwarded in each callback, and onDestroy also destroys the
        // GeoCoder.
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
        mSearch.destroy();
        super.onDestroy();
    }
    BaiduMap.OnMapStatusChangeListener mMapStatusListener =new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            // Only the first start before a finish resets the UI; later starts just keep the flag
            // set.
            if(!mapstatusChange) {
                iv_finish.setVisibility(View.INVISIBLE);
                textView.setText("正在标记...");
                pinView.setVisibility(View.VISIBLE);
                pinView.startPinAnimation();
            }
            mapstatusChange = true;
        }
        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus status) {
            // A finish with the flag clear does nothing, so a lookup runs at most once per
            // start/finish pair.
            if(mapstatusChange){
                mapstatusChange = false;
                pinView.stopPinAnimation();
                // The live map centre is read instead of the passed status.
                LatLng  latLng=baiduMap.getMapStatus().target;
                search(latLng);
            }
        }
    };
    BaiduMap.OnMapTouchListener onMapTouchListener= new BaiduMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            if(motionEvent.getAction()==MotionEvent.ACTION_DOWN) {

            }
            else if(motionEvent.getAction()==MotionEvent.ACTION_MOVE){
            }
            else if(motionEvent.getAction()==MotionEvent.ACTION_UP){
            }
        }

    };
    private void search(LatLng latLng){
        // Clearing addressName while storing the new target makes a finish during the lookup fail
        // the null check in setResultFinish.
        addressName=null;
        target = latLng;
        textView.setText("正在定位...");
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }
    public void setResultFinish(String addressName,LatLng latLng){
        // Both name and coordinate must be present. For example, right after a drag ends the name
        // is null until the geocoder answers, so the toast asks the user to choose a point.
        if(addressName==null||latLng==null) {
            showToast("请选择目标点");
            return;
        }
        JBTAddress jbtAddress=new JBTAddress(addressName,latLng.latitude,latLng.longitude);
        Intent intent=new Intent();
        intent.putExtra("address",jbtAddress);
        setResult(RESULT_OK,intent);
        finish();
    }
}
