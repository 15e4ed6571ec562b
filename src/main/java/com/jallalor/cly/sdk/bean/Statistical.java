/*
 * Keeps the period totals of mileage, fuel and cost, plus acceleration and deceleration counts,
 * all as strings.
 */
package com.jallalor.cly.sdk.bean;

/**
 * 一段时间的统计（SERVICE 37）
 */
public class Statistical extends BaseBean {
    private String TOTALMILEAGE;
    private String TOTALFUELCONSUMPTION;
    private String TOTALFUELCOSTS;
    private String HARDACCELERATIONTIMES;
    private String RAPIDDECELERATIONTIMES;
}
