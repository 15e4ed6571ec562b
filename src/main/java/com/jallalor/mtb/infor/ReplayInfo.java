/*
 * Serializable node for two-level lists. map_replay holds chosen fields of one outer JSON element
 * and list_replay holds its inner array, as DateNow.setJsonReplay2 fills them, while the name,
 * code, level and flag fields serve a list whose entries can be expanded. The class only stores
 * values, so callers have to keep level, hasChild and expanded consistent.
 */
package com.jallalor.mtb.infor;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 一条记录及其子列表：map_replay 为外层字段，list_replay 为内层数组；故障系统列表显示时用到名称、故障码、级别和展开状态
 */
public class ReplayInfo implements Serializable {
	private Map<String, Object> map_replay;
	private List<Map<String, Object>> list_replay;
	private String systemName;
	private String faultCode;
	private String analyName;
	private int level;
	private boolean hasChild;
	/**
	 * Open or closed state of the entry, false until it is set.
	 */
	private boolean expanded;

	public Map<String, Object> getMap_replay() {
		return map_replay;
	}
	public void setMap_replay(Map<String, Object> map_replay) {
		this.map_replay = map_replay;
	}
	public List<Map<String, Object>> getList_replay() {
		return list_replay;
	}
	public void setList_replay(List<Map<String, Object>> list_replay) {
		this.list_replay = list_replay;
	}
	public String getSystemName() {
		return systemName;
	}
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	public String getFaultCode() {
		return faultCode;
	}
	public void setFaultCode(String faultCode) {
		this.faultCode = faultCode;
	}
	public String getAnalyName() {
		return analyName;
	}
	public void setAnalyName(String analyName) {
		this.analyName = analyName;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public boolean isHasChild() {
		return hasChild;
	}
	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}
	public boolean isExpanded() {
		return expanded;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
