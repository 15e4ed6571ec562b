/*
 * Holds one TIME and SPEED pair, both kept as strings.
 */
package com.jallalor.cly.sdk.bean;

/**
 * 一个车速点
 */
public class Speed {
    private String TIME;
    private String SPEED;

    public String getTIME() {
        return TIME;
    }

    public String getSPEED() {
        return SPEED;
    }
}
