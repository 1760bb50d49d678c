/*
 * Shows one album for review and sends the reviewer's decision to the server. onCreate binds views
 * and reads the AlbumInfo passed in the intent. It then builds three tab fragments, fills the
 * header from the album and loads the owner's profile. The profile comes either from the logged-in
 * account cache or through UserNetController, whose callback updates the header and the
 * introduction fragment. Each of the three action buttons posts the album id, its current type, a
 * status code and the formatted editor text; a newly picked channel only changes mAlbumInfo
 * locally until one of those posts. Collapsing the app bar fades the title bar in and the cover
 * avatar out.
 */
package com.renledex.quting.activity.main.my.review.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.product.album.detail.AlbumCommentListFragment;
import com.renledex.quting.activity.main.product.album.detail.AlbumDetailIntroduceFragment;
import com.renledex.quting.activity.main.product.album.detail.AlbumDetailProductListFragment;
import com.renledex.quting.activity.main.product.album.detail.MyFragmentPagerAdapter;
import com.renledex.quting.activity.main.product.album.detail.TabEntity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.AlbumInfo;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.data.ChannelListData;
import com.renledex.quting.manager.StatusBarUtil;
import com.renledex.quting.manager.net.InsertDataController;
import com.renledex.quting.manager.net.UserNetController;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.dialogs.single.SingleDialogUtil;
import com.renledex.quting.util.glide.GlideUtils;
import com.mentions.edit.MentionEditText;
import com.mentions.edit.listener.InsertData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener and as the listener for the user-profile lookup started in
 * showPersonInfo.
 */
public class ReviewAlbumDetailActivity extends BaseActivity implements View.OnClickListener, UserNetController.UserNetControllerListener {
    /**
     * Intent extra key under which startActivity stores the Parcelable AlbumInfo that onCreate
     * reads back.
     */
    public static final String PARAM_ALBUM_INFO = "PARAM_ALBUM_INFO";
    private static final String TAG = "ReviewAlbumDetailActivity";

    private AppBarLayout mAppBarLayout;
    private ImageView mAvater;
    private SlidingScaleTabLayout mTablayout;
    private ViewPager mViewPager;
    /**
     * getNames appends one entry per tab name to this list on each call.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Kept so that onGetUserSuccess can forward profile data arriving after the fragments were
     * created.
     */
    private AlbumDetailIntroduceFragment introduceFragment;

    private AlbumInfo mAlbumInfo;
    /**
     * Null until onGetUserSuccess sets it, so it is still null when getFragments passes it to the
     * introduction fragment.
     */
    private UserInfo mUserInfo;


    /**
     * Last applied title bar style, so setTitleBarBlack only repaints when the style flips; it
     * starts false, matching the light status bar text set in onCreate.
     */
    private boolean mCurrentBlack;

    /**
     * Editor recommendation input; its formatted text is sent with every status update, and its
     * inserted mentions are saved after a successful one.
     */
    public MentionEditText mEditText;

    @BindView(R.id.tv_back)
    public TextView mTextViewBack;//tv_back 返回
    @BindView(R.id.tv_title)
    public TextView mTextViewTitle;
    @BindView(R.id.rl_title_bar)
    public View mTitleBar;
    @BindView(R.id.tv_recommend)
    public TextView mTextViewRecommend;//推荐语
    @BindView(R.id.tv_product_title)
    public TextView mTextViewProductTitle;//作品名
    @BindView(R.id.tv_product_num)
    public TextView mTextViewProductNum;
    @BindView(R.id.tv_channel_name)
    public TextView mTextViewChannelName;
    @BindView(R.id.tv_channel_name_reset)
    public TextView mTextViewChannelNameReset;
    @BindView(R.id.tv_product_play_times)
    public TextView mTextViewProductTimes;//播放量

    @BindView(R.id.tv_person_name)
    public TextView mTextViewPersonName;
    @BindView(R.id.tv_all_bg)
    public ImageView mAllBGView;

    @BindView(R.id.iv_head_image)
    public ImageView mHeadImageView;

    private List<Fragment> fragments;

