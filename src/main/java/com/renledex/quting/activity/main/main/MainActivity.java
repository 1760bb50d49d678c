/*
 * Hosts the main screen: four tab fragments in a pager driven by a bottom bar, plus routing of
 * incoming intents to other screens. onCreate runs the base setup first, then builds the fragment
 * list, wires the adapter and bar to the pager, registers for event-bus messages, starts the
 * agreement and permission flow inherited from MainBaseActivity, and finally routes the launching
 * intent. onNewIntent routes later intents the same way. Depending on the action, an intent opens
 * a web-confirm dialog for http links, a single or group chat, the report or WeixinSpeechActivity
 * pages, or the text input screen with shared text. Window focus can trigger the clipboard popup
 * above the bottom bar, and event-bus messages update the tab unread badges.
 */
package com.renledex.quting.activity.main.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;

import com.chaychan.library.BottomBarLayout;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.chat.ChatActivity;
import com.renledex.quting.activity.main.chat.conversation.ChatConversationFragment;
import com.renledex.quting.activity.main.home.MainFragmentHome;
import com.renledex.quting.activity.main.my.MainMyFragment;
import com.renledex.quting.activity.main.my.report.ReportTimeActivity;
import com.renledex.quting.activity.main.product.home.MainProductFragment;
import com.renledex.quting.activity.main.weixin.WeixinSpeechActivity;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.OpenWebInfo;
import com.renledex.quting.bean.event.BottomBarLayoutEvent;
import com.renledex.quting.bean.event.MainActivityEvent;
import com.renledex.quting.manager.DiscoClipboardManager;
import com.renledex.quting.manager.PhoneAppsManager;
import com.renledex.quting.manager.StatusBarUtil;
import com.renledex.quting.manager.net.OpenWebController;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.UrlUtils;
import com.renledex.quting.util.share.CMSendActionHelper;
import com.renledex.quting.view.CustomViewPager;
import com.renledex.quting.webview.agentwebX5.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * super.onCreate runs before this class's own setup, so the base class's status bar, headset
 * receiver and initialization service are in place before this layout is inflated.
 */
public class MainActivity extends MainBaseActivity {

