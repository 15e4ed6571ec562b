/*
 * Vehicle condition summary whose values are all kept as strings and returned unchanged; only
 * AVESPEED also has a numeric accessor.
 */
package com.jallalor.cly.sdk.bean;

/**
 * 车况汇总（SERVICE 25）
 */
public class CarCondition extends BaseBean {
    private String VOLTAGE;
    private String FAULT;
    private String OIL;
    private String FUELCONSUMPTION100;
    private String FUELCOSTS;
    private String MILE;
    private String SUM_KM;
    private String SUM_OIL;
    private String AVESPEED;
    private String TOPSPEED;
    private String STARTTIME;
    private String DATATIME;
    private String KILOMETER;

    public String getVOLTAGE() {
        return VOLTAGE;
    }

    public String getFAULT() {
        return FAULT;
    }

    public String getOIL() {
        return OIL;
    }

    public String getFUELCONSUMPTION100() {
        return FUELCONSUMPTION100;
    }

    public String getFUELCOSTS() {
        return FUELCOSTS;
    }

    public String getMILE() {
        return MILE;
    }

    public String getSUM_KM() {
        return SUM_KM;
    }

    public String getSUM_OIL() {
        return SUM_OIL;
    }

    public String getAVESPEED() {
        return AVESPEED;
    }

    public String getTOPSPEED() {
        return TOPSPEED;
    }

    public String getSTARTTIME() {
        return STARTTIME;
    }

    public String getDATATIME() {
        return DATATIME;
    }

    public String getKILOMETER() {
        return KILOMETER;
    }

    /**
     * Parses AVESPEED with Double.parseDouble, so "42.5" gives 42.5, while a null value throws
     * NullPointerException and an empty or non-numeric string throws NumberFormatException;
     * callers must check the field before relying on this.
     */
    public double getAVESPEEDDouble() {
        return Double.parseDouble(AVESPEED);
    }
}
