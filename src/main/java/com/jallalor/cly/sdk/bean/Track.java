/*
 * Details of one trip, returned by IClySDK.getTrack. It holds summary figures (idle length,
 * maximum, average and top speed, and counts of hard accelerations and rapid decelerations) plus
 * the GPS points along the route. It extends BaseBean and implements Parcelable, and writeToParcel
 * writes only the seven fields declared in this class.
 */
package com.jallalor.cly.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Track extends BaseBean implements Parcelable {
    private String IDLELONG;
    private String MAXIMUMSPEED;
    private String AVERAGESPEED;
    private String TOPSPEED;
    /**
     * The counters start at 0, so a trip with no such events needs no setter call.
     */
    private int HARDACCELERATION = 0;
    private int RAPIDDECELERATION = 0;
    /**
     * GPSData is itself Parcelable, which lets this list go through writeTypedList and
     * createTypedArrayList.
     */
    private List<GPSData> GPSDATA;

    public String getIDLELONG() {
        return IDLELONG;
    }

    public void setIDLELONG(String IDLELONG) {
        this.IDLELONG = IDLELONG;
    }

    public String getMAXIMUMSPEED() {
        return MAXIMUMSPEED;
    }

    public void setMAXIMUMSPEED(String MAXIMUMSPEED) {
        this.MAXIMUMSPEED = MAXIMUMSPEED;
    }

    public String getAVERAGESPEED() {
        return AVERAGESPEED;
    }

    public void setAVERAGESPEED(String AVERAGESPEED) {
        this.AVERAGESPEED = AVERAGESPEED;
    }

    public String getTOPSPEED() {
        return TOPSPEED;
    }

    public void setTOPSPEED(String TOPSPEED) {
        this.TOPSPEED = TOPSPEED;
    }

    public int getHARDACCELERATION() {
        return HARDACCELERATION;
    }

    public void setHARDACCELERATION(int HARDACCELERATION) {
        this.HARDACCELERATION = HARDACCELERATION;
    }

    public int getRAPIDDECELERATION() {
        return RAPIDDECELERATION;
    }

    public void setRAPIDDECELERATION(int RAPIDDECELERATION) {
        this.RAPIDDECELERATION = RAPIDDECELERATION;
    }

    public List<GPSData> getGPSDATA() {
        return GPSDATA;
    }

    public void setGPSDATA(List<GPSData> GPSDATA) {
        this.GPSDATA = GPSDATA;
    }

    public Track() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.IDLELONG);
        dest.writeString(this.MAXIMUMSPEED);
        dest.writeString(this.AVERAGESPEED);
        dest.writeString(this.TOPSPEED);
        dest.writeInt(this.HARDACCELERATION);
        dest.writeInt(this.RAPIDDECELERATION);
        dest.writeTypedList(this.GPSDATA);
    }

    /**
     * Must read in exactly the order writeToParcel used. For example, a trip written with 3 points
     * is read back as an ArrayList of 3 GPSData, each rebuilt by GPSData.CREATOR.
     */
    protected Track(Parcel in) {
        this.IDLELONG = in.readString();
        this.MAXIMUMSPEED = in.readString();
        this.AVERAGESPEED = in.readString();
        this.TOPSPEED = in.readString();
        this.HARDACCELERATION = in.readInt();
        this.RAPIDDECELERATION = in.readInt();
        this.GPSDATA = in.createTypedArrayList(GPSData.CREATOR);
    }

    /**
     * Android rebuilds Track through this; newArray only allocates an empty array of the given
     * size.
     */
    public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel source) {
            return new Track(source);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
