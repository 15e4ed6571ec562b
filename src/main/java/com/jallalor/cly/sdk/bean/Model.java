/*
 * Holds a model name and its MODELID, both as strings.
 */
package com.jallalor.cly.sdk.bean;

/**
 * 车型
 */
public class Model {
    private String MODEL;
    private String MODELID;

    public String getMODEL() {
        return MODEL;
    }

    public String getMODELID() {
        return MODELID;
    }
}
