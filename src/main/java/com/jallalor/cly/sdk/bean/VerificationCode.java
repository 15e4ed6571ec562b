package com.jallalor.cly.sdk.bean;

/**
 * 获取短信验证码结果（SERVICE 61）
 */
public class VerificationCode extends BaseBean {
}
