/*
 * Plain holder of one chart bar whose date, distance and fuel values all stay strings.
 */
package com.jallalor.cly.sdk.bean;

/**
 * 一根柱子：日期、里程、油耗
 */
public class Mile {
    private String DATE;
    private String KM;
    private String OIL;

    public String getDATE() {
        return DATE;
    }

    public String getKM() {
        return KM;
    }

    public String getOIL() {
        return OIL;
    }
}
