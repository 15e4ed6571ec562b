/*
 * A vertical LinearLayout that puts a tip TextView above and below its first inflated child and
 * turns vertical drags on that child into refresh or load-more requests. onInterceptTouchEvent
 * takes over a drag only when the content allows pulling in that direction. onTouchEvent then
 * tracks the pull distance and updates the tips. On release past the threshold it enters
 * REFRESHING or LOADING and calls the listener. state blocks new pulls until refreshFinish returns
 * it to INIT, and hideTips then hides both tips 500 ms later.
 */
package com.jallalor.pullrefreshandload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.pullrefreshandload.pullable.IPullable;

/**
 * 下拉刷新、上拉加载的布局。布局文件里它的第一个子View是内容，提示文字的头部和底部由它自己添加。
 * 内容实现IPullable时由内容决定能否下拉、上拉；否则内容滚到顶部时可以下拉，不能上拉。
 * 刷新或加载结束后调用refreshFinish。
 */
public class PullToRefreshLayout extends LinearLayout {

    /**
     * Values for refreshFinish; any value other than SUCCEED is shown as a failure.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * INIT is the only state in which drags are intercepted or tracked. The other two states last
     * from refresh or loadMore until refreshFinish is called.
     */
    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private OnRefreshListener mListener;
    private TextView headView, footView;
    private View pullableView;
    private int state = INIT;
    /**
     * downY is where the current gesture started. pullY is its signed distance, positive when
     * pulling down, and it is reset to 0 at every up or cancel.
     */
    private float downY, pullY;
    private int touchSlop, threshold;

    /**
     * A single shared runnable, so that refresh, loadMore and refreshFinish can cancel a pending
     * hide with removeCallbacks before showing new text.
     */
    private Runnable hideTips = new Runnable() {
        @Override
        public void run() {
            headView.setVisibility(GONE);
            footView.setVisibility(GONE);
        }
    };

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // The minimum movement before a drag counts, so a tap or a small jitter still reaches the
        // content.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels: at density 2.0, for example, a pull must reach 120 px to trigger.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        headView = createTip(context);
        footView = createTip(context);
    }

    private TextView createTip(Context context) {
        TextView tip = new TextView(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tip.setPadding(0, padding, 0, padding);
        tip.setGravity(Gravity.CENTER);
        tip.setVisibility(GONE);
        return tip;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first inflated child is treated as content. It must be read before the tips are
        // added, since headView then takes index 0.
        pullableView = getChildAt(0);
        if (pullableView != null) {
            // Zero height with weight 1 lets the content fill whatever space the visible tips
            // leave, so showing a tip takes space from the content.
            pullableView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        addView(headView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    private boolean canPullDown() {
        // Without IPullable, pulling down is allowed only when the content cannot scroll further
        // up, that is, when it is at its top. A missing content view never allows it.
        return pullableView instanceof IPullable ? ((IPullable) pullableView).canPullDown()
                : pullableView != null && !pullableView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        // Pulling up requires IPullable; plain content never triggers load-more.
        return pullableView instanceof IPullable && ((IPullable) pullableView).canPullUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // downY is recorded here because onTouchEvent does not see this DOWN when a child consumes
        // it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == INIT) {
            float dy = ev.getY() - downY;
            // Intercepts once the finger moves beyond touchSlop in an allowed direction: with a
            // slop of 16, a move of +20 px at the top intercepts, while +10 px does not. downY
            // stays at the original DOWN point, so pullY later includes the slop.
            return dy > touchSlop && canPullDown() || dy < -touchSlop && canPullUp();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Reached when no child took the DOWN, for example a touch on an empty area of the
            // content.
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // While refreshing or loading, moves are ignored so that the running tip text
                // stays.
                if (state == INIT) {
                    pullY = ev.getY() - downY;
                    showPullTip();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == INIT) {
                    // The direction is checked again at release because the content may have
                    // scrolled during the drag. Releasing short of the threshold just hides the
                    // tips.
                    if (pullY >= threshold && canPullDown()) {
                        refresh();
                    } else if (pullY <= -threshold && canPullUp()) {
                        loadMore();
                    } else {
                        hideTips.run();
                    }
                }
                // Cleared even outside INIT so that the next gesture never starts with a stale
                // distance.
                pullY = 0;
                break;
        }
        // Always consumes the event, so once a gesture reaches this layout the rest of it stays
        // here.
        return true;
    }

    private void showPullTip() {
        if (pullY > 0 && canPullDown()) {
            // The text switches once the distance reaches the threshold: with a threshold of 120,
            // a pull of 130 px shows the release text.
            headView.setText(pullY >= threshold ? "释放立即刷新" : "下拉刷新");
            headView.setVisibility(VISIBLE);
        } else if (pullY < 0 && canPullUp()) {
            // Negated because pullY is negative when pulling up.
            footView.setText(-pullY >= threshold ? "释放立即加载" : "上拉加载更多");
            footView.setVisibility(VISIBLE);
        } else {
            hideTips.run();
        }
    }

    /**
     * 显示正在刷新并回调onRefresh，也可以在代码里直接调用来刷新
     */
    public void refresh() {
        // Cancels a hide still pending from an earlier refreshFinish, which would otherwise blank
        // the new tip within 500 ms.
        removeCallbacks(hideTips);
        // state is set before the listener runs, so a refreshFinish called synchronously inside
        // onRefresh still returns the layout to INIT.
        state = REFRESHING;
        footView.setVisibility(GONE);
        headView.setText("正在刷新...");
        headView.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void loadMore() {
        removeCallbacks(hideTips);
        state = LOADING;
        headView.setVisibility(GONE);
        footView.setText("正在加载...");
        footView.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    /**
     * 结束刷新或加载，refreshResult为SUCCEED或FAIL，结果提示显示一会儿后收起
     */
    public void refreshFinish(int refreshResult) {
        // The result text goes to the tip of the running operation. If called in INIT, no text
        // changes, but hiding is still scheduled.
        if (state == REFRESHING) {
            headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        } else if (state == LOADING) {
            footView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        }
        state = INIT;
        removeCallbacks(hideTips);
        // The result stays visible for 500 ms. Removing the runnable first keeps only one hide
        // pending.
        postDelayed(hideTips, 500);
    }

    /**
     * Both methods are called on the main thread. Each must eventually lead to refreshFinish, or
     * the layout ignores all further pulls.
     */
    public interface OnRefreshListener {

        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
