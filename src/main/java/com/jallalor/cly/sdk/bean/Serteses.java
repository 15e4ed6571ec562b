/*
 * Wraps the list of Sertes entries returned for one brand.
 */
package com.jallalor.cly.sdk.bean;

import java.util.List;

/**
 * 品牌下的车系（SERVICE 5）
 */
public class Serteses extends BaseBean {
    private List<Sertes> SERIESES;

    public List<Sertes> getSERIESES() {
        return SERIESES;
    }
}
