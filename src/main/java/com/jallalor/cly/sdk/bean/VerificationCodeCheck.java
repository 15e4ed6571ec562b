package com.jallalor.cly.sdk.bean;

/**
 * 校验短信验证码结果（SERVICE 62）
 */
public class VerificationCodeCheck extends BaseBean {
}
