/*
 * Response wrapper adding a list of SelfDiagnosis entries to BaseBean; data stays null until set.
 */
package com.jallalor.cly.sdk.bean;

import java.util.List;

public class SelfDiagnosises extends BaseBean {
    private List<SelfDiagnosis> data;

    public List<SelfDiagnosis> getData() {
        return data;
    }

    public void setData(List<SelfDiagnosis> data) {
        this.data = data;
    }
}
