/*
 * Shows a live vehicle-monitoring screen: a Baidu map with the car's marker, plus text gauges for
 * engine speed, mileage, fuel, voltage, temperature, idle time and hard acceleration or braking
 * counts. While the fragment is resumed and visible, a polling thread starts a new MyThread every
 * 10 seconds. Each MyThread posts a SERVICE/USER form to the server, parses the JSON reply and
 * hands the result to the main-thread handler as a Message. The handler stores the reply in
 * map_result, moves the marker and camera when coordinates are present, then fills the gauges
 * through setCircleContent and luoji. startSchedule and stopSchedule are driven by
 * onResume/onPause and onHiddenChanged, and they start or interrupt both the polling thread and a
 * looping progress-bar thread.
 */
package com.jallalor.mtb.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseFragment;
import com.jallalor.mtb.helper.HttpClientHelper;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.BaiduInfo;
import com.jallalor.mtb.share.DateNow;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 实时监控
 *
 */
public class RealTimeMonitorFragment extends BaseFragment implements View.OnClickListener {
    private ImageView imageView_routemanager_monitor_back;
    /**
     * Starting zoom level, applied once in initView through BaiduInfo.setPercent. Each time a map
     * gesture finishes, it is overwritten with the map's current zoom.
     */
    private float mapScaleTemp = 14;
    private BaiduMap mBaiduMap;
    private TextureMapView mMapView;
    /**
     * 转速
     */
    private TextView textView_real_speed;
    /**
     * 里程
     */
    private TextView textView_real_mileage;
    /**
     * 100km油耗
     */
    private TextView textView_real_oil100km;
    /**
     * 剩余补给距离
     */
    private TextView textView_real_endurancekm;
    /**
     * 电压
     */
    private TextView textView_real_voltage;
    /**
     * 发动机水温
     */
    private TextView textView_real_temperature;
    /**
     * 怠速时长
     */
    private TextView textView_real_idlelong;
    /**
     * 油量
     */
    private TextView textView_real_oil;
    /**
     * 最高转速
     */
    private TextView textView_real_maxspeed;
    /**
     * 最高车速
     */
    private TextView textView_real_carspeed;
    /**
     * 发动机启动时间
     */
    private TextView textView_monitor_starttime;
    /**
     * Counts of hard acceleration and rapid deceleration events, written by luoji with the unit_ci
     * suffix. Negative values from the server are shown as 0.
     */
    private TextView textView_real_rewingup;
    private TextView textView_real_rewingdown;
    /**
     * The three texts inside the live panel, filled by setCircleContent or by the handler's
     * "locating" placeholder.
     */
    private TextView textView_fragment_monitor_fuelevery;
    private TextView textView_fragment_monitor_speednow;
    private TextView textView_fragment_monitor_nowtime;
    /**
     * Live panel. The handler makes it visible when a position or STATUS "0" arrives, and luoji
     * hides it for STATUS "1".
     */
    private LinearLayout linearLayout_monitor_nowshow;
    private LinearLayout linear_routemanager_starttime2;
    private ProgressBar progressBar_routemanager_realtime;
    /**
     * Latest parsed server reply, written only by handler case 0 on the main thread and read by
     * setCircleContent. It is null until the first successful reply.
     */
    private Map<String, Object> map_result;
    /**
     * Polling loop. A non-null value means a schedule is running; stopSchedule interrupts it and
     * sets it to null.
     */
    private Thread requestThread;
    private Thread progressThread;
    /**
     * Progress value last read by the progress thread; stopSchedule resets it to 0 together with
     * the bar.
     */
    int current;
    /**
     * Last raw coordinate from the server. Every use on the map passes it through DateNow.jiupian
     * first.
     */
    LatLng latLng;


    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // The map SDK is initialized before the layout that contains the TextureMapView is
        // inflated.
        SDKInitializer.initialize(getActivity().getApplicationContext());
        // The receiver registered here is unregistered in onDestroy, not when the view is torn
        // down.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("error_code");
        myKeyCheckService = new MyKeyCheckService();
        getActivity().registerReceiver(myKeyCheckService, iFilter);
        View view = inflater.inflate(R.layout.fragment_routemanager_monitor, container, false);
        mMapView = (TextureMapView) view.findViewById(R.id.bmapView);
        // Binds every gauge widget. The handler and luoji write to these fields, so they must be
        // set before polling starts in onResume.
        initView(view);
        mBaiduMap = mMapView.getMap();
        BaiduInfo.getStartCenter(mBaiduMap, getActivity(), 3);
        mMapView.showZoomControls(false);
        mBaiduMap.setTrafficEnabled(true);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Removes the map view's child at index 1, so this depends on the child order
        // TextureMapView creates.
        mMapView.removeViewAt(1);
        BaiduInfo.setPercent(mBaiduMap, mapScaleTemp);
        // Only the finish callback does work: it records the zoom reached after a pan or pinch in
        // mapScaleTemp.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus arg0) {
                mapScaleTemp = arg0.zoom;
            }

            @Override
            public void onMapStatusChange(MapStatus arg0) {
            }
        });
        return view;
    }

    /**
     * 设置地图跟线程
     */
    public void setMapAndThread() {
        // Builds a new polling thread and its progress animation; startSchedule calls stopSchedule
        // first, so the earlier threads are interrupted.
        try {
            requestThread = new Thread("requestThread") {
                public void run() {
                    try {
                        System.out.println("###requestThread run ");
                        // Each pass either starts one request or posts message 10 (no network),
                        // then sleeps 10,000 ms. An interrupt during the sleep throws
                        // InterruptedException, which the catch turns into the end of the loop.
                        // Requests are fire-and-forget, so a reply slower than 10 s can overlap
                        // the next request.
                        while (!this.isInterrupted()) {
                            if (NetWorkWhetherConnect.isNetworkAvailable(getActivity())) {
                                new MyThread(getUser()).start();
                            } else {
                                handler.sendEmptyMessage(10);//无网络
                            }
                            this.sleep(10000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("###requestThread run end");
                }
            };
            requestThread.start();
            // Runs on the calling main thread, so the Toast can be shown directly.
            if (!NetWorkWhetherConnect.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), getResources().getString(com.jallalor.utils.R.string.no_network), Toast.LENGTH_SHORT).show();
            }
            showbar();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据后台数据刷新监控信息
     *
     * @param map_result
     */
    public void luoji(Map<String, Object> map_result) {
        // Any missing key or unparsable number throws here. The handler's catch then ends this
        // update, and fields not yet written keep their previous text. STATUS values other than
        // "0" and "1" change nothing.
        if (map_result.get("STATUS").toString().equals("0")) {
            linear_routemanager_starttime2.setVisibility(View.VISIBLE);
            double oil100km = Double.parseDouble(map_result.get("OIL100KM").toString());
            double oil = Double.parseDouble(map_result.get("OIL").toString());

            // Estimated remaining range in km. It is oil * 100 / OIL100KM when consumption is in
            // (0, 30], otherwise oil * 100 / 30. Example: OIL 45 and OIL100KM 9 give 500 km;
            // OIL100KM 0 or 40 gives 45 * 100 / 30 = 150 km.
            double leng_kong = 0;
            if (oil100km > 0 && oil100km <= 30) {
                leng_kong = (100 * oil) / oil100km;
            } else {
                leng_kong = (100 * oil) / 30;
            }
            textView_real_endurancekm.setText(DateNow.bumberDouble(leng_kong) + getResources().getString(R.string.unit_km));
            if (Integer.parseInt(map_result.get("HARDACCELERATIONTIMES").toString()) < 0) {
                textView_real_rewingup.setText("0" + getResources().getString(R.string.unit_ci));
            } else {
                textView_real_rewingup.setText(map_result.get("HARDACCELERATIONTIMES").toString() + getResources().getString(R.string.unit_ci));
            }
            if (Integer.parseInt(map_result.get("RAPIDDECELERATIONTIMES").toString()) < 0) {
                textView_real_rewingdown.setText("0" + getResources().getString(R.string.unit_ci));
            } else {
                textView_real_rewingdown.setText(map_result.get("RAPIDDECELERATIONTIMES").toString() + getResources().getString(R.string.unit_ci));
            }
            textView_real_mileage.setText(map_result.get("MILEAGE").toString() + getResources().getString(R.string.unit_km));
            //转速
            try {
                int rpm = Integer.parseInt(map_result.get("RPM").toString());
                if (rpm < 0) {
                    textView_real_speed.setText("--");
                } else {
                    textView_real_speed.setText(map_result.get("RPM").toString() + getResources().getString(R.string.unit_rpm));
                }
            } catch (Exception e) {
            }

            //100公里油耗
            if (Double.parseDouble(map_result.get("OIL100KM").toString()) > 30) {
                textView_real_oil100km.setText("30" + getResources().getString(R.string.unit_l));
            } else {
                textView_real_oil100km.setText(map_result.get("OIL100KM").toString() + getResources().getString(R.string.unit_l));
            }
            textView_real_voltage.setText(map_result.get("VOLTAGE").toString() + getResources().getString(R.string.unit_v));
            textView_real_temperature.setText(map_result.get("TEMPERATURE").toString() + getResources().getString(R.string.unit_c));
            DateNow.setText(textView_real_idlelong, Integer.parseInt(map_result.get("IDLELONG").toString()));
            textView_real_oil.setText(map_result.get("OIL").toString() + getResources().getString(R.string.unit_l));
            // A DEPARTURETIME of "0" is shown as the "----" placeholder instead of a time.
            if ("0".equals(map_result.get("DEPARTURETIME").toString())) {
                textView_monitor_starttime.setText("----");
            } else {
                textView_monitor_starttime.setText(map_result.get("DEPARTURETIME").toString());
            }

            //最高转速
            if ("".equals(map_result.get("MAXIMUMSPEED").toString())) {
                textView_real_maxspeed.setText("0");
            } else {
                if (isAdded()) {
                    textView_real_maxspeed.setText(map_result.get("MAXIMUMSPEED").toString() + getResources().getString(R.string.unit_rpm));
                }
            }

            //最高车速
            if ("".equals(map_result.get("TOPSPEED").toString())) {
                textView_real_carspeed.setText("0");
            } else {
                if (isAdded()) {
                    textView_real_carspeed.setText(map_result.get("TOPSPEED").toString() + getResources().getString(R.string.unit_kmh));
                }
            }
        } else if (map_result.get("STATUS").toString().equals("1")) {
            linearLayout_monitor_nowshow.setVisibility(View.INVISIBLE);
            textView_real_maxspeed.setText("--");
            textView_real_carspeed.setText("--");
            textView_real_endurancekm.setText("--");
            textView_real_rewingup.setText("--");
            textView_real_rewingdown.setText("--");
            textView_real_mileage.setText("--");
            textView_real_speed.setText("--");
            textView_real_oil100km.setText("--");
            textView_real_voltage.setText("--");
            textView_real_temperature.setText("--");
            textView_real_idlelong.setText("--");
            textView_real_oil.setText("--");
        }
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    public void initView(View view) {
        textView_real_endurancekm = (TextView) view.findViewById(R.id.textView_real_endurancekm);
        textView_real_maxspeed = (TextView) view.findViewById(R.id.textView_real_maxspeed);
        textView_real_oil100km = (TextView) view.findViewById(R.id.textView_real_oil100km);
        textView_real_speed = (TextView) view.findViewById(R.id.textView_real_speed);
        textView_real_mileage = (TextView) view.findViewById(R.id.textView_real_mileage);
        textView_real_voltage = (TextView) view.findViewById(R.id.textView_real_voltage);
        textView_real_carspeed = (TextView) view.findViewById(R.id.textView_real_carspeed);
        textView_real_temperature = (TextView) view.findViewById(R.id.textView_real_temperature);
        textView_real_rewingup = (TextView) view.findViewById(R.id.textView_real_rewingup);
        textView_fragment_monitor_fuelevery = (TextView) view.findViewById(R.id.textView_fragment_monitor_fuelevery);
        textView_real_rewingdown = (TextView) view.findViewById(R.id.textView_real_rewingdown);
        textView_real_idlelong = (TextView) view.findViewById(R.id.textView_real_idlelong);
        textView_real_oil = (TextView) view.findViewById(R.id.textView_real_oil);
        textView_monitor_starttime = (TextView) view.findViewById(R.id.textView_monitor_starttime);
        textView_fragment_monitor_nowtime = (TextView) view.findViewById(R.id.textView_fragment_monitor_nowtime);
        textView_fragment_monitor_speednow = (TextView) view.findViewById(R.id.textView_fragment_monitor_speednow);
        linearLayout_monitor_nowshow = (LinearLayout) view.findViewById(R.id.linearLayout_monitor_nowshow);
        linear_routemanager_starttime2 = (LinearLayout) view.findViewById(R.id.linear_routemanager_starttime2);
        imageView_routemanager_monitor_back = (ImageView) view.findViewById(R.id.imageView_routemanager_monitor_back);
        progressBar_routemanager_realtime = (ProgressBar) view.findViewById(R.id.progressBar_routemanager_realtime);
        // Only the back image gets a click listener; onClick dispatches on its id.
        imageView_routemanager_monitor_back.setOnClickListener(this);
    }

    /**
     * 加载进度条
     */
    public void showbar() {
        // Sets the bar's max to 1000 and adds MAX / 1000 = 1 every 10 ms. When the value read is
        // 999, it writes 1000 and then immediately 0, so the loop condition never sees MAX. The
        // animation therefore cycles about every 1000 × 10 ms = 10 s until interrupted.
        // Interrupting during sleep ends the thread through the catch.
        progressThread = new Thread("progressThread") {
            public void run() {
                System.out.println("###progressThread run ");
                try {
                    progressBar_routemanager_realtime.setMax(1000);
                    int MAX = progressBar_routemanager_realtime.getMax();
                    while ((progressBar_routemanager_realtime.getProgress() != MAX) && !this.isInterrupted()) {
                        this.sleep(10);
                        current = progressBar_routemanager_realtime.getProgress();
                        progressBar_routemanager_realtime.setProgress(current + MAX / 1000);
                        if (current == MAX - 1) {
                            progressBar_routemanager_realtime.setProgress(0);
                            current = 0;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("###progressThread run end");
            }
        };
        // The animation is started only when a network is available; otherwise a no-network Toast
        // is shown.
        if (NetWorkWhetherConnect.isNetworkAvailable(getActivity())) {
            progressThread.start();
        } else {
            Toast.makeText(getActivity(), getResources().getString(com.jallalor.utils.R.string.no_network), Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setListener() {
    }

    /**
     * 传过去的参数
     *
     * @return
     */
    public List<NameValuePair> getUser() {
        // Builds a new form for each request, with SERVICE "23" and the user value held by the
        // base fragment.
        List<NameValuePair> paramsList = new ArrayList<>();
        paramsList.add(new BasicNameValuePair("SERVICE", "23"));
        paramsList.add(new BasicNameValuePair("USER", user));
        return paramsList;
    }

    public void setCircleContent() {
        // Empty fields get placeholders: "0" for fuel and speed, "--" for time. This is called
        // only from the handler, after map_result has been set from a reply that has coordinates.
        if ("".equals(map_result.get("OILREALTIME").toString())) {
            textView_fragment_monitor_fuelevery.setText("0");
        } else {
            textView_fragment_monitor_fuelevery.setText(map_result.get("OILREALTIME").toString() + "");
        }
        if ("".equals(map_result.get("SPEED").toString())) {
            textView_fragment_monitor_speednow.setText("0");
        } else {
            if (isAdded()) {
                textView_fragment_monitor_speednow.setText(map_result.get("SPEED").toString() + getResources().getString(R.string.unit_kmh));
            }
        }
        if ("".equals(map_result.get("TIME").toString())) {
            textView_fragment_monitor_nowtime.setText("--");
        } else {
            textView_fragment_monitor_nowtime.setText(map_result.get("TIME").toString() + "");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_routemanager_monitor_back: {
                // Delegates to the activity's back handling.
                getActivity().onBackPressed();
                break;
            }
        }
    }

    /**
     * 通过线程来实时请求数据
     */
    class MyThread extends Thread implements Runnable {
        /**
         * Form parameters for this one request; each MyThread sends a single POST and ends.
         */
        private List<NameValuePair> params;

        public MyThread(List<NameValuePair> params) {
            super("myThread");
            this.params = params;
        }

        @Override
        public void run() {
            System.out.println("###MyThread run ");
            try {
                // The reply bytes are decoded with the platform default charset.
                byte[] data = HttpClientHelper.doPostSubmit("http://api.monitor.example:5566", params);
                if (data != null) {
                    Message msg = new Message();
                    String jsonString = new String(data);
                    // The first parse reads only RESULT and STATUS to pick the message type. The
                    // full field list is parsed only when RESULT is "1000".
                    Map<String, Object> map = JsonHelper.jsonStringToMap(jsonString, new String[]{"RESULT", "STATUS"}, null);
                    if (null != map) {
                        // The String equality checks match only when the parsed RESULT is the
                        // String "1000", "1001" or "9999".
                        if ("1000".equals(map.get("RESULT"))) {
                            Map<String, Object> dataMap = JsonHelper.jsonStringToMap(jsonString, new String[]{"RAPIDDECELERATIONTIMES", "TIME", "DEPARTURETIME", "LASTKM", "VOLTAGE", "OILREALTIME", "HARDACCELERATIONTIMES", "SPEED", "STATUS", "LATITUDE", "MILEAGE", "OIL100KM", "IDLELONG", "RPM", "LONGITUDE", "TEMPERATURE", "OIL", "MAXIMUMSPEED", "TOPSPEED"}, null);
                            if (null != dataMap) {
                                Log.i("====" + TAG, "======" + dataMap);
                                msg.obj = dataMap;
                                msg.what = 0;
                            }
                        }
                        if ("1001".equals(map.get("RESULT"))) {
                            msg.what = 1;
                        } else if ("9999".equals(map.get("RESULT"))) {
                            msg.what = 2;
                        }
                        // The message is sent whenever the first parse succeeds. what is 0 with
                        // the data map for "1000", 1 for "1001" and 2 for "9999".
                        handler.sendMessage(msg);
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println("###MyThread run end");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view gets its lifecycle call first, then polling restarts.
        mMapView.onResume();
        startSchedule();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops before the map view is paused.
        stopSchedule();
        mMapView.onPause();
    }

    private MyKeyCheckService myKeyCheckService;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any threads still running before the receiver is unregistered and the map view is
        // destroyed.
        stopSchedule();
        getActivity().unregisterReceiver(myKeyCheckService);
        mMapView.onDestroy();
    }

    /**
     * Only logs when an "error_code" broadcast arrives; it does not change the screen.
     */
    class MyKeyCheckService extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("error_code")) {
                Log.i("BaiduMap", "权限错误");
            }
        }
    }

    private void startSchedule() {
        // Stopping first means a second start, from onResume and then onHiddenChanged, interrupts
        // the previous threads before new ones are created.
        stopSchedule();
        setMapAndThread();
        System.out.println("####startSchedule");
    }

    private void stopSchedule() {
        System.out.println("####stopSchedule");
        // The progress bar and current are reset only when a polling thread existed. Request
        // threads that are already running are not interrupted and may still deliver a reply.
        if (requestThread != null) {
            requestThread.interrupt();
            requestThread = null;
            progressBar_routemanager_realtime.setProgress(0);
            current = 0;
        }
        if (progressThread != null) {
            progressThread.interrupt();
            progressThread = null;
        }
    }

    /**
     * Show and hide transactions do not call onPause or onResume, so polling is stopped and
     * started here as well.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {//隐藏
            stopSchedule();
        } else {//显示
            startSchedule();
        }
    }

    /**
     * Marker icon cached by the handler, created on first use.
     */
    BitmapDescriptor bitmap = null;
    /**
     * Set only by getMyCarLocation to the marker it adds.
     */
    Marker marker2 = null;

    /**
     * 当前标点
     *
     * @param lng_gongKong
     */
    public void getMyCarLocation(LatLng lng_gongKong) {
        // The local bitmap shadows the field, so every call creates a new icon. The marker uses
        // the raw coordinate without DateNow.jiupian, and any exception is swallowed.
        try {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.main_mycar);
            OverlayOptions options = new MarkerOptions().position(lng_gongKong).icon(bitmap);
            if (options != null && lng_gongKong != null) {
                marker2 = (Marker) mBaiduMap.addOverlay(options);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Constructed with the fragment, so it runs on the main looper. Every message type is ignored
     * once the fragment is no longer added.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // The reply is stored before the isAdded check, so map_result holds it even
                    // when the screen is not updated.
                    map_result = (Map<String, Object>) msg.obj;
                    if (isAdded()) {
                        try {
                            Log.i("====" + TAG, "==map_result====" + map_result);
                            // Both coordinates must be present and non-empty. Otherwise the reply
                            // shows the "locating" placeholder when STATUS is "0", and luoji still
                            // runs either way.
                            if (null != map_result.get("LATITUDE") && !"".equals(map_result.get("LATITUDE").toString()) && null != map_result.get("LONGITUDE") && !"".equals(map_result.get("LONGITUDE").toString())) {
                                linearLayout_monitor_nowshow.setVisibility(View.VISIBLE);
                                latLng = new LatLng(Double.parseDouble(map_result.get("LATITUDE").toString()), Double.parseDouble(map_result.get("LONGITUDE").toString()));
                                // The center is recorded with the converted coordinate, the same
                                // conversion used for the marker and camera below.
                                BaiduInfo.setStartCenter(getActivity(), 3, DateNow.jiupian(latLng));
                                if (bitmap == null) {
                                    bitmap = BitmapDescriptorFactory
                                            .fromResource(R.drawable.main_mycar);
                                }
                                if (latLng != null) {
                                    OverlayOptions options = new MarkerOptions().position(DateNow.jiupian(latLng))
                                            .icon(bitmap);
                                    if (null != options && !options.equals("") && null != mBaiduMap) {
                                        // Clears every overlay so only the latest car marker
                                        // remains, then moves the camera to it.
                                        mBaiduMap.clear();
                                        mBaiduMap.addOverlay(options);
                                        // 定义地图状态
                                        MapStatus mMapStatus = new MapStatus.Builder()
                                                .target(DateNow.jiupian(latLng)).build();
                                        // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                                        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                                                .newMapStatus(mMapStatus);
                                        mBaiduMap.setMapStatus(mMapStatusUpdate);
                                    }
                                }
                                setCircleContent();
                            } else {
                                try {
                                    // This comparison uses the raw STATUS object, so it matches
                                    // only a String "0". Any failure here is ignored, and luoji
                                    // still runs.
                                    if (map_result.get("STATUS").equals("0")) {
                                        linearLayout_monitor_nowshow.setVisibility(View.VISIBLE);
                                        textView_fragment_monitor_fuelevery.setText("定位中...");
                                        textView_fragment_monitor_speednow.setText("");
                                        textView_fragment_monitor_nowtime.setText("");
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // Runs after the location branch on every data reply. Any exception it
                            // throws ends the update silently through the outer catch.
                            luoji(map_result);
                        } catch (Exception e) {
                        }
                    }
                    break;
                }
                case 1: {
                    if (isAdded()) {
                        // Reply RESULT "1001": shows the record_usernameNullExists string.
                        Toast.makeText(getActivity(), getResources().getString(R.string.record_usernameNullExists), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 2: {
                    if (isAdded()) {
                        // Reply RESULT "9999": shows the net_network_reposenine string.
                        Toast.makeText(getActivity(), getResources().getString(R.string.net_network_reposenine), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 10: {
                    if (isAdded()) {
                        // Posted by the polling loop when no network is available, at most once
                        // every 10 s.
                        Toast.makeText(getActivity(), getResources().getString(R.string.net_noresponse), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };
}
