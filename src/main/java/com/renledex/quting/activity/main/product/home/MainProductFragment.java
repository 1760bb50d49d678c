/*
 * Builds the Product tab's channel pager. Page 0 is a PoetryFragment with channel code 106,
 * followed by one AlbumFragment for each entry of the album_type_name_code_list array. Titles and
 * fragments are added in the same order, so index i in both names the same page, and the one
 * titles array feeds both the adapter and the SlidingScaleTabLayout. The top-right action opens
 * SaleAdActivity.
 */
package com.renledex.quting.activity.main.product.home;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.product.album.AlbumFragment;
import com.renledex.quting.activity.main.product.album.detail.MyFragmentPagerAdapter;
import com.renledex.quting.activity.poetry.PoetryFragment;
import com.renledex.quting.activity.salead.SaleAdActivity;
import com.renledex.quting.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面“作品”标签：第一页为推荐朗读作品，其后按专辑类型(album_type_name_code_list)列出专辑；右上角进入叫卖广告。
 */
public class MainProductFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_product;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.tv_right).setOnClickListener(this);
        String[] nameCodes = getResources().getStringArray(R.array.album_type_name_code_list);
        // One extra slot for the leading 推荐 page.
        String[] titles = new String[nameCodes.length + 1];
        List<Fragment> fragments = new ArrayList<>();
        titles[0] = "推荐";
        fragments.add(channelFragment(new PoetryFragment(), PoetryFragment.PARAM_CHANNEL_CODE, 106));
        for (int i = 0; i < nameCodes.length; i++) {
            // Each entry must read name-code: "诗词-12" gives the title 诗词 and channel 12. An entry
            // without a dash throws ArrayIndexOutOfBoundsException, and a non-numeric code throws
            // NumberFormatException.
            String[] nameCode = nameCodes[i].split("-");
            titles[i + 1] = nameCode[0];
            fragments.add(channelFragment(new AlbumFragment(), AlbumFragment.PARAM_CHANNEL_CODE, Integer.parseInt(nameCode[1])));
        }
        ViewPager viewPager = view.findViewById(R.id.vp_content);
        // The child fragment manager is used because these pages live inside this fragment.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments, titles));
        ((SlidingScaleTabLayout) view.findViewById(R.id.tab_channel)).setViewPager(viewPager, titles);
    }

    /**
     * Puts the code under the given key in a new arguments Bundle and returns the same fragment,
     * so the result can be added straight to the list.
     */
    private static Fragment channelFragment(Fragment fragment, String key, int code) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {
            SaleAdActivity.startActivity(getActivity(), 0);
        }
    }
}
