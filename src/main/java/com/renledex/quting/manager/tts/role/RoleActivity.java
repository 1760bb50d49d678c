/*
 * Lets the user pick a voice role for text-to-speech and hands it back to the caller. The caller
 * opens it with startActivityForResult and its own request code. onCreate builds one RoleFragment
 * per role category inside a ViewPager under sliding tabs. A tapped role in any fragment comes
 * back through setResult(TtsRoleInfo), which puts it in the result intent under PARAM_ROLE_INFO
 * with RESULT_OK and closes the screen. The title-bar back button finishes without setting a
 * result, so the caller gets RESULT_CANCELED.
 */
package com.renledex.quting.manager.tts.role;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.product.album.detail.MyFragmentPagerAdapter;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.manager.tts.data.TtsRoleInfo;

import java.util.ArrayList;
import java.util.List;

public class RoleActivity extends BaseActivity implements View.OnClickListener {

    public static final String PARAM_ROLE_INFO = "PARAM_ROLE_INFO";
    public SlidingScaleTabLayout mSlidingScaleTabLayout;
    public ViewPager mViewPager;

    public static void startActivityForResult(Activity context, int requestCode) {
        Intent starter = new Intent(context, RoleActivity.class);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_select);
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("朗读主播");

        findViewById(R.id.tv_back).setOnClickListener(this);
        mSlidingScaleTabLayout = (SlidingScaleTabLayout) findViewById(R.id.uc_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.uc_viewpager);
        initTab();
    }


    private void initTab() {
        // Titles and type codes are parallel arrays matched by index, e.g. tab 0 shows 主流 and
        // loads type 1, and tab 6 shows 童声 and loads type 128; adding a tab means adding to both
        // arrays at the same position.
        final String[] mTabTitles = {"主流", "甜美女声", "磁性男声","中英双语", "特色方言","英文", "童声"};
        int types[] = {1,4,8,16,32,64,128};
        List<Fragment> fragmentList = getFragments(types);
        MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, mTabTitles);
        mViewPager.setAdapter(mAdapter);
        mSlidingScaleTabLayout.setViewPager(mViewPager, mTabTitles);
    }

    /**
     * Builds fragments in the order of types so that fragment i lines up with title i; each one
     * receives its code in its arguments under PARAM_ROLE_TYPE, which RoleFragment reads in
     * initView.
     */
    public List<Fragment> getFragments(int[] types) {
        List<Fragment> fragmentList = new ArrayList<>();
        for (int roleType : types) {
            RoleFragment mainFragment = new RoleFragment();
            Bundle bindle = new Bundle();
            bindle.putInt(RoleFragment.PARAM_ROLE_TYPE, roleType);
            mainFragment.setArguments(bindle);
            fragmentList.add(mainFragment);
        }
        return fragmentList;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    public void setResult(TtsRoleInfo ttsRoleInfo) {
        Intent intent = new Intent();
        intent.putExtra(PARAM_ROLE_INFO, ttsRoleInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
