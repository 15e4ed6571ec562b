/*
 * Single trip record whose fourteen fields are all strings with getters only; it implements
 * Parcelable by hand so it can be put into an Intent or Bundle. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order, because a Parcel is read back
 * sequentially with no field names. CREATOR is the static hook Android uses to rebuild instances,
 * and the public no-argument constructor lets reflection-based parsers create an empty instance.
 */
package com.jallalor.cly.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次行程，作为Parcelable在行程列表、编辑和回放页面之间传递
 */
public class DrivelLog implements Parcelable {
    private String ID;
    private String DEPARTURETIME;
    private String ARRIVALTIME;
    private String MILEAGE;
    private String TRAVELTIME;
    private String IDLELONG;
    private String AVERAGESPEED;
    private String FUELCONSUMPTION;
    private String FUELCOSTS;
    private String HUNDREDKILOMETERS;
    private String HARDACCELERATIONTIMES;
    private String RAPIDDECELERATIONTIMES;
    private String FROM;
    private String DESTINANTION;

    public String getID() {
        return ID;
    }

    public String getDEPARTURETIME() {
        return DEPARTURETIME;
    }

    public String getARRIVALTIME() {
        return ARRIVALTIME;
    }

    public String getMILEAGE() {
        return MILEAGE;
    }

    public String getTRAVELTIME() {
        return TRAVELTIME;
    }

    public String getIDLELONG() {
        return IDLELONG;
    }

    public String getAVERAGESPEED() {
        return AVERAGESPEED;
    }

    public String getFUELCONSUMPTION() {
        return FUELCONSUMPTION;
    }

    public String getFUELCOSTS() {
        return FUELCOSTS;
    }

    public String getHUNDREDKILOMETERS() {
        return HUNDREDKILOMETERS;
    }

    public String getHARDACCELERATIONTIMES() {
        return HARDACCELERATIONTIMES;
    }

    public String getRAPIDDECELERATIONTIMES() {
        return RAPIDDECELERATIONTIMES;
    }

    public String getFROM() {
        return FROM;
    }

    public String getDESTINANTION() {
        return DESTINANTION;
    }

    public DrivelLog() {
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in declaration order; a null field is written as a null string and comes
     * back as null. Adding a field means adding a write here and a read at the same position in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.DEPARTURETIME);
        dest.writeString(this.ARRIVALTIME);
        dest.writeString(this.MILEAGE);
        dest.writeString(this.TRAVELTIME);
        dest.writeString(this.IDLELONG);
        dest.writeString(this.AVERAGESPEED);
        dest.writeString(this.FUELCONSUMPTION);
        dest.writeString(this.FUELCOSTS);
        dest.writeString(this.HUNDREDKILOMETERS);
        dest.writeString(this.HARDACCELERATIONTIMES);
        dest.writeString(this.RAPIDDECELERATIONTIMES);
        dest.writeString(this.FROM);
        dest.writeString(this.DESTINANTION);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; if the two orders drift apart,
     * values are silently swapped, for example DEPARTURETIME landing in ID.
     */
    protected DrivelLog(Parcel in) {
        this.ID = in.readString();
        this.DEPARTURETIME = in.readString();
        this.ARRIVALTIME = in.readString();
        this.MILEAGE = in.readString();
        this.TRAVELTIME = in.readString();
        this.IDLELONG = in.readString();
        this.AVERAGESPEED = in.readString();
        this.FUELCONSUMPTION = in.readString();
        this.FUELCOSTS = in.readString();
        this.HUNDREDKILOMETERS = in.readString();
        this.HARDACCELERATIONTIMES = in.readString();
        this.RAPIDDECELERATIONTIMES = in.readString();
        this.FROM = in.readString();
        this.DESTINANTION = in.readString();
    }

    /**
     * Android looks up this public static field by name when unparceling; newArray lets it build
     * typed DrivelLog arrays.
     */
    public static final Parcelable.Creator<DrivelLog> CREATOR = new Parcelable.Creator<DrivelLog>() {
        @Override
        public DrivelLog createFromParcel(Parcel source) {
            return new DrivelLog(source);
        }

        @Override
        public DrivelLog[] newArray(int size) {
            return new DrivelLog[size];
        }
    };
}
