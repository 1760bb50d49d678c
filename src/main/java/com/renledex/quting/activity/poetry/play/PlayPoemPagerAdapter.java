/*
 * Hands a caller-owned list of poem fragments to a ViewPager: page i is list element i, and the
 * page count is the list size.
 */
package com.renledex.quting.activity.poetry.play;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PlayPoemPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private FragmentManager mFm;
    private List<PlayPoemFragment> mData;

    public PlayPoemPagerAdapter(FragmentManager fm, Context context,
                          List<PlayPoemFragment> listFragment) {
        super(fm);
        this.mFm=fm;
        this.mContext=context;
        this.mData=listFragment;
    }

    @Override
    public PlayPoemFragment getItem(int position) {
        // Reads the shared list directly, so position must be below its current size.
        return mData.get(position);
    }

    @Override
    public int getCount()
    {
        return mData.size();
    }
}
