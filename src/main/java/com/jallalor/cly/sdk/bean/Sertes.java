/*
 * Holds a single series name in SERIES, read through getSERIES.
 */
package com.jallalor.cly.sdk.bean;

/**
 * 车系
 */
public class Sertes {
    private String SERIES;

    public String getSERIES() {
        return SERIES;
    }
}
