// Stand-in for the Baidu map SDK: something put on the map; it keeps the options it was made from.
package com.baidu.mapapi.map;

public class Overlay {
    final OverlayOptions options;
    BaiduMap map;

    Overlay(OverlayOptions options) {
        this.options = options;
    }

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map.show();
            map = null;
        }
    }
}
