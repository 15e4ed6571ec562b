/*
 * One point of a recorded trip: status, speed, coordinates, time and fuel use. It is Parcelable so
 * it can be passed between Android components. writeToParcel and the Parcel constructor must use
 * the same field order, and Track rebuilds its list of points through CREATOR.
 */
package com.jallalor.cly.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GPSData implements Parcelable {
    private String STATUS;
    private String SPEED;
    /**
     * Longitude and latitude are primitive doubles, so an unset point reads 0.0, not null like the
     * String fields.
     */
    private double LONGITUDE;
    private double LATITUDE;
    private String TIME;
    private String OILCONSUM;

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getSPEED() {
        return SPEED;
    }

    public void setSPEED(String SPEED) {
        this.SPEED = SPEED;
    }

    public double getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(double LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public double getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(double LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    public String getOILCONSUM() {
        return OILCONSUM;
    }

    public void setOILCONSUM(String OILCONSUM) {
        this.OILCONSUM = OILCONSUM;
    }

    public GPSData() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.STATUS);
        dest.writeString(this.SPEED);
        dest.writeDouble(this.LONGITUDE);
        dest.writeDouble(this.LATITUDE);
        dest.writeString(this.TIME);
        dest.writeString(this.OILCONSUM);
    }

    /**
     * Reads back in exactly the written order; any mismatch hands values to the wrong fields.
     */
    protected GPSData(Parcel in) {
        this.STATUS = in.readString();
        this.SPEED = in.readString();
        this.LONGITUDE = in.readDouble();
        this.LATITUDE = in.readDouble();
        this.TIME = in.readString();
        this.OILCONSUM = in.readString();
    }

    /**
     * Android needs this to rebuild points from a parcel; Track passes it to createTypedArrayList.
     */
    public static final Parcelable.Creator<GPSData> CREATOR = new Parcelable.Creator<GPSData>() {
        @Override
        public GPSData createFromParcel(Parcel source) {
            return new GPSData(source);
        }

        @Override
        public GPSData[] newArray(int size) {
            return new GPSData[size];
        }
    };
}
