/*
 * Builds the home tab. A grid of shortcut entries launches other screens and logs an analytics
 * event for each tap, and a ViewPager with a sliding tab strip hosts four content fragments. The
 * floating button switches between "add text" and "back to top" as the app bar collapses or
 * expands. The 21 entry's text color follows the float window's visibility, refreshed on lazy load
 * and on each FloatWindowEvent received through EventBus. A document picked from the file picker
 * is parsed, saved to reading history and opened in the reader. initView registers the listeners
 * and the EventBus subscription, and onDestroy unregisters it.
 */
package com.renledex.quting.activity.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.article.fragment.ArticleFragment;
import com.renledex.quting.activity.main.chat.chat.ChatActivity;
import com.renledex.quting.activity.main.main.MainActivity;
import com.renledex.quting.activity.main.news.NewsFragment;
import com.renledex.quting.activity.main.product.album.AlbumFragment;
import com.renledex.quting.activity.main.product.album.detail.MyFragmentPagerAdapter;
import com.renledex.quting.activity.main.websits.WebSitesActivity;
import com.renledex.quting.activity.main.weixin.WeixinSpeechActivity;
import com.renledex.quting.activity.main.weixin.floatwindow.FloatWindowManager;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.activity.pickfile.FileInfo;
import com.renledex.quting.activity.pickfile.PickFileActivity;
import com.renledex.quting.activity.poetry.PoetryActivity;
import com.renledex.quting.activity.poetry.PoetryFragment;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.activity.search.gloable.SearchActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.event.FloatWindowEvent;
import com.renledex.quting.database.DBReadTextManager;
import com.renledex.quting.manager.DocParserMangager;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.FileUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.renledex.quting.webview.agentwebX5.WebViewActivity;
import com.umeng.analytics.MobclickAgent;
import com.dorrolix.wlmusic.activity.WlHomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragmentHome extends BaseFragment implements View.OnClickListener{

    /**
     * Sent to PickFileActivity and matched in onActivityResult to recognise the returned document.
     */
    private static final int REQUEST_CODE_GET_DOC = 0x01;
    private SlidingScaleTabLayout mSlidingScaleTabLayout;
    private ViewPager mViewPager;
    private FloatingActionButton mFloatingActionButton;

    private AppBarLayout mAppBarLayout;
    /**
     * Starts as EXPANDED, so before any state callback a tap on the floating button opens text
     * input. The listener updates it only on EXPANDED or COLLAPSED, so while the bar is partly
     * scrolled it keeps the last of these.
     */
    private AppBarStateChangeListener.AppBarState mCurrentAppBarState = AppBarStateChangeListener.AppBarState.EXPANDED;
    /**
     * Kept as a field so checkWXReadOn can recolor it later; it stays null until initView runs,
     * and checkWXReadOn checks for that.
     */
    private TextView tv_main_app_21;

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment_home;
    }

    @Override
    public void initView(View view) {
        // Every entry registered here is routed to onClick, which dispatches by view id.
        view.findViewById(R.id.app_logo).setOnClickListener(this);
        view.findViewById(R.id.edit_key_store).setOnClickListener(this);
        view.findViewById(R.id.iv_scan).setOnClickListener(this);
        view.findViewById(R.id.tv_add).setOnClickListener(this);
        view.findViewById(R.id.layout_search).setOnClickListener(this);

        view.findViewById(R.id.edit_key_store).setOnClickListener(this);
        //first line
        view.findViewById(R.id.tv_main_app_11).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_12).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_13).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_14).setOnClickListener(this);
        //second line
        tv_main_app_21 = view.findViewById(R.id.tv_main_app_21);
        view.findViewById(R.id.tv_main_app_21).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_22).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_22_2).setOnClickListener(this);
        // Only one of the two slot-22 entries is visible, chosen once when the view is created;
        // the check is not repeated afterwards.
        if (AdsMangers.isFMOn()){
            view.findViewById(R.id.tv_main_app_22).setVisibility(View.GONE);
            view.findViewById(R.id.tv_main_app_22_2).setVisibility(View.VISIBLE);
        }else {
            view.findViewById(R.id.tv_main_app_22).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_main_app_22_2).setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_main_app_23).setOnClickListener(this);
        view.findViewById(R.id.tv_main_app_24).setOnClickListener(this);

        // Both views must be found before initTab, which binds the adapter to the pager and then
        // the tab strip to the pager.
        mViewPager = view.findViewById(R.id.uc_viewpager);
        mSlidingScaleTabLayout = view.findViewById(R.id.uc_tablayout);
        mFloatingActionButton = view.findViewById(R.id.floatbutton);
        mFloatingActionButton.setOnClickListener(this);
        initTab();

        mAppBarLayout = view.findViewById(R.id.appbar_layout);
        // Only EXPANDED and COLLAPSED change anything: the icon becomes "add" when the bar is
        // fully open and "go top" when it is fully closed. IDLE leaves both the icon and
        // mCurrentAppBarState as they were.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
                if (state == AppBarStateChangeListener.AppBarState.EXPANDED) {
                    mCurrentAppBarState = state;
                    mFloatingActionButton.setImageResource(R.mipmap.float_add);

                    // Grows the button from half size to full around its own centre over 700 ms
                    // and holds the last frame; the same pop plays on both transitions.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(700);
                    scaleAnimation.setFillAfter(true);//停在最后一帧
                    scaleAnimation.setRepeatCount(0);//不重复
                    mFloatingActionButton.startAnimation(scaleAnimation);

                } else if (state == AppBarStateChangeListener.AppBarState.COLLAPSED) {
                    mCurrentAppBarState = state;
                    mFloatingActionButton.setImageResource(R.mipmap.float_go_top);

                    ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(700);
                    scaleAnimation.setFillAfter(true);//停在最后一帧
                    scaleAnimation.setRepeatCount(0);//不重复
                    mFloatingActionButton.startAnimation(scaleAnimation);
                }

            }
        });

        // Registering an object that is already registered makes EventBus throw, so this guard
        // stops a repeated initView on the same instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Recolors the float-window entry each time the lazy load runs, so a state change made
        // while the fragment was away is picked up.
        checkWXReadOn();
    }

    private void checkWXReadOn() {
        if (tv_main_app_21 != null){
            // Reads the current visibility from the FloatWindowManager singleton: red while the
            // window shows, black otherwise.
            boolean openWxService = FloatWindowManager.getInstance().isShowing();
            tv_main_app_21.setTextColor(CMAndroidViewUtil.getColor(openWxService ? R.color.red_float:R.color.black));
        }
    }

    /**悬浮窗状态变化时刷新入口颜色*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloatWindowEvent(FloatWindowEvent floatWindowEvent) {
        // The event's contents are not used; any non-null event just triggers a fresh read of the
        // manager's state.
        if (floatWindowEvent != null) {
            checkWXReadOn();
        }
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in initView so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        switch (viewID) {
            case R.id.app_logo:
                FragmentActivity fragmentActivity = getActivity();
                // Only acts when the host is MainActivity; any other host, or no host, makes the
                // tap do nothing.
                if (fragmentActivity != null && fragmentActivity instanceof MainActivity) {
                    ((MainActivity) fragmentActivity).goReadTextActivity();
                }
                break;
            case R.id.edit_key_store:
            // The search field and its container both open the same search screen.
            case R.id.layout_search:
                Intent it_SearchActivity = new Intent(getActivity(), SearchActivity.class);
                startActivity(it_SearchActivity);
                break;
            case R.id.floatbutton:
                // When the bar is expanded the button opens text input and logs an event;
                // otherwise it only expands the bar, which then fires EXPANDED and restores the
                // "add" icon.
                if (mCurrentAppBarState == AppBarStateChangeListener.AppBarState.EXPANDED) {
                    MobclickAgent.onEvent(getActivity(), "HomeFragment_Top", "NewCameraTextToReadActivity1");
                    InputTextToReadActivity.startActivityMainAdd(getActivity());
                } else {
                    if (mAppBarLayout != null) {
                        mAppBarLayout.setExpanded(true);
                    }
                }
                break;
            case R.id.tv_add:
                // The popup appears only when checkLogined returns true.
                if (LoginActivity.checkLogined(getActivity())) {
                    // Fills [x, y] with the tapped view's screen position, which anchors the
                    // popup; the host activity is cast to MainActivity for it.
                    int[] position = new int[2];//获取控件在屏幕中的坐标
                    v.getLocationOnScreen(position);
                    HomePopWindow.getInstance().showPopWindow(HomePopWindow.HOME_POP_TYPE_HOME, v, position[0], position[1], (MainActivity) getActivity());
                }
                break;

            //first line
            case R.id.tv_main_app_11:
                // Each shortcut launches its screen and then logs an event in the
                // "HomeFragment_Top" group, labelled with the target.
                ChatActivity.startActivityUser(getActivity(), "readmaster_name_necessary_chat_robot","智能聊天");
                MobclickAgent.onEvent(getActivity(), "HomeFragment_Top", "ChatActivity");
                break;
            case R.id.tv_main_app_12:
                // Passes a display title and a type number to WebSitesActivity: 1 here and 2 for
                // the news entry below.
                WebSitesActivity.startActivity(getActivity(), "文章文学", 1);
                MobclickAgent.onEvent(getActivity(), "HomeFragment_Top", "ArticleActivity");
                break;
            case R.id.tv_main_app_13:
                WebSitesActivity.startActivity(getActivity(), "头条新闻", 2);
                MobclickAgent.onEvent(getActivity(), "HomeFragment_Top", "NewsActivity");
                break;
            case R.id.tv_main_app_14:
                PoetryActivity.startActivity(getActivity(), 0);
                MobclickAgent.onEvent(getActivity(), "HomeFragment_Top", "PoetryActivity");
                break;

            //second line
            case R.id.tv_main_app_21:
                Intent it_WeixinSpeechActivity = new Intent(getActivity(), WeixinSpeechActivity.class);
                startActivity(it_WeixinSpeechActivity);

                MobclickAgent.onEvent(getActivity(), "HomeFragment_Top", "WeixinSpeechActivity");
                break;
            case R.id.tv_main_app_22:
                //汉语大辞典（网页）
                WebViewActivity.startActivity(getActivity(), "https://quting.example//hanyuSearch");

                MobclickAgent.onEvent(getActivity(), "HomeFragment_Top", "BASE_URL_HANYU_MAIN_SERCH");
                break;
            case R.id.tv_main_app_22_2:
                startActivity(new Intent(getActivity(), WlHomeActivity.class));
                MobclickAgent.onEvent(getActivity(), "HomeFragment_Top", "ONLINE_FM");
                break;
            case R.id.tv_main_app_23:
                //从图片中提取文字
                InputTextToReadActivity.startActivityCamera(getActivity());

                MobclickAgent.onEvent(getActivity(), "HomeFragment_Top", "NewCameraTextToReadActivity2");
                break;
            case R.id.tv_main_app_24:
                // Passes the fragment itself so the picker's result comes back to this fragment's
                // onActivityResult with REQUEST_CODE_GET_DOC.
                PickFileActivity.startActivityForDoc(this, REQUEST_CODE_GET_DOC);

                MobclickAgent.onEvent(getActivity(), "HomeFragment_Top", "PickFileActivity");
                break;
        }
    }

    private void initTab() {
        List<Fragment> mFragmentList = getFragments();
        // Titles are matched to fragments by position, so this order must stay aligned with
        // getFragments: article, news, poetry, album.
        String[] mArrTitle = {"文章", "网站","朗读","专辑"};
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mFragmentList, mArrTitle);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        mSlidingScaleTabLayout.setViewPager(mViewPager, mArrTitle);
    }

    /**
     * Creates new fragment instances on each call. Three of them receive PARAM_CHANNEL_CODE (198,
     * 106 and 101), and the news fragment gets an empty Bundle.
     */
    public List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        //第一分页显示内容
        ArticleFragment articleFragment = new ArticleFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("PARAM_CHANNEL_CODE", 198);
        articleFragment.setArguments(bundle1);
        list.add(articleFragment);

        NewsFragment newsFragment = new NewsFragment();
        Bundle bundle2 = new Bundle();
        newsFragment.setArguments(bundle2);
        list.add(newsFragment);

        PoetryFragment poetryFragment = new PoetryFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("PARAM_CHANNEL_CODE", 106);
        poetryFragment.setArguments(bundle3);
        list.add(poetryFragment);

        AlbumFragment albumFragment = new AlbumFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("PARAM_CHANNEL_CODE", 101);
        albumFragment.setArguments(bundle4);
        list.add(albumFragment);

        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick does nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GET_DOC:
                    // The picker returns the chosen file as a Parcelable FileInfo under
                    // PARAM_FILE_INFO.
                    Bundle bundle = data.getExtras();
                    FileInfo fileInfo = bundle.getParcelable("PARAM_FILE_INFO");
                    // The limit is 1024 * 1024 = 1,048,576 bytes. A file of exactly that size
                    // passes, while a 2,000,000-byte file shows the toast and returns before
                    // anything is parsed.
                    if (fileInfo != null && fileInfo.fileSize > 1024 * 1024) {
                        ToastUtil.show("文件大于1MB暂不支持朗读");
                        return;
                    }
                    // A null FileInfo or an empty MIME type skips parsing and does not open the
                    // reader.
                    if (fileInfo != null && !TextUtils.isEmpty(fileInfo.mimeType)) {
                        LogUtils.e(TAG, "mimeType=" + fileInfo.mimeType);
                        // The history title is the file name with its extension removed.
                        String title = CMStringFormat.deleteFileExtension(fileInfo.fileName);
                        // Handles three MIME types: Word, plain text and PDF. Each is read into a
                        // string and saved to history, with a different first argument for each
                        // (4096, 2048 and 8192).
                        if (fileInfo.mimeType.equals("application/msword")) {
                            String content = DocParserMangager.getInstance().readWord(fileInfo.filePath);
                            DBReadTextManager.getInstance().saveTextToDBHistory(4096, title, content);
                        } else if (fileInfo.mimeType.equals("text/plain")) {
                            // The charset is detected first so that plain text is decoded with the
                            // right encoding.
                            String charset = FileUtil.getCharset(fileInfo.filePath);
                            String content = FileUtil.getFileOutputString(fileInfo.filePath, charset);
                            DBReadTextManager.getInstance().saveTextToDBHistory(2048, title, content);
                        } else if (fileInfo.mimeType.equals("application/pdf")) {
                            String content = DocParserMangager.getInstance().readPdf(fileInfo.filePath);
                            LogUtils.e(TAG, "pdf content="+content);
                            DBReadTextManager.getInstance().saveTextToDBHistory(8192, title, content);
                        }
                        // Opens the reader for any non-empty MIME type, including types none of
                        // the branches above handled, where nothing was saved.
                        ReadTextActivity.startActivity(getActivity());
                    }
                    break;
            }
        }
    }
}
