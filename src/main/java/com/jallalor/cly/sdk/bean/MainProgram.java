/*
 * Holds the maintenance items as a list of Program, read through getData.
 */
package com.jallalor.cly.sdk.bean;

import java.util.List;

/**
 * 保养项目列表（serviceno 44）
 */
public class MainProgram extends BaseBean {
    private List<Program> data;

    public List<Program> getData() {
        return data;
    }
}
