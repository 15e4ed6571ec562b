/*
 * Serializable pair of strings for one point on a speed curve, a time and a speed, kept as text
 * with no parsing or checks.
 */
package com.jallalor.mtb.model;

import java.io.Serializable;

/**
 * 速度曲线的一个点（TIME, SPEED），原样保存服务器文本
 */
public class AverageSpeedHistory implements Serializable {
	private String time;
	private String speed;

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getSpeed() {
		return speed;
	}
	public void setSpeed(String speed) {
		this.speed = speed;
	}
}
