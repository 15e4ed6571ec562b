/*
 * Carries one shop's data as Serializable properties: twenty String fields plus a list of strings.
 * Every getter and setter passes its value straight through with no checks, and every field stays
 * null until set.
 */
package com.jallalor.mtb.model;

import java.io.Serializable;
import java.util.List;

/**************************************************************
 * 
 *	*SearchGoldsFragment  传货金牌门店有关于推荐门店的数据使用
 * 
 * 
 *************************************************************/
public class GoldShopsModel implements Serializable{
	/**
	 * All values are text, including numeric-looking ones such as count, distance, fraction and
	 * level. Sort or compare them only after parsing, since string order puts "10" before "9".
	 */
	private String id,abbreviation,address,category,certified_state,company;
	private String count,scope,shop_hours,shop_level,tel,evaluate_level,fans_age;
	/**
	 * gps is a single String, so any split into separate coordinates happens outside this class.
	 */
	private String fraction,gps,header_image,level,repair_mode,brand,distance;
	/**
	 * The setter keeps the given list reference, so later changes made through the caller's list
	 * show up here. When the model is serialized, that list object must be serializable too.
	 */
	private List<String> listShopsIcon;
	public List<String> getListShopsIcon() {
		return listShopsIcon;
	}
	public void setListShopsIcon(List<String> listShopsIcon) {
		this.listShopsIcon = listShopsIcon;
	}
	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getCertified_state() {
		return certified_state;
	}
	public void setCertified_state(String certified_state) {
		this.certified_state = certified_state;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getEvaluate_level() {
		return evaluate_level;
	}
	public void setEvaluate_level(String evaluate_level) {
		this.evaluate_level = evaluate_level;
	}
	public String getFans_age() {
		return fans_age;
	}
	public void setFans_age(String fans_age) {
		this.fans_age = fans_age;
	}
	public String getFraction() {
		return fraction;
	}
	public void setFraction(String fraction) {
		this.fraction = fraction;
	}
	public String getGps() {
		return gps;
	}
	public void setGps(String gps) {
		this.gps = gps;
	}
	public String getHeader_image() {
		return header_image;
	}
	public void setHeader_image(String header_image) {
		this.header_image = header_image;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getRepair_mode() {
		return repair_mode;
	}
	public void setRepair_mode(String repair_mode) {
		this.repair_mode = repair_mode;
	}
	public String getScope() {
		return scope;
	}
	public void setScope(String scope) {
		this.scope = scope;
	}
	public String getShop_hours() {
		return shop_hours;
	}
	public void setShop_hours(String shop_hours) {
		this.shop_hours = shop_hours;
	}
	public String getShop_level() {
		return shop_level;
	}
	public void setShop_level(String shop_level) {
		this.shop_level = shop_level;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * id is a String here, unlike the int ids in the database models, so compare ids with equals
	 * rather than ==.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
