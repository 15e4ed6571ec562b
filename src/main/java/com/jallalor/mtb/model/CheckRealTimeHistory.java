/*
 * Maps one row of the xUtils table history_checkrealtime: an int key plus system id, name, dtcs,
 * dtccount, time and judgesystem, all stored as text. It also implements Serializable, so a loaded
 * row can pass through Java serialization. The getters and setters pass values straight through.
 */
package com.jallalor.mtb.model;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "history_checkrealtime")
public class CheckRealTimeHistory implements Serializable{
	@Column(name = "id", isId = true)
	public int id;
	@Column(name = "systemid")
	public String systemid;
	@Column(name = "systemname")
	public String systemname;
	@Column(name = "dtcs")
	public String dtcs;
	/**
	 * dtccount is stored separately from dtcs, so nothing here keeps the count matching the
	 * contents of dtcs.
	 */
	@Column(name = "dtccount")
	public String dtccount;
	@Column(name = "time")
	public String time;
	@Column(name="judgesystem")
	public String judgesystem;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSystemid() {
		return systemid;
	}

	public void setSystemid(String systemid) {
		this.systemid = systemid;
	}

	public String getSystemname() {
		return systemname;
	}

	public void setSystemname(String systemname) {
		this.systemname = systemname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDtccount() {
		return dtccount;
	}

	public void setDtccount(String dtccount) {
		this.dtccount = dtccount;
	}

	public String getDtcs() {
		return dtcs;
	}

	public void setDtcs(String dtcs) {
		this.dtcs = dtcs;
	}

	public String getJudgesystem() {
		return judgesystem;
	}

	public void setJudgesystem(String judgesystem) {
		this.judgesystem = judgesystem;
	}
}
