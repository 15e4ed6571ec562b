/*
 * Holds one TIME and OIL pair, both kept as strings.
 */
package com.jallalor.cly.sdk.bean;

/**
 * 一个剩余油量点
 */
public class OIL {
    private String TIME;
    private String OIL;

    public String getTIME() {
        return TIME;
    }

    public String getOIL() {
        return OIL;
    }
}
