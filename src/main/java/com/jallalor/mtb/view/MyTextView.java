/*
 * TextView subclass whose three constructors forward to the matching TextView constructors and add
 * no behavior.
 */
package com.jallalor.mtb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 诊断报告里显示系统名和故障分析的文本控件。
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
