/*
 * Shows the user's orders in a pull-to-refresh list that loads ten orders per page. Base-class
 * hooks set up the title and the list, and then initLocation starts the first refresh. onRefresh
 * and onLoadMore adjust page and call request, which starts a ShopOrderManageTask. post and doFail
 * are the entry points for a finished request, and each takes the same isLoadMore flag so that the
 * matching indicator is stopped. onDestroy cancels pending HTTP calls under this activity's tag.
 */
package com.selrono.strawberry.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selrono.strawberry.MainActivity;
import com.selrono.strawberry.R;
import com.selrono.strawberry.adapter.listview.ShopOrderManageAdapter;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.domain.shop.BaseOrderModel;
import com.selrono.strawberry.okhttp.OkHttpUtils;
import com.selrono.strawberry.task.ShopOrderManageTask;
import com.selrono.strawberry.util.LogUtil;
import com.selrono.strawberry.view.VRefresh;

import java.util.List;

/**
 *
 * 描述:全部订单
 */
public class OrderManageActivity extends BaseAppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, VRefresh.OnLoadListener {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.layout_none)
    RelativeLayout layout_none;
    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.refreshLayout)
    VRefresh refreshLayout;

    private Intent intent;
    private ShopOrderManageAdapter adapter;
    private int state;
    /**
     * Page numbers start at 1. onRefresh resets to 1 and onLoadMore increments before each
     * request; a failed load-more steps it back.
     */
    private int page = 1;
    /**
     * postNum is both the page size sent with each request and the threshold in post: a refreshed
     * first page shorter than 10 means there are no further pages to load.
     */
    private final int postNum = 10;
    private boolean isFirst = true;

    public OrderManageActivity() {
        super(R.layout.activity_order_manage, false);
    }

    /**
     * One handler serves both bound clicks. shop_cart_btn gets MainActivity through the base class
     * and calls setShopMall on it, then closes this screen.
     */
    @OnClick({R.id.shop_cart_btn,R.id.back})
    public void OnClick(View view){
        switch (view.getId()) {
            case R.id.shop_cart_btn://返回商城
                BaseAppCompatActivity.getActivity(MainActivity.class).setShopMall();
                finish();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void initContent() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The adapter starts with no data, and the first post call fills it through setData.
        adapter = new ShopOrderManageAdapter(this, null);
        refreshLayout.setView(this, listView);
        refreshLayout.setMoreData(true);//第一次允许开启加载更多
        listView.setAdapter(adapter);
    }

    @Override
    protected void initHead() {
        initTitle();
    }

    private void initTitle() {
        title_name.setText("所有订单");
        back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initLocation() {
        // Starts the first load as page 1, so the list fills without the user having to pull.
        onRefresh();
    }

    /**
     * Handles a finished request. A load-more appends rows and stops the footer spinner. A refresh
     * replaces all rows, stops the pull indicator and decides whether more pages may follow: for
     * example, a refresh that returns 7 orders (fewer than 10) turns load-more off, and one that
     * returns 10 turns it on. The empty view follows the adapter's total count, not the size of
     * this batch.
     */
    public void post(List<BaseOrderModel> baseModel, boolean isLoadMore){
        if(isLoadMore){
            adapter.addData(baseModel);
            refreshLayout.setLoading(false);
        }else{
            adapter.setData(baseModel);
            refreshLayout.setRefreshing(false);
            if(baseModel.size() < postNum){
                refreshLayout.setMoreData(false);//关闭加载更多
            }else{
                refreshLayout.setMoreData(true);//开启加载更多
            }
        }
        dismissLoadingDialog();
        isFirst = false;
        if(adapter.getCount() == 0){
            layout_none.setVisibility(View.VISIBLE);
        }else{
            layout_none.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        request(false);
    }

    @Override
    public void onLoadMore() {
        page++;
        request(true);
    }

    /**
     * Stops only the indicator that matches the kind of request that failed. A failed load-more
     * gives back its page, so the next one asks for it again.
     */
    public void doFail(boolean isLoadMore){
        if(isLoadMore){
            page--;
            refreshLayout.setLoading(false);
        }else{
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Every request shows the loading dialog, which post dismisses. The task gets the current
     * page, the page size, the load-more flag and state.
     */
    private void request(boolean isLoadMore){
        showLoadingDialog("正在加载...");
        LogUtil.d_msg(state+"");
        new ShopOrderManageTask(this, page, postNum, isLoadMore, state).request(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OkHttp calls tagged with this activity once it is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
