// Stand-in for the Baidu search SDK: route planning; the app only makes and releases it.
package com.baidu.mapapi.search.route;

public class RoutePlanSearch {
    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    /** Nothing is held, so nothing is released. */
    public void destroy() {
    }
}
