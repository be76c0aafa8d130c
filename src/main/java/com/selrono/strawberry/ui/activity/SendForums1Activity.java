/*
 * First step of writing a post: a board picker with one tab and one SendForumsFragment page per
 * category, whose chosen board is then handed to the second step. initContent clears the shared
 * selection flag, wires the header views and starts SendPlateTasks. postTabView receives a
 * category list and builds the tabs, fragments and pager adapter from it, or a single untabbed
 * page when the list is null or empty. The next button reads the selection from static fields of
 * SendForumsFragment and starts SendForums2Activity with them.
 */
package com.selrono.strawberry.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.selrono.strawberry.R;
import com.selrono.strawberry.adapter.ModuleFragmentPagerAdapter;
import com.selrono.strawberry.adapter.listview.SendForumsAdapter;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.domain.community.SnsCategoryModel;
import com.selrono.strawberry.task.SendPlateTasks;
import com.selrono.strawberry.ui.fragment.SendForumsFragment;

import java.util.ArrayList;
import java.util.List;

public class SendForums1Activity extends BaseAppCompatActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.more)
    TextView sendNext;


    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Tab titles, one per category in the same order as snsCategoryModel, so index i names the
     * same board in both lists; in the empty case it holds one placeholder title.
     */
    private List<String> mTitleList = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();//用于存放fragment

    /**
     * Last list passed to postTabView; initFragment reads the cids from it by index.
     */
    List<SnsCategoryModel> snsCategoryModel;

    public SendForums1Activity() {
        super(R.layout.activity_send_forums1, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView runs again from initContent; it only reapplies the same listeners, texts and
        // lookups.
        initView();
    }


    private void initFragment() {
        //每个板块对应一个fragment，传入板块cid
        for (int i = 0; i < mTitleList.size(); i++) {
            Bundle bundle = new Bundle();
            // Index i must be valid in snsCategoryModel, which holds when postTabView has added
            // exactly one name per category to an empty title list.
            bundle.putInt("cid", snsCategoryModel.get(i).getCid() );
            SendForumsFragment sendForumsFragment = new SendForumsFragment();
            sendForumsFragment.setArguments(bundle);
            fragments.add(sendForumsFragment);
        }
    }


    private void initTabLayout() {
        if (mTitleList != null) {
            for (int i = 0; mTitleList.size() > i; i++) {
                mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(i)));
            }
            if (mTitleList.size() > 5) {   //标签超过5个时设置TabLayout为可滚动模式
                // For example, 6 boards give a scrollable strip, while 5 stay in TabLayout's
                // default fixed mode where tabs share the width.
                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        }

    }

    public void postTabView(List<SnsCategoryModel> snsCategoryModel) {
        this.snsCategoryModel =snsCategoryModel;
        // Null and empty lists both take the fallback branch below.
        if (snsCategoryModel != null && snsCategoryModel.size()>0){
            for (int i = 0; i < snsCategoryModel.size(); i++) {
                mTitleList.add(snsCategoryModel.get(i).getName());
            }
            initTabLayout();
            initFragment();
            ModuleFragmentPagerAdapter mAdapter = new ModuleFragmentPagerAdapter(getSupportFragmentManager(), fragments, mTitleList);
            mViewPager.setAdapter(mAdapter);
            // Links tab taps and page swipes both ways, so tapping a tab turns the page and
            // swiping selects the tab.
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setTabsFromPagerAdapter(mAdapter);
            mViewPager.addOnPageChangeListener(pageListener);
            // Keeps up to four pages on each side of the current one alive, so with five boards or
            // fewer every board fragment stays created while switching.
            mViewPager.setOffscreenPageLimit(4);
        }else {
            // A placeholder title is still added so the adapter has one title for its one page;
            // the tab strip is hidden, so it is never shown.
            mTitleList.add("隐藏TabLayout");
            mTabLayout.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            // With no boards, the single page gets cid 0.
            bundle.putInt("cid",0);
            SendForumsFragment sendForumsFragment = new SendForumsFragment();
            sendForumsFragment.setArguments(bundle);
            fragments.add(sendForumsFragment);

            ModuleFragmentPagerAdapter mAdapter = new ModuleFragmentPagerAdapter(getSupportFragmentManager(), fragments, mTitleList);
            mViewPager.setAdapter(mAdapter);
        }
        // Runs on both branches once the pager has its adapter.
        dismissLoadingDialog();
    }

    @Override
    protected void initHead() {

    }

    @Override
    protected void initContent() {
        // Clears the static selection flag shared with SendForumsAdapter, so the next button
        // refuses to continue until a board is picked on this visit.
        SendForumsAdapter.isFirstClick = false;
        initView();
        // Starts the board request; no pages exist until postTabView runs.
        new SendPlateTasks(this, 1).request(0);
    }

    @Override
    protected void initLocation() {

    }

    @Override
    protected void initLogic() {

    }

    private void initView() {
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        title_name.setVisibility(View.VISIBLE);
        title_name.setText("发帖（1/2）");


        sendNext.setOnClickListener(this);
        sendNext.setVisibility(View.VISIBLE);
        sendNext.setText("下一步");

        // The pager and tab strip are looked up directly rather than bound, and postTabView uses
        // both, so it must run after this.
        mViewPager = (ViewPager) findViewById(R.id.vp_view);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            mViewPager.setCurrentItem(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };







    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.more:
                // While SendForumsAdapter.isFirstClick is false, pressing next only shows a toast
                // asking for a board.
                if (!SendForumsAdapter.isFirstClick) {
                    Toast.makeText(SendForums1Activity.this, "亲选择一个板块发帖", Toast.LENGTH_LONG).show();
                } else {
                    // The board values come from static fields of SendForumsFragment, so they hold
                    // whatever any of its pages stored there last.
                    String pid = SendForumsFragment.plateId;
                    String plateTitle = SendForumsFragment.plateTitle;
                    String plateContent = SendForumsFragment.plateContent;
                    String image = SendForumsFragment.plateImage;
                    Intent intent = new Intent(SendForums1Activity.this, SendForums2Activity.class);
                    // The literal "pid" equals SendForums2Activity.EXTRA_PID, which the second
                    // step reads.
                    intent.putExtra("pid", pid);
                    intent.putExtra(SendForums2Activity.EXTRA_IMAGE_URLS, image);
                    intent.putExtra(SendForums2Activity.EXTRA_MODULE_TITLE, plateTitle);
                    intent.putExtra(SendForums2Activity.EXTRA_MODULE_CONTENT, plateContent);
                    startActivity(intent);
                    // This screen finishes, so leaving step two does not return to it.
                    finish();
                }
                break;
        }
    }
}