    /**
     * The tab bar is bound to mVpContent in initListener, and it also serves as the anchor and
     * position reference for the clipboard popup.
     */
    public BottomBarLayout mBottomBarLayout;
    public CustomViewPager mVpContent;
    /**
     * The four tab fragments are kept in page order: home, product, chat conversations, my. Index
     * 2 is the chat tab that the chat intent selects.
     */
    private List<BaseFragment> mFragments;
    private MainTabAdapter mTabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after the base onCreate, so its status-bar text setting replaces the one
        // applied there.
        StatusBarUtil.setDarkMode(this); //设置黑色字体
        setContentView(R.layout.activity_main);
        mVpContent = findViewById(R.id.vp_content);
        mBottomBarLayout = findViewById(R.id.bottom_bar);
        // EventBus throws if the same subscriber registers twice, so the isRegistered guard keeps
        // a repeated call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This only logs the top app package when the manager reports the permission. Nothing
        // stores or uses the result.
        if (PhoneAppsManager.getInstance().checkHasPermission(this)) {
            LogUtils.d(TAG, "thisPackageName=" + PhoneAppsManager.getInstance().getPhoneTopAppPackage());
        }
        // initData must come before initListener, because the adapter and the offscreen limit both
        // read mFragments.
        initData();
        initListener();
        LogUtils.e(TAG, "checkAppAgreement() ");
        // This starts the first-run agreement dialog, which is followed by the permission request
        // and the update check in MainBaseActivity.
        checkAppAgreement();
        // 提前初始化
        SpeechManager.getInstance();
        // This routes the intent that launched the activity. Intents sent to an existing instance
        // arrive through onNewIntent.
        excuteIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called here, so getIntent() still returns the launching intent while
        // this one is routed.
        excuteIntent(intent);
    }

    /**
     * 处理intent
     *
     * @param intent
     */
    private void excuteIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(Intent.ACTION_VIEW)) {
                    Uri data = intent.getData();
                    String scheme = data != null ? data.getScheme() : null;
                    // Data must be non-null, have a non-empty scheme, and pass UrlUtils.isHttpUrl
                    // on its full string. A VIEW intent that fails any of these is dropped with no
                    // feedback.
                    if (data != null && !TextUtils.isEmpty(scheme) && UrlUtils.isHttpUrl(data.toString())) {
                        OpenWebInfo openWebInfo = new OpenWebInfo();
                        openWebInfo.setOpenWebOriginUrl(data.toString());
                        EaseDialogUtil.showWebConfirmDialog(this, openWebInfo, new OpenWebController.OpenWebListener() {
                            @Override
                            public void onOpenWebSuccess(OpenWebInfo _openWebInfo) {
                                // The info is marked with open type 2 before WebViewActivity
                                // starts. The error callback is empty, so an error leaves only the
                                // main screen showing.
                                _openWebInfo.setOpenWebType(2);
                                WebViewActivity.startActivity(MainActivity.this, _openWebInfo);
                            }

                            @Override
                            public void onOpenWebError(String errorMessage) {

                            }
                        });
                    }
                } else if (action.equals("ACTION_NAME_GO_WX_COPY")) {
                    startActivity(new Intent(this, WeixinSpeechActivity.class));
                    MobclickAgent.onEvent(this, "HomeFragment_Top", "WeixinSpeechActivity_From_WX_App");
                } else if (action.equals("ACTION_NAME_GO_REPORT_TIME")) {
                    ProxyActivityManager.getInstance();
                    // The getInstance call above only makes sure the manager exists; the launch
                    // itself goes through the static startActivity with argument 1.
                    ProxyActivityManager.startActivity(this, ReportTimeActivity.class, 1);
                } else if (action.equals("ACTION_NAME_GO_CHAT")) {
                    // The chat tab (index 2) is selected before the chat screen opens, so going
                    // back from the chat shows the conversation list.
                    mVpContent.setCurrentItem(2);
                    Bundle bundle = intent.getExtras();
                    // getBoolean returns false when EXTRA_IS_GROUP is absent, which routes the
                    // intent to the single-user branch.
                    boolean isGroup = bundle.getBoolean("EXTRA_IS_GROUP");
                    LogUtils.e(TAG, "isGroup=" + isGroup);
                    if (!isGroup) {
                        String username = bundle.getString("EXTRA_FROM_USERNAME");
                        // An empty or missing username leaves only the tab switch, and no chat
                        // screen opens.
                        if (!TextUtils.isEmpty(username)) {
                            LogUtils.e(TAG, "username=" + username);
                            // A stored conversation is reused, or a new one is created, so the
                            // chat screen always gets a target id, app key and title.
                            Conversation conversation = JMessageClient.getSingleConversation(username);
                            if (conversation == null) {
                                conversation = Conversation.createSingleConversation(username);
                            }
                            ChatActivity.startActivityUser(this, conversation.getTargetId(), conversation.getTargetAppKey(), conversation.getTitle(), null);
                        }
                    } else {
                        // getLong returns 0 when EXTRA_GROUPID is absent, and that 0 is used as
                        // the group id.
                        long mGroupChatId = bundle.getLong("EXTRA_GROUPID");
                        LogUtils.e(TAG, "groupid=" + mGroupChatId);
                        Conversation conversation = JMessageClient.getGroupConversation(mGroupChatId);
                        if (conversation == null) {
                            conversation = Conversation.createGroupConversation(mGroupChatId);
                        }
                        Intent targetIntent = new Intent(this, ChatActivity.class);
                        // For groups, the id and name are taken from the conversation's target
                        // info and passed as the groupId and conv_title extras, rather than going
                        // through startActivityUser.
                        GroupInfo groupInfo = (GroupInfo) conversation.getTargetInfo();
                        targetIntent.putExtra("groupId", groupInfo.getGroupID());
                        targetIntent.putExtra("conv_title", groupInfo.getGroupName());
                        startActivity(targetIntent);
                    }
                } else if (action.equals(Intent.ACTION_SEND)) {
                    // Text shared from another app arrives in EXTRA_TEXT and goes straight to the
                    // input screen. A missing extra is passed on as null.
                    String dataText = intent.getStringExtra(Intent.EXTRA_TEXT);
                    InputTextToReadActivity.startActivityMainAdd(this, dataText);
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isFinishing()) {
            if (hasFocus) {
                mBottomBarLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        mBottomBarLayout.getLocationOnScreen(location);
                        if (!isFinishing()) {
                            if (hasFocus) {
                                // The y offset is the bar's top on screen minus 60 dp, and
                                // Gravity.TOP makes it count from the top of the screen. For
                                // example, a bar at y=1800 px on a density-3 screen gives 1800 -
                                // 180 = 1620.
                                MainPopWindow.getInstance().checkShowPopWindow(mBottomBarLayout, 0, location[1] - CMAndroidViewUtil.dip2px(MainActivity.this, 60.0f), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The clipboard is read again at click time, so the screen
                                        // receives the current clipboard text, not necessarily the
                                        // text shown in the popup.
                                        String textCopy = DiscoClipboardManager.getInstance().getNowCopyText();
                                        InputTextToReadActivity.startActivityMainAdd(MainActivity.this, textCopy);
                                    }
                                });
                            }
                        }
                    }
                }, 100l);

            }
        }
    }

    /**
     * Creates new fragment instances on every call. Their order fixes the pager positions that
     * bottom-bar events and the chat action rely on.
     */
    public void initData() {
        mFragments = new ArrayList<>(4);
        mFragments.add(new MainFragmentHome());
        mFragments.add(new MainProductFragment());
        mFragments.add(new ChatConversationFragment());
        mFragments.add(new MainMyFragment());
    }

    public void initListener() {
        mTabAdapter = new MainTabAdapter(mFragments, getSupportFragmentManager());
        mVpContent.setAdapter(mTabAdapter);
        // The offscreen limit equals the fragment count (4), so every tab's fragment stays alive
        // while the user switches tabs.
        mVpContent.setOffscreenPageLimit(mFragments.size());
        // The bar is bound after the adapter is set, so it can match its tabs to the pager's
        // pages.
        mBottomBarLayout.setViewPager(mVpContent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshBottomBarLayout(BottomBarLayoutEvent bottomBarLayoutEvent) {
        if (bottomBarLayoutEvent != null && mBottomBarLayout != null) {
            mBottomBarLayout.setUnread(bottomBarLayoutEvent.getPosition(), bottomBarLayoutEvent.getUnreadNum());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLayoutData(MainActivityEvent activity1Event) {
        LogUtils.e(TAG, "onRefreshLayoutData()");
        if (activity1Event != null) {
            if (!isFinishing()) {
                // Only actionType 1 has an effect, asking CMSendActionHelper to run
                // checkOpenWeixinApp. Other values are only logged.
                if (activity1Event.actionType == 1) {
                    CMSendActionHelper.getInstance().checkOpenWeixinApp();
                }
            }
        }
    }
}
