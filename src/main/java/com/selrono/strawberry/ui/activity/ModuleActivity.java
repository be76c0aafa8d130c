/*
 * Builds a forum-module screen whose tabs and pages come from a category list. initContent starts
 * a ModuleTask request and looks up the views. postTabView then turns the categories into one
 * title and one ModuleFragment per category, each given its category cid in a Bundle, and joins
 * them to the ViewPager and TabLayout through ModuleFragmentPagerAdapter. With no categories it
 * shows one untabbed page with cid 0. The back button closes the activity.
 */
package com.selrono.strawberry.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrono.strawberry.R;
import com.selrono.strawberry.adapter.ModuleFragmentPagerAdapter;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.domain.community.PlateModel;
import com.selrono.strawberry.dao.domain.community.SnsCategoryModel;
import com.selrono.strawberry.task.ModuleTask;
import com.selrono.strawberry.ui.fragment.ModuleFragment;

import java.util.ArrayList;
import java.util.List;

public class ModuleActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private ImageView back;
    private TextView title_name;
    /**
     * Titles are kept in category order, and initFragment reads snsCategoryModel by the same
     * index, so the two lists must line up. Neither this list nor fragments is ever cleared;
     * entries are only appended.
     */
    private List<String> mTitleList =new ArrayList<>();
    private ArrayList<Fragment> fragments=new ArrayList<>();
    List<SnsCategoryModel> snsCategoryModel;
    List<PlateModel>PlateModels;
    public ModuleActivity() {
        super(R.layout.activity_community_module, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initFragment() {
        // The loop runs over titles rather than categories. With 3 categories it makes 3
        // fragments, whose cids come from positions 0 to 2 of snsCategoryModel.
        for (int i=0;i<mTitleList.size();i++){
            Bundle data = new Bundle();
            data.putInt("cid", snsCategoryModel.get(i).getCid());
            ModuleFragment forumsFragment=new ModuleFragment();
            forumsFragment.setArguments(data);
            fragments.add(forumsFragment);
        }
    }
    private void initTabLayout() {
        if (mTitleList != null) {
            for (int i = 0; mTitleList.size() > i; i++) {
                mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(i)));
            }
            // Six or more tabs switch the TabLayout to scrollable mode, while five or fewer keep
            // its default mode.
            if (mTitleList.size()>5){
                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }
    }
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };
    /**
     * initView must have run first, because both branches use mViewPager and mTabLayout.
     */
    public void postTabView(List<SnsCategoryModel> snsCategoryModel) {
        this.snsCategoryModel = snsCategoryModel;
        if (snsCategoryModel!=null&&snsCategoryModel.size()>0){
            for (int i=0;i<snsCategoryModel.size();i++){
                mTitleList.add(snsCategoryModel.get(i).getName());
            }
            initTabLayout();
            initFragment();
            ModuleFragmentPagerAdapter mAdapter = new ModuleFragmentPagerAdapter(getSupportFragmentManager(), fragments,mTitleList);
            mViewPager.setAdapter(mAdapter);
            // Links the TabLayout and the ViewPager, so tapping a tab changes the page and swiping
            // changes the selected tab.
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setTabsFromPagerAdapter(mAdapter);
            mViewPager.addOnPageChangeListener(pageListener);
            // Keeps up to four pages on each side of the current one loaded, so with five or fewer
            // categories every page stays loaded while swiping.
            mViewPager.setOffscreenPageLimit(4);

        }else {
            // No categories: show a single page for all posts and hide the tabs
            mTitleList.add("隐藏TabLayout");
            mTabLayout.setVisibility(View.GONE);
            Bundle data = new Bundle();
            data.putInt("cid", 0);
            ModuleFragment forumsFragment=new ModuleFragment();
            forumsFragment.setArguments(data);
            fragments.add(forumsFragment);
            ModuleFragmentPagerAdapter mAdapter = new ModuleFragmentPagerAdapter(getSupportFragmentManager(), fragments,mTitleList);
            mViewPager.setAdapter(mAdapter);
        }
    }

    @Override
    protected void initHead() {

    }

    @Override
    protected void initContent() {
        // The request is sent before initView looks up the views, and postTabView depends on those
        // views.
        new ModuleTask(this, 1).request(0);
        initView();
    }

    @Override
    protected void initLocation() {

    }

    @Override
    protected void initLogic() {

    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        title_name = (TextView) findViewById(R.id.title_name);
        back.setVisibility(View.VISIBLE);
        title_name.setVisibility(View.VISIBLE);
        title_name.setText(R.string.forums_module_title);
        mViewPager = (ViewPager) findViewById(R.id.vp_view);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        findViewById(R.id.view_line).setVisibility(View.GONE);
    }



    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other id falls through to
        // default.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;

        }
    }
}
