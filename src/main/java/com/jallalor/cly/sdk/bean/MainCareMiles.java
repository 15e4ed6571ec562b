/*
 * Maintenance summary whose fields use lower-case names with underscores, each kept as a string
 * and exposed only through getters; the gap values sit beside last and next values for both
 * mileage and time, and alarm_status holds the reminder switch.
 */
package com.jallalor.cly.sdk.bean;

/**
 * 保养概况（serviceno 42）：alarm_status为0开启提醒、1关闭
 */
public class MainCareMiles extends BaseBean {
    private String current_mileage;
    private String gap_mileage;
    private String gap_time;
    private String last_mileage;
    private String last_time;
    private String next_mileage;
    private String next_time;
    private String alarm_status;

    public String getCurrent_mileage() {
        return current_mileage;
    }

    public String getGap_mileage() {
        return gap_mileage;
    }

    public String getGap_time() {
        return gap_time;
    }

    public String getLast_mileage() {
        return last_mileage;
    }

    public String getLast_time() {
        return last_time;
    }

    public String getNext_mileage() {
        return next_mileage;
    }

    public String getNext_time() {
        return next_time;
    }

    public String getAlarm_status() {
        return alarm_status;
    }
}
