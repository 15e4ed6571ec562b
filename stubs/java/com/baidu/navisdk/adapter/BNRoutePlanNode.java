// Stand-in for the Baidu navigation SDK: a point of a route to plan (longitude first).
package com.baidu.navisdk.adapter;

public class BNRoutePlanNode {
    private final double longitude, latitude;
    final String name;
    private final String description;
    private final CoordinateType coordinateType;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description, CoordinateType coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
        this.description = description;
        this.coordinateType = coordinateType;
    }

    public enum CoordinateType {
        BD09LL
    }
}
