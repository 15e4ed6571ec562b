/*
 * Wraps the list of Model entries returned for one series.
 */
package com.jallalor.cly.sdk.bean;

import java.util.List;

/**
 * 车系下的车型（SERVICE 6）
 */
public class Models extends BaseBean {
    private List<Model> MODELS;

    public List<Model> getMODELS() {
        return MODELS;
    }
}
