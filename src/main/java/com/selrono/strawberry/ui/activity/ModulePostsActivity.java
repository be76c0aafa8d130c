/*
 * Lists the posts of one plate, named by the pid extra, fifty per page, with pull-to-refresh and
 * load-more on a VRefresh wrapped around the list. initContent reads the extras and wires up the
 * adapter and listeners, and initLocation sends the first request. A refresh then requests page 1,
 * and a load-more requests the current page. postResult replaces the list, postMoreResult appends
 * to it, and postFail and postEnd reset the loading indicators.
 */
package com.selrono.strawberry.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.selrono.strawberry.F;
import com.selrono.strawberry.R;
import com.selrono.strawberry.adapter.listview.ModulePostsAdapter;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.domain.community.PostsModel;
import com.selrono.strawberry.task.ModulePostsTask;
import com.selrono.strawberry.view.VRefresh;

import java.util.ArrayList;
import java.util.List;

public class ModulePostsActivity extends BaseAppCompatActivity implements View.OnClickListener {
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.lv_community)
    ListView lv_community;
    @Bind(R.id.refresh_loading_more)
    VRefresh vRefresh;
    @Bind(R.id.iv_send_forums)
    ImageView iv_send_forums;

    public static final String EXTRA_PID = "pid";
    public static final String EXTRA_TITLE_NAME = "title_name";

    String pid;
    String plateTitle;
    List<PostsModel> communityLists = new ArrayList<>();
    ModulePostsAdapter communityAdapter;
    /**
     * Holds the page number for the next load-more request. postResult sets it to 2, and each
     * postMoreResult adds one, so it goes from 2 to 3 after the first appended page.
     */
    int page = 1;
    /**
     * Sent as the page size with each request, and also the threshold for deciding whether more
     * pages exist.
     */
    private final int size =50;

    public ModulePostsActivity() {
        super(R.layout.activity_module_posts, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A null list leaves communityLists, the adapter and the load-more flag unchanged; it only
     * stops the spinner and shows a toast, yet page is still reset to 2.
     */
    public void postResult(List<PostsModel> communityModel) {
        if (communityModel != null) {
            this.communityLists = communityModel;
        }
        // The first page has been loaded, so the next request asks for page 2
        page = 1;
        page++;
        // With 37 items, load-more is turned off. With exactly 50 it is turned on again.
        if (communityModel != null && communityModel.size() < size) {
            vRefresh.setMoreData(false);
        } else if (communityModel != null) {
            vRefresh.setMoreData(true);
        }
        if (communityModel == null) {
            vRefresh.setRefreshing(false);
            showToast("没有数据");
        } else {
            vRefresh.setRefreshing(false);
            communityAdapter.setData(communityLists);
        }
    }

    public void postMoreResult(List<PostsModel> communityModel) {
        // page advances even for a null result. For example, a null reply for page 2 makes the
        // next request ask for page 3.
        page++;
        // Unlike postResult, this only turns load-more off, so a full page of 50 leaves the flag
        // as it was.
        if (communityModel != null && communityModel.size() < size) {
            vRefresh.setMoreData(false);
        }
        if (communityModel == null) {
            vRefresh.setRefreshing(false);
            vRefresh.setLoading(false);
            showToast("没有数据");
        } else {
            vRefresh.setRefreshing(false);
            vRefresh.setLoading(false);
            communityAdapter.addData(communityModel);
        }
    }


    private void post() {
        new ModulePostsTask(this, 1, size, pid,false).request(0);
    }

    /**
     * Requests the current page, where post() requests page 1; the final flag is true here for
     * load-more and false there for refresh.
     */
    private void postLoadMore() {
        new ModulePostsTask(this, page, size ,pid,true).request(0);
    }

    public void postEnd() {
        vRefresh.setRefreshing(false);
    }

    /**
     * Turns load-more off, so after a failure no further pages are requested until a page-1 result
     * with 50 items turns it back on.
     */
    public void postFail(String msg) {
        vRefresh.setLoading(false);
        vRefresh.setMoreData(false);
        showToast("请求失败" + msg);
    }

    @Override
    protected void initHead() {

    }

    @Override
    protected void initContent() {
        // getStringExtra gives null for an absent extra, so pid or the title may be null, and the
        // title is shown as given.
        pid = getIntent().getStringExtra(EXTRA_PID);
        plateTitle = getIntent().getStringExtra(EXTRA_TITLE_NAME);
        back.setVisibility(View.VISIBLE);
        title_name.setText(plateTitle);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        iv_send_forums.setOnClickListener(this);
        // The adapter starts with the empty communityLists, and postResult later swaps in the
        // fetched list through setData.
        communityAdapter = new ModulePostsAdapter(this, communityLists);
        lv_community.setAdapter(communityAdapter);
        lv_community.getAdapter();
        lv_community.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ModulePostsActivity.this, ForumsDetailActivity.class);
                // Prefixing "" turns the post id into a String extra; for example, 12 becomes
                // "12".
                intent.putExtra("post_id", "" + communityLists.get(position).getPostId());
                startActivity(intent);
            }
        });
        vRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        vRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                post();
            }
        });
        vRefresh.setView(this, lv_community);
        vRefresh.setOnLoadListener(new VRefresh.OnLoadListener() {
            @Override
            public void onLoadMore() {
                postLoadMore();
            }
        });
    }

    @Override
    protected void initLocation() {
        // The first load goes through the same path as a pull-to-refresh, so its result arrives in
        // postResult.
        post();
    }

    @Override
    protected void initLogic() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_send_forums:
                // A null F.user sends the tap to LoginActivity instead of SendForums1Activity.
                if (F.user != null) {
                    Intent intent = new Intent(this, SendForums1Activity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.back:
                finish();
                break;

            default:
                break;

        }
    }
}
