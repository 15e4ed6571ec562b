/*
 * Serializable record of one detected fault, with an id, a system name, a time, a count and the
 * codes themselves, all held as strings.
 */
package com.jallalor.cly.sdk.bean;

import java.io.Serializable;

public class FAULTDTC implements Serializable {
    private String ID;
    private String SYSTEM_NAME;
    private String TIME;
    /**
     * Kept as text, so parse it before doing any arithmetic.
     */
    private String DTCCOUNT;
    /**
     * Held as one string; nothing here splits it into separate codes.
     */
    private String DTCS;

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

    public String getDTCCOUNT() {
        return DTCCOUNT;
    }

    public void setDTCCOUNT(String DTCCOUNT) {
        this.DTCCOUNT = DTCCOUNT;
    }

    public String getDTCS() {
        return DTCS;
    }

    public void setDTCS(String DTCS) {
        this.DTCS = DTCS;
    }
}
