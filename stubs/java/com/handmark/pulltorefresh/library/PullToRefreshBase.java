// Replacement for the PullToRefresh library: a vertical LinearLayout holding a loading header, the
// refreshable view and a loading footer. Dragging down at the top (or up at the end) and letting go
// past a threshold, or setRefreshing(), calls the refresh listener for the ends the mode allows;
// onRefreshComplete() hides the header or footer again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** A header or footer line: shows the pull, release or refreshing text. */
    static class LoadingLayout extends TextView implements ILoadingLayout {
        CharSequence pullLabel = "下拉刷新", refreshingLabel = "正在加载...", releaseLabel = "松开刷新";

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setPadding(0, 24, 0, 24);
            setVisibility(GONE);
        }

        @Override
        public void setPullLabel(CharSequence label) {
            pullLabel = label;
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            releaseLabel = label;
        }

        void show(CharSequence text) {
            setText(text);
            setVisibility(VISIBLE);
        }
    }

    private final T refreshableView;
    private final LoadingLayout header, footer;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing, headerShown, footerShown;
    private float downY;
    private LoadingLayout pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        footer.setPullLabel("上拉加载");
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view is scrolled to its first or its last item. */
    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) header.setPullLabel(label);
                if (includeEnd) footer.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) header.setRefreshingLabel(label);
                if (includeEnd) footer.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) header.setReleaseLabel(label);
                if (includeEnd) footer.setReleaseLabel(label);
            }
        };
    }

    public boolean isHeaderShown() {
        return headerShown;
    }

    public boolean isFooterShown() {
        return footerShown;
    }

    /** Refreshes from the start, as a pull down from the top does. */
    public void setRefreshing() {
        // Unlike the library, which calls the listener only after the header has scrolled into
        // view, this calls it at once, before setRefreshing returns.
        startRefresh(true);
    }

    public void onRefreshComplete() {
        // The header and footer vanish at once here, whereas the library scrolls them back out of
        // view.
        refreshing = headerShown = footerShown = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    private void startRefresh(boolean fromStart) {
        if (refreshing) return;
        refreshing = true;
        headerShown = fromStart;
        footerShown = !fromStart;
        LoadingLayout layout = fromStart ? header : footer;
        layout.show(layout.refreshingLabel);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) onRefreshListener2.onPullDownToRefresh(this);
            else onRefreshListener2.onPullUpToRefresh(this);
        }
    }

    private int threshold() {
        return (int) (48 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, this lets the list scroll, whereas the library by default takes the
        // move events so the list stays still.
        if (refreshing) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = null;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == null) {
            float dy = ev.getY() - downY;
            // Unlike the library, which starts a drag after the touch slop and needs a
            // friction-halved pull past the header's height, this starts at 12 dp and needs 48 dp
            // of raw drag; at density 2 that is 24 px and 96 px.
            if (dy > threshold() / 4 && mode.allowsStart() && isReadyForPullStart()) pulling = header;
            else if (-dy > threshold() / 4 && mode.allowsEnd() && isReadyForPullEnd()) pulling = footer;
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) return false;
        if (!onInterceptTouchEvent(ev)) return true;
        float pulled = (pulling == header ? 1 : -1) * (ev.getY() - downY);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            pulling.show(pulled >= threshold() ? pulling.releaseLabel : pulling.pullLabel);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            LoadingLayout released = pulling;
            pulling = null;
            released.setVisibility(GONE);
            if (action == MotionEvent.ACTION_UP && pulled >= threshold()) startRefresh(released == header);
        }
        return true;
    }
}
