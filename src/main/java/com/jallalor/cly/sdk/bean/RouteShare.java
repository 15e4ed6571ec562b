/*
 * Adds its own resultcode and id; BaseBean.isOk checks RESULT, not this resultcode.
 */
package com.jallalor.cly.sdk.bean;

/**
 * 行程分享结果：resultcode为0000时id用于分享链接
 */
public class RouteShare extends BaseBean {
    private String resultcode;
    private String id;

    public String getResultcode() {
        return resultcode;
    }

    public String getId() {
        return id;
    }
}
