/*
 * Holds int flag constants in small groups whose values only need to differ within a group.
 * ROADNAV_START_NAV_SAVE is 0 and HISTORY is 1.
 */
package com.jallalor.mtb.judgement;

/***************************************************************
 * 
 *  <h1 style="color:#FF0000"> JudgeTemp </h1>
 * 
 *   <ul>
 这个类包括应用中用到的所有判断标志的值都写在这个类中，这个类中每个值对应一个具体的判断目的
  </ul>
 *
 **************************************************************/
public class JudgeTemp {

	public static final int REGEIST_PHONE = 0;
	public static final int REGEIST_PHONE_CODE = 1;
	public static final int REGEIST_RESETPHONE = 2;
	
	public static final int ROADNAV_START_NAV_HISTORY = 1;
	public static final int ROADNAV_START_NAV_SAVE = 0;
	
	/**
	 * Values repeat across groups, for example REGEIST_PHONE_CODE, ROADNAV_START_NAV_HISTORY and
	 * ROADNAV_ICON_CHOOSE_COMMON all equal 1, so a check must know which group a flag belongs to.
	 */
	public static final int ROADNAV_HISTORY_ADAPTER_INCONSHOW = 0;
	public static final int ROADNAV_HISTORY_ADAPTER_INCONHIDE = 1;
	
	public static final int ROADNAV_ICON_CHOOSE_COMMON = 1;
	public static final int ROADNAV_ICON_CHOOSE_DAOHANG = 2;
}
