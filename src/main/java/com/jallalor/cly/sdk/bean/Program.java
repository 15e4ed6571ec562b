/*
 * Serializable maintenance item with id, program name and conflict, all strings, so a CareRecord
 * holding a list of these can be serialized.
 */
package com.jallalor.cly.sdk.bean;

import java.io.Serializable;

/**
 * 保养项目
 */
public class Program implements Serializable {
    private String id;
    private String program;
    private String conflict;

    public String getId() {
        return id;
    }

    public String getProgram() {
        return program;
    }

    public String getConflict() {
        return conflict;
    }
}
