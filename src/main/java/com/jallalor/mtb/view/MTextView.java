/*
 * TextView subclass, by way of MyTextView, whose only addition, setMText, passes the text straight
 * to setText; its constructors forward unchanged.
 */
package com.jallalor.mtb.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 地点、故障等中英文混排内容的文本控件，内容由 setMText 设置。
 */
public class MTextView extends MyTextView {

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMText(CharSequence text) {
        setText(text);
    }
}
