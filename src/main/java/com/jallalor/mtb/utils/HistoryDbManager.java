/*
 * Wraps one xUtils DbManager over the history_bid.db database to save, read and clear several
 * kinds of history record. getInstance keeps one shared HistoryDbManager. Each save and read
 * method passes an entity, or an entity class, straight to that DbManager. Every method catches
 * DbException and only prints it, so a failed save is silent and a failed read returns null.
 */
package com.jallalor.mtb.utils;

import android.content.Context;

import com.jallalor.mtb.model.AverageSpeedHistory;
import com.jallalor.mtb.model.BatteryHistory;
import com.jallalor.mtb.model.CarConditionRecordHistory;
import com.jallalor.mtb.model.CheckRealTimeHistory;
import com.jallalor.mtb.model.HundredMilesHistory;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * @ClassName: HistoryDbManager
 * @Description: 用来操作数据库
 */
public class HistoryDbManager {


    /**
     * Always null when the constructor checks it, so each construction opens the database through
     * x.getDb with the config below.
     */
    public DbManager dbManager;
    /**
     * Shared instance, created lazily by getInstance.
     */
    public static HistoryDbManager historyDbManager;

    public HistoryDbManager(Context context) {

        // Version 1 with empty create and upgrade listeners; on open, write-ahead logging is
        // enabled so reads can run alongside a write.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                //新建 history_bid.db 数据库
                .setDbName("history_bid.db")
                .setDbVersion(1)
                .setAllowTransaction(true)
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                    }
                })
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion,
                                          int newVersion) {
                    }
                });
        if (dbManager == null) {
            dbManager = x.getDb(daoConfig);
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls ignore the
     * context they pass.
     */
    public synchronized static HistoryDbManager getInstance(Context context) {
        if (historyDbManager == null) {
            historyDbManager = new HistoryDbManager(context);
        }
        return historyDbManager;
    }


    public void saveCarConditionRecord(CarConditionRecordHistory carConditionRecordHistory) {
        try {
            // saveOrUpdate updates a row with the same id instead of inserting a second one,
            // unlike the list saves below, which insert.
            dbManager.saveOrUpdate(carConditionRecordHistory);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public void saveBatteryHistory(List<BatteryHistory> batteryHistorys) {
        try {
            dbManager.save(batteryHistorys);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveCheckRealTimeHistory(List<CheckRealTimeHistory> checkRealTimeHistories) {
        try {
            dbManager.save(checkRealTimeHistories);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveAverageSpeedHistory(List<AverageSpeedHistory> averageSpeedHistories) {
        try {
            dbManager.save(averageSpeedHistories);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveHundredMilesHistory(List<HundredMilesHistory> hundredMilesHistories) {
        try {
            dbManager.save(hundredMilesHistories);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void clearHistory(Class object) {
        try {
            // Deletes every row of the table mapped to the given entity class.
            dbManager.delete(object);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public Object getDbData(Class object) {
        Object object1 = null;
        try {
            // First row of that class's table, or null when the table is empty or the query fails.
            object1 = dbManager.findFirst(object);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return object1;
    }

    public List<BatteryHistory> getDbBatteryListData(Class object) {
        List<BatteryHistory> list = null;
        try {
            // The class argument picks the table, so it must match the list's element type.
            list = dbManager.findAll(object);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<AverageSpeedHistory> getDbAverageSpeedListData(Class object) {
        List<AverageSpeedHistory> list = null;
        try {
            list = dbManager.findAll(object);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<HundredMilesHistory> getDbHundredMilesListData(Class object) {
        List<HundredMilesHistory> list = null;
        try {
            list = dbManager.findAll(object);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }


    public List<CheckRealTimeHistory> getDbCheckRealListData(Class object, String judgesystemString) {
        List<CheckRealTimeHistory> list = null;
        try {
            // Rows whose judgesystem column equals the given value, which is appended as it is to
            // the filter expression.
            list = dbManager.selector(object).expr("judgesystem =" + judgesystemString).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

}
