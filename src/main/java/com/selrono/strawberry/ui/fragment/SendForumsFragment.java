/*
 * Lists the forum plates of one category so one can be picked. initContent sends a
 * SendForumsFragmentTask for category cid, and postPlateModelResult receives the list, builds the
 * adapter and records each selection in public static fields that outlive the fragment instance.
 * isLoadFinish guards the visibility hooks, which would otherwise call notifyDataSetChanged before
 * the adapter exists.
 */
package com.selrono.strawberry.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrono.strawberry.R;
import com.selrono.strawberry.adapter.listview.SendForumsAdapter;
import com.selrono.strawberry.base.BaseFragment;
import com.selrono.strawberry.dao.domain.community.PlateModel;
import com.selrono.strawberry.task.SendForumsFragmentTask;

import java.util.List;

public class SendForumsFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.lv_module)
    ListView lv_module;

    /**
     * page 1 and size 50 are only passed to the task in initContent and never change here.
     */
    int page = 1;
    int size = 50;
    int cid;
    SendForumsAdapter moduleAdapter;
    List<PlateModel> plateModels;
    public boolean isLoadFinish = false;
    /**
     * These hold the last selected plate, stay null until a row is selected, and are overwritten
     * by each later selection.
     */
    public static String plateId =  null;
    public static String plateTitle = null;
    public static String plateContent = null;
    public static String plateImage = null;

    public SendForumsFragment() {
        super(R.layout.fragment_forums_module);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments leave cid at 0.
        cid = bundle != null ? bundle.getInt("cid") : 0;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    protected void initHead() {

    }

    //模块请求结果
    public void postPlateModelResult(List<PlateModel> data) {
        // On null data plateModels keeps its earlier value, which is null on a first load, and the
        // adapter is still rebuilt from it.
        if (data == null) {
            showToast("没有数据");
        } else {
            plateModels = data;
        }
        moduleAdapter = new SendForumsAdapter(this, plateModels);

        lv_module.setAdapter(moduleAdapter);
        moduleAdapter.setOnCheckChanged(new SendForumsAdapter.OnMyCheckChangedListener() {
            @Override
            public void setSelectID(int id) {
                moduleAdapter.setSelectID(id);
                moduleAdapter.notifyDataSetChanged();
                // id is used as an index into plateModels, so setSelectID(2) copies the third
                // plate's fields.
                plateId = plateModels.get(id).getPid();
                plateContent = plateModels.get(id).getPAbstract();
                plateTitle = plateModels.get(id).getPName();
                plateImage = plateModels.get(id).getImgUrl();
            }
        });
        isLoadFinish = true;
    }

    @Override
    protected void initContent() {
        // 网络请求模块
         new SendForumsFragmentTask(this, cid, page, size).request(0);
    }

    @Override
    protected void isShow() {
        if(isLoadFinish) {
            moduleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void isGone() {
        // Resets the adapter's static isFirstClick flag whenever the tab is hidden.
        SendForumsAdapter.isFirstClick = false;
        if(isLoadFinish) {
            moduleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initLocation() {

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
}
