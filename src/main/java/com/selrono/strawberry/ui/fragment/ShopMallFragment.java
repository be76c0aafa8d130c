/*
 * Mall tab that pages products from ShopMallTask into a two-column RecyclerView, with category
 * navs in a grid header. post records the requested page and marks loading. postHeadView,
 * postResult and postEnd take the navs, the items and the end of a request. Page 1 is requested
 * from initLocation and on pull-to-refresh. Reaching the bottom while scrolling down asks for the
 * next page when the last page was full and nothing is loading.
 */
package com.selrono.strawberry.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.selrono.strawberry.R;
import com.selrono.strawberry.adapter.gridview.ShopHeadAdapter;
import com.selrono.strawberry.adapter.recyclerview.ShopMallAdapter;
import com.selrono.strawberry.base.BaseFragment;
import com.selrono.strawberry.dao.domain.shop.ItemModel;
import com.selrono.strawberry.dao.domain.shop.ItemNavModel;
import com.selrono.strawberry.task.ShopMallTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Mall tab: category navs above a two-column product grid. Pull to reload page 1; scrolling to the
 * end loads the next page while the last one was full.
 */
public class ShopMallFragment extends BaseFragment {
    /**
     * Page size sent with each request, and compared with each result to decide whether more pages
     * exist.
     */
    private static final int NUM = 20;
    private SwipeRefreshLayout refresh;
    private GridView head;
    private ShopMallAdapter adapter;
    private final List<ItemModel> items = new ArrayList<>();
    /**
     * The page most recently requested, set before the answer arrives so postResult knows whether
     * to start over.
     */
    private int page = 1;
    private boolean loading;
    private boolean more;

    public ShopMallFragment() {
        super(R.layout.fragment_shop_mall);
    }

    @Override
    protected void initHead() {
        head = (GridView) getView().findViewById(R.id.shop_mall_head);
    }

    @Override
    protected void initContent() {
        RecyclerView list = (RecyclerView) getView().findViewById(R.id.shop_mall_list);
        list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new ShopMallAdapter(this);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom. dy > 0 keeps upward scrolls and
                // layout passes, which report 0, from triggering a load.
                if (more && !loading && dy > 0 && !view.canScrollVertically(1)) {
                    post(page + 1);
                }
            }
        });
        refresh = (SwipeRefreshLayout) getView().findViewById(R.id.shop_mall_refresh);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                post(1);
            }
        });
    }

    @Override
    protected void initLocation() {
        post(1);
    }

    private void post(int page) {
        this.page = page;
        loading = true;
        new ShopMallTask(this, 0, page, NUM).request(0);
    }

    public void postHeadView(List<ItemNavModel> navs) {
        head.setAdapter(new ShopHeadAdapter(navs, this));
    }

    public void postResult(List<ItemModel> result) {
        if (page == 1) {
            items.clear();
        }
        items.addAll(result);
        // A full page of 20 items keeps paging on, while 13 items means the end was reached.
        more = result.size() >= NUM;
        adapter.setDatas(items);
    }

    public void postEnd() {
        // Cleared after every request so the next scroll can load again.
        loading = false;
        refresh.setRefreshing(false);
    }

    @Override
    protected void isShow() {
    }

    @Override
    protected void isGone() {
    }
}
