/*
 * Wraps the app's SQLite database cly.db at version 1. onCreate makes the two tables, SelectCursor
 * runs a raw query on the readable database, and a cursor from it can be passed to cursorToList to
 * get plain maps.
 */
package com.jallalor.mtb.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地数据库：history_table 保存导航搜索历史（place, lat, lon），
 * system_table 保存用户自选的检测系统（SYSTEMID, NAME）
 */
public class MyLiteOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "cly.db";
	private static final int VERSION = 1;

	public MyLiteOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// "if not exists" lets these statements run again without failing when a table is already
		// there.
		db.execSQL("create table if not exists history_table(_id integer primary key autoincrement, place text, lat text, lon text)");
		db.execSQL("create table if not exists system_table(_id integer primary key autoincrement, SYSTEMID text, NAME text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 查询，返回游标
	 */
	public Cursor SelectCursor(String sql, String[] selectionArgs) {
		// The first call opens or creates cly.db, which runs onCreate. The caller owns the
		// returned cursor and has to close it.
		return getReadableDatabase().rawQuery(sql, selectionArgs);
	}

	/**
	 * 把游标的每一行转为 列名-值 的 map
	 */
	public List<Map<String, Object>> cursorToList(Cursor cursor) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String[] columns = cursor.getColumnNames();
		// Iteration starts from the cursor's current position, so a fresh cursor yields every row.
		// Every value is read as a string, and the cursor is left open.
		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (int i = 0; i < columns.length; i++) {
				map.put(columns[i], cursor.getString(i));
			}
			list.add(map);
		}
		return list;
	}
}
