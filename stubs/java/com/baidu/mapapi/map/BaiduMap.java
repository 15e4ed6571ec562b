// Stand-in for the Baidu map SDK: the map controller. It keeps the overlays, the map status, the
// my-location data and the settings it is given, and tells the status listener of each change; its
// map view shows the centre, the markers and the lines as text.
package com.baidu.mapapi.map;

import android.view.MotionEvent;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Unlike the Baidu SDK, nothing is drawn; the touch and marker-click listeners are kept but never
 * called, where the SDK calls them on touches and marker taps.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    final List<Overlay> overlays = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12);
    private MyLocationData myLocationData;
    private boolean myLocationEnabled, trafficEnabled, buildingsEnabled;
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapStatusChangeListener statusListener;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;
    TextView view;

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        show();
        return overlay;
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        show();
    }

    /** Shows on the map view, as text, the centre, each shown marker's position and each line's point count and ends. */
    void show() {
        if (view == null) return;
        StringBuilder b = new StringBuilder("中心 ").append(at(mapStatus.target));
        for (Overlay o : overlays) {
            if (o instanceof Marker && ((Marker) o).isVisible()) b.append("\n标记 ").append(at(((Marker) o).getPosition()));
            List<LatLng> line = o.options instanceof PolylineOptions ? ((PolylineOptions) o.options).points : null;
            if (line != null && !line.isEmpty()) b.append("\n线 ").append(line.size()).append("点 ").append(at(line.get(0))).append(" → ").append(at(line.get(line.size() - 1)));
        }
        String text = b.toString();
        view.post(() -> view.setText(text));
    }

    private static String at(LatLng p) {
        return p == null ? "-" : String.format(Locale.US, "%.5f,%.5f", p.latitude, p.longitude);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(mapStatus);
        }
        mapStatus = update.apply(mapStatus);
        if (statusListener != null) {
            statusListener.onMapStatusChange(mapStatus);
            statusListener.onMapStatusChangeFinish(mapStatus);
        }
        show();
    }

    /**
     * The change is applied at once, not animated over time as in the SDK.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /**
     * The data is kept but never shown, unlike the SDK, which draws the location dot.
     */
    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
