/*
 * Feeds a fixed list of fragments, with optional tab titles, to a ViewPager through
 * FragmentStatePagerAdapter. Position i maps to fragments.get(i) and names[i], and the page count
 * is the size of the fragment list.
 */
package com.renledex.quting.activity.main.product.album.detail;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

        //Fragment的列表
        private List<Fragment> fragments = new ArrayList<Fragment>();
        private String[] names;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] names) {
            super(fm);
           // The caller's list is held as given, not copied.
           this.fragments=fragments;
           this.names=names;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        // 不调用父类实现，页面移出后Fragment不被销毁
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(names != null){
                // names needs at least as many entries as there are fragments, or the title lookup
                // for a later position throws.
                return names[position];
            }
            // With no names array, every tab title is empty.
            return  "";
        }
}
