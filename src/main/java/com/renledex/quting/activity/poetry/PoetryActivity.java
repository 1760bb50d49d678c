/*
 * Shows the poetry channels as swipeable tabs with one PoetryFragment per channel, and can also
 * act as a picker that returns a chosen item to its caller. onCreate reads the channel list from a
 * string-array resource, then creates one fragment per channel with its code as an argument, then
 * gives both lists to an ArticlePagerAdapter. These steps must run in this order because the
 * adapter and the offscreen limit read the lists as they stand at that moment. processExtras runs
 * last because selecting the starting tab needs the adapter in place.
 */
package com.renledex.quting.activity.poetry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.renledex.quting.R;
import com.renledex.quting.activity.article.fragment.ArticlePagerAdapter;
import com.renledex.quting.activity.article.info.ArticleChannelInfo;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.manager.StatusBarUtil;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.LangsonghuiUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PoetryActivity extends BaseActivity {
    private static final String PARAM_TAB_INDEX_TO_SHOW = "PARAM_TAB_INDEX_TO_SHOW";
    private static final String PARAM_IS_TO_GET_DATA = "PARAM_IS_TO_GET_DATA";//  是否是选择数据。选择了选项返回相应的内容。
    public static final String PARAM_TITLE = "PARAM_TITLE";
    public static final String PARAM_CONTENT = "PARAM_CONTENT";
    public static final String PARAM_ID = "PARAM_ID";

    private SlidingScaleTabLayout mSlidingScaleTabLayout;// 顶部标签栏
    private ViewPager mVpContent;
    private static final String TAG = "PoetryActivity";

    private List<BaseFragment> mChannelFragments = new ArrayList<>();//   各标签页的 fragment
    private List<ArticleChannelInfo> mSelectedChannels = new ArrayList<>();
    private ArticlePagerAdapter mArticlePagerAdapter;
    private boolean mIsToGetData = false;// 是否是选择数据。选择了选项返回相应的内容。


    /**
     * 设置标签页，并需要显示的列表
     *
     * @param activity
     * @param tabIndex 需要显示的标签页
     */
    public static void startActivity(Activity activity, int tabIndex) {
        Intent intent = new Intent(activity, PoetryActivity.class);
        intent.putExtra(PARAM_TAB_INDEX_TO_SHOW, tabIndex);
        // False turns picker mode off, so finishGetData does nothing and the screen only browses.
        intent.putExtra(PARAM_IS_TO_GET_DATA, false);
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, int tabIndex, int requestCode) {
        Intent intent = new Intent(activity, PoetryActivity.class);
        intent.putExtra(PARAM_TAB_INDEX_TO_SHOW, tabIndex);
        // True turns picker mode on. The caller then gets RESULT_OK with PARAM_TITLE,
        // PARAM_CONTENT and PARAM_ID once finishGetData runs.
        intent.putExtra(PARAM_IS_TO_GET_DATA, true);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        StatusBarUtil.setLightMode(this);
        initViews();
        initChannelData();
        initChannelFragments();
        initListener();
        processExtras();
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        // Makes the status bar translucent, with alpha 0, over the layout_all view.
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.layout_all));
    }

    private void initViews() {
        ((TextView) (findViewById(R.id.tv_title))).setText("朗诵汇");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        CMAndroidViewUtil.setTextViewLeftDrawable(tvRight, R.mipmap.btn_tool_add);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LangsonghuiUtil.checkDownLangsonghuiApk(PoetryActivity.this, 1,"");
            }
        });

        mSlidingScaleTabLayout = findViewById(R.id.tab_channel);
        mVpContent = findViewById(R.id.vp_content);
    }

    public void initListener() {
        mArticlePagerAdapter = new ArticlePagerAdapter(mChannelFragments, mSelectedChannels, getSupportFragmentManager());
        mVpContent.setAdapter(mArticlePagerAdapter);
        // The limit equals the number of channels, so every channel fragment stays loaded while
        // the user swipes between tabs.
        mVpContent.setOffscreenPageLimit(mSelectedChannels.size());
        mSlidingScaleTabLayout.setViewPager(mVpContent);
        mVpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void processExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing index defaults to the first tab. ViewPager clamps an index past the last
            // tab to the last tab.
            int tabIndexToShow = bundle.getInt(PARAM_TAB_INDEX_TO_SHOW, 0);
            mIsToGetData = bundle.getBoolean(PARAM_IS_TO_GET_DATA, false);
            mVpContent.setCurrentItem(tabIndexToShow);
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Lets callers check picker mode before calling finishGetData, which ignores the call
     * otherwise.
     */
    public boolean isToGetData() {
        return mIsToGetData;
    }

    /**
     * 完成选择之后，返回需要的内容
     *
     * @param title
     * @param content
     * @param id
     */
    public void finishGetData(String title, String content, int id) {
        // Outside picker mode the call does nothing and the screen stays open.
        if (mIsToGetData) {
            Intent intent = new Intent();
            intent.putExtra(PARAM_TITLE, title);
            intent.putExtra(PARAM_CONTENT, content);
            intent.putExtra(PARAM_ID, id);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 初始化各标签页
     */
    private void initChannelFragments() {
        // Fragments are created in the order of mSelectedChannels, so tab i shows the i-th
        // non-empty entry of the resource array.
        Iterator<ArticleChannelInfo> iterator = mSelectedChannels.iterator();
        while (iterator.hasNext()) {
            PoetryFragment articleContentFragment = new PoetryFragment();
            ArticleChannelInfo channelInfo = iterator.next();
            Bundle bundle = new Bundle();
            bundle.putInt(PoetryFragment.PARAM_CHANNEL_CODE, channelInfo.getCode());
            articleContentFragment.setArguments(bundle);
            mChannelFragments.add(articleContentFragment);
        }
    }


    private void initChannelData() {
        // Empty entries in the array are skipped and get no tab.
        String[] nameCodeList = getResources().getStringArray(R.array.poetry_name_code_list_no_follow);
        for (int i = 0; i < nameCodeList.length; i++) {
            String nameCode = nameCodeList[i];
            if (!TextUtils.isEmpty(nameCode)) {
                String strs[] = nameCode.split("-");//  名称-code

                // Each entry must have the form name-code with an integer code: Poems-106 gives
                // the name Poems and the code 106. Text after a second dash is ignored, and an
                // entry with no dash or a code that is not a number throws.
                mSelectedChannels.add(new ArticleChannelInfo(strs[0], Integer.parseInt(strs[1])));
            }
        }
    }
}
