/*
 * Serializable holder for a brand, a displacement and that displacement's id, all kept as strings
 * with plain getters and setters, so the three values can be passed between screens as one object.
 */
package com.jallalor.mtb.infor;

import java.io.Serializable;

/**
 * 排量选择时传递的品牌、排量和排量id
 */
public class CarPinpaiInfo implements Serializable {
	private String pinpai;
	private String pailiang;
	private String pailiangId;

	public String getPinpai() {
		return pinpai;
	}
	public void setPinpai(String pinpai) {
		this.pinpai = pinpai;
	}
	public String getPailiang() {
		return pailiang;
	}
	public void setPailiang(String pailiang) {
		this.pailiang = pailiang;
	}
	public String getPailiangId() {
		return pailiangId;
	}
	public void setPailiangId(String pailiangId) {
		this.pailiangId = pailiangId;
	}
}
