/*
 * Speed curve result whose date field is set by the caller through setDate, so the cached copy
 * records which day it covers.
 */
package com.jallalor.cly.sdk.bean;

import java.util.List;

/**
 * 一天的车速曲线（SERVICE 18）；date是查询的日期，随缓存一起保存
 */
public class Speeds extends BaseBean {
    private List<Speed> SPEEDDATA;
    private String date;

    public List<Speed> getSPEEDDATA() {
        return SPEEDDATA;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
