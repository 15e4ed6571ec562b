package com.jallalor.cly.sdk.bean;

/**
 * 历史推送消息（推送服务器SERVICE 4）
 */
public class PushHistroyMessage extends BaseBean {
}
