/*
 * MTextView subclass whose constructors only forward, so it behaves exactly like MTextView,
 * setMText included.
 */
package com.jallalor.mtb.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 诊断报告条目用的混排文本控件，同一布局也可作为 MyTextView 使用。
 */
public class MDTextView extends MTextView {

    public MDTextView(Context context) {
        super(context);
    }

    public MDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MDTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
