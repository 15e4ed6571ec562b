/*
 * Serializable pair of strings for one fuel-per-100-km entry, a date and the consumption value,
 * both kept as text exactly as they were set.
 */
package com.jallalor.mtb.model;

import java.io.Serializable;

/**
 * 百公里油耗的一条记录（DATE, OIL100KM）
 */
public class HundredMilesHistory implements Serializable {
	private String date;
	private String oilhundred;

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getOilhundred() {
		return oilhundred;
	}
	public void setOilhundred(String oilhundred) {
		this.oilhundred = oilhundred;
	}
}
