/*
 * A bare View subclass that only passes the inflation constructor on; it draws nothing and handles
 * no input itself.
 */
package com.jallalor.mtb.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮选择控件，滚轮监听接口的事件源
 */
public class WheelView extends View {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
