/*
 * Serializable pair of strings for one order-tracking step, holding when it happened and which
 * step it is, stored as text without checks.
 */
package com.jallalor.mtb.model;

import java.io.Serializable;

/**
 * 订单跟踪的一个步骤：time 时间，type 步骤（0-6）
 */
public class OrderTrackModel implements Serializable {
	private String time;
	private String type;

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
