/*
 * One page of maintenance records: data holds the CareRecord entries and count is kept as a
 * string.
 */
package com.jallalor.cly.sdk.bean;

import java.util.List;

/**
 * 保养记录分页（serviceno 46）
 */
public class MainCareRecord extends BaseBean {
    private String count;
    private List<CareRecord> data;

    public String getCount() {
        return count;
    }

    public List<CareRecord> getData() {
        return data;
    }
}
