/*
 * Serializable record of a diagnosed system with an id, a system name and a time, all strings. It
 * has FAULTDTC's first three fields but no count or code list.
 */
package com.jallalor.cly.sdk.bean;

import java.io.Serializable;

public class NORMALDTC implements Serializable {
    private String ID;
    private String SYSTEM_NAME;
    private String TIME;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSYSTEM_NAME() {
        return SYSTEM_NAME;
    }

    public void setSYSTEM_NAME(String SYSTEM_NAME) {
        this.SYSTEM_NAME = SYSTEM_NAME;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }
}
