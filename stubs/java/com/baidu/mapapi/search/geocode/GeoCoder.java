// Stand-in for the Baidu search SDK: reverse geocoding, answered on the main thread with the
// address of the nearest place of core.Places.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Baidu service, which looks the point up online, this gives the address of the
     * nearest fixed place, however far away.
     */
    public void reverseGeoCode(final ReverseGeoCodeOption option) {
        Places.answer(() -> {
            ReverseGeoCodeResult result = new ReverseGeoCodeResult();
            double nearest = Double.MAX_VALUE;
            for (String[] p : Places.ALL) {
                double d = DistanceUtil.getDistance(option.location, Places.location(p));
                if (d < nearest) {
                    nearest = d;
                    result.address = p[1];
                }
            }
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
