package com.jallalor.mtb.wheel;

/**
 * Wheel scrolled listener interface.
 * <p> That scroll events happen in this order:
 * <li> one or more times onScrollingStarted()
 * <li> events onChanged() happen during scrolling
 * <li> one or more times onScrollingFinished()
 */
public interface OnWheelScrollListener {
    /** 
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