    /**
     * The bean must be non-null, since the later steps of onCreate read it without a null check.
     */
    public static void startActivity(Activity context, AlbumInfo bean) {
        Intent intent = new Intent(context, ReviewAlbumDetailActivity.class);
        intent.putExtra(PARAM_ALBUM_INFO, bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_album_review_detail);
        ButterKnife.bind(this);

        StatusBarUtil.changeStatusBarTextColor(this, false);

        // All action views route to onClick, which dispatches on the view id.
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.tv_channel_name_reset).setOnClickListener(this);

        mEditText = findViewById(R.id.edit_text_content);

        // getExtras returns null when the intent carries no extras, which leaves mAlbumInfo null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAlbumInfo = bundle.getParcelable(PARAM_ALBUM_INFO);
        }

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        mAvater = (ImageView) findViewById(R.id.civ_avater);
        mAvater.setOnClickListener(this);
        mTablayout = (SlidingScaleTabLayout) findViewById(R.id.uc_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.uc_viewpager);
        //自定义头部栏的透明度渐变
        mTitleBar.setAlpha(0);
        // initTab must run before setCurrentItem, which needs the adapter; showPersonInfo runs
        // after the fragments exist so that a lookup result can be forwarded to introduceFragment.
        initListener();
        initTab();
        showAlbumInfo();
        // Opens on the second tab, the product list.
        mViewPager.setCurrentItem(1);
        showPersonInfo();
    }


    /**
     * Does nothing when no album was passed. The background and avatar images load only for a
     * non-empty head URL, and a channel code with no known title shows the not-set label in both
     * channel views.
     */
    private void showAlbumInfo() {
        if (mAlbumInfo != null) {
            mTextViewTitle.setText(mAlbumInfo.getAlbumTitle());
            mTextViewProductTitle.setText(mAlbumInfo.getAlbumTitle());
            mTextViewRecommend.setText(mAlbumInfo.getAlbumRecommend());
            // For example, a product count of 12 is shown as "12作品".
            mTextViewProductNum.setText(mAlbumInfo.getAlbumProductNum() + "作品");
            mTextViewProductTimes.setText(CMStringFormat.formatWan(mAlbumInfo.getAlbumReadTimes()) + "播放");

            if (!TextUtils.isEmpty(mAlbumInfo.getAlbumHeadUrl())) {
                GlideUtils.loadGaosi(this, mAlbumInfo.getAlbumHeadUrl(), mAllBGView);
                GlideUtils.loadRectangle(this, mAlbumInfo.getAlbumHeadUrl(), mAvater);
            }

            String channelName = ChannelListData.getInstance().getChannelTitleByCode(mAlbumInfo.getAlbumType());
            if (TextUtils.isEmpty(channelName)) {
                mTextViewChannelName.setText("未设置类型");
                mTextViewChannelNameReset.setText("未设置类型");
            } else {
                mTextViewChannelName.setText(channelName);
                mTextViewChannelNameReset.setText(channelName);
            }
        }
    }

    /**
     * Compares the album owner's id with the logged-in user's id. On a match the header is filled
     * from the account cache with no request; otherwise the profile arrives later in
     * onGetUserSuccess or onGetUserError.
     */
    private void showPersonInfo() {
        if (mAlbumInfo.getAlbumUserId() == AppAcountCache.getLoginUserId()) {
            mTextViewPersonName.setText(AppAcountCache.getLoginUserName());
            GlideUtils.load(this, AppAcountCache.getLoginHeadUrl(), mHeadImageView);
        } else {
            UserNetController.getInstance().excuteGetUserInfoStatus(mAlbumInfo.getAlbumUserId(), this);
        }
    }

    @Override
    public void onClick(View view) {

        // Read before the switch, so it is computed on every click, including back and the channel
        // picker.
        String formatEditStr = mEditText.getFormatCharSequence().toString();
        switch (view.getId()) {
            case R.id.button1:
                // The three buttons differ only in the status code they send: 4, 64 or 8.
                excuteUpdateAlbumStatusInfo(mAlbumInfo.getAlbumId(), 4, formatEditStr);
                break;

            case R.id.button2:
                excuteUpdateAlbumStatusInfo(mAlbumInfo.getAlbumId(), 64, formatEditStr);
                break;

            case R.id.button3:
                excuteUpdateAlbumStatusInfo(mAlbumInfo.getAlbumId(), 8, formatEditStr);
                break;

            case R.id.tv_channel_name_reset://重设置类型
                // The dialog position indexes straight into this array, so the chosen position
                // yields a title, which is then turned back into a channel code.
                final String[] channelNames = ChannelListData.getInstance().getChannelNames();

                SingleDialogUtil.showListDialogToChose2(this,
                        channelNames,
                        "选择类型",
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String clickItem = channelNames[position];
                                // An empty title leaves both the label and the album type
                                // unchanged.
                                if (!TextUtils.isEmpty(clickItem)) {
                                    mTextViewChannelNameReset.setText(clickItem);

                                    int channelType = ChannelListData.getInstance().getChannelCodeByTitle(clickItem);
                                    // Only the local copy changes; the new type reaches the server
                                    // as albumType in the next status update.
                                    mAlbumInfo.setAlbumType(channelType);

                                } else {
                                    ToastUtil.show("未找到类型");
                                }
                            }
                        });


                break;

            case R.id.tv_back:
                finish();
                break;
        }
    }


    private void initListener() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //当（verticalOffset/appBarLayout.getTotalScrollRange）为0时，是完全展开，为1时是折叠
                float progress = Float.valueOf(Math.abs(verticalOffset)) / Float.valueOf(appBarLayout.getTotalScrollRange());

                // progress is the collapsed fraction. With verticalOffset -150 and a scroll range
                // of 300 it is 0.5, so the title bar alpha is 0.5 and the avatar is scaled and
                // faded to 1 - 0.5/2 = 0.75. At full collapse the avatar stays at half size.
                if (mAvater != null) {
                    mTitleBar.setAlpha(progress);
                    //头像透明度渐变、缩小效果
                    float scale = 1 - progress / 2;
                    ViewCompat.setScaleX(mAvater, scale);
                    ViewCompat.setScaleY(mAvater, scale);
                    mAvater.setAlpha(scale);

                    // Between 0.3 and 0.68 the current style is kept, so small scrolls around one
                    // threshold do not flip it back and forth.
                    if (progress < 0.3F) {
                        setTitleBarBlack(false);
                    } else if (progress > 0.68F) {
                        setTitleBarBlack(true);
                    }
                }
            }
        });

        // Tabs and pager stay in step both ways: selecting a tab moves the pager, and swiping a
        // page moves the tab indicator.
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


    /**
     * The dark style shows dark status bar text, the dark back icon and the title; the light style
     * restores the white back icon and hides the title. Returning early when nothing changed
     * avoids reapplying the style on every offset callback.
     */
    private void setTitleBarBlack(boolean black) {
        if (mCurrentBlack == black) {
            return;
        }

        if (black) {
            StatusBarUtil.changeStatusBarTextColor(this, true);
            CMAndroidViewUtil.setTextViewLeftDrawable(mTextViewBack, R.mipmap.btn_tool_back);
            mTextViewTitle.setVisibility(View.VISIBLE);
        } else {
            StatusBarUtil.changeStatusBarTextColor(this, false);
            CMAndroidViewUtil.setTextViewLeftDrawable(mTextViewBack, R.mipmap.btn_tool_back_white);
            mTextViewTitle.setVisibility(View.INVISIBLE);
        }

        mCurrentBlack = black;

    }


    /**
     * The fragment list order must match the tab name order from getNames: introduction, products,
     * comments.
     */
    private void initTab() {
        fragments = getFragments();
        MyFragmentPagerAdapter myAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, getNames());
        mViewPager.setAdapter(myAdapter);
        mTablayout.setViewPager(mViewPager, getNames());
    }

    public String[] getNames() {

        String[] names = {"简介", "作品", "评论"};
        for (String name : names) {
            // Each entry carries a random number from 0 to 199 as its second value.
            mTabEntities.add(new TabEntity(name, String.valueOf(new Random().nextInt(200))));
        }
        return names;
    }

    /**
     * Reads mAlbumInfo, so it must run after onCreate has read the extra. The introduction
     * fragment gets the owner id, the current mUserInfo and the album text. The product list and
     * comment fragments get the album and owner ids, and the product list also gets a true
     * PARAM_ALBUM_SHOW_ALL_PRODUCT flag.
     */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();

        {
            introduceFragment = new AlbumDetailIntroduceFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("id", mAlbumInfo.getAlbumUserId());
            bundle.putParcelable("PARAM_USER_INFO", mUserInfo);

            bundle.putString("PARAM_ALBUM_INTRODUCE", mAlbumInfo.getAlbumContent());

            introduceFragment.setArguments(bundle);
            fragments.add(introduceFragment);
        }
        {


            AlbumDetailProductListFragment fragment = new AlbumDetailProductListFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("PARAM_ALBUM_ID", mAlbumInfo.getAlbumId());
            bundle.putInt("id", mAlbumInfo.getAlbumUserId());
            bundle.putBoolean("PARAM_ALBUM_SHOW_ALL_PRODUCT", true);

            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        {


            AlbumCommentListFragment fragment = new AlbumCommentListFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("PARAM_ALBUM_ID", mAlbumInfo.getAlbumId());
            bundle.putInt("id", mAlbumInfo.getAlbumUserId());

            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        return fragments;
    }

    @Override
    public void onGetUserSuccess(UserInfo info, int tag) {
        if (info != null) {
            mUserInfo = info;
            mTextViewPersonName.setText(info.getUserName());
            GlideUtils.load(this, info.getUserHeadImage(), mHeadImageView);
        }
        if (introduceFragment != null) {
            introduceFragment.onGetUserSuccess(info, tag);
        }
    }

    @Override
    public void onGetUserError(String retMsg) {
        ToastUtil.show(retMsg);
    }


    //触摸的X,Y坐标值
    public float rawX = 0;
    public float rawY = 0;


    /**
     * Records where each gesture starts before normal dispatch; move and up events leave the
     * stored values alone.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            //将坐标记录下来
            case MotionEvent.ACTION_DOWN:
                rawX = event.getRawX();
                rawY = event.getRawY();
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns the raw screen X of the last ACTION_DOWN, or 0 before any touch.
     */
    @Override
    public float getRawX() {
        return rawX;
    }


    @Override
    public float getRawY() {
        return rawY;
    }

    /**
     * 修改专辑状态
     */
    private void excuteUpdateAlbumStatusInfo(int albumId, int albumStatus, String editorRecommendHtml) {
        // The body carries the album id, the possibly re-picked type, the status code and the
        // editor text. A JSONException is only printed, and the request is still sent with
        // whatever fields were set. The body is encrypted by RequRespUtil, wrapped as a form body
        // and sent asynchronously.
        LogUtils.e(TAG, "excuteUpdateAlbumStatusInfo() albumId=" + albumId + "  albumStatus=" + albumStatus);
        OKHttpManager instance = OKHttpManager.getInstance();
        JSONObject body = instance.buildRequstParamJson();

        try {
            body.put("albumId", albumId);
            body.put("albumType", mAlbumInfo.getAlbumType());
            body.put("albumStatus", albumStatus);
            body.put("albumEditorRecommendHtml", editorRecommendHtml);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //进行网络请求
        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                //响应成功的返回
                if (!response.isSuccessful()) {
                    //失败返回
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                //  此次请求返回 数据
                AppBean<AppData> appBean = response.body();
                // Only retCode "0000" counts as success; any other value shows retMsg, with a
                // fallback text.
                String retCode = appBean.retCode;
                if ("0000".equals(retCode)) {
                    //成功
                    ToastUtil.show("更新成功");

                    // Mentions inserted in the editor are stored only after the server accepts the
                    // update, keyed to this album id with the fixed arguments 1024 and 0.
                    Map<ForegroundColorSpan, InsertData> insertDataMap = mEditText.getInsertData();

                    //保存本地的 提交 request http上
                    InsertDataController
                            .getInstance()
                            .excuteInsertDataMap(insertDataMap, 1024, mAlbumInfo.getAlbumId(), 0);


                } else {
                    ToastUtil.showError(appBean.retMsg, "更新失败");
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());

            }
        };
        JSONObject encryptionJson = RequRespUtil.encryptReqJson(body);
        String jsonString = encryptionJson.toString();
        Call<AppBean<AppData>> appBeanCall = instance.getAppBusiness().updateAlbumStatusEditorByManager(instance.buildRequestFormBody(jsonString));
        // When the service returns no Call, nothing is sent and no callback fires.
        if (appBeanCall != null) {
            appBeanCall.enqueue(callback);
        }

    }

}
