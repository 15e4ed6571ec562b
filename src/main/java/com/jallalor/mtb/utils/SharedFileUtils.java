/*
 * Wraps the single "shared_file" SharedPreferences file in a singleton with typed put/get helpers
 * and named accessors for login, vehicle, owner, location and timing values. The preferences and
 * editor are static and are bound on the first getInstance call; later calls ignore their Context.
 * Each setter goes through putString, putInt or putBoolean, which commit synchronously, and each
 * getter supplies its own default for a missing key.
 */
package com.jallalor.mtb.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedFileUtils {
	private final static String SHARE_PREFERENCES_FILE_NAME = "shared_file";
	private static SharedFileUtils instance = null;
	private static SharedPreferences mSharedPreferences;
	private static SharedPreferences.Editor mEditor;

	private SharedFileUtils() {
	}

	/**
	 * Only the first call's Context is used to open the file; later calls return the same instance
	 * untouched.
	 */
	public static SharedFileUtils getInstance(Context context) {
		if (instance == null) {
			synchronized (SharedFileUtils.class) {
				instance = new SharedFileUtils();
				mSharedPreferences = context.getSharedPreferences(SHARE_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
				mEditor = mSharedPreferences.edit();
			}
		}
		return instance;
	}

	/**
	 * Each put commits at once on the calling thread, so the value is written before the method
	 * returns; commit's boolean result is dropped.
	 */
	public void putString(String key, String value) {
		mEditor.putString(key, value).commit();
	}

	public void putInt(String key, int value) {
		mEditor.putInt(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		mEditor.putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defautValue) {
		return mSharedPreferences.getBoolean(key, defautValue);
	}

	public String getString(String key, String defautValue) {
		return mSharedPreferences.getString(key, defautValue);
	}

	public int getInt(String key, int defautValue) {
		return mSharedPreferences.getInt(key, defautValue);
	}

	/** 手机唯一识别码 */
	public void setGuid(String guid) {
		putString("guid", guid);
	}

	/**
	 * Returns "none", not null, when no guid has been stored, so a missing guid must be detected
	 * by comparing with that string.
	 */
	public String getGuid() {
		return getString("guid", "none");
	}

	/** 用户名 */
	public void setUserName(String carsnNum) {
		// Keys are fixed literals inside each accessor; renaming one leaves values saved under the
		// old key unreachable.
		putString("username", carsnNum);
	}

	public String getUserName() {
		return getString("username", null);
	}

	/** 密码 */
	public void setPWD(String pwd) {
		putString("password", pwd);
	}

	public String getPWD() {
		return getString("password", null);
	}

	/** 车信息 */
	public void setVehicleInfo(String vehicleinfo) {
		putString("vehicle_info", vehicleinfo);
	}

	public String getVehicleInfo() {
		return getString("vehicle_info", null);
	}

	/** 故障诊断中，系统码车辆sn名所需的车辆信息 */
	public void setSN(String snname) {
		putString("snname", snname);
	}

	public String getSN() {
		return getString("snname", null);
	}

	/** 车辆架号 */
	public void setFrameSn(String framesn) {
		putString("framesn", framesn);
	}

	/**
	 * Unlike most getters here, a missing frame number yields an empty string rather than null.
	 */
	public String getFrameSn() {
		return getString("framesn", "");
	}

	/** 车型号 */
	public void setCarModelId(String modelid) {
		putString("carmodel", modelid);
	}

	public String getCarModelId() {
		return getString("carmodel", null);
	}

	/** 车牌号 */
	public void setCarNum(String carnum) {
		putString("carnum", carnum);
	}

	public String getCarNum() {
		return getString("carnum", null);
	}

	/** 引擎号 */
	public void setEngineSn(String enginesn) {
		putString("enginesn", enginesn);
	}

	public String getEngineSn() {
		return getString("enginesn", null);
	}

	/** 车主性别 */
	public void setSex(String sex) {
		putString("sex", sex);
	}

	/**
	 * A missing value falls back to the literal default string here rather than null.
	 */
	public String getSex() {
		return getString("sex","保密");
	}

	/** 车主电话 */
	public void setTel(String tel) {
		putString("tel", tel);
	}

	public String getTel() {
		return getString("tel", null);
	}

	/** 车主名字 */
	public void setRealName(String realname) {
		putString("realname", realname);
	}

	public String getRealName() {
		return getString("realname", null);
	}

	/** 车主已经提交过的地址 */
	public void setAddress(String address) {
		putString("address", address);
	}

	public String getAddress() {
		return getString("address", null);
	}

	/** 车主已经提交的能量 */
	public void setVistor(int vistorname) {
		// Stored as an int, and getVistor returns 0 when nothing has been saved.
		putInt("vistorname", vistorname);
	}

	public int getVistor() {
		return getInt("vistorname", 0);
	}

	/** IsShopService选中的城市名 */
	public void setShopsCity(String shopscity) {
		putString("shopscity", shopscity);
	}

	public String getShopsCity() {
		return getString("shopscity", null);
	}

	/** IsShopService中适配的地区id */
	public void setShopsCityIdToRegion(String shopscityid) {
		putString("shopscityidRegion", shopscityid);
	}

	public String getShopsCityIdToRegion() {
		return getString("shopscityidRegion", null);
	}

	public void setMineCity(String minecity) {
		putString("minecity", minecity);
	}

	public String getMineCity() {
		return getString("minecity", null);
	}

	public void setMineAddressLatLon(String lat_log) {
		// Stores the position as one string under "minelatlon" with no format imposed, so readers
		// must split it the same way the writer joined it.
		putString("minelatlon", lat_log);
	}

	public String getMineAddressLatLon() {
		return getString("minelatlon", null);
	}

	/** 主页中选中的 */
	public void setProvince(String province) {
		putString("province", province);
	}

	public String getProvince() {
		return getString("province", null);
	}

	/** 主页中选中的 */
	public void setCity(String city) {
		putString("city", city);
	}

	public String getCity() {
		return getString("city", null);
	}

	/** 主页中选中的 */
	public void setRegion(String region) {
		putString("region", region);
	}

	public String getRegion() {
		return getString("region", null);
	}

	/** 电池---历史记录开始时间 */
	public void setBatteryStartTime(String starttime) {
		// Start and end times are separate keys, and each is saved on its own commit.
		putString("battery_starttime", starttime);
	}

	public String getBatteryStartTime() {
		return getString("battery_starttime", null);
	}

	/** 电池---历史记录结束时间 */
	public void setBatteryEndTime(String endtime) {
		putString("battery_endtime", endtime);
	}

	public String getBatteryEndTime() {
		return getString("battery_endtime", null);
	}

	/** 百公里油耗历史记录---时间 */
	public void setHundredmIlesDateTime(String datetime) {
		putString("time_hundredmiles", datetime);
	}

	public String getHundredmIlesDateTime() {
		return getString("time_hundredmiles", null);
	}

	/** 平均速度历史记录---时间 */
	public void setAverageSpeedTime(String datetime) {
		putString("time_averagespeed", datetime);
	}

	public String getAverageSpeedTime() {
		return getString("time_averagespeed", null);
	}

	/** 体检详情,数据上传的时间 */
	public void setCheckRealTime(String datetime) {
		putString("time_checkreal", datetime);
	}

	public String getCheckRealTime() {
		return getString("time_checkreal", null);
	}

	/** 历史记录,数据上传的时间,默认设置为今天 */
	public boolean getRecordNow() {
		// Boolean flags in this class default to true when never set, so false only appears after
		// an explicit set.
		return getBoolean("recordnow_time", true);
	}

	public void setRecordNow(boolean recordNow) {
		putBoolean("recordnow_time", recordNow);
	}

	/** 登陆成功之后，是否第一次进主页 */
	public boolean getFirstEnter() {
		return getBoolean("isfirsttrue", true);
	}

	public void setFirstEnter(boolean recordNow) {
		putBoolean("isfirsttrue", recordNow);
	}

	/** 清空所有数据 */
	public void clearAllData() {
		// Clears every key in the file, including the guid and login values, so all getters return
		// their defaults afterward.
		mEditor.clear().commit();
	}

	/** 服务---保养日历，车辆的保养日期 */
	public void setMaintainDate(String maintaindate) {
		putString("maintaindate", maintaindate);
	}

	public String getMaintainDate() {
		return getString("maintaindate", null);
	}

	/** 首页，车辆是否保养过一次 */
	public boolean getFirstMaintianShow() {
		// Defaults to true like the other flags; setFirstMaintianShow(false) is needed to turn it
		// off.
		return getBoolean("isfirstmaintain", true);
	}

	public void setFirstMaintianShow(boolean recordNow) {
		putBoolean("isfirstmaintain", recordNow);
	}
}
