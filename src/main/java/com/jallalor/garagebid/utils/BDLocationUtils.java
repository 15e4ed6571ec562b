/*
 * Wraps the Baidu LocationClient for one-shot and continuous location requests. A default option
 * sets high accuracy, GPS, repeat interval, coordinate type and address lookup. Each request makes
 * its own client and registers a wrapper listener that forwards callbacks to the caller's
 * listener, which may be null. The one-shot form stops its client after the first fix, while the
 * scheduled form returns the running client for the caller to stop.
 */
package com.jallalor.garagebid.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BDLocationUtils {


    public static LocationClientOption defaultOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选
        option.setOpenGps(true);//可选
        // This is the repeat interval for scheduled requests. One-shot requests stop after the
        // first fix, whatever the interval.
        option.setScanSpan(5000);//可选
        // Coordinates come back in the bd09ll system, and the map layer must use the same one.
        option.setCoorType("bd09ll");//可选
        option.setIsNeedAddress(true);//可选
        option.setAddrType("all");//可选
        return option;
    }

    /**
     * The client is not returned. The only way it stops is the first onReceiveLocation, which
     * forwards the fix, unregisters the wrapper and stops the client.
     */
    public static void requestOnceLocation(Context context, LocationClientOption option, BDLocationListener locationListener) {
        final LocationClient locationClient = new LocationClient(context, option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // The client still unregisters and stops when no listener was given.
                if (locationListener != null) {
                    locationListener.onReceiveLocation(bdLocation);
                }
                locationClient.unRegisterLocationListener(this);
                locationClient.stop();
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
                if (locationListener != null) {
                    locationListener.onConnectHotSpotMessage(s, i);
                }
            }
        });
        locationClient.start();
    }

    public static void requestOnceLocation(Context context, BDLocationListener locationListener) {
        requestOnceLocation(context, defaultOption(), locationListener);
    }

    /**
     * The client keeps delivering fixes until the caller stops the returned client. Nothing in
     * this method stops it.
     */
    public static LocationClient requestScheduleLocation(Context context, LocationClientOption option, BDLocationListener locationListener) {
        final LocationClient locationClient = new LocationClient(context, option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (locationListener != null) {
                    locationListener.onReceiveLocation(bdLocation);
                }
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
                if (locationListener != null) {
                    locationListener.onConnectHotSpotMessage(s, i);
                }
            }
        });
        locationClient.start();
        return locationClient;
    }

    public static LocationClient requestScheduleLocation(Context context, BDLocationListener locationListener) {
        return requestScheduleLocation(context, defaultOption(), locationListener);
    }
}
