/*
 * Serializable holder for four strings describing a chosen car: brand, line, model and a model
 * code. Each field has only a plain getter and setter with no checks, so any of them stays null
 * until it is set.
 */
package com.jallalor.mtb.infor;

import java.io.Serializable;

/**
 * 车型选择时在页面间传递的品牌、车系、车型和车型id
 */
public class CarSerializable implements Serializable {
	private String carBrand;
	private String carLine;
	private String carModel;
	private String carModelCode;

	public String getCarBrand() {
		return carBrand;
	}
	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}
	public String getCarLine() {
		return carLine;
	}
	public void setCarLine(String carLine) {
		this.carLine = carLine;
	}
	public String getCarModel() {
		return carModel;
	}
	public void setCarModel(String carModel) {
		this.carModel = carModel;
	}
	public String getCarModelCode() {
		return carModelCode;
	}
	public void setCarModelCode(String carModelCode) {
		this.carModelCode = carModelCode;
	}
}
