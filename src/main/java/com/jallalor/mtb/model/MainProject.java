/*
 * Serializable record for one repair item in a quote, holding its name, material, material
 * quantity, material price and labour price as strings. Nothing is totalled here, so a caller that
 * wants an item's cost has to parse materialNum, materialPrices and workPrice itself and handle
 * null or non-numeric text.
 */
package com.jallalor.mtb.model;

import java.io.Serializable;

/**
 * 维修报价里的一个维修项目（maintanence_project 的一项）
 */
public class MainProject implements Serializable {
	private String material;
	private String materialNum;
	private String materialPrices;
	private String name;
	private String workPrice;

	public String getMaterial() {
		return material;
	}
	public void setMaterial(String material) {
		this.material = material;
	}
	public String getMaterialNum() {
		return materialNum;
	}
	public void setMaterialNum(String materialNum) {
		this.materialNum = materialNum;
	}
	public String getMaterialPrices() {
		return materialPrices;
	}
	public void setMaterialPrices(String materialPrices) {
		this.materialPrices = materialPrices;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getWorkPrice() {
		return workPrice;
	}
	public void setWorkPrice(String workPrice) {
		this.workPrice = workPrice;
	}
}
