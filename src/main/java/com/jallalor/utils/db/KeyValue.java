/*
 * Row type for the xUtils key_value table, holding string pairs keyed by key.
 */
package com.jallalor.utils.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * DBHelper存取的键值对，key为主键，同一个key保存时覆盖旧值
 */
@Table(name = "key_value")
public class KeyValue {

    @Column(name = "key", isId = true)
    private String key;

    @Column(name = "value")
    private String value;

    /**
     * xUtils uses the no-argument constructor to build objects for rows it reads from the table.
     */
    public KeyValue() {
    }

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
