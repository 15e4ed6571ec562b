/*
 * Serializable record for one repair or quote entry: order, vehicle and contact details as
 * strings, four flags, and lists of faulty systems, passing systems and image strings. Every
 * member is a plain accessor with no parsing or derivation, so numeric-looking values such as
 * price and time stay as text, and lists are kept by reference.
 */
package com.jallalor.mtb.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的维修 / 询价记录的一条数据（serviceno 5, 25）
 */
public class BiddingRecordModel implements Serializable {
	private String id;
	private String orderNum;
	/**
	 * State and time values are stored as raw text, and nothing here checks or converts them.
	 */
	private String state;
	private String time;
	private String timeOut;
	private String carType;
	private String carNum;
	/**
	 * sn, engine and frame are kept exactly as given, with no format or length checks.
	 */
	private String sn;
	private String engine;
	private String frame;
	private String tel;
	private String address;
	private String city;
	private String gps;
	private String description;
	/**
	 * price is text, so any arithmetic on it needs the caller to parse it and to handle null or
	 * non-numeric input.
	 */
	private String price;
	private String maintenenceProject;
	/**
	 * The four flags are false until set. Their setters are named setIsX while the getters are
	 * isX, so callers write through setIsPhoneContact and the others like it.
	 */
	private boolean phoneContact;
	private boolean placeContactRepair;
	private boolean cly;
	private boolean thePrice;
	/**
	 * Faulty systems are FalutSystemModel objects, while passing systems are plain strings.
	 */
	private List<FalutSystemModel> listFaultSystem;
	private List<String> listOkSystem;
	/**
	 * All three lists stay null rather than empty until their setters are called.
	 */
	private List<String> listImages;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTimeOut() {
		return timeOut;
	}
	public void setTimeOut(String timeOut) {
		this.timeOut = timeOut;
	}
	public String getCarType() {
		return carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}
	public String getCarNum() {
		return carNum;
	}
	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getEngine() {
		return engine;
	}
	public void setEngine(String engine) {
		this.engine = engine;
	}
	public String getFrame() {
		return frame;
	}
	public void setFrame(String frame) {
		this.frame = frame;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getGps() {
		return gps;
	}
	public void setGps(String gps) {
		this.gps = gps;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getMaintenenceProject() {
		return maintenenceProject;
	}
	public void setMaintenenceProject(String maintenenceProject) {
		this.maintenenceProject = maintenenceProject;
	}
	public boolean isPhoneContact() {
		return phoneContact;
	}
	public void setIsPhoneContact(boolean phoneContact) {
		this.phoneContact = phoneContact;
	}
	public boolean isPlaceContactRepair() {
		return placeContactRepair;
	}
	public void setIsPlaceContactRepair(boolean placeContactRepair) {
		this.placeContactRepair = placeContactRepair;
	}
	public boolean isCly() {
		return cly;
	}
	public void setIsCly(boolean cly) {
		this.cly = cly;
	}
	public boolean isThePrice() {
		return thePrice;
	}
	public void setIsThePrice(boolean thePrice) {
		this.thePrice = thePrice;
	}
	public List<FalutSystemModel> getListFaultSystem() {
		return listFaultSystem;
	}
	public void setListFaultSystem(List<FalutSystemModel> listFaultSystem) {
		this.listFaultSystem = listFaultSystem;
	}
	public List<String> getListOkSystem() {
		return listOkSystem;
	}
	public void setListOkSystem(List<String> listOkSystem) {
		this.listOkSystem = listOkSystem;
	}
	public List<String> getListImages() {
		return listImages;
	}
	public void setListImages(List<String> listImages) {
		this.listImages = listImages;
	}
}
