/*
 * Adds no fields to JBTAddress: it keeps the parent's parcel format and declares its own CREATOR
 * so unparceling yields JBTPoi objects, which can still sit in a JBTAddress list.
 */
package com.jallalor.garagebid.bean;

import android.os.Parcel;

/**
 * 地图搜索得到的兴趣点，作为JBTAddress列表传给路线页面
 */
public class JBTPoi extends JBTAddress {

    public JBTPoi() {
    }

    protected JBTPoi(Parcel in) {
        super(in);
    }

    public static final Creator<JBTPoi> CREATOR = new Creator<JBTPoi>() {
        @Override
        public JBTPoi createFromParcel(Parcel source) {
            return new JBTPoi(source);
        }

        @Override
        public JBTPoi[] newArray(int size) {
            return new JBTPoi[size];
        }
    };
}
