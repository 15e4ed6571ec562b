/*
 * Serializable record for one technician or shop listing. It holds profile, rating, location,
 * pricing and bid-status fields as strings, plus a list of strings and a list of MainProject quote
 * items. Every member is a bare accessor with nothing parsed, checked or derived, so
 * numeric-looking fields stay text and the lists are kept by reference.
 */
package com.jallalor.mtb.model;

import java.io.Serializable;
import java.util.List;

/**
 * 金牌技师 / 竞价门店的一条数据（serviceno 23, 30）
 */
public class GoldTechnicianModel implements Serializable {
	private String id;
	private String uername;
	private String nickName;
	private String company;
	private String address;
	private String autograph;
	private String brand;
	/**
	 * level, grade and ecaluateLevel are three separate text fields, and nothing here ties one to
	 * another.
	 */
	private String level;
	private String grade;
	private String certifiedState;
	private String contact;
	/**
	 * count, distance, fraction and price are strings, so a caller that sorts or compares by them
	 * has to parse them and handle null or non-numeric text itself.
	 */
	private String count;
	private String distance;
	private String ecaluateLevel;
	private String fansAge;
	private String fraction;
	/**
	 * gps is stored as one string; this class does not split it into parts.
	 */
	private String gps;
	private String headerImage;
	private String maintenanceType;
	/**
	 * repairAge and fansAge are text too, so an empty string and "0" are different values here.
	 */
	private String repairAge;
	private String serviceArea;
	private String specialty;
	private String price;
	/**
	 * Fields with underscores keep them in their accessor names, such as getRepairs_item and
	 * setBid_state.
	 */
	private String repairs_item;
	private String updatetime;
	/**
	 * Bid id, bid state and fault state are plain text, and no set of allowed values is enforced.
	 */
	private String bid_id;
	private String bid_state;
	private String fault_state;
	/**
	 * listTechnician holds strings, while listMainProject holds quote items that each carry
	 * material, quantity and price text.
	 */
	private List<String> listTechnician;
	/**
	 * Both lists stay null until set, and each getter returns the same list object its setter
	 * received, so changing that list changes this record.
	 */
	private List<MainProject> listMainProject;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUername() {
		return uername;
	}
	public void setUername(String uername) {
		this.uername = uername;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAutograph() {
		return autograph;
	}
	public void setAutograph(String autograph) {
		this.autograph = autograph;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getCertifiedState() {
		return certifiedState;
	}
	public void setCertifiedState(String certifiedState) {
		this.certifiedState = certifiedState;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getEcaluateLevel() {
		return ecaluateLevel;
	}
	public void setEcaluateLevel(String ecaluateLevel) {
		this.ecaluateLevel = ecaluateLevel;
	}
	public String getFansAge() {
		return fansAge;
	}
	public void setFansAge(String fansAge) {
		this.fansAge = fansAge;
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
	public String getHeaderImage() {
		return headerImage;
	}
	public void setHeaderImage(String headerImage) {
		this.headerImage = headerImage;
	}
	public String getMaintenanceType() {
		return maintenanceType;
	}
	public void setMaintenanceType(String maintenanceType) {
		this.maintenanceType = maintenanceType;
	}
	public String getRepairAge() {
		return repairAge;
	}
	public void setRepairAge(String repairAge) {
		this.repairAge = repairAge;
	}
	public String getServiceArea() {
		return serviceArea;
	}
	public void setServiceArea(String serviceArea) {
		this.serviceArea = serviceArea;
	}
	public String getSpecialty() {
		return specialty;
	}
	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getRepairs_item() {
		return repairs_item;
	}
	public void setRepairs_item(String repairs_item) {
		this.repairs_item = repairs_item;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getBid_id() {
		return bid_id;
	}
	public void setBid_id(String bid_id) {
		this.bid_id = bid_id;
	}
	public String getBid_state() {
		return bid_state;
	}
	public void setBid_state(String bid_state) {
		this.bid_state = bid_state;
	}
	public String getFault_state() {
		return fault_state;
	}
	public void setFault_state(String fault_state) {
		this.fault_state = fault_state;
	}
	public List<String> getListTechnician() {
		return listTechnician;
	}
	public void setListTechnician(List<String> listTechnician) {
		this.listTechnician = listTechnician;
	}
	public List<MainProject> getListMainProject() {
		return listMainProject;
	}
	public void setListMainProject(List<MainProject> listMainProject) {
		this.listMainProject = listMainProject;
	}
}
