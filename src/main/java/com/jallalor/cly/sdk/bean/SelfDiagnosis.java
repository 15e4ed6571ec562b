/*
 * Serializable report record with read-only fields; an instance left unfilled keeps 0 in
 * faultLevel, errorCount and systemCount and null in its string fields, because those are the Java
 * defaults.
 */
package com.jallalor.cly.sdk.bean;

import java.io.Serializable;

/**
 * 一条自诊断报告记录，作为Serializable传给报告页面
 */
public class SelfDiagnosis implements Serializable {
    private String uuid;
    private String time;
    private int faultLevel;
    private String levelDescription;
    private int errorCount;
    private int systemCount;
    private String brand;

    public String getUuid() {
        return uuid;
    }

    public String getTime() {
        return time;
    }

    public int getFaultLevel() {
        return faultLevel;
    }

    public String getLevelDescription() {
        return levelDescription;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getSystemCount() {
        return systemCount;
    }

    public String getBrand() {
        return brand;
    }
}
