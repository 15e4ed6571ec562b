/*
 * Content for PullToRefreshLayout that always allows pulling down and never pulling up, so it
 * triggers refreshes at any moment but never load-more.
 */
package com.jallalor.pullrefreshandload.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jallalor.pullrefreshandload.pullable.IPullable;

/**
 * 不能滚动的内容，总可以下拉刷新，不能上拉加载
 */
public class PullableLinearLayout extends LinearLayout implements IPullable {

    public PullableLinearLayout(Context context) {
        super(context);
    }

    public PullableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // Unconditional, because a LinearLayout has no scroll position to check.
        return true;
    }

    @Override
    public boolean canPullUp() {
        return false;
    }
}
