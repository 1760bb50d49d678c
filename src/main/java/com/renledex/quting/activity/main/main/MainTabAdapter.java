/*
 * Serves a caller-owned list of already-built fragments to a ViewPager, one page per list entry.
 */
package com.renledex.quting.activity.main.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renledex.quting.base.BaseFragment;

import java.util.List;

/**
 * 主界面四个标签页的适配器。
 */
public class MainTabAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> mFragments;

    public MainTabAdapter(List<BaseFragment> fragments, FragmentManager fm) {
        // BaseFragment 的懒加载依赖 setUserVisibleHint
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        // The list is kept by reference, so a caller changing it changes getCount and must then
        // notify the adapter.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's instance; FragmentPagerAdapter only asks when no fragment for that
        // position is already attached.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
