// Stand-in for the Baidu map SDK's overlay helper: the overlays of a walking route on the map.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.Overlay;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteOverlay {
    private final List<Overlay> overlays = new ArrayList<>();

    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }
}
