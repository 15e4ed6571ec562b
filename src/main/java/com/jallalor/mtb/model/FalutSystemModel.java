/*
 * A serializable tree node: each instance has a system name, a code description and an optional
 * list of children of the same type, so nesting can go to any depth.
 */
package com.jallalor.mtb.model;

import java.io.Serializable;
import java.util.List;

public class FalutSystemModel implements Serializable{
	private String falutSystem,falutCodeDescribe;
	/**
	 * Null until set. Serializing a node also serializes every child, so the list object itself
	 * must be a serializable implementation.
	 */
	private List<FalutSystemModel> listFalutCode;

	public String getFalutSystem() {
		return falutSystem;
	}

	public void setFalutSystem(String falutSystem) {
		this.falutSystem = falutSystem;
	}

	public String getFalutCodeDescribe() {
		return falutCodeDescribe;
	}

	public void setFalutCodeDescribe(String falutCodeDescribe) {
		this.falutCodeDescribe = falutCodeDescribe;
	}

	public List<FalutSystemModel> getListFalutCode() {
		return listFalutCode;
	}

	public void setListFalutCode(List<FalutSystemModel> listFalutCode) {
		this.listFalutCode = listFalutCode;
	}
	
}
