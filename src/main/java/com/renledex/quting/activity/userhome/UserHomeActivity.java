/*
 * Shows one user's profile page for the user id and name passed in the Intent by startActivity.
 * onCreate binds the views and sets up the header, the five content tabs and the collapsing title,
 * then requests the profile by id. onGetUserInfoSuccess stores the result in mUserInfo and fills
 * in counts, tab titles, avatar, banner, signature and labels from it. Click handlers open the
 * follow and fans lists and the image viewers, and handle following, chat, profile editing and a
 * contact menu, and most of them first pass checkNetEnableLogined. dispatchTouchEvent records
 * touch-down coordinates that position that menu, and the chosen item comes back through
 * onEditItemClick to act on the loaded phone number.
 */
package com.renledex.quting.activity.userhome;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.acount.login.MyselfInfoActivity;
import com.renledex.quting.activity.article.fragment.ArticleFragment;
import com.renledex.quting.activity.main.chat.activity.FriendInfoActivity;
import com.renledex.quting.activity.main.my.HeadImageActivity;
import com.renledex.quting.activity.main.my.followfans.FollowFansActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.ChatUserInfo;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.bean.UserLabelInfo;
import com.renledex.quting.manager.DiscoClipboardManager;
import com.renledex.quting.manager.StatusBarUtil;
import com.renledex.quting.manager.net.ChatUserNetController;
import com.renledex.quting.manager.net.FansNetController;
import com.renledex.quting.manager.net.UserNetController;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.view.AvatarImageView;
import com.renledex.quting.view.flowlayout.FlowLayout;
import com.renledex.quting.view.flowlayout.TagAdapter;
import com.renledex.quting.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.kakrot.tiktok.adapter.TabAdapter;
import org.kakrot.tiktok.widget.TitleLayout;

/**
 * The activity is its own click listener, profile-request listener and contact-menu listener, so
 * every callback below works on the same fields.
 */
