/*
 * Shows sale-ad content in tabs, one SaleAdFragment per channel read from the
 * jiaomai_type_name_code_list_main string array, with a SlidingScaleTabLayout bound to a
 * ViewPager. onCreate builds the channel list first, then the fragments from it, then the pager
 * adapter from both lists, and that order must be kept. The two launch helpers choose the first
 * tab and whether the screen is opened to pick data. In that mode finishGetData returns title,
 * content and id as the result and closes the screen.
 */
package com.renledex.quting.activity.salead;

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
import com.renledex.quting.activity.record.RecordStep1Activity;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.manager.StatusBarUtil;
import com.renledex.quting.util.CMAndroidViewUtil;

import java.util.ArrayList;
import java.util.List;

public class SaleAdActivity extends BaseActivity {

    /**
     * Public result keys, filled by finishGetData, for the caller to read back in
     * onActivityResult.
     */
    public static final String PARAM_TITLE ="PARAM_TITLE";
    public static final String PARAM_CONTENT ="PARAM_CONTENT";
    public static final String PARAM_ID ="PARAM_ID";
    private static final String TAG = "SaleAdActivity";
    private static final String PARAM_TAB_INDEX_TO_SHOW = "PARAM_TAB_INDEX_TO_SHOW";
    private static final String PARAM_IS_TO_GET_DATA = "PARAM_IS_TO_GET_DATA";
    private static final String SELECTED_CHANNEL_JSON = "SELECTED_CHANNEL_JSON";


    private SlidingScaleTabLayout mSlidingScaleTabLayout;
    private ViewPager mVpContent;
    /**
     * Index-aligned with mSelectedChannels: fragment i is built from channel i, and both lists are
     * handed to the pager adapter.
     */
    private List<BaseFragment> mChannelFragments = new ArrayList<>();
    private List<ArticleChannelInfo> mSelectedChannels = new ArrayList<>();


    private ArticlePagerAdapter mArticlePagerAdapter;

    /**
     * True only when launched through startActivityForResult; stays false if the intent has no
     * extras.
     */
    private boolean mIsToGetData = false;

    public static void startActivity(Activity activity, int currentIndex) {
        Intent intent = new Intent(activity, SaleAdActivity.class);
        intent.putExtra(PARAM_TAB_INDEX_TO_SHOW, currentIndex);
        intent.putExtra(PARAM_IS_TO_GET_DATA, false);
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, int currentIndex, int requestCode) {
        Intent intent = new Intent(activity, SaleAdActivity.class);
        intent.putExtra(PARAM_TAB_INDEX_TO_SHOW, currentIndex);
        intent.putExtra(PARAM_IS_TO_GET_DATA, true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        StatusBarUtil.setLightMode(this);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("叫卖广告");

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvRightDo = (TextView) findViewById(R.id.tv_right);
        CMAndroidViewUtil.setTextViewLeftDrawable(tvRightDo, R.mipmap.btn_tool_add);
        tvRightDo.setVisibility(View.VISIBLE);
        tvRightDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordStep1Activity.startActivity(SaleAdActivity.this, 1);
            }
        });

        mSlidingScaleTabLayout = (SlidingScaleTabLayout) findViewById(R.id.tab_channel);
        mVpContent = (ViewPager) findViewById(R.id.vp_content);


        initChannelData();
        initChannelFragments();
        initListener();
        // The tab is selected after initListener has set the adapter, so the pager can move
        // straight to the requested index. With no extras, the pager stays on tab 0 and data mode
        // stays off.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int currentIndex = bundle.getInt(PARAM_TAB_INDEX_TO_SHOW, 0);
            mIsToGetData = bundle.getBoolean(PARAM_IS_TO_GET_DATA, false);
            mVpContent.setCurrentItem(currentIndex);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.layout_all));
    }


    public void initListener() {
        mArticlePagerAdapter = new ArticlePagerAdapter(mChannelFragments, mSelectedChannels, getSupportFragmentManager());
        mVpContent.setAdapter(mArticlePagerAdapter);
        // An offscreen limit equal to the channel count keeps every channel fragment alive once
        // created, so switching tabs does not rebuild them.
        mVpContent.setOffscreenPageLimit(mSelectedChannels.size());
        // The tab layout reads its titles and page count from the pager, so it must be bound after
        // setAdapter.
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

    /**
     * 判断该页面界面是否需要采集到数据,{@link #mIsToGetData}
     */
    public boolean isToGetData() {
        return mIsToGetData;
    }

    /**
     * 获取数据后结束
     */
    public void finishGetData(String title, String content, int id) {

        // Outside data mode the call does nothing, so a screen opened with startActivity stays
        // open.
        if (mIsToGetData) {
            Intent intent = new Intent();
            intent.putExtra(PARAM_TITLE, title);
            intent.putExtra(PARAM_CONTENT, content);
            intent.putExtra(PARAM_ID, id);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void initChannelFragments() {
        for (ArticleChannelInfo channelInfo : mSelectedChannels) {
            SaleAdFragment fragment = new SaleAdFragment();
            Bundle bundle = new Bundle();
            // Each fragment receives only its channel code, through the PARAM_CHANNEL_CODE
            // argument.
            bundle.putInt("PARAM_CHANNEL_CODE", channelInfo.getCode());
            fragment.setArguments(bundle);
            mChannelFragments.add(fragment);
        }
    }

    //解析"名称-编码"格式的频道列表
    private void initChannelData() {
        String[] channelCodes = getResources().getStringArray(R.array.jiaomai_type_name_code_list_main);
        for (int i = 0; i < channelCodes.length; i++) {
            String channelStr = channelCodes[i];
            // Empty entries are skipped, so they produce no tab.
            if (!TextUtils.isEmpty(channelStr)) {
                // For an entry such as "Shout-12", split gives ["Shout", "12"], so the name is
                // "Shout" and the code is 12. Parts after a second hyphen are ignored. An entry
                // without a hyphen throws ArrayIndexOutOfBoundsException, and a non-numeric code
                // throws NumberFormatException.
                String[] codeArr = channelStr.split("-");
                String channelName = codeArr[0];
                int channelCode = Integer.parseInt(codeArr[1]);
                ArticleChannelInfo channelInfo = new ArticleChannelInfo(channelName, channelCode);
                mSelectedChannels.add(channelInfo);
            }
        }
    }
}
