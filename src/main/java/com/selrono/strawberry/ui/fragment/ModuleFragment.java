/*
 * Lists the plates of one category, whose cid comes from the fragment arguments, fetched through
 * ModuleFragmentTask in pages of 50. The page and isFirstLoading fields steer each result. A first
 * result replaces the held list and the adapter data; later results are appended. Pull-to-refresh
 * resets both fields before requesting again, and load-more requests whatever page now holds.
 * Tapping a row opens ModulePostsActivity with that plate's pid and name. resultInterestTask
 * updates one plate's attention flag in place.
 */
package com.selrono.strawberry.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrono.strawberry.R;
import com.selrono.strawberry.adapter.listview.ModuleAdapter;
import com.selrono.strawberry.base.BaseFragment;
import com.selrono.strawberry.dao.domain.community.PlateModel;
import com.selrono.strawberry.task.ModuleFragmentTask;
import com.selrono.strawberry.ui.activity.ModulePostsActivity;
import com.selrono.strawberry.view.VRefresh;

import java.util.List;

public class ModuleFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.lv_module)
    ListView lv_module;
    @Bind(R.id.refresh_loading_more)
    VRefresh vRefresh;

    /**
     * Category id sent with each request. It is 1 when there are no arguments, and 0 when the
     * arguments lack "cid", because Bundle.getInt returns 0 for a missing key.
     */
    int cid;
    /**
     * One-based page number. Refresh sets it back to 1, and only a full page result moves it
     * forward.
     */
    int page = 1;
    int size = 50;
    /**
     * True makes the next result replace the list instead of appending. Refresh sets it, and every
     * result clears it.
     */
    boolean isFirstLoading = true;

    List<PlateModel> plateModels;

    ModuleAdapter moduleAdapter;

    public ModuleFragment() {
        super(R.layout.fragment_forums_module);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        cid = args != null ? args.getInt("cid") : 1;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void post() {
        // Each request carries the current cid, page and size, so the caller must set page and
        // isFirstLoading first.
        new ModuleFragmentTask(this, cid, page, size).request();
    }

    public void postPlateModelResult(List<PlateModel> plateModel) {
        // The first page becomes the held list and replaces the adapter contents; later pages are
        // appended into it, so item clicks index every row shown.
        if (isFirstLoading) {
            this.plateModels = plateModel;
            moduleAdapter.setData(plateModels);
        } else {
            moduleAdapter.addData(plateModel);
        }
        // A page shorter than size (for example 30 < 50) is the last one. Load-more is turned off,
        // and page is not advanced.
        if (plateModel != null && plateModel.size() < size) {
            vRefresh.setMoreData(false);
        } else {
            // Only a full page advances page, so the next request asks for the following page.
            vRefresh.setMoreData(true);
            page++;
        }
        // After any result, later load-more results append, and both indicators stop.
        isFirstLoading = false;
        vRefresh.setRefreshing(false);
        vRefresh.setLoading(false);
    }
    /**
     * A failure leaves page and isFirstLoading unchanged. Load-more is switched off until a later
     * result turns it back on.
     */
    public void postFail(String messeage) {
        showToast("请求失败" + messeage);
        vRefresh.setRefreshing(false);
        vRefresh.setLoading(false);
        vRefresh.setMoreData(false);
    }

    public void resultInterestTask(int position, boolean result) {
        // position indexes plateModels, so it must be a row from the list held after the last
        // first-page result.
        PlateModel plateModel = plateModels.get(position);
        plateModel.setAttention(result);
        // The same list, now holding the updated flag, is handed to the adapter again.
        moduleAdapter.setData(plateModels);
    }

    @Override
    protected void initHead() {

    }

    @Override
    protected void initContent() {

        moduleAdapter = new ModuleAdapter(this, plateModels);
        lv_module.setAdapter(moduleAdapter);
        lv_module.setOnItemClickListener(listItemListener);

        // The first page is requested as soon as the list is set up, while isFirstLoading is still
        // true.
        post();

        vRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        vRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page and isFirstLoading makes the refresh result replace the list with
                // page 1.
                page = 1;
                isFirstLoading = true;
                post();
            }
        });
        vRefresh.setView(getActivity(), lv_module);
        vRefresh.setRefreshing(false);
        vRefresh.setOnLoadListener(new VRefresh.OnLoadListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests the current value of page.
                post();
            }
        });
    }

    @Override
    protected void isShow() {

    }

    @Override
    protected void initLocation() {

    }

    @Override
    protected void isGone() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
    public AdapterView.OnItemClickListener listItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The pid and the plate name are both read from the held list at the tapped row's
            // position.
            String pid = plateModels.get(position).getPid();
            String plateTitle = plateModels.get(position).getPName();
            Intent intent = new Intent(getActivity(), ModulePostsActivity.class);
            intent.putExtra("pid", pid);
            intent.putExtra("title_name", plateTitle);
            getActivity().startActivity(intent);
        }
    };

}
