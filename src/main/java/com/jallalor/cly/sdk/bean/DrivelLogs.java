/*
 * Trip list result; DRIVELLOGS can be replaced through its setter, and startTime and endTime are
 * set by the caller so a cached list remembers the range it was queried for.
 */
package com.jallalor.cly.sdk.bean;

import java.util.List;

/**
 * 行程列表（SERVICE 41）；startTime、endTime是查询的日期范围，随缓存一起保存
 */
public class DrivelLogs extends BaseBean {
    private List<DrivelLog> DRIVELLOGS;
    private String startTime;
    private String endTime;

    public List<DrivelLog> getDRIVELLOGS() {
        return DRIVELLOGS;
    }

    public void setDRIVELLOGS(List<DrivelLog> DRIVELLOGS) {
        this.DRIVELLOGS = DRIVELLOGS;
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
