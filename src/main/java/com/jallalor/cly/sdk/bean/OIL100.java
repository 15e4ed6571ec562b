/*
 * Holds one DATE and its OIL100KM value, both kept as strings.
 */
package com.jallalor.cly.sdk.bean;

/**
 * 一根百公里油耗柱子
 */
public class OIL100 {
    private String DATE;
    private String OIL100KM;

    public String getDATE() {
        return DATE;
    }

    public String getOIL100KM() {
        return OIL100KM;
    }
}
