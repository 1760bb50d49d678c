/*
 * Shows one album's detail screen: the album header, the author's name and avatar, and a
 * three-page tab area with introduction, works and comments. onCreate reads the AlbumInfo passed
 * by startActivity, looks up the bound views, wires the scroll and tab listeners, builds the pages
 * and fills the header. The author comes from the login cache when the album belongs to the
 * logged-in user; otherwise it is fetched through UserNetController. The fetched result updates
 * the header and is forwarded to the introduction page. Collapsing the app bar fades in the title
 * bar and switches it between a light and a dark look.
 */
package com.renledex.quting.activity.main.product.album.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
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
import com.renledex.quting.activity.userhome.UserHomeActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.AlbumInfo;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.data.ChannelListData;
import com.renledex.quting.manager.RichTextManager;
import com.renledex.quting.manager.StatusBarUtil;
import com.renledex.quting.manager.net.UserNetController;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AlbumDetailActivity extends BaseActivity implements View.OnClickListener, UserNetController.UserNetControllerListener {
    private static final String TAG = "AlbumDetailActivity";
    /**
     * Intent extra key under which startActivity stores the Parcelable AlbumInfo that onCreate
     * reads back.
     */
    public static final String PARAM_ALBUM_INFO = "PARAM_ALBUM_INFO";

    @BindView(R.id.tv_product_num)
    public TextView mTextViewProductNum;
    @BindView(R.id.tv_back)
    public TextView mTextViewBack;
    @BindView(R.id.tv_title)
    public TextView mTextViewTitle;
    @BindView(R.id.tv_recommend)
    public TextView mTextViewRecommend;
    @BindView(R.id.tv_product_title)
    public TextView mTextViewProductTitle;
    @BindView(R.id.tv_channel_name)
    public TextView mTextViewChannelName;
    @BindView(R.id.tv_person_name)
    public TextView mTextViewPersonName;
    @BindView(R.id.tv_editor_recommend_html)
    public TextView editorRecommendHtml;
    @BindView(R.id.tv_product_play_times)
    public TextView mTextViewProductTimes;
    @BindView(R.id.tv_all_bg)
    public ImageView mAllBGView;
    @BindView(R.id.rl_title_bar)
    public View mTitleBar;
    @BindView(R.id.iv_head_image)
    public ImageView mHeadImageView;

    private ImageView mAvater;
    private ViewPager mViewPager;//内容的
    private SlidingScaleTabLayout mTablayout;//tab头标
    private AppBarLayout mAppBarLayout;
    private AlbumInfo mAlbumInfo;

    /**
     * Whether the title bar is in its dark look, with a dark back icon and a visible title;
     * setTitleBarBlack uses it to skip repeated switches.
     */
    private boolean mCurrentBlack;
    private AlbumDetailIntroduceFragment newsFragment;
    private UserInfo mUserInfo;


    /**
     * Filled by getNames with one TabEntity per tab title; nothing shown here reads it.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();//tab上面的一些矩形块、圆圈什么的
    private List<Fragment> fragments; //viewpager的一些页面集合


    /**
     * Entry point for opening this screen for a given album; the album travels as an intent extra
     * under PARAM_ALBUM_INFO.
     */
    public static void startActivity(Activity activity, AlbumInfo albumInfo) {
        Intent intent = new Intent(activity, AlbumDetailActivity.class);
        intent.putExtra(PARAM_ALBUM_INFO, albumInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAlbumInfo = bundle.getParcelable(PARAM_ALBUM_INFO);
        }

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.iv_head_image).setOnClickListener(this);
        findViewById(R.id.tv_person_name).setOnClickListener(this);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        mAvater = (ImageView) findViewById(R.id.civ_avater);
        mAvater.setOnClickListener(this);
        mTablayout = (SlidingScaleTabLayout) findViewById(R.id.uc_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.uc_viewpager);

        // The title bar starts fully transparent; the app bar offset listener raises its alpha as
        // the header collapses.
        mTitleBar.setAlpha(0.0f);

        // The pager needs the adapter from initTab before setCurrentItem can select a page.
        // Because the page-change listener is already attached, selecting page 1 (the second tab,
        // the works list) also moves the tab layout there.
        initListener();
        initTab();
        showAlbumInfo();
        mViewPager.setCurrentItem(1);

        // Runs after initTab, so the introduction page already exists when a fetched user result
        // is forwarded to it.
        showPersonInfo();
    }

    /**
     * Copies the album fields into the header views. When the album has a head image URL, that
     * image is used both for the full background and for the avatar. The channel label is hidden
     * when no title is found for the album type, and the editor recommendation is rendered as rich
     * text with red links.
     */
    private void showAlbumInfo() {
        if (mAlbumInfo != null) {

            mTextViewTitle.setText(mAlbumInfo.getAlbumTitle());
            mTextViewProductTitle.setText(mAlbumInfo.getAlbumTitle());
            mTextViewRecommend.setText(mAlbumInfo.getAlbumRecommend());
            mTextViewProductNum.setText(mAlbumInfo.getAlbumProductNum() + "作品");
            mTextViewProductTimes.setText(CMStringFormat.formatWan(mAlbumInfo.getAlbumReadTimes()) + "播放");

            if (!TextUtils.isEmpty(mAlbumInfo.getAlbumHeadUrl())) {
                GlideUtils.loadGaosi(this, mAlbumInfo.getAlbumHeadUrl(), mAllBGView);
                GlideUtils.loadRectangle(this, mAlbumInfo.getAlbumHeadUrl(), mAvater);
            }

            String albumChannelTitle = ChannelListData.getInstance().getChannelTitleByCode(mAlbumInfo.getAlbumType());
            if (TextUtils.isEmpty(albumChannelTitle)) {
                mTextViewChannelName.setVisibility(View.GONE);
            } else {
                mTextViewChannelName.setText(albumChannelTitle);
            }

            if (editorRecommendHtml != null && !TextUtils.isEmpty(mAlbumInfo.getAlbumEditorRecommendHtml())) {
                RichTextManager.getInstance().setText(this, editorRecommendHtml, mAlbumInfo.getAlbumEditorRecommendHtml(), CMAndroidViewUtil.getColor(R.color.link_red));
            } else {
                editorRecommendHtml.setText(null);
            }

        }
    }


    /**
     * Takes the author from the account cache when the album's user id matches the logged-in id,
     * with no request. Otherwise it starts a request whose result comes back through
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


    /**
     * Tapping the author's head image or name opens that user's home page, passing the name
     * currently shown and the album's user id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_head_image:
            case R.id.tv_person_name: {
                UserHomeActivity.startActivity(this, mTextViewPersonName.getText().toString(), mAlbumInfo.getAlbumUserId());
            }
            break;
        }
    }


    /**
     * Makes the status bar translucent over the header background view so the header image reaches
     * the top of the screen.
     */
    @Override
    public void processLogic(Bundle savedInstanceState) {

        //设置顶部状态栏透明
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.layout_uc_head_bg_id));
    }


    private void initListener() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset i runs from 0 when fully expanded to minus the total scroll range
                // when fully collapsed. ratio therefore goes from 0 to 1; for example, a range of
                // 600 and i = -300 give 0.5.
                float scrollRangeFloat = Float.valueOf(Math.abs(i));
                float totalRangeFloat = Float.valueOf(appBarLayout.getTotalScrollRange());
                float ratio = scrollRangeFloat / totalRangeFloat;

                if (mAvater == null) {
                    return;
                }
                mTitleBar.setAlpha(ratio);

                // The avatar shrinks and fades to half as the header collapses. At ratio 0.5 the
                // scale and alpha are 1 - 0.25 = 0.75, and fully collapsed they are 0.5.
                float avaterRatio = 1 - ratio / 2;
                ViewCompat.setScaleX(mAvater, avaterRatio);
                ViewCompat.setScaleY(mAvater, avaterRatio);
                mAvater.setAlpha(avaterRatio);

                // The gap between 0.3 and 0.68 keeps the current look, so small scrolls around a
                // single threshold do not make the title bar flicker between the two styles.
                if (ratio < 0.3f) {
                    setTitleBarBlack(false);
                } else if (ratio > 0.68f) {
                    setTitleBarBlack(true);
                }

            }
        });

        // Together with the page-change listener below, this keeps the tabs and the pager in step
        // whichever one the user moves.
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
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mTablayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * Switches status bar text colour, back icon and title visibility together, then records the
     * new state. Because the flag starts false, a call with false before any call with true
     * changes nothing.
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
     * Builds the three pages and gives the same titles to both the pager adapter and the tab
     * layout, so tab positions match page positions.
     */
    private void initTab() {
        fragments = getFragments();//得到fragments

        MyFragmentPagerAdapter myPageAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, getNames());

        mViewPager.setAdapter(myPageAdapter);
        mTablayout.setViewPager(mViewPager, getNames());

    }

    //tab的标题
    public String[] getNames() {
        // Titles for introduction, works and comments, in the same order as the pages from
        // getFragments.
        String[] names = new String[]{"简介", "作品", "评论"};

        // Each call appends three more entries to mTabEntities; initTab calls this twice.
        for (String name : names) {
            mTabEntities.add(new TabEntity(name, String.valueOf(new Random().nextInt(200))));
        }
        return names;
    }

    //viewpager的页面
    public List<Fragment> getFragments() {
        // Creates the pages in tab order: introduction, works list, comments. Each gets the
        // album's user id under "userId", and the last two also get the album id.
        List<Fragment> mFragmentList = new ArrayList<>();
        newsFragment = new AlbumDetailIntroduceFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("userId", mAlbumInfo.getAlbumUserId());
        // When called from onCreate, mUserInfo is still null here, because it is only set in
        // onGetUserSuccess. The introduction page then gets the author through the forwarded
        // callback instead.
        bundle.putParcelable(AlbumDetailIntroduceFragment.PARAM_USER_INFO, mUserInfo);
        bundle.putString(AlbumDetailIntroduceFragment.PARAM_ALBUM_INTRODUCE, mAlbumInfo.getAlbumContent());
        newsFragment.setArguments(bundle);
        mFragmentList.add(newsFragment);


        AlbumDetailProductListFragment productFragment = new AlbumDetailProductListFragment();

        Bundle albumBundle = new Bundle();
        albumBundle.putInt("PARAM_ALBUM_ID", mAlbumInfo.getAlbumId());
        albumBundle.putInt("userId", mAlbumInfo.getAlbumUserId());
        productFragment.setArguments(albumBundle);
        mFragmentList.add(productFragment);


        AlbumCommentListFragment commentFragment = new AlbumCommentListFragment();

        Bundle commentBundle = new Bundle();
        commentBundle.putInt("PARAM_ALBUM_ID", mAlbumInfo.getAlbumId());
        commentBundle.putInt("userId", mAlbumInfo.getAlbumUserId());
        commentFragment.setArguments(commentBundle);
        mFragmentList.add(commentFragment);

        return mFragmentList;

    }

    /**
     * Shows the fetched author in the header and keeps it in mUserInfo. The result is passed to
     * the introduction page even when userInfo is null.
     */
    @Override
    public void onGetUserSuccess(UserInfo userInfo, int userId) {
        if (userInfo != null) {
            mUserInfo = userInfo;
            mTextViewPersonName.setText(userInfo.getUserName());
            GlideUtils.load(this, userInfo.getUserHeadImage(), mHeadImageView);
        }

        if (newsFragment != null) {
            newsFragment.onGetUserSuccess(userInfo, userId);
        }
    }

    @Override
    public void onGetUserError(String msg) {
        ToastUtil.show(msg);
    }




    /**
     * Screen coordinates of the most recent finger-down touch; both are 0 until the first touch.
     */
    public float rawX = 0;
    public float rawY = 0;

    /**
     * Records the down position before normal dispatch, so the values are current when any view
     * handles the same touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            rawX = ev.getRawX();
            rawY = ev.getRawY();
        }

        return super.dispatchTouchEvent(ev);
    }


    /**
     * Returns the recorded down position instead of computing one, overriding BaseActivity.
     */
    @Override
    public float getRawX() {
        return rawX;
    }


    @Override
    public float getRawY() {
        return rawY;
    }
}
