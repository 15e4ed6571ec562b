/*
 * A ViewPager whose swiping can be switched off. While the flag is false, it neither intercepts
 * nor handles touch events and returns false, leaving them to its children; while true, it behaves
 * as a normal ViewPager.
 */
package com.jallalor.garagebid.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScollableViewPager extends ViewPager {
    public ScollableViewPager(Context context) {
        super(context);
    }




    public ScollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent( MotionEvent ev) {

        if (isScollable()) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScollable()) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }




    /** 滑动控制标志 */
    private boolean scollable = true;

    /**
     * The flag defaults to true and is read on each touch event, so a change through setScollable
     * applies from the next event.
     */
    public boolean isScollable() {
        return scollable;
    }

    public void setScollable(boolean scollable) {
        this.scollable = scollable;
    }

}
