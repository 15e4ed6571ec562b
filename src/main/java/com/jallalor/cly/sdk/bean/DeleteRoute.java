package com.jallalor.cly.sdk.bean;

/**
 * 删除行程结果（SERVICE 82）
 */
public class DeleteRoute extends BaseBean {
}
