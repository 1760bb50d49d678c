/*
 * Supplies a ViewPager with one fragment per news channel: position n shows fragment n and takes
 * its tab title from channel n. Both lists are kept by reference.
 */
package com.renledex.quting.activity.article.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renledex.quting.activity.article.info.ArticleChannelInfo;
import com.renledex.quting.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ArticlePagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> mFragments;// 新闻列表Fragment

    private List<ArticleChannelInfo> mChannels;// 新闻频道


    public ArticlePagerAdapter(List<BaseFragment> fragments, List<ArticleChannelInfo> channels,FragmentManager fm) {
        super(fm);
        // Null lists become empty lists, so getCount returns 0 instead of failing.
        mFragments = (fragments == null) ? new ArrayList<>() : fragments;
        mChannels = (channels == null) ? new ArrayList<>() : channels;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Page count comes only from the fragment list, so each fragment position needs a matching
        // channel.
        return mChannels.get(position).getTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so
        // all pages are rebuilt from the current lists.
        return POSITION_NONE;
    }

}
