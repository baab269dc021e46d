package com.lorretra.health.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that reports a pull down at the top as a refresh, and a pull up at the bottom (or, with
 * auto load on, a scroll that comes to rest on the last row) as a load-more, to its
 * XListViewListener. Each stays reported once until stopRefresh or stopLoadMore is called.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    // Distance in pixels a drag must travel to count as a pull.
    public static final int PULL_DISTANCE = 100;

    public boolean pullRefreshEnable = true;
    public boolean pullLoadEnable = false;
    public boolean autoLoadEnable = true;
    public boolean refreshing = false;
    public boolean loading = false;
    public XListViewListener listener;
    private float downY;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loading = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (dy > PULL_DISTANCE && getFirstVisiblePosition() == 0) {
                    startRefresh();
                } else if (-dy > PULL_DISTANCE && isAtBottom()) {
                    startLoadMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && autoLoadEnable && isAtBottom()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private boolean isAtBottom() {
        return getCount() > 0 && getLastVisiblePosition() == getCount() - 1;
    }

    private void startRefresh() {
        if (pullRefreshEnable && !refreshing && listener != null) {
            refreshing = true;
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            listener.onLoadMore();
        }
    }

    public interface XListViewListener {

        void onRefresh();

        void onLoadMore();
    }
}
