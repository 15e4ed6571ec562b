/*
 * Serializable together with its program list, since Program also implements Serializable; Java
 * serialization of a record also needs the List instance behind program to be serializable.
 */
package com.jallalor.cly.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一条保养记录，编辑时作为Serializable传给编辑页面
 */
public class CareRecord implements Serializable {
    private String id;
    private String mileage;
    private String time;
    private String maintain_store;
    private String spend;
    private List<Program> program;

    public String getId() {
        return id;
    }

    public String getMileage() {
        return mileage;
    }

    public String getTime() {
        return time;
    }

    public String getMaintain_store() {
        return maintain_store;
    }

    public String getSpend() {
        return spend;
    }

    public List<Program> getProgram() {
        return program;
    }
}
