/*
 * Last position kept as latitude and longitude strings, plus accessors that return them as
 * doubles.
 */
package com.jallalor.cly.sdk.bean;

/**
 * 车辆最后位置（SERVICE 19），空串表示未知
 */
public class CarLocation extends BaseBean {
    private String LATITUDE;
    private String LONGITUDE;

    public String getLATITUDE() {
        return LATITUDE;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    /**
     * An empty string yields NaN instead of a parse error; a null field still reaches parseDouble
     * and throws.
     */
    public double getLatDouble() {
        return "".equals(LATITUDE) ? Double.NaN : Double.parseDouble(LATITUDE);
    }

    public double getLngDouble() {
        return "".equals(LONGITUDE) ? Double.NaN : Double.parseDouble(LONGITUDE);
    }
}
