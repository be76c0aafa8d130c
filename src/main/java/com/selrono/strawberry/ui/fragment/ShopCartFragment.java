/*
 * Hosts a ShopCartView inside the bound LinearLayout and forwards cart actions to it. The layout
 * resource is handed to BaseFragment through the constructor, and onCreateView binds layout from
 * the view the base class returns. initContent then creates the ShopCartView with the host
 * activity and adds it to layout. The public delegates need initContent to have run first, because
 * shopCartView is null before that. onResume refreshes only when the static
 * ShopCartView.ShopCartIsChange flag is set, and onDestroy cancels HTTP requests tagged with this
 * fragment.
 */
package com.selrono.strawberry.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrono.strawberry.R;
import com.selrono.strawberry.adapter.recyclerview.BaseRecyclerAdapter;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.base.BaseFragment;
import com.selrono.strawberry.okhttp.OkHttpUtils;
import com.selrono.strawberry.ui.ShopCartView;
import com.selrono.strawberry.ui.activity.ShopCartActivity;
import com.selrono.strawberry.util.LogUtil;

public class ShopCartFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener {

    @Bind(R.id.layout) LinearLayout layout;
    /**
     * Assigned in initContent. The cast there throws ClassCastException if the host is not a
     * BaseAppCompatActivity.
     */
    public BaseAppCompatActivity activity;
    private ShopCartView shopCartView;
    private boolean isFirstPost = true;

    public ShopCartFragment() {
        super(R.layout.fragment_shopcart);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // layout stays null until this bind runs, and initContent calls addView on it.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected void initHead() {
    }

    @Override
    protected void initContent() {
        activity = (BaseAppCompatActivity) getActivity();
        // The cart view uses the host activity as its context, so it lives only as long as that
        // activity.
        shopCartView = new ShopCartView(activity);
        layout.addView(shopCartView);
    }

    @Override
    protected void initLocation() {
    }

    /**
     * This delegate, resetIsFirst and shopCartRefresh all dereference shopCartView without a null
     * check, so each fails if called before initContent.
     */
    public void shopCartsetNull() {
        shopCartView.shopCartsetNull();
    }

    public void resetIsFirst(){
        // Passes false every time, whatever the view's first-post flag currently holds.
        shopCartView.resetIsFirstPost(false);
    }

    @Override
    protected void isShow() {
    }

    @Override
    protected void isGone() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before initContent has created the view. Because
        // ShopCartIsChange is static on ShopCartView, it is read from class-wide state, not from
        // this fragment.
        if (shopCartView != null && ShopCartView.ShopCartIsChange) {
            shopCartRefresh();
        }
    }

    public void shopCartRefresh() {
        shopCartView.refresh();
    }

    @Override
    public void onItemClick(int position, Object o) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests sent with this fragment as their tag are cancelled, so their responses are not
        // delivered to a destroyed fragment.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(getClass().getName(), "onDestroyView");
        // After this, layout is null again while shopCartView is still referenced, so nothing may
        // reach the view through layout once the view is destroyed.
        ButterKnife.unbind(this);

        if (activity instanceof ShopCartActivity) {
        }
    }

}
