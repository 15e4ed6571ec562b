/*
 * A ListView that lets PullToRefreshLayout start a refresh only at the top of the list and load
 * more only at its end.
 */
package com.jallalor.pullrefreshandload.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.jallalor.pullrefreshandload.pullable.IPullable;

/**
 * 滚到顶部时可以下拉刷新，滚到底部时可以上拉加载
 */
public class PullableListView extends ListView implements IPullable {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // canScrollVertically(-1) is false once the list sits at its top, and
        // canScrollVertically(1) is false at its bottom. An empty list, or one that fits on
        // screen, therefore allows both directions.
        return !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return !canScrollVertically(1);
    }
}
