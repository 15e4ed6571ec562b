/*
 * Fixed text sizes for dialog text and for title and body text.
 */
package com.jallalor.mtb.utils;

public class TextViewSize {


    /**
     * 对话框字体
     */
    public static final int DIALOG_SIZE = 15;


    /**
     * 标题字体 * 文字主要部分字体
     */
    public static final int TITLE_SIZE = 16;
}
