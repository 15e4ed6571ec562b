/*
 * Check-up result for one DATE, splitting systems into the FAULTDTC and NORMALDTC lists, whose
 * element types carry the same names as the fields.
 */
package com.jallalor.cly.sdk.bean;

import java.util.List;

/**
 * 一天的体检结果（SERVICE 49）：有故障的系统和正常的系统
 */
public class DTC extends BaseBean {
    private String DATE;
    private List<FAULTDTC> FAULTDTC;
    private List<NORMALDTC> NORMALDTC;

    public String getDATE() {
        return DATE;
    }

    public List<FAULTDTC> getFAULTDTC() {
        return FAULTDTC;
    }

    public List<NORMALDTC> getNORMALDTC() {
        return NORMALDTC;
    }
}
