/*
 * Carousel fragment: a ViewPager over caller-supplied ImageViews, with a row of indicator dots. In
 * cycle mode the list is padded as [last, real..., first]; onPageSelected maps each padding page
 * to its real twin, and onPageScrollStateChanged jumps there without animation once scrolling
 * settles. In wheel mode a WHEEL message reposts itself every time milliseconds and advances one
 * page unless the user is dragging. setCycle and setWheel take effect at the next setData, which
 * needs onCreateView to have run first.
 */
package com.jallalor.mtb.view;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.CycleViewPagerHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播 Fragment。循环时调用方在首尾各多放一张图（[c, a, b, c, a]），
 * 滑到多放的那张后跳回对应的真实页；轮播时每隔 time 毫秒翻到下一页。
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

    private static final int WHEEL = 100;

    /**
     * Includes the two padding pages in cycle mode.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    /**
     * One entry per real image, indexed by the real position passed to onImageClick.
     */
    private List<String> infos;
    private ImageView[] indicators;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private ImageCycleViewListener mImageCycleViewListener;
    private boolean isCycle = false;
    private boolean isWheel = false;
    private boolean isScrolling = false;
    private int time = 5000;
    /**
     * Adapter index of the shown page; in cycle mode it is remapped to a real page as soon as a
     * padding page is selected.
     */
    private int currentPosition = 0;
    private CycleViewPagerHandler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
        handler = new CycleViewPagerHandler(getActivity()) {
            @Override
            public void handleMessage(Message msg) {
                // The tick stops rescheduling once isWheel is false or there are no pages; only
                // setTime or setData starts it again.
                if (msg.what == WHEEL && isWheel && imageViews.size() != 0) {
                    if (!isScrolling) {
                        // The modulo wraps the last page to 0 in non-cycle mode. In cycle mode
                        // currentPosition+1 is at most the last padding page, which onPageSelected
                        // then maps.
                        viewPager.setCurrentItem((currentPosition + 1) % imageViews.size(), true);
                    }
                    // Reposted even while dragging, so auto-advance resumes when the drag ends.
                    sendEmptyMessageDelayed(WHEEL, time);
                }
            }
        };
        return view;
    }

    public void setData(List<ImageView> views, List<String> list, ImageCycleViewListener listener) {
        mImageCycleViewListener = listener;
        infos = list;
        imageViews.clear();
        imageViews.addAll(views);
        // Cycle mode leaves out the two padding pages: five views [c, a, b, c, a] give three dots.
        int count = isCycle ? views.size() - 2 : views.size();
        indicators = new ImageView[count];
        indicatorLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            indicators[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
            lp.setMargins(5, 0, 5, 0);
            indicatorLayout.addView(indicators[i], lp);
        }
        for (final ImageView imageView : imageViews) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageCycleViewListener != null) {
                        // In cycle mode adapter index 1 is the first real item, so 1 is
                        // subtracted. With [c, a, b, c, a] on page 2 (b), the listener gets
                        // position 1.
                        int position = isCycle ? currentPosition - 1 : currentPosition;
                        mImageCycleViewListener.onImageClick(infos.get(position), position, v);
                    }
                }
            });
        }
        // Keeps up to three pages on each side attached.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new ViewPagerAdapter());
        // Starts on the first real page.
        currentPosition = isCycle ? 1 : 0;
        viewPager.setCurrentItem(currentPosition);
        setIndicator(0);
        // Clears any pending tick, so repeated setData calls do not run two timers.
        handler.removeMessages(WHEEL);
        if (isWheel) {
            handler.sendEmptyMessageDelayed(WHEEL, time);
        }
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
    }

    public void setTime(int time) {
        this.time = time;
        // handler is null before onCreateView; otherwise the timer restarts with the new interval.
        if (isWheel && handler != null) {
            handler.removeMessages(WHEEL);
            handler.sendEmptyMessageDelayed(WHEEL, time);
        }
    }

    /**
     * 指示圆点组居中显示
     */
    public void setIndicatorCenter() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.setMargins(0, 0, 0, 20);
        indicatorLayout.setLayoutParams(lp);
    }

    private void setIndicator(int selected) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(i == selected ? R.drawable.ic_current : R.drawable.ic_next);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int max = imageViews.size() - 1;
        currentPosition = position;
        if (isCycle) {
            // Padding page 0 stands for the last real page (max-1), and padding page max for the
            // first (1). With five views, max is 4: selecting 0 gives current 3 and dot 2, and
            // selecting 4 gives current 1 and dot 0.
            if (position == 0) {
                currentPosition = max - 1;
            } else if (position == max) {
                currentPosition = 1;
            }
            setIndicator(currentPosition - 1);
        } else {
            setIndicator(currentPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only dragging pauses auto-advance; settling does not.
        isScrolling = state == ViewPager.SCROLL_STATE_DRAGGING;
        // 停在首尾多放的那张图上时跳回对应的真实页
        if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && viewPager.getCurrentItem() != currentPosition) {
            viewPager.setCurrentItem(currentPosition, false);
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops pending ticks so the handler stops paging after the fragment is destroyed.
            handler.removeMessages(WHEEL);
        }
        super.onDestroy();
    }

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView instances are attached and detached, never recreated.
            ImageView v = imageViews.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        void onImageClick(String info, int postion, View imageView);
    }
}
