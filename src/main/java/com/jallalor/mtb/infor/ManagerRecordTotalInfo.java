/*
 * Adds up trip logs into totals. cacl resets all six totals and then adds each DrivelLog's text
 * fields after parsing them as numbers, and the getters read the sums.
 */
package com.jallalor.mtb.infor;

import com.jallalor.cly.sdk.bean.DrivelLog;

import java.util.List;

/**
 * 行程记录汇总：行驶时间、里程、油耗、油费、急加速和急减速次数
 */
public class ManagerRecordTotalInfo {
	private double totalTravelTime, totalMileage, totalFuelconsumption, totalFuelcost, totalHardAcc;
	private int totalRap;

	/**
	 * 按行程记录累加各项
	 */
	public void cacl(List<DrivelLog> list) {
		// Because the totals are reset first, calling cacl again replaces them instead of adding
		// to the old values.
		totalTravelTime = 0;
		totalMileage = 0;
		totalFuelconsumption = 0;
		totalFuelcost = 0;
		totalHardAcc = 0;
		totalRap = 0;
		// An empty list gives all zeros. A null or non-numeric field throws partway through and
		// leaves the totals partly summed; the last field is parsed as an integer, so decimal text
		// there throws.
		for (DrivelLog log : list) {
			totalTravelTime += Double.parseDouble(log.getTRAVELTIME());
			totalMileage += Double.parseDouble(log.getMILEAGE());
			totalFuelconsumption += Double.parseDouble(log.getFUELCONSUMPTION());
			totalFuelcost += Double.parseDouble(log.getFUELCOSTS());
			totalHardAcc += Double.parseDouble(log.getHARDACCELERATIONTIMES());
			totalRap += Integer.parseInt(log.getRAPIDDECELERATIONTIMES());
		}
	}

	public double getTotalTravelTime() {
		return totalTravelTime;
	}
	public double getTotalMileage() {
		return totalMileage;
	}
	public double getTotalFuelconsumption() {
		return totalFuelconsumption;
	}
	public double getTotalFuelcost() {
		return totalFuelcost;
	}
	public double getTotalHardAcc() {
		return totalHardAcc;
	}
	public int getTotalRap() {
		return totalRap;
	}
}
