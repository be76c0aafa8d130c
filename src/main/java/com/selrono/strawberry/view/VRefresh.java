/*
 * Adds paged loading to pull-to-refresh, guarded by two flags that the owner must keep up to date.
 */
package com.selrono.strawberry.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh that also asks its OnLoadListener for more once the list is scrolled to its end,
 * while more data is expected and no load is running.
 */
public class VRefresh extends SwipeRefreshLayout {
    private OnLoadListener onLoadListener;
    /**
     * Starts true; the owner sets it false once the last page arrives, so scrolling to the end
     * stops requesting loads.
     */
    private boolean moreData = true;
    /**
     * Set true before each callback; the owner must call setLoading(false) when the page finishes,
     * or no further load is requested.
     */
    private boolean loading;

    public VRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setView(Context context, ListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires when the last visible row reaches the end, e.g. 10 + 5 >= 15; an empty
                // list never fires, and the loading flag absorbs the repeated onScroll calls while
                // the list stays at the end.
                if (total > 0 && first + visible >= total && moreData && !loading && onLoadListener != null) {
                    loading = true;
                    onLoadListener.onLoadMore();
                }
            }
        });
    }

    public void setMoreData(boolean moreData) {
        this.moreData = moreData;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public interface OnLoadListener {
        void onLoadMore();
    }
}
