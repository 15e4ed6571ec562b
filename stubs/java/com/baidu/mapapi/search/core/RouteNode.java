// Stand-in for the Baidu search SDK: a named point of a route.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
    private LatLng location;
    private String title;

    public LatLng getLocation() {
        return location;
    }

    public String getTitle() {
        return title;
    }
}
