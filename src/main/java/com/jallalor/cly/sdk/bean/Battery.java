/*
 * Voltage curve result; VOLTAGEDATA comes with the response, while startTime and endTime have
 * setters so the caller can record the queried range beside the data before caching.
 */
package com.jallalor.cly.sdk.bean;

import java.util.List;

/**
 * 电瓶电压曲线（SERVICE 38）；startTime、endTime是查询的日期范围，随缓存一起保存
 */
public class Battery extends BaseBean {
    private List<Voltage> VOLTAGEDATA;
    private String startTime;
    private String endTime;

    public List<Voltage> getVOLTAGEDATA() {
        return VOLTAGEDATA;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
