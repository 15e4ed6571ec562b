/*
 * Serializable wrapper that lets a list of maps and a list of SortModel objects travel between
 * screens together. The two lists are independent of each other, and either one may be null.
 */
package com.jallalor.mtb.infor;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import com.jallalor.mtb.sortlistview.SortModel;

/**
 * 在页面间传递的列表数据
 */
public class ListMapSerializable implements Serializable {
	private List<Map<String, Object>> list;
	private List<SortModel> sortModelList;

	public List<Map<String, Object>> getList() {
		return list;
	}
	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}
	public List<SortModel> getSortModelList() {
		return sortModelList;
	}
	public void setSortModelList(List<SortModel> sortModelList) {
		this.sortModelList = sortModelList;
	}
}
