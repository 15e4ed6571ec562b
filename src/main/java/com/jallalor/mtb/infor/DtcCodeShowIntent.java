/*
 * Serializable bundle for one fault scan's results: lists of entries, two system counts and a
 * record map. It only stores and hands back references, so each getter returns the very list or
 * map that its setter received.
 */
package com.jallalor.mtb.infor;

import com.jallalor.cly.sdk.bean.NORMALDTC;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 故障检测结果传给维修竞价页面
 */
public class DtcCodeShowIntent implements Serializable {
	private List<ReplayInfo> listReplayInfo;
	/**
	 * These counts are stored apart from the lists and are not computed from their sizes, so
	 * whoever fills the bundle has to set both counts to match.
	 */
	private int faultSystemCount;
	private int normalSystemCount;
	private List<Map<String, Object>> listOk;
	private List<NORMALDTC> listNormalHistory;
	/**
	 * A single record's fields as a map; nothing here checks which keys it holds.
	 */
	private Map<String, Object> mapRecord;

	public List<ReplayInfo> getListReplayInfo() {
		return listReplayInfo;
	}
	public void setListReplayInfo(List<ReplayInfo> listReplayInfo) {
		this.listReplayInfo = listReplayInfo;
	}
	public int getFaultSystemCount() {
		return faultSystemCount;
	}
	public void setFaultSystemCount(int faultSystemCount) {
		this.faultSystemCount = faultSystemCount;
	}
	public int getNormalSystemCount() {
		return normalSystemCount;
	}
	public void setNormalSystemCount(int normalSystemCount) {
		this.normalSystemCount = normalSystemCount;
	}
	public List<Map<String, Object>> getListOk() {
		return listOk;
	}
	public void setListOk(List<Map<String, Object>> listOk) {
		this.listOk = listOk;
	}
	public List<NORMALDTC> getListNormalHistory() {
		return listNormalHistory;
	}
	public void setListNormalHistory(List<NORMALDTC> listNormalHistory) {
		this.listNormalHistory = listNormalHistory;
	}
	public Map<String, Object> getMapRecord() {
		return mapRecord;
	}
	public void setMapRecord(Map<String, Object> mapRecord) {
		this.mapRecord = mapRecord;
	}
}
