/*
 * Serves a list of ProductPlayFragment pages, supplied and owned by the caller, to a pager. Each
 * position returns the fragment at that index, and the page count follows the list's size.
 */
package com.renledex.quting.activity.play;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ProductPlayPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager mFm;
    private Context mContext;
    private List<ProductPlayFragment> mData;

    public ProductPlayPagerAdapter(FragmentManager fm, Context context, List<ProductPlayFragment> data) {
        super(fm);
        this.mFm = fm;
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public ProductPlayFragment getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }


}
