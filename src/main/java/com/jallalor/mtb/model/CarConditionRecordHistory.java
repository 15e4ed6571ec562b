/*
 * Maps one row of the xUtils table history_carcondition, a snapshot of vehicle condition figures
 * keyed by id. Every other column is a String, so mileage, fuel, money and speed values are stored
 * as text and any parsing is done by callers. Fields are public and also reachable through getters
 * and setters that pass values straight through. Column names match field names, including the
 * spelling bttery.
 */
package com.jallalor.mtb.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "history_carcondition")
public class CarConditionRecordHistory {
	@Column(name = "id", isId = true)
	public int id;
	/**
	 * The annotation name, not the field name, sets the stored column. Changing the annotation
	 * points the class at a different column than existing rows use.
	 */
	@Column(name = "bttery")
	public String bttery;
	@Column(name = "troublewarn")
	public String troublewarn;
	@Column(name = "fuelremain")
	public String fuelremain;
	/**
	 * Stores range as a String like the other figures; nothing here relates it to fuelremain.
	 */
	@Column(name="range")
	public String range;
	@Column(name = "allmiles")
	public String allmiles;
	@Column(name = "allfuel")
	public String allfuel;
	@Column(name = "fuelhundredmiles")
	public String fuelhundredmiles;
	@Column(name = "fuelmoney")
	public String fuelmoney;
	@Column(name = "averagespeed")
	public String averagespeed;
	@Column(name = "maxspeed")
	public String maxspeed;
	/**
	 * Kept as text with no unit enforced here, separate from allmiles, so both must be set and
	 * read consistently by callers.
	 */
	@Column(name = "kilometre")
	public String kilometre;//里程数
	/**
	 * datetime and starttime are free text; no format or ordering between them is checked here.
	 */
	@Column(name = "datetime")
	public String datetime;
	@Column(name="starttime")
	public String starttime;
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getBttery() {
		return bttery;
	}
	public void setBttery(String bttery) {
		this.bttery = bttery;
	}
	public String getTroublewarn() {
		return troublewarn;
	}
	public void setTroublewarn(String troublewarn) {
		this.troublewarn = troublewarn;
	}
	public String getFuelremain() {
		return fuelremain;
	}
	public void setFuelremain(String fuelremain) {
		this.fuelremain = fuelremain;
	}
	public String getRange() {
		return range;
	}
	public void setRange(String range) {
		this.range = range;
	}
	public String getAllmiles() {
		return allmiles;
	}
	public void setAllmiles(String allmiles) {
		this.allmiles = allmiles;
	}
	public String getAllfuel() {
		return allfuel;
	}
	public void setAllfuel(String allfuel) {
		this.allfuel = allfuel;
	}
	public String getFuelhundredmiles() {
		return fuelhundredmiles;
	}
	public void setFuelhundredmiles(String fuelhundredmiles) {
		this.fuelhundredmiles = fuelhundredmiles;
	}
	public String getFuelmoney() {
		return fuelmoney;
	}
	public void setFuelmoney(String fuelmoney) {
		this.fuelmoney = fuelmoney;
	}
	public String getAveragespeed() {
		return averagespeed;
	}
	public void setAveragespeed(String averagespeed) {
		this.averagespeed = averagespeed;
	}
	public String getMaxspeed() {
		return maxspeed;
	}
	public void setMaxspeed(String maxspeed) {
		this.maxspeed = maxspeed;
	}
	public String getKilometre() {
		return kilometre;
	}
	public void setKilometre(String kilometre) {
		this.kilometre = kilometre;
	}
}
