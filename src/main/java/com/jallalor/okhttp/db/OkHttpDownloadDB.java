/*
 * Lazily creates one SQLiteOpenHelper for download records, using the context held by JbtOkHttp,
 * so JbtOkHttp must hold its context before the first getInstance call. init forces the file open
 * so that onCreate builds the table on first use.
 */
package com.jallalor.okhttp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jallalor.okhttp.JbtOkHttp;

/**
 * 下载记录数据库：每个下载地址一行，记录保存路径、总大小和已下载大小
 */
public class OkHttpDownloadDB extends SQLiteOpenHelper {

    private static final String DB_NAME = "okhttp_download.db";
    private static final int DB_VERSION = 1;

    private static OkHttpDownloadDB instance;

    public static synchronized OkHttpDownloadDB getInstance() {
        if (instance == null) {
            instance = new OkHttpDownloadDB(JbtOkHttp.getInstance().getContext());
        }
        return instance;
    }

    private OkHttpDownloadDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 打开数据库，第一次打开时建表
     */
    public void init() {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // url is the primary key, so a plain INSERT of a URL that already has a row is rejected by
        // SQLite.
        db.execSQL("CREATE TABLE IF NOT EXISTS download (url TEXT PRIMARY KEY, path TEXT, total INTEGER, current INTEGER)");
    }

    /**
     * Empty at version 1: raising DB_VERSION without code here leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
