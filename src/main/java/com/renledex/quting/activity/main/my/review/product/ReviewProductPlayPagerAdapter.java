/*
 * Pager adapter over a caller-supplied list of pre-built review play fragments; the page count is
 * the list size, and the context argument is not kept.
 */
package com.renledex.quting.activity.main.my.review.product;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 审核作品播放页：每页是已建好的一个 ReviewProductPlayFragment
 */
public class ReviewProductPlayPagerAdapter extends FragmentPagerAdapter {
    private final List<ReviewProductPlayFragment> mData;

    public ReviewProductPlayPagerAdapter(FragmentManager fm, Context context, List<ReviewProductPlayFragment> data) {
        // The single-argument FragmentPagerAdapter constructor uses the setUserVisibleHint
        // behavior for visibility changes.
        super(fm);
        mData = data;
    }

    @Override
    public ReviewProductPlayFragment getItem(int position) {
        // Returns the list's own instance; it is only asked for when no fragment for that position
        // is attached yet.
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }
}
