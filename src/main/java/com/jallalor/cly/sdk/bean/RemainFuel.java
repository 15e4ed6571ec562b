/*
 * Fuel-level curve result; OILDATA comes with the response, while startTime and endTime have
 * setters so the caller can store the queried range with the data before caching.
 */
package com.jallalor.cly.sdk.bean;

import java.util.List;

/**
 * 剩余油量曲线（SERVICE 39）；startTime、endTime是查询的日期范围，随缓存一起保存
 */
public class RemainFuel extends BaseBean {
    private List<OIL> OILDATA;
    private String startTime;
    private String endTime;

    public List<OIL> getOILDATA() {
        return OILDATA;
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
