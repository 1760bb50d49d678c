/*
 * Shows article channels as swipeable tabs, one ArticleFragment per channel, with the channels
 * read from a string array of "name-code" entries. onCreate must run initChannelData,
 * initChannelFragments and initListener in that order, since each step consumes the list built by
 * the one before. The activity has two launch modes. startActivity opens it for browsing.
 * startActivityForResult opens it to pick an article, which finishGetData returns as title,
 * content and id extras.
 */
package com.renledex.quting.activity.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.renledex.quting.R;
import com.renledex.quting.activity.article.edit.EditArticleActivity;
import com.renledex.quting.activity.article.fragment.ArticleFragment;
import com.renledex.quting.activity.article.fragment.ArticlePagerAdapter;
import com.renledex.quting.activity.article.info.ArticleChannelInfo;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.manager.StatusBarUtil;
import com.renledex.quting.util.CMAndroidViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ArticleActivity extends BaseActivity {

    /**
     * Result extra keys written by finishGetData; public so the caller can read the result.
     */
    public static final String PARAM_TITLE = "PARAM_TITLE";
    public static final String PARAM_CONTENT = "PARAM_CONTENT";
    public static final String PARAM_ID = "PARAM_ID";
    private static final String PARAM_IS_TO_GET_DATA = "PARAM_IS_TO_GET_DATA";//是否是为了跳出当前界面去获取数据文章的数据
    private static final String TAG = "ArticleActivity";


    private static final String SELECTED_CHANNEL_JSON = "SELECTED_CHANNEL_JSON";
    /**
     * Tab to open first; onCreate falls back to 0 when it is absent.
     */
    private static final String PARAM_TAB_INDEX_TO_SHOW = "PARAM_TAB_INDEX_TO_SHOW";

    private SlidingScaleTabLayout mSlidingScaleTabLayout;//tab item导航
    private ViewPager mVpContent;//内容面板面板

    private ArticlePagerAdapter mArticlePagerAdapter;//adapter

    /**
     * fragment的管理数据
     */
    private List<BaseFragment> mChannelFragments = new ArrayList<>();

    /**
     * channel数据
     */
    private List<ArticleChannelInfo> mSelectedChannels = new ArrayList<>();//全部

    /**
     * Set from the intent in onCreate; stays false when there are no extras.
     */
    private boolean mIsToGetData = false;//是否是要获取

    public static void startActivity(Activity activity, int redirectTabIndex) {
        Intent intent = new Intent(activity, ArticleActivity.class);
        intent.putExtra(PARAM_TAB_INDEX_TO_SHOW, redirectTabIndex);
        intent.putExtra(PARAM_IS_TO_GET_DATA, false);
        activity.startActivity(intent);
    }


    /**
     * Picking mode: finishGetData later returns RESULT_OK to the caller under requestCode.
     */
    public static void startActivityForResult(Activity activity, int redirectTabIndex, int requestCode) {
        Intent intent = new Intent(activity, ArticleActivity.class);
        intent.putExtra(PARAM_TAB_INDEX_TO_SHOW, redirectTabIndex);
        intent.putExtra(PARAM_IS_TO_GET_DATA, true);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        //沉浸式状态栏颜色
        StatusBarUtil.setLightMode(this);
        ((TextView) findViewById(R.id.tv_title)).setText("文学文章");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView rightView = (TextView) findViewById(R.id.tv_right);
        CMAndroidViewUtil.setTextViewLeftDrawable(rightView, R.mipmap.btn_tool_add);
        rightView.setVisibility(View.VISIBLE);//显示添加按钮
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击添加文章
                Intent intent = new Intent();
                intent.setClass(ArticleActivity.this, EditArticleActivity.class);
                startActivity(intent);
            }
        });
        mSlidingScaleTabLayout = (SlidingScaleTabLayout) findViewById(R.id.tab_channel);
        mVpContent = (ViewPager) findViewById(R.id.vp_content);
        // Order matters: fragments are created from the channel list, and the adapter needs both
        // lists filled.
        initChannelData();
        initChannelFragments();
        initListener();

        // Read after the adapter is set, so setCurrentItem has pages to select.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int defaultSelectedTab = bundle.getInt(PARAM_TAB_INDEX_TO_SHOW, 0);
            mIsToGetData = bundle.getBoolean(PARAM_IS_TO_GET_DATA, false);
            mVpContent.setCurrentItem(defaultSelectedTab);
        }
    }


    @Override
    public void processLogic(Bundle savedInstanceState) {
        //状态栏沉浸效果
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.layout_all));
    }

    @Override
    public void onClick(View v) {

    }

    public void initListener() {
        mArticlePagerAdapter = new ArticlePagerAdapter(mChannelFragments,
                mSelectedChannels, getSupportFragmentManager());
        mVpContent.setAdapter(mArticlePagerAdapter);
        // The limit equals the channel count, so every channel fragment stays alive while swiping
        // instead of being destroyed and rebuilt.
        mVpContent.setOffscreenPageLimit(mSelectedChannels.size());
        // Bound after setAdapter so the tab strip can read the pages from the adapter.
        mSlidingScaleTabLayout.setViewPager(mVpContent);//绑定所需view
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

    /**
     * 是否是获取数据操作
     */
    public boolean isToGetData() {
        // Reports the mode chosen at launch.
        return mIsToGetData;
    }

    /**
     * 结束获取数据的回调
     * @param title
     * @param content
     * @param id
     */
    public void finishGetData(String title, String content, int id){
        // In browse mode the call has no effect: no result is set and the activity stays open.
        if (mIsToGetData) {
            Intent intent = new Intent();
            intent.putExtra(PARAM_TITLE, title);
            intent.putExtra(PARAM_CONTENT, content);
            intent.putExtra(PARAM_ID, id);
            // The caller's onActivityResult receives RESULT_OK with the three extras once finish
            // completes.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * One fragment per channel in the same order, so index i in mChannelFragments matches index i
     * in mSelectedChannels.
     */
    private void initChannelFragments() {
        for (ArticleChannelInfo channel : mSelectedChannels) {
            ArticleFragment fragment = new ArticleFragment();
            Bundle bundle = new Bundle();
            // Each fragment reads its channel code from this argument.
            bundle.putInt("PARAM_CHANNEL_CODE", channel.getCode());
            fragment.setArguments(bundle);
            mChannelFragments.add(fragment);
        }
    }

    private void initChannelData() {
        String[] mTitles = getResources().getStringArray(R.array.channel_name_code_list);
        for (int i = 0; i < mTitles.length; i++) {
            String infoStr = mTitles[i];
            // Empty entries are skipped; an entry without a dash makes nameCodes[1] throw, and a
            // non-numeric code makes parseInt throw, either of which aborts onCreate.
            if (!TextUtils.isEmpty(infoStr)) {
                //格式为 名称-编码
                String[] nameCodes = infoStr.split("-");
                // For example, "Name-7" becomes the channel "Name" with code 7; with more dashes,
                // only the first two pieces are used.
                mSelectedChannels.add(new ArticleChannelInfo(nameCodes[0], Integer.parseInt(nameCodes[1])));
            }
        }
    }
}
