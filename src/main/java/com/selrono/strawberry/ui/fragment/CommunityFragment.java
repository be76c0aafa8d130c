/*
 * Shows a list of community posts, fetched in pages of 20 through CommunityTask. A first load
 * replaces the held list and the adapter contents. Load-more passes the ctime of the last held
 * post and appends what comes back. Results and failures arrive through the public post* methods,
 * which also stop the VRefresh indicators. The communityLists field is shared by the adapter
 * setup, loadMore and the item-click handler, which reads the post id by row position. Header
 * clicks either open the module screen, clearing the red-point preference, or open the send
 * screen, or the login screen when F.user is null.
 */
package com.selrono.strawberry.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrono.strawberry.F;
import com.selrono.strawberry.MainActivity;
import com.selrono.strawberry.R;
import com.selrono.strawberry.adapter.listview.CommunityAdapter;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.base.BaseFragment;
import com.selrono.strawberry.dao.domain.community.PostsModel;
import com.selrono.strawberry.task.CommunityTask;
import com.selrono.strawberry.ui.activity.ForumsDetailActivity;
import com.selrono.strawberry.ui.activity.LoginActivity;
import com.selrono.strawberry.ui.activity.ModuleActivity;
import com.selrono.strawberry.ui.activity.SendForums1Activity;
import com.selrono.strawberry.util.PropertiesUtil;
import com.selrono.strawberry.view.VRefresh;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shared by both onClick branches, and reassigned on every click before it is started.
     */
    Intent intent;
    @Bind(R.id.tx_plate)
    TextView tx_plate;
    @Bind(R.id.iv_send_forums)
    ImageView iv_send_forums;
    @Bind(R.id.lv_community)
    ListView lv_community;
    @Bind(R.id.refresh_loading_more)
    VRefresh vRefresh;
    @Bind(R.id.system_msg_point)
    TextView system_msg_point;

    CommunityAdapter communityAdapter;
    List<PostsModel> communityLists = new ArrayList<>();

    /**
     * Cursor passed to the first load. No code here assigns it, so every first load and every
     * pull-to-refresh passes 0.
     */
    private long ctime = 0;
    /**
     * Page size sent with each request and used to decide whether more data may exist.
     */
    private final int size = 20;

    public CommunityFragment() {
        super(R.layout.fragment_community);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView( inflater, container, savedInstanceState);
        // Fills the @Bind fields through the generated ViewBinder, so it must run before any hook
        // touches those views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initHead() {
        tx_plate.setOnClickListener(this);
        iv_send_forums.setOnClickListener(this);
    }
    // 首次加载
    private void post() {
        // The false flag marks a first load, whose result goes to postResult.
        new CommunityTask(this, ctime, size, false).request(0);
    }
    // 加载更多
    private void loadMore() {
        // Load-more needs a last post to take its ctime from, so it does nothing while the list is
        // empty.
        if (communityLists == null || communityLists.size() == 0)
            return;
        PostsModel postsModel = communityLists.get(communityLists.size() - 1);
        // The last post's ctime is the cursor for the next page, and true marks the request as
        // load-more.
        new CommunityTask(this, postsModel.getCtime(), size, true).request(0);
    }

    // 首次加载请求返回结果
    public void postResult(List<PostsModel> communityModel) {
        // A result with fewer than 20 posts (for example 12) turns load-more off. A full page of
        // 20 turns it back on.
        if (communityModel.size() < size) {
            vRefresh.setMoreData(false);
        } else {
            vRefresh.setMoreData(true);
        }
        if (communityModel == null || communityModel.size() == 0) {
            showToast("没有数据");
        } else {
            // The held list is replaced by this result, and item clicks index into it by position;
            // an empty result keeps both the list and the rows shown.
            this.communityLists = communityModel;
            communityAdapter.setData(communityLists);
        }
        // The refresh spinner stops whether or not data came back.
        vRefresh.setRefreshing(false);
    }
    //  加载更多返回结果
    public void postMoreResult(List<PostsModel> communityModel) {
        // Unlike postResult, a full page does not switch load-more on again here. It only switches
        // it off for a short page.
        if (communityModel.size() < size) {
            vRefresh.setMoreData(false);
        }
        vRefresh.setLoading(false);
        if (communityModel == null || communityModel.size() == 0) {
            showToast("没有数据");
        } else {
            communityAdapter.addData(communityModel);
        }
    }
    /**
     * Only stops the refresh spinner. It does not change the list or the load-more state.
     */
    public void postEnd() {
        vRefresh.setRefreshing(false);
    }
    /**
     * A failure stops both indicators and switches load-more off until a later first-load result
     * with a full page turns it back on.
     */
    public void postFail(String messeage) {
        showToast("请求失败" + messeage);
        vRefresh.setRefreshing(false);
        vRefresh.setLoading(false);
        vRefresh.setMoreData(false);
    }

    @Override
    protected void initContent() {
        // The adapter starts with the empty list created with the field.
        communityAdapter = new CommunityAdapter(this, communityLists);
        lv_community.setAdapter(communityAdapter);
        lv_community.getAdapter();
        lv_community.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ForumsDetailActivity.class);
                // The post id is turned into a String by concatenation before it is put in the
                // extra.
                intent.putExtra("post_id", "" + communityLists.get(position).getPostId());
                startActivity(intent);
            }
        });
        // 下拉刷新
        vRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        vRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh runs a first load again, so its result replaces the held list.
                post();
            }
        });
        vRefresh.setView(getActivity(), lv_community);
        vRefresh.setRefreshing(false);
        // 加载更多
        vRefresh.setOnLoadListener(new VRefresh.OnLoadListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }
    @Override
    protected void isShow() {
        // The red point shows while the preference is true, and the default is true when the
        // preference was never set.
        if (PropertiesUtil.getInstance().getBoolean(PropertiesUtil.SpKey.ForumsRedPoint, true)) {
            system_msg_point.setVisibility(View.VISIBLE);
        } else {
            system_msg_point.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    protected void isGone() {
        // Reloads only when communityLists is null. Otherwise leaving the screen keeps the current
        // list.
        if (communityLists == null) {
            post();
        }
    }
    @Override
    protected void initLocation() {
        // Shows a loading dialog on the MainActivity instance, then starts the first load.
        BaseAppCompatActivity.getActivity(MainActivity.class).showLoadingDialog("正在加载...");
        post();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_plate:
                // The first tap on tx_plate stores false, so isShow hides the red point from then
                // on.
                if (PropertiesUtil.getInstance().getBoolean(PropertiesUtil.SpKey.ForumsRedPoint, true)) {
                    PropertiesUtil.getInstance().setBoolean(PropertiesUtil.SpKey.ForumsRedPoint, false);
                }
                intent = new Intent(getActivity(), ModuleActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_send_forums:
                // When F.user is null, the login screen opens instead and the method returns
                // without opening the send screen.
                if (F.user == null) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(getActivity(), SendForums1Activity.class);
                startActivity(intent);
                break;
        }
    }

}