public class UserHomeActivity extends BaseActivity implements View.OnClickListener, UserNetController.UserNetListener,
        HomePopWindow.HomePopWindowListener {

    /**
     * Intent extra keys read in onCreate; a missing id reads as 0 and a missing name as null.
     */
    public static final String PARAM_USER_ID = "PARAM_USER_ID";
    public static final String PARAM_USER_NAME = "PARAM_USER_NAME";
    private static final String TAG = "UserDetailActivity";

    @BindView(R.id.appbarlayout)
    AppBarLayout appBarLayout;

    @BindView(R.id.id_flowlayout)
    public TagFlowLayout mFlowLayout;

    @BindView(R.id.tv_auth_button)
    public TextView tv_auth_button;

    @BindView(R.id.tv_my_user_name)
    public TextView tv_my_user_name;

    @BindView(R.id.tv_follow_num)
    public TextView mTextViewFollowNum;//关注数量
    @BindView(R.id.tv_fans_num)
    public TextView mTextViewFansNum;//粉丝数量
    @BindView(R.id.tv_get_praise_num)
    public TextView mTextViewPraiseNum;//点赞数量

    @BindView(R.id.tv_introduce)
    public TextView mTextViewIntroduce;

    @BindView(R.id.tv_button1)
    public TextView mTextViewButton1;
    @BindView(R.id.tv_button2)
    public TextView mTextViewButton2;

    @BindView(R.id.title)
    TextView tvTitle;

    @BindView(R.id.iv_img_avatar)
    public AvatarImageView mImageViewPerson;

    private SlidingScaleTabLayout tab1;
    private ViewPager mViewPager;

    private TitleLayout titleLayout;
    private List<Fragment> mFragments;//tab项
    @BindView(R.id.banner)
    public ImageView mBanner;

    /**
     * Null until the profile request succeeds; the click and menu handlers that need the profile
     * check it first and show a toast or do nothing.
     */
    private UserInfo mUserInfo;
    /**
     * The user whose page is shown. It is compared with AppAcountCache.getLoginUserId() to switch
     * between own-profile and other-user behaviour in several places.
     */
    private int mUserId;
    private String mUserName;

    /**
     * Reused by the offset listener on every scroll step to blend the title colour.
     */
    private ArgbEvaluator evaluator = new ArgbEvaluator();

    /**
     * Entry point for other screens: name and userId travel as the two PARAM_ extras that onCreate
     * reads back.
     */
    public static void startActivity(Activity activity, String name, int userId) {
        Intent intent = new Intent(activity, UserHomeActivity.class);
        intent.putExtra(PARAM_USER_NAME, name);
        intent.putExtra(PARAM_USER_ID, userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home);
        //黑色状态栏
        StatusBarUtil.setLightMode(this);
        mUserId = getIntent().getIntExtra(PARAM_USER_ID, 0);
        mUserName = getIntent().getStringExtra(PARAM_USER_NAME);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout, and has to precede initView, which already uses the bound fields.
        ButterKnife.bind(this);
        initView();
        initTab();
        setAppbarLayoutPercent();
        //同步用户信息
        UserNetController.getInstance().excuteGetUserInfoById(mUserId, this);

    }

    private void setAppbarLayoutPercent() {
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // percent is how far the header has collapsed, 0 when fully expanded and 1 when fully
            // collapsed; for example an offset of -270 over a total range of 300 gives 0.9.
            float percent = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
            LogUtils.e(TAG, "setAppbarLayoutPercent() percent=" + percent);
            // The compact title appears only past 80%: with a range of 300, an offset of -240
            // gives exactly 0.8 and keeps it hidden, while -243 shows it.
            if (percent > 0.80) {
                tvTitle.setVisibility(View.VISIBLE);

            } else {
                tvTitle.setVisibility(View.GONE);
            }

            // The colour runs from 0, fully transparent, to opaque black as the header collapses,
            // so at percent 0.5 the title is roughly half-opaque black.
            titleLayout.setTitleColor((Integer) evaluator.evaluate(percent, 0, 0xff000000));
        });
    }


    public void initView() {
        findViewById(R.id.finish).setOnClickListener(this);
        //使用菜单按钮
        if (AppAcountCache.hasThePermission(4096)) {
            findViewById(R.id.menu).setVisibility(View.VISIBLE);
            findViewById(R.id.menu).setOnClickListener(this);
        } else {
            findViewById(R.id.menu).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.rl_my_get_praise).setOnClickListener(this);
        findViewById(R.id.rl_my_follow).setOnClickListener(this);
        findViewById(R.id.rl_my_fans).setOnClickListener(this);
        mBanner.setOnClickListener(this);
        tab1 = findViewById(R.id.uc_tablayout);
        titleLayout = findViewById(R.id.title_layout);
        // Resets the name, counts and title to blank or zero values until the profile arrives.
        initPersonInfo();

        findViewById(R.id.tv_button1).setOnClickListener(this);
        findViewById(R.id.tv_button2).setOnClickListener(this);
        mTextViewButton2.setText("聊天");
        mImageViewPerson.setOnClickListener(this);
        mTextViewButton2.setOnClickListener(this);
        // On one's own page button1 becomes the edit-profile entry and chat is hidden; for others
        // it starts as an unfollowed follow button, and onGetUserInfoSuccess later sets its real
        // state.
        if (mUserId == AppAcountCache.getLoginUserId()) {
            mTextViewButton1.setText("编辑资料");
            mTextViewButton2.setVisibility(View.GONE);
        } else {
            mTextViewButton2.setSelected(true);
            mTextViewButton1.setText("关注");
        }


    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        //沉浸式状态栏
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.scrollView));
    }

    private void initTab() {
        mViewPager = findViewById(R.id.viewpager);
        // A limit of 4 with five pages keeps every tab's fragment once created, so switching tabs
        // does not rebuild pages.
        mViewPager.setOffscreenPageLimit(4);
        // These titles are placeholders without counts. onGetUserInfoSuccess replaces them with
        // titles from getNames in the same order.
        String[] titles = {"专辑", "作品", "文章", "说说", "喜欢"};
        mFragments = getFragments();
        // titles and mFragments are matched by position, so their orders must stay the same.
        mViewPager.setAdapter(new TabAdapter(this, getSupportFragmentManager(), mFragments, titles));
        tab1.setViewPager(mViewPager);

    }

    /**
     * Builds the five tab pages in the order album, works, articles, timeline, likes, matching the
     * titles in initTab and getNames. The first four get one shared Bundle with the user id under
     * "userId"; the likes page is an ArticleFragment that gets a channel code and the user id
     * under "id" instead.
     */
    public List<Fragment> getFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("userId", mUserId);
        UserHomeAlbumFragment userHomeAlbumFragment = new UserHomeAlbumFragment();
        userHomeAlbumFragment.setArguments(bundle1);
        fragmentList.add(userHomeAlbumFragment);

        UserHomeProductFragment userHomeProductFragment = new UserHomeProductFragment();
        userHomeProductFragment.setArguments(bundle1);
        fragmentList.add(userHomeProductFragment);

        UserHomeArticleFragment articleFragment = new UserHomeArticleFragment();
        articleFragment.setArguments(bundle1);
        fragmentList.add(articleFragment);

        UserHomeTimeLineFragment shuoShuoFragment = new UserHomeTimeLineFragment();
        shuoShuoFragment.setArguments(bundle1);
        fragmentList.add(shuoShuoFragment);

        ArticleFragment likeFragment = new ArticleFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("PARAM_CHANNEL_CODE", 101);
        bundle2.putInt("id", mUserId);
        likeFragment.setArguments(bundle2);
        fragmentList.add(likeFragment);
        return fragmentList;
    }

    /**
     * 初始化个人信息显示
     */
    private void initPersonInfo() {
        titleLayout.setTitle("");
        tv_my_user_name.setText("");
        mTextViewFollowNum.setText("0");
        mTextViewFansNum.setText("0");
        mTextViewPraiseNum.setText("0");
        tv_auth_button.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Both avatar ids open the image viewer on the head image; the final true argument
            // separates this case from the banner case, which passes false with the background
            // image.
            case R.id.civ_avater://个人头像
            case R.id.iv_img_avatar:
                // When checkNetEnableLogined fails it has already shown a network toast or opened
                // login, so nothing more is done here.
                if (checkNetEnableLogined()) {
                    if (mUserInfo == null) {
                        ToastUtil.show("加载用户信息失败，请退出，重新进入");
                        return;
                    }
                    HeadImageActivity.startActivity(this, mUserInfo.getUserHeadImage(), mUserId, true);
                }
                break;
            case R.id.rl_my_follow://关注
                // The same activity serves both lists: 0 is passed from the follow entry and 1
                // from the fans entry, each for the shown user.
                FollowFansActivity.startActivity(this, 0, mUserId);
                break;
            case R.id.rl_my_fans://粉丝
                FollowFansActivity.startActivity(this, 1, mUserId);
                break;
            case R.id.rl_my_get_praise://收获到的赞
                // Unlike the other entries this checks neither the network nor opens login; it
                // stays silent when logged out or before the profile loads.
                if (AppAcountCache.getLoginIsLogined() && mUserInfo != null) {
                    // The count shown comes from the loaded profile in mUserInfo.
                    ToastUtil.show("TA获取" + mUserInfo.getUserPraiseNum() + "个点赞");
                }
                break;

            case R.id.banner://banner 个人背景
                if (checkNetEnableLogined()) {
                    if (mUserInfo == null) {
                        ToastUtil.show("加载用户信息失败，请退出，重新进入");
                        return;
                    }
                    HeadImageActivity.startActivity(this, mUserInfo.getUserHeadImageBg(), mUserId, false);
                }
                break;
            case R.id.finish://finish
                finish();
                break;
            case R.id.menu://打开联系方式
                //rawX、rawY 在 dispatchTouchEvent 中记录
                HomePopWindow popWindow = HomePopWindow.getInstance();
                // rawX and rawY hold the last touch-down position, which dispatchTouchEvent
                // records before the click is delivered, so the popup opens where the finger
                // pressed.
                popWindow.showPopWindow(HomePopWindow.HOME_POP_TYPE_USER_MANAGER, v, (int) rawX, (int) rawY, this);
                break;
            case R.id.tv_button1: //关注按钮
                if (checkNetEnableLogined()) {
                    // On one's own page this button edits the profile; otherwise it toggles
                    // following.
                    if (mUserId == AppAcountCache.getLoginUserId()) {
                        //编辑资料
                        ProxyActivityManager.getInstance().startActivity(this, MyselfInfoActivity.class);
                    } else {
                        if (PhoneManager.getInstance().checkNetworkEnable()) {
                            // The button's selected state stands for the current follow state, so
                            // a click asks for the opposite: a selected button makes isFollow
                            // false and sends an unfollow.
                            boolean isFollow = !v.isSelected();
                            FansNetController.getInstance().excuteFollowInfo(isFollow, AppAcountCache.getLoginUserId(), mUserId);
                            // The button and its text flip right after the request is sent,
                            // without waiting for its result.
                            v.setSelected(isFollow);
                            if (isFollow) {
                                mTextViewButton1.setText("已关注");
                            } else {
                                mTextViewButton1.setText("关注");
                            }
                        } else {
                            ToastUtil.showNetError();
                        }
                    }
                }
                break;
            case R.id.tv_button2: //私信按钮
                if (checkNetEnableLogined()) {
                    // The progress dialog is closed in the success callback that receives a
                    // ChatUserInfo and in the error callback.
                    mProgressDialog = EaseDialogUtil.showProgressDialog(this, "跳转中", true);
                    ChatUserNetController.getInstance().excuteGetChatUserInfoByLoginId(mUserId, new ChatUserNetController.ChatUserInfoNetListener() {
                        @Override
                        public void onGetChatUserInfoSuccess(ChatUserInfo chatUserInfo) {
                            EaseDialogUtil.destoryDialog(mProgressDialog);
                            // A null chat user closes the dialog without opening the chat screen.
                            if (chatUserInfo != null) {
                                FriendInfoActivity.startActivity(UserHomeActivity.this, chatUserInfo.getChatUserUserName());
                            }

                        }

                        @Override
                        public void onGetChatUserInfoSuccess() {

                        }

                        @Override
                        public void onGetChatUserInfoError(String errorMsg) {
                            ToastUtil.show(errorMsg);
                            EaseDialogUtil.destoryDialog(mProgressDialog);
                        }
                    });
                }

                break;
            default:
                break;
        }

    }

    /**
     * 检测网络是否可用，以及是否已经登录
     */
    private boolean checkNetEnableLogined() {
        // Returns true only when the network is available and a user is logged in; in every other
        // case it shows a network toast or opens login, and returns false.
        boolean isNetEnable = PhoneManager.getInstance().checkNetworkEnable();
        if (isNetEnable) {
            if (AppAcountCache.getLoginIsLogined()) {
                return true;
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                // Login opens with request code 1 while false is still returned, so the clicked
                // action is not carried out and needs another click after login.
                startActivityForResult(intent, 1);
            }

        } else {
            ToastUtil.showNetError();
        }
        return false;
    }

    /**
     * 生成上方标题数目
     */
    public String[] getNames(int albumNum, int productNum, int articleNum, int timelineNum, int likeNum) {
        // Appends each count to its tab name in the tab order; for example getNames(3, 12, 0, 5,
        // 7) gives 专辑3, 作品12, 文章0, 说说5, 喜欢7.
        String[] names = {"专辑" + albumNum, "作品" + productNum, "文章" + articleNum, "说说" + timelineNum, "喜欢" + likeNum};
        return names;
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo mUserInfo, int followStatus) {
        if (mUserInfo != null) {
            this.mUserInfo = mUserInfo;
            String[] names = null;
            //更新标签标题中的数目
            if (mUserId == AppAcountCache.getLoginUserId()) {
                names = getNames(mUserInfo.getUserAlbumNumTotal(),
                        mUserInfo.getUserProductNumAlbum(),
                        mUserInfo.getUserArticleNumTotal(),
                        mUserInfo.getUserProductNumTimeline(),
                        mUserInfo.getUserLikeNum());

            } else {
                names = getNames(mUserInfo.getUserAlbumNum(),
                        mUserInfo.getUserProductNumAlbum(),
                        mUserInfo.getUserArticleNum(),
                        mUserInfo.getUserProductNumTimeline(),
                        mUserInfo.getUserLikeNum());
            }
            // Only the tab titles are replaced: a new adapter would rebuild the tab views while their
            // first pages are still loading, and the pages would then be listed twice.
            tab1.setViewPager(mViewPager, names);


            mTextViewFollowNum.setText("" + mUserInfo.getUserFollowNum());
            mTextViewFansNum.setText("" + mUserInfo.getUserFansNum());
            mTextViewPraiseNum.setText("" + mUserInfo.getUserPraiseNum());
            // followStatus is only logged; the follow button below takes its state from
            // FansNetController instead.
            LogUtils.e(TAG, "onGetUserInfoSuccess（） fansStatus=" + followStatus);
            mImageViewPerson.setImageUrlAddV(mUserInfo, CMAndroidViewUtil.getColor(R.color.red_light));

            if (mUserId != AppAcountCache.getLoginUserId()) {
                //设置关注按钮
                boolean isSelected = FansNetController.getInstance().isFollowProductUserId(mUserId);
                mTextViewButton1.setSelected(isSelected);
                mTextViewButton1.setText(isSelected ? "已关注" : "关注");

            }

            // A null or empty signature hides the introduction line entirely.
            if (!TextUtils.isEmpty(mUserInfo.getUserSign())) {
                mTextViewIntroduce.setText(mUserInfo.getUserSign());
                mTextViewIntroduce.setVisibility(View.VISIBLE);
            } else {
                mTextViewIntroduce.setVisibility(View.GONE);
            }

            // Without a background URL the banner is left as the layout shows it.
            if (!TextUtils.isEmpty(mUserInfo.getUserHeadImageBg())) {
                GlideUtils.load(this, mUserInfo.getUserHeadImageBg(), mBanner);
            }

            tv_my_user_name.setText(this.mUserInfo.getUserName());
            titleLayout.setTitle(this.mUserInfo.getUserName());


            titleLayout.setTitle(this.mUserInfo.getUserName());
        }
        // This runs even when the new result is null: it then uses the previously stored profile,
        // or returns early if there is none.
        showUserLabels(this.mUserInfo);

    }

    /**
     * Builds at most two labels: one combining a sex icon and an age, and one with the location.
     * The flow layout is hidden when neither applies.
     */
    private void showUserLabels(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        List<UserLabelInfo> userLabelInfos = new ArrayList<>();
        UserLabelInfo userLabelInfo = new UserLabelInfo();
        // A sex of 1 picks the male icon, any other positive value the other icon, and 0 or below
        // gives no icon.
        if (userInfo.getUserSex() > 0) {
            int resid = 0;
            if (userInfo.getUserSex() == 1) {
                resid = R.mipmap.person_user_male;
            } else {
                resid = R.mipmap.person_user_falmale;
            }
            userLabelInfo.setLebelLeftIcon(resid);
        }
        // The age is derived from the stored birthday value; 0 or below means no age text.
        if (userInfo.getUserMyBirthday() > 0) {
            userLabelInfo.setLebelName(CMStringFormat.getBirthdayAge(userInfo.getUserMyBirthday()) + "岁");
        }
        // The first label is kept if it has either an icon or an age, so a user with a sex but no
        // birthday gets a label with an icon and no text.
        if (!TextUtils.isEmpty(userLabelInfo.getLebelName()) || userLabelInfo.getLebelLeftIcon() > 0) {
            userLabelInfos.add(userLabelInfo);
        }

        // For example a user with sex 2, no birthday and a location ends up with two labels: an
        // icon-only one and a text-only one with the location.
        if (!TextUtils.isEmpty(userInfo.getUserLocation())) {
            UserLabelInfo userLabelInfo1 = new UserLabelInfo(userInfo.getUserLocation());
            userLabelInfos.add(userLabelInfo1);
        }

        if (userLabelInfos.size() == 0) {
            mFlowLayout.setVisibility(View.GONE);
        } else {
            mFlowLayout.setVisibility(View.VISIBLE);
            mFlowLayout.setAdapter(new TagAdapter<UserLabelInfo>(userLabelInfos) {
                @Override
                public View getView(FlowLayout parent, int position, UserLabelInfo labelBean) {
                    // The parent is passed only for layout parameters with attachToRoot false,
                    // because the returned view is handed back to the flow layout.
                    TextView tv = (TextView) LayoutInflater.from(UserHomeActivity.this).inflate(R.layout.word_text_view, mFlowLayout, false);
                    tv.setText(labelBean.getLebelName());
                    if (labelBean.getLebelLeftIcon() > 0) {
                        CMAndroidViewUtil.setTextViewLeftDrawable(tv, labelBean.getLebelLeftIcon());
                    }
                    return tv;
                }
            });
        }

    }


    @Override
    public void onGetUserInfoError(String errorMsg) {
        ToastUtil.show(errorMsg);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Coordinates are taken here, before any child handles the event, and only on ACTION_DOWN,
        // so later moves do not overwrite the press position used by the menu.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            rawX = ev.getRawX();
            rawY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onEditItemClick(View v, int messageId, int homeActivityId, String text, int imgResId) {

        // Both checks run before the action is chosen, so every menu action, including the last
        // one, returns early when the profile or the phone number is missing.
        if (mUserInfo == null) {
            ToastUtil.show("加载中，请稍后");
            return;
        }
        if (TextUtils.isEmpty(mUserInfo.getUserPhone())) {
            ToastUtil.show("号码为空");
            return;
        }
        if (homeActivityId == HomePopData.ACTION_PHONE_TO_CALL) { //手机呼叫
            PhoneManager.getInstance().callDial(mUserInfo.getUserPhone());
        } else if (homeActivityId == HomePopData.ACTION_PHONE_TO_COPY) { //复制号码
            DiscoClipboardManager.getInstance().copyText(mUserInfo.getUserPhone());
        } else if (homeActivityId == HomePopData.ACTION_PHONE_TO_SEND_SMS) {//发送短信
            PhoneManager.getInstance().sendSms(mUserInfo.getUserPhone());
        } else if (homeActivityId == HomePopData.ACTION_PHONE_TO_SAVE_CONTACT) {//保存通讯录
            // Saving a contact also passes the user's name and group along with the number.
            PhoneManager.getInstance().saveToContact(mUserInfo.getUserPhone(), mUserInfo.getUserName(), mUserInfo.getUserGroup());
        } else if (homeActivityId == HomePopData.ACTION_USER_PRODUCT_NEED_REVIEW) { //审阅作品;

        }
    }
}
