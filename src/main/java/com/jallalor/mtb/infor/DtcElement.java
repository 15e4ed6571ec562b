/*
 * Result of removing duplicates from a comma-separated fault-code string: the remaining codes
 * joined with commas, and how many distinct codes there are. DateNow.clearRepeatDtc builds it.
 */
package com.jallalor.mtb.infor;

import java.io.Serializable;

/**
 * 去重后的故障码：逗号分隔的内容和个数
 */
public class DtcElement implements Serializable {
	private String dtcContent;
	private int dtcCount;

	public String getDtcContent() {
		return dtcContent;
	}
	public void setDtcContent(String dtcContent) {
		this.dtcContent = dtcContent;
	}
	public int getDtcCount() {
		return dtcCount;
	}
	public void setDtcCount(int dtcCount) {
		this.dtcCount = dtcCount;
	}
}
