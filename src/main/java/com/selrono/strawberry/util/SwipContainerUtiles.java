/*
 * Sets a SwipeRefreshLayout's spinner state and can also fire its refresh callback, which
 * setRefreshing alone does not do.
 */
package com.selrono.strawberry.util;

import android.support.v4.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

public class SwipContainerUtiles {

    /** Sets the refreshing state; when notify and refreshing, also calls the layout's OnRefreshListener. */
    public static void setRefreshing(SwipeRefreshLayout layout, boolean refreshing, boolean notify) {
        layout.setRefreshing(refreshing);
        if (refreshing && notify) {
            try {
                // Reads the layout's private listener field by reflection; if the library names it
                // differently, the error is logged and no callback runs.
                Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
                field.setAccessible(true);
                SwipeRefreshLayout.OnRefreshListener listener = (SwipeRefreshLayout.OnRefreshListener) field.get(layout);
                if (listener != null) listener.onRefresh();
            } catch (Exception e) {
                LogUtil.e("SwipContainerUtiles", "" + e);
            }
        }
    }
}
