/*
 * Holds one replay's summary values as plain mutable properties, so an instance can be written and
 * read with Java serialization. The getters and setters store and return values as they are, with
 * no checks or conversion, so null or any text passes through unchanged. toString prints every
 * field for logging.
 */
package com.jallalor.mtb.infor;

import java.io.Serializable;

public class ToReplaySerializable implements Serializable{
	/**
	 * The time, speed and fuel figures are kept as String, not numbers, so formatting and parsing
	 * are left to whoever sets or reads them.
	 */
	private String drive,userTime,idTime;
	private String averdSpeed,oil,oilMoney,hundredOil,upSpeed,downSpeed;
	private String startTime,endTime,timeArrayjson;
	/**
	 * timeCount starts at 0 and oneReplay at false until set, while every String field starts as
	 * null.
	 */
	private int timeCount;
	private boolean oneReplay;
	
	
	
	public String getUpSpeed() {
		return upSpeed;
	}
	public void setUpSpeed(String upSpeed) {
		this.upSpeed = upSpeed;
	}
	public String getDownSpeed() {
		return downSpeed;
	}
	public void setDownSpeed(String downSpeed) {
		this.downSpeed = downSpeed;
	}
	public String getTimeArrayjson() {
		return timeArrayjson;
	}
	public void setTimeArrayjson(String timeArrayjson) {
		this.timeArrayjson = timeArrayjson;
	}
	public int getTimeCount() {
		return timeCount;
	}
	public void setTimeCount(int timeCount) {
		this.timeCount = timeCount;
	}
	public boolean isOneReplay() {
		return oneReplay;
	}
	public void setOneReplay(boolean oneReplay) {
		this.oneReplay = oneReplay;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getDrive() {
		return drive;
	}
	public void setDrive(String drive) {
		this.drive = drive;
	}
	public String getUserTime() {
		return userTime;
	}
	public void setUserTime(String userTime) {
		this.userTime = userTime;
	}
	public String getIdTime() {
		return idTime;
	}
	public void setIdTime(String idTime) {
		this.idTime = idTime;
	}
	public String getAverdSpeed() {
		return averdSpeed;
	}
	public void setAverdSpeed(String averdSpeed) {
		this.averdSpeed = averdSpeed;
	}
	public String getOil() {
		return oil;
	}
	public void setOil(String oil) {
		this.oil = oil;
	}
	public String getOilMoney() {
		return oilMoney;
	}
	public void setOilMoney(String oilMoney) {
		this.oilMoney = oilMoney;
	}
	public String getHundredOil() {
		return hundredOil;
	}
	public void setHundredOil(String hundredOil) {
		this.hundredOil = hundredOil;
	}
	@Override
	public String toString() {
		// Prints every field, with unset ones shown as "null". upSpeed and downSpeed come last,
		// after oneReplay, which is not their declaration order.
		return "ToReplaySerializable [drive=" + drive + ", userTime="
				+ userTime + ", idTime=" + idTime + ", averdSpeed="
				+ averdSpeed + ", oil=" + oil + ", oilMoney=" + oilMoney
				+ ", hundredOil=" + hundredOil + ", startTime=" + startTime
				+ ", endTime=" + endTime + ", timeArrayjson=" + timeArrayjson
				+ ", timeCount=" + timeCount + ", oneReplay=" + oneReplay
				+ ", upSpeed=" + upSpeed + ", downSpeed=" + downSpeed + "]";
	}
	
}
