/*
 * Builds an auto-turning banner: three image pages, a row of indicator dots, an adapter and a
 * page-change listener on the given ViewPager. A Handler then advances one page every 3 seconds,
 * rescheduling itself until the activity is finishing. The constructor builds the pages first,
 * then the dots and pager wiring, and the timer starts last.
 */
package com.jallalor.mtb.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.adapter.EventPageAdapter;
import com.jallalor.mtb.listener.NavigationPageChangeListener;

import java.util.ArrayList;

public class IcViewPager {
    private LinearLayout mViewPoints;
    private ArrayList<View> pageViews;
    public static int MSG_CHANGE_PHOTO = 0;
    private Activity activity;
    private ImageView[] imageViews;
    private ViewPager viewPager; //滑动view
    private ImageView imageView;
    /**
     * Delay between automatic page turns, in milliseconds.
     */
    private long PHOTO_CHANGE_TIME = 3000;

    /**
     * mHandler's field initializer runs before this constructor body, so the handler already
     * exists when initPoint posts the first message.
     */
    public IcViewPager(Activity activity, ViewPager viewPager, LinearLayout mViewPoints) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.mViewPoints = mViewPoints;

        // initPoint sizes the dot array from the pages that addData builds, so addData must run
        // first.
        addData();
        initPoint();
    }

    /**
     * 填充滑动块
     */
    private void addData() {

        pageViews = new ArrayList<>();

        // Three pages, each showing the same banner drawable.
        for (int i = 0; i < 3; i++) {
            ImageView img1 = new ImageView(activity);
            img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            switch (i) {
                case 0:
                    img1.setBackgroundResource(R.drawable.banner);
                    break;
                case 1:
                    img1.setBackgroundResource(R.drawable.banner);
                    break;
                case 2:
                    img1.setBackgroundResource(R.drawable.banner);
                    break;
                case 3:
                    img1.setBackgroundResource(R.drawable.banner);
                    break;
                case 4:
                    img1.setBackgroundResource(R.drawable.banner);
                    break;
            }
            pageViews.add(img1);
        }
    }

    /**
     * 填充点容器
     */
    private void initPoint() {
        // One dot per page, 20 × 20 px with 5 px on each side; the first dot starts as current and
        // the rest as next.
        imageViews = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(activity);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(20, 20);
            param.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(param);

            imageViews[i] = imageView;

            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.ic_current);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.ic_next);
            }

            mViewPoints.addView(imageViews[i]);
        }
        Log.i("test", "" + pageViews.size() + "====");
        viewPager.setAdapter(new EventPageAdapter(pageViews));

        viewPager.setOnPageChangeListener(new NavigationPageChangeListener(pageViews, imageViews));
        // Starts at item size × 50, which is 150 for three pages; how that index maps onto the
        // three views is left to EventPageAdapter.
        viewPager.setCurrentItem(pageViews.size() * 50);
        // Automatic turning only starts when there is more than one page.
        if (pageViews.size() > 1) {
            mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
        }

    }

    // 定时切换到下一页
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Overriding dispatchMessage runs this before any handleMessage. MSG_CHANGE_PHOTO is 0,
        // matching case 0. Each turn schedules the next, so the loop stops once the activity is
        // finishing and no new message is posted.
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (activity.isFinishing()) {
                        break;
                    }
                    int index = viewPager.getCurrentItem();
                    // Moves one page right from wherever the pager currently is, including a page
                    // the user swiped to.
                    viewPager.setCurrentItem(index + 1);
                    mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);

                    break;
                default:
                    break;
            }

            super.dispatchMessage(msg);
        }

    };
}
