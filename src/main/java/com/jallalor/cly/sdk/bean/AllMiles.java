/*
 * Chart result in which TYPE and DATA have only getters, while date has a setter so the caller can
 * stamp the queried date on it before caching.
 */
package com.jallalor.cly.sdk.bean;

import java.util.List;

/**
 * 总里程、总油耗柱状图（SERVICE 29）：TYPE为0日、1月、2年；date是查询的日期，随缓存一起保存
 */
public class AllMiles extends BaseBean {
    private String TYPE;
    private List<Mile> DATA;
    private String date;

    public String getTYPE() {
        return TYPE;
    }

    public List<Mile> getDATA() {
        return DATA;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
