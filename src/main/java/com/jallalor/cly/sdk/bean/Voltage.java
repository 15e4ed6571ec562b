/*
 * Holds one TIME and VOLTAGE pair, both kept as strings.
 */
package com.jallalor.cly.sdk.bean;

/**
 * 一个电压点
 */
public class Voltage {
    private String TIME;
    private String VOLTAGE;

    public String getTIME() {
        return TIME;
    }

    public String getVOLTAGE() {
        return VOLTAGE;
    }
}
