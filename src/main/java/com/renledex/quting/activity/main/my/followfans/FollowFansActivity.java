/*
 * Shows two swipeable pages, the follow list then the fans list, for one user passed in the
 * launching intent. onCreate reads the user id and start page, then wires the tab strip and
 * ViewPager so that selecting either one moves the other. It then fills the pager with two
 * FollowFragment instances whose arguments carry the user id and which list to show. Tab titles
 * switch to the third-person form when the user is not the logged-in one.
 */
package com.renledex.quting.activity.main.my.followfans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.product.album.detail.MyFragmentPagerAdapter;
import com.renledex.quting.activity.main.product.album.detail.TabEntity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FollowFansActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FollowFansActivity";

    public static final String PARAM_USER_ID = "PARAM_USER_ID";
    public static final String PARAM_PAGE_INDEX = "PARAM_PAGE_INDEX";
    private ViewPager mViewPager;
    private SlidingScaleTabLayout mTablayout;

    private int mUserId;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private List<Fragment> fragments;
    private int mPageShowIndex;

    /**
     * pageIndex picks the starting page: 0 is the follow list and 1 the fans list, in the order
     * getFragments builds them.
     */
    public static void startActivity(Activity activity, int pageIndex, int userIds) {
        Intent intent = new Intent(activity, FollowFansActivity.class);
        intent.putExtra(PARAM_PAGE_INDEX, pageIndex);
        intent.putExtra(PARAM_USER_ID, userIds);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_fans);
        Bundle extras = getIntent().getExtras();
        // Without extras both values stay 0, so the follow page opens for user id 0.
        if (extras != null) {
            mUserId = extras.getInt(PARAM_USER_ID, 0);
            mPageShowIndex = extras.getInt(PARAM_PAGE_INDEX, 0);
        }
        findViewById(R.id.tv_back).setOnClickListener(this);

        mTablayout = (SlidingScaleTabLayout) findViewById(R.id.uc_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.uc_viewpager);

        initListener();
        initTab();

        // Page 0 is already current after setAdapter, so only a later page needs selecting; for
        // example, pageIndex 1 opens on the fans list.
        if (mPageShowIndex > 0) {
            mViewPager.setCurrentItem(mPageShowIndex);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * Each listener passes a selection on to the other widget: a tab tap moves the pager, and a
     * swipe moves the tab indicator.
     */
    private void initListener() {
        mTablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTablayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTab() {
        fragments = getFragments();
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, getNames());
        mViewPager.setAdapter(pagerAdapter);
        mTablayout.setViewPager(mViewPager, getNames());

    }

    /**
     * Titles depend only on whether mUserId equals the logged-in user id. For example, viewing
     * user 5 while logged in as 5 gives 关注 and 粉丝; otherwise the titles are TA的关注 and TA的粉丝. For
     * the logged-in user each call also appends one TabEntity per title to mTabEntities.
     */
    public String[] getNames() {
        String[] names = new String[]{"关注", "粉丝"};
        if (mUserId != AppAcountCache.getLoginUserId()) {
            names = new String[]{"TA的关注", "TA的粉丝"};
        } else {
            for (String name : names) {
                mTabEntities.add(new TabEntity(name, String.valueOf(new Random().nextInt(200))));
            }
        }
        return names;
    }

    /**
     * The list order must match getNames and the page index used by startActivity: index 0 is the
     * follow list (PARAM_IS_FOLLOW true) and index 1 the fans list.
     */
    public List<Fragment> getFragments() {
        LogUtils.e(TAG, "getFragments mUserId=" + mUserId);

        List<Fragment> fragments = new ArrayList<>();
        // 关注
        FollowFragment fragment1 = new FollowFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(FollowFragment.PARAM_IS_FOLLOW, true);
        bundle.putInt(PARAM_USER_ID, mUserId);
        fragment1.setArguments(bundle);
        fragments.add(fragment1);

        // 粉丝
        FollowFragment fragment2 = new FollowFragment();
        // A fresh Bundle is needed here; reusing the first one would also overwrite the follow
        // fragment's PARAM_IS_FOLLOW, since that fragment holds the same Bundle.
        bundle = new Bundle();
        bundle.putBoolean(FollowFragment.PARAM_IS_FOLLOW, false);
        bundle.putInt(PARAM_USER_ID, mUserId);
        fragment2.setArguments(bundle);
        fragments.add(fragment2);

        return fragments;
    }
}
