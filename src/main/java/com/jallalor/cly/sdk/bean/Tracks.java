/*
 * Wraps a list of Track entries in the field LIST.
 */
package com.jallalor.cly.sdk.bean;

import java.util.List;

/**
 * 多个行程的轨迹（SERVICE 80）
 */
public class Tracks extends BaseBean {
    private List<Track> LIST;
}
