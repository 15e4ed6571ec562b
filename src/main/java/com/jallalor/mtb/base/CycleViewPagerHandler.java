/*
 * Android Handler subclass that stores the Context passed in and adds no message handling of its
 * own.
 */
package com.jallalor.mtb.base;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler{
    Context context;
    public CycleViewPagerHandler(Context context) {
        this.context = context;
    }

}
