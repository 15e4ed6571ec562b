package com.jallalor.mtb.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * xUtils maps this class to table history_battery. Column names, including voliage, must stay as
 * spelled to match rows already stored.
 */
@Table(name = "history_battery")
public class BatteryHistory {
    @Column(name = "id", isId = true)
    public int id;
    @Column(name = "voliage")
    public String voliage;
    @Column(name = "time")
    public String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVoliage() {
        return voliage;
    }

    public void setVoliage(String voliage) {
        this.voliage = voliage;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "BatteryHistory{" +
                "id=" + id +
                ", voliage='" + voliage + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
