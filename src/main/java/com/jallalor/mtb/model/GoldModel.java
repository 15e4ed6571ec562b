/*
 * Serializable holder for a list of GoldTechnicianModel and a list of GoldShopsModel. Both stay
 * null until set, and each setter keeps the caller's list rather than a copy.
 */
package com.jallalor.mtb.model;

import java.io.Serializable;
import java.util.List;

public class GoldModel implements Serializable{
	private List<GoldTechnicianModel> listGoldTechnician;
	private List<GoldShopsModel> listGoldShops;
	public List<GoldTechnicianModel> getListGoldTechnician() {
		return listGoldTechnician;
	}
	public void setListGoldTechnician(
			List<GoldTechnicianModel> listGoldTechnician) {
		this.listGoldTechnician = listGoldTechnician;
	}
	public List<GoldShopsModel> getListGoldShops() {
		return listGoldShops;
	}
	public void setListGoldShops(List<GoldShopsModel> listGoldShops) {
		this.listGoldShops = listGoldShops;
	}

}
