/*
 * Chart result with read-only TYPE and DATA, plus a date field the caller sets through setDate so
 * a cached copy records which date it was queried for.
 */
package com.jallalor.cly.sdk.bean;

import java.util.List;

/**
 * 百公里油耗柱状图（SERVICE 30）；date是查询的日期，随缓存一起保存
 */
public class OIL100KM extends BaseBean {
    private String TYPE;
    private List<OIL100> DATA;
    private String date;

    public String getTYPE() {
        return TYPE;
    }

    public List<OIL100> getDATA() {
        return DATA;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
