/*
 * Keeps one xUtils DaoConfig per full database path in a static map and returns a DbManager for
 * it, plus a small key-value store in the default app database. init must run first, since it sets
 * up xUtils and the default path that getAppDb, saveValue and readValue depend on. destroy closes
 * every cached manager and clears the map and the default path. saveValue and readValue store
 * KeyValue rows through getAppDb at VERSION.
 */
package com.jallalor.utils.db;

import android.app.Application;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class DBHelper {

    /**
     * Keyed by the full path passed to getDbManager; every read and write of it is synchronized on
     * the map itself.
     */
    private static HashMap<String, DbManager.DaoConfig> configs = new HashMap<>();
    private static String defaultPath;

    /**
     * Version used by the no-argument getAppDb, and therefore by saveValue and readValue.
     */
    public static int VERSION = 1;


    public static void init(Application application) {
        x.Ext.init(application);
        // Default database file named "app" inside the application's standard database directory.
        defaultPath = application.getDatabasePath("app").getAbsolutePath();
    }

    public static void destroy() {
        defaultPath = null;
        synchronized (configs) {
            for (DbManager.DaoConfig config : configs.values()) {
                DbManager dbManager = x.getDb(config);
                try {
                    dbManager.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            configs.clear();
        }

    }

    public static DbManager getDbManager(String path, int version) {
        DbManager.DaoConfig config;
        synchronized (configs) {
            // Only the first call for a path builds a config, so a later call with a different
            // version gets the cached config and its version is ignored.
            config = configs.get(path);
            if (config == null) {
                // Splits at the last slash, e.g. "/data/db/app" gives dir "/data/db" and name
                // "app"; a path without any slash makes lastIndexOf return -1 and substring(0, -1)
                // throw.
                String dir = path.substring(0, path.lastIndexOf("/"));
                String name = path.substring(path.lastIndexOf("/") + 1, path.length());
                System.out.println("### getDbManager dir:" + dir + " version:" + version);
                config = new DbManager.DaoConfig().
                        setDbName(name).
                        setDbDir(new File(dir)).
                        setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                            @Override
                            public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                            }
                        }).
                        setTableCreateListener(new DbManager.TableCreateListener() {
                            @Override
                            public void onTableCreated(DbManager db, TableEntity<?> table) {

                            }
                        }).
                        setDbVersion(version);
                configs.put(path, config);
            }
        }
        // The manager is fetched outside the lock; only the config lookup and insert are guarded.
        return x.getDb(config);
    }

    public static DbManager getAppDb(int version){
        return getDbManager(defaultPath,version);
    }
    public static DbManager getAppDb(){
        return getAppDb(VERSION);
    }

    public static void saveValue(String key,String value){
        System.out.println("####saveValue " + key + "->" + value);
        DbManager dbManager = getAppDb();
        KeyValue keyValue = new KeyValue(key,value);
        try {
            // A DbException is printed and swallowed, so the caller gets no signal that the save
            // failed.
            dbManager.saveOrUpdate(keyValue);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static String readValue(String key){
        return readValue(key,null);
    }

    public static String readValue(String key, String def){
        DbManager dbManager = getAppDb();
        String value = def;
        try {
            // Takes the first row whose key column equals key; when there is none or the query
            // throws, def is returned unchanged.
            KeyValue keyValue = dbManager.selector(KeyValue.class).where("key","=",key).findFirst();
            if(keyValue != null){
                value = keyValue.getValue();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        System.out.println("####readValue " + key + "->" + value);
        return value;
    }
}
