/*
 * Keeps a history of strings in one of two SharedPreferences files, chosen by the int passed to
 * getInstance, with each entry stored under itself as key. All state is static: every getInstance
 * call rebinds the shared preferences and editor to the chosen file. Later calls through any
 * reference therefore act on whichever file was selected last. Writes commit synchronously.
 */
package com.jallalor.mtb.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SharedFileHistoryUtils {
	private static String SHARE_PREFERENCES_FILE_NAME = "share_goldshops_history";
	private static SharedFileHistoryUtils instance = null;
	private static SharedPreferences mSharedPreferences;
	private static SharedPreferences.Editor mEditor;
	public static final int GOLD_SHOPS_SHARE = 0;
	public static final int GOLD_TECHNICIAN_SHARE = 1;

	private SharedFileHistoryUtils() {
	}

	/**
	 * The instance is created once, but the file switch below runs on every call. A value other
	 * than the two constants keeps the previous file name, which starts as the goldshops file.
	 */
	public static SharedFileHistoryUtils getInstance(Context context, int swicthHistory) {
		if (instance == null) {
			synchronized (SharedFileHistoryUtils.class) {
				instance = new SharedFileHistoryUtils();
			}
		}
		synchronized (SharedFileHistoryUtils.class) {
				if (swicthHistory == GOLD_SHOPS_SHARE) {
					SHARE_PREFERENCES_FILE_NAME = "share_goldshops_history";
				} else if (swicthHistory == GOLD_TECHNICIAN_SHARE) {
					SHARE_PREFERENCES_FILE_NAME = "share_goldtechnician_history";
				}
				mSharedPreferences = context.getSharedPreferences(SHARE_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
				mEditor = mSharedPreferences.edit();
		}
		return instance;
	}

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

	public void setHistoryData(String history) { // 搜索的历史记录，以内容本身作为key
		putString(history, history);
	}

	/**
	 * The result is the reverse of whatever order the map from getAll iterates in; an empty file
	 * gives an empty list.
	 */
	public List<String> getHistoryData() { // 返回所有历史记录的key，倒序排列
		List<String> historyData = new ArrayList<String>();
		List<String> historyDataSort = new ArrayList<String>();
		Map<String, ?> map = mSharedPreferences.getAll();
		for (Map.Entry<String, ?> entry : map.entrySet()) {
				historyData.add(entry.getKey());
		}
		for (int i = historyData.size() - 1; i >= 0; i--) {
			historyDataSort.add(historyData.get(i));
		}
		return historyDataSort;
	}

	/**
	 * 清空所有历史记录
	 */
	public void clearHistory() {
		if (mEditor != null) {
			mEditor.clear().commit();
		}
	}
}
