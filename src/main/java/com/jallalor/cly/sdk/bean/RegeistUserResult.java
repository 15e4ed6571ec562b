package com.jallalor.cly.sdk.bean;

/**
 * 注册结果（SERVICE 63）
 */
public class RegeistUserResult extends BaseBean {
}
