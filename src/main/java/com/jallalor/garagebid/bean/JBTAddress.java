/*
 * Parcelable place holding a name, coordinates and a distance; JBTPoi reuses its Parcel
 * constructor, so the field order here also fixes the subclass's parcel format.
 */
package com.jallalor.garagebid.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地点：名称、纬度、经度和距离（公里，小于0表示未知）
 */
public class JBTAddress implements Parcelable {
    private String name;
    private double lat;
    private double lng;
    /**
     * Starts at -1, so a place built by either constructor has no known distance until setDistance
     * is called.
     */
    private double distance = -1;

    public JBTAddress() {
    }

    public JBTAddress(String name, double lat, double lng) {
        this.name = name;
        this.lat = lat;
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, lat, lng and distance in that order; the Parcel constructor must read them back
     * in the same order, since a Parcel carries no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeDouble(this.distance);
    }

    /**
     * Protected so that subclasses such as JBTPoi can call it from their own Parcel constructors.
     */
    protected JBTAddress(Parcel in) {
        this.name = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.distance = in.readDouble();
    }

    /**
     * Always rebuilds a plain JBTAddress; JBTPoi declares its own CREATOR so its instances come
     * back as JBTPoi.
     */
    public static final Parcelable.Creator<JBTAddress> CREATOR = new Parcelable.Creator<JBTAddress>() {
        @Override
        public JBTAddress createFromParcel(Parcel source) {
            return new JBTAddress(source);
        }

        @Override
        public JBTAddress[] newArray(int size) {
            return new JBTAddress[size];
        }
    };
}
