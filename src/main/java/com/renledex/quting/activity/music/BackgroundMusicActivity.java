/*
 * Lets the user pick background music from tabs, one BackgroundMusicFragment per type read from a
 * resource array, with the tab layout and ViewPager kept in step in both directions. The add
 * button, or the PARAM_IS_OPEN_ADD flag at launch, opens AddMusicActivity through
 * ProxyActivityManager. setResultFinish returns a chosen MusicInfo to the caller under
 * "musicInfo". Each touch-down position is recorded and exposed through the overridden getRawX and
 * getRawY.
 */
package com.renledex.quting.activity.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.product.album.detail.MyFragmentPagerAdapter;
import com.renledex.quting.activity.main.product.album.detail.TabEntity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.MusicChannelInfo;
import com.renledex.quting.bean.MusicInfo;
import com.renledex.quting.util.CMAndroidViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BackgroundMusicActivity extends BaseActivity implements
        View.OnClickListener {

    private SlidingScaleTabLayout mTablayout;
    private ViewPager mViewPager;
    private List<Fragment> fragments;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
    private List<MusicChannelInfo> mSelectedChannels = new ArrayList<>();
    /**
     * Screen coordinates of the latest ACTION_DOWN, updated in dispatchTouchEvent before any child
     * view sees the event.
     */
    public float rawX = 0;
    public float rawY = 0;
    private static final String PARAM_IS_OPEN_ADD = "PARAM_IS_OPEN_ADD";

    /**
     * Launch helper; passing true opens the add screen straight away on top of the list.
     */
    public static void startActivity(Activity activity, boolean isOpenAdd) {
        Intent intent = new Intent(activity, BackgroundMusicActivity.class);
        intent.putExtra(PARAM_IS_OPEN_ADD, isOpenAdd);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_music);
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        CMAndroidViewUtil.setTextViewLeftDrawable(tv_right, R.mipmap.btn_tool_add);
        ((TextView) findViewById(R.id.tv_title)).setText("选择配乐");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        mTablayout = (SlidingScaleTabLayout) findViewById(R.id.uc_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.uc_viewpager);
        // The channels must be loaded before initTab, because the fragments and tab titles are
        // both built from mSelectedChannels.
        initChannelData();
        initListener();
        initTab();
        // Opens on the second tab, which needs at least two types in the array.
        mViewPager.setCurrentItem(1);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            boolean isOpenAdd = extras.getBoolean(PARAM_IS_OPEN_ADD);
            if (isOpenAdd) {
                // The add screen opens only after the tabs are set up, with request code 1, the
                // same code as the add button.
                ProxyActivityManager.getInstance().startActivityForResult(this, AddMusicActivity.class, 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_back) {
            // Back returns RESULT_OK with no data, unlike setResultFinish, which attaches the
            // chosen music.
            setResult(RESULT_OK);
            finish();
        } else if (i == R.id.tv_right) {
            ProxyActivityManager.getInstance().startActivityForResult(this, AddMusicActivity.class, 1);
        }
    }

    /**
     * Parses "title-code" entries in array order, and that order becomes the tab order. For
     * example, "Name-3" becomes a channel titled Name with code 3. Empty entries are skipped.
     */
    private void initChannelData() {
        String[] music_type_lists = getResources().getStringArray(R.array.music_type_lists);
        for (int i = 0; i < music_type_lists.length; i++) {
            String item = music_type_lists[i];
            if (!TextUtils.isEmpty(item)) {
                String[] split = item.split("-");
                String title = split[0];
                int type = Integer.parseInt(split[1]);
                MusicChannelInfo info = new MusicChannelInfo(title, type);
                mSelectedChannels.add(info);
            }
        }
    }

    private void initListener() {
        // A selected tab moves the pager, and a selected page moves the tab indicator, so either
        // control drives the other.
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
        MyFragmentPagerAdapter mFragmentAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, getNames());
        mViewPager.setAdapter(mFragmentAdapter);
        mTablayout.setViewPager(mViewPager, getNames());
    }

    /**
     * Returns the titles in channel order, with null at the index of a null channel. Each call
     * also appends one TabEntity per title to mTabEntities, with a random number from 0 to 199.
     */
    public String[] getNames() {
        int size = mSelectedChannels.size();
        String[] strings = new String[size];
        for (int i = 0; i < mSelectedChannels.size(); i++) {
            MusicChannelInfo channelInfo = mSelectedChannels.get(i);
            if (channelInfo != null) {
                strings[i] = channelInfo.getTitle();
            }
        }
        for (String title : strings) {
            mTabEntities.add(new TabEntity(title, "" + new Random().nextInt(200)));
        }
        return strings;
    }

    /**
     * Each fragment gets its channel code under PARAM_CHANNEL_CODE, in the same order as getNames,
     * so tab i shows the fragment for channel i.
     */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (MusicChannelInfo channelInfo : mSelectedChannels) {
            Fragment fragment = new BackgroundMusicFragment();
            //向Fragment传递参数
            Bundle bundle = new Bundle();
            bundle.putInt("PARAM_CHANNEL_CODE", channelInfo.getCode());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        return fragments;
    }


    /**
     * Returns the chosen music to the caller as a Parcelable under the key "musicInfo", with
     * RESULT_OK, and closes this screen.
     */
    public void setResultFinish(MusicInfo info) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("musicInfo", info);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Records only the touch-down position, then calls super so that event delivery is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            rawX = ev.getRawX();
            rawY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public float getRawX() {
        return rawX;
    }

    @Override
    public float getRawY() {
        return rawY;
    }
}
