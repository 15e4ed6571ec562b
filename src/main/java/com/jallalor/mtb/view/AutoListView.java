/*
 * ListView with pull-to-refresh, driven by raw touch tracking in onTouchEvent, and load-more,
 * driven by scroll state. The header text shows the pull state, and the footer switches among a
 * more button, a spinner and an all-loaded label. isRefreshing, isLoading and isLoadFull gate
 * requests so only one runs at a time. The caller closes each request with onRefreshComplete or
 * onLoadComplete plus setResultSize, which decides whether further loads are allowed.
 */
package com.jallalor.mtb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;

/**
 * 支持下拉刷新、上拉加载更多的 ListView。
 * 在顶部下拉超过 PULL_DISTANCE 松手时回调 onRefresh；滑到底部（或点“加载更多”）时回调 onLoad。
 * 调用方请求结束后调 onRefreshComplete / onLoadComplete，再用 setResultSize 告知本次条数，
 * 不足一页（pageSize 条）即表示已全部加载。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * In raw touch pixels, not dp.
     */
    private static final int PULL_DISTANCE = 120;

    private TextView header;
    private View footer;
    private TextView more;
    private ProgressBar loading;
    public TextView loadFull;

    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;

    /**
     * A result with fewer rows than this marks the last page.
     */
    private int pageSize = 15;
    private boolean isRefreshing = false;
    private boolean isLoading = false;
    // setResultSize 之前不加载更多
    private boolean isLoadFull = true;
    private boolean pulling = false;
    private float startY;

    public AutoListView(Context context) {
        super(context);
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        header = (TextView) LayoutInflater.from(context).inflate(R.layout.listview_header, this, false);
        header.setVisibility(View.GONE);
        footer = LayoutInflater.from(context).inflate(R.layout.listview_footer, this, false);
        more = (TextView) footer.findViewById(R.id.more);
        loading = (ProgressBar) footer.findViewById(R.id.loading);
        loadFull = (TextView) footer.findViewById(R.id.loadFull);
        more.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        loadFull.setVisibility(View.GONE);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoad();
            }
        });
        // Not selectable, so taps on the header and footer do not act as item clicks.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void onRefreshComplete() {
        isRefreshing = false;
        header.setVisibility(View.GONE);
    }

    public void onLoadComplete() {
        isLoading = false;
        loading.setVisibility(View.GONE);
    }

    /**
     * @param resultSize 本次请求得到的条数
     * @param isLoad     本次是否为加载更多；刷新得到 0 条时不显示底部
     */
    public void setResultSize(int resultSize, boolean isLoad) {
        // Also hides the spinner, so setResultSize alone clears the loading state of the footer.
        loading.setVisibility(View.GONE);
        // An empty refresh shows neither the button nor the end label, while an empty load-more
        // falls through and shows the end label. With pageSize 15: 15 rows show more, and 7 rows
        // show the end label.
        if (resultSize == 0 && !isLoad) {
            isLoadFull = true;
            more.setVisibility(View.GONE);
            loadFull.setVisibility(View.GONE);
        } else if (resultSize < pageSize) {
            isLoadFull = true;
            more.setVisibility(View.GONE);
            loadFull.setVisibility(View.VISIBLE);
        } else {
            isLoadFull = false;
            more.setVisibility(View.VISIBLE);
            loadFull.setVisibility(View.GONE);
        }
    }

    private void startLoad() {
        // Refuses a load during another load or a refresh, after the last page, with no listener,
        // or before setResultSize has enabled loading, since isLoadFull starts true.
        if (isLoading || isRefreshing || isLoadFull || onLoadListener == null) {
            return;
        }
        isLoading = true;
        more.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        onLoadListener.onLoad();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops with the last position visible. getCount includes the
        // header and footer, so that last position is the footer.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull is armed only if the touch starts while the top of the list is visible.
                pulling = getFirstVisiblePosition() == 0 && !isRefreshing;
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulling && ev.getY() - startY > 0) {
                    header.setVisibility(View.VISIBLE);
                    // The label switches to release once the finger is more than 120 px below its
                    // start.
                    header.setText(ev.getY() - startY > PULL_DISTANCE ? R.string.pull_to_refresh_release : R.string.pull_to_refresh_pull);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing past the threshold starts a refresh; the header keeps the refreshing
                // text until onRefreshComplete hides it.
                if (pulling && ev.getY() - startY > PULL_DISTANCE && onRefreshListener != null) {
                    isRefreshing = true;
                    header.setText(R.string.pull_to_refresh_refreshing);
                    onRefreshListener.onRefresh();
                } else if (!isRefreshing) {
                    // A short pull hides the header unless a refresh is already showing.
                    header.setVisibility(View.GONE);
                }
                pulling = false;
                break;
        }
        // Always delegates, so normal list scrolling still happens.
        return super.onTouchEvent(ev);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
