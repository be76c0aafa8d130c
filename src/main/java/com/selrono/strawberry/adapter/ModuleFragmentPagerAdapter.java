/*
 * Backs a ViewPager with a fixed list of fragments and a parallel list of page titles.
 */
package com.selrono.strawberry.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** One page per fragment, titled from the list at the same index. */
public class ModuleFragmentPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;
    private final List<String> titles;

    public ModuleFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the held instance; FragmentPagerAdapter calls this only when no fragment for the
        // position exists yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, or the extra pages throw
        // IndexOutOfBoundsException here.
        return titles.get(position);
    }
}
