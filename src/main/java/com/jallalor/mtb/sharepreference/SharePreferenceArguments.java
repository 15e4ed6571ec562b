/*
 * Holds the preference file names, keys and screen codes shared by the preference helpers. The
 * start place is stored as one file named by the PRE constant, with the address, latitude and
 * longitude under the EDI, LAT and LON keys.
 */
package com.jallalor.mtb.sharepreference;

public class SharePreferenceArguments {
	//保存用户名
	public static final String SAVE_STRING = "username";
	//保存显示界面的情况
	public static final int SHOW_FRAGMENT_MAIN=0;//显示主界面
	public static final int SHOW_FRAGMENT_ROADNAV=1;//显示Roadnav界面
	
	//实时导航  				用户现在的位置信息（包括详细地址，经纬度）
	public static final String ROADNAV_START_PLACE_PRE = "startplace";
	public static final String ROADNAV_START_PLACE_EDI = "startplace_info";
	public static final String ROADNAV_START_PLACE_LAT = "startplace_lat";
	 public static final String ROADNAV_START_PLACE_LON = "startplace_lon";
	
	//常用地址   (我的地址)
	public static final String ROADNAV_COMMON_ME_PLACE_PRE = "meplace";                //根据前缀判断是家还是公司还是我的常用地址
	public static final String ROADNAV_COMMON_ME_PLACE_EDI = "meplace_info";//地址详细信息
	public static final String ROADNAV_COMMON_ME_PLACE_LAT = "meplace_lat";//经纬度信息
	public static final String ROADNAV_COMMON_ME_PLACE_LON = "meplace_lon";
		//常用地址   (公司)
	public static final String ROADNAV_COMMON_COMPANY_PLACE_PRE = "companyplace";                //根据前缀判断是家还是公司还是我的常用地址
	public static final String ROADNAV_COMMON_COMPANY_PLACE_EDI = "companyplace_info";//地址详细信息
	public static final String ROADNAV_COMMON_COMPANY_PLACE_LAT = "companyplace_lat";//经纬度信息
	public static final String ROADNAV_COMMON_COMPANY_PLACE_LON = "companyplace_lon";
		//常用地址  （历史地址信息）
    public static final String ROADNAV_COMMON_HISTORY_STRING = "";//详细地址
    public static final String ROADNAV_COMMON_HISTORY = "";
}
