/*
 * Hosts four fragments in a ViewPager with a SlidingScaleTabLayout of matching titles: a copy
 * screen, an audio list, an article list for the WeChat official-accounts host and a Sogou WeChat
 * web page. onCreate sets the layout, binds the views through ButterKnife and then builds the
 * tabs, and the back view finishes the activity.
 */
package com.renledex.quting.activity.main.weixin;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.renledex.quting.R;
import com.renledex.quting.activity.article.fragment.ArticleFragment;
import com.renledex.quting.activity.main.product.album.detail.MyFragmentPagerAdapter;
import com.renledex.quting.activity.main.weixin.audio.WXAudioFragment;
import com.renledex.quting.activity.main.weixin.sougou.WebSougouFragment;
import com.renledex.quting.activity.main.weixin.wxcopy.WXCopyFragment;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class WeixinSpeechActivity extends BaseActivity {

    @BindView(R.id.uc_tablayout)
    public SlidingScaleTabLayout mSlidingScaleTabLayout;

    @BindView(R.id.uc_viewpager)
    public ViewPager mViewPager;
    @Override
    public void onClick(View v) {
        // Only tv_back is handled; onCreate registers this activity as its listener.
        if(v.getId()==R.id.tv_back){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_speech);
        // Must run before initTab, because the pager and tab-layout fields stay null until they
        // are bound.
        ButterKnife.bind(this);
        initTab();

        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    private void initTab() {

        List<Fragment> fragments = getFragments();

        // The four titles are matched to the fragments by index, so their order has to follow the
        // order in getFragments.
        String[] titles = {"\u5fae\u4fe1\u6717\u8bfb", "\u53d1\u9001\u97f3\u9891",
                "\u6587\u7ae0\u516c\u4f17\u53f7",
                "\u641c\u72d7\u5fae\u4fe1"};

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments,titles);

        mViewPager.setAdapter(adapter);

        // Runs after setAdapter so the tab layout can attach to a pager that already has pages.
        mSlidingScaleTabLayout.setViewPager(mViewPager,titles);
    }

    public List<Fragment> getFragments(){

        List<Fragment> fragments = new ArrayList<>();

        WXCopyFragment wxCopyFragment = new WXCopyFragment();

        fragments.add(wxCopyFragment);

        WXAudioFragment wxAudioFragment = new WXAudioFragment();

        fragments.add(wxAudioFragment);

        ArticleFragment articleFragment = new ArticleFragment();

        Bundle bundle = new Bundle();
        // ArticleFragment reads its host from the "PARAM_URL_HOST" argument, here the result of
        // UrlUtils.getHost for the official-accounts URL.
        bundle.putString("PARAM_URL_HOST", UrlUtils.getHost("https://mp.weixin.qq.com"));
        articleFragment.setArguments(bundle);

        fragments.add(articleFragment);

        WebSougouFragment webSougouFragment = WebSougouFragment.getInstance("https://weixin.sogou.com");

        fragments.add(webSougouFragment);

        return fragments;
    }
}
