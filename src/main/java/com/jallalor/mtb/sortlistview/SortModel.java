/*
 * Serializable bean for one list row: display name, group letter and an index. PinyinComparator
 * and SortAdapter read sortLetters and treat null as "#".
 */
package com.jallalor.mtb.sortlistview;

import java.io.Serializable;

/**
 * 按拼音首字母排序的列表项：名称、首字母和在原列表中的位置
 */
public class SortModel implements Serializable {
	private String name;
	private String sortLetters;
	private int position;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
}
