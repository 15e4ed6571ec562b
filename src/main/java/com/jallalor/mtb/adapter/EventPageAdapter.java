/*
 * Gives a ViewPager a near-endless run of pages by reporting Integer.MAX_VALUE as the count and
 * reusing the given views in rotation.
 */
package com.jallalor.mtb.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 无限循环的轮播页：第 position 页显示 pageViews[position % size]
 */
public class EventPageAdapter extends PagerAdapter {

    private ArrayList<View> pageViews;

    public EventPageAdapter(ArrayList<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, so an identity comparison matches them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 views, page 7 shows pageViews.get(1); the list must not be empty, because a size
        // of zero makes the modulo throw.
        View view = pageViews.get(position % pageViews.size());
        // 同一个 View 会轮流用于多个页，先从原来的位置移下
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不移除：这个 View 可能已被 instantiateItem 用到新的页上，移到别处时由 instantiateItem 处理
    }
}
