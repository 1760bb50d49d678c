/*
 * Shows one chat contact's profile and lets the user act on it: edit the note name, add to or
 * remove from the blacklist, delete the friend, complain, open their home page or start a chat.
 * onCreate first draws whatever the locally cached conversation holds, then updateUserInfo fetches
 * fresh data from JMessageClient, writes it into the FriendEntry table and redraws through
 * initInfo. Actions that need typed text go to InputTextToReadActivity and come back through
 * onActivityResult, keyed by request code (1 for the note name, 44 for a complaint). mFriendInfo
 * is shared state set by both loads; most actions return early or refresh while it is still null.
 */
package com.renledex.quting.activity.main.chat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.activeandroid.query.Update;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.chat.ChatActivity;
import com.renledex.quting.activity.main.chat.database.FriendEntry;
import com.renledex.quting.activity.main.chat.database.FriendRecommendEntry;
import com.renledex.quting.activity.main.chat.entity.Event;
import com.renledex.quting.activity.main.chat.entity.EventType;
import com.renledex.quting.activity.main.chat.util.jiguang.HandleResponseCode;
import com.renledex.quting.activity.main.chat.util.pinyin.HanyuPinyin;
import com.renledex.quting.activity.main.image.ImageViewPagerActivity;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.activity.userhome.UserHomeActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.ChatUserInfo;
import com.renledex.quting.bean.constant.UserConstants;
import com.renledex.quting.manager.net.ChatUserNetController;
import com.renledex.quting.manager.net.UserNetController;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.renledex.quting.util.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类说明：好友信息界面
 */
public class FriendInfoActivity extends BaseActivity implements View.OnClickListener, HomePopWindow.HomePopWindowListener{

    private TextView tv_right, tv_send_message;
    private UserInfo mFriendInfo;
    private String mTitle;
    private String mTargetId;
    private View rl_set_remark;

    private Dialog mProgressDialog;

    @BindView(R.id.head_icon)
    public ImageView mImageView;


    @BindView(R.id.textView_user_name)
    public TextView mtextView_user_name;
    @BindView(R.id.textView_user_location)
    public TextView textView_user_location;
    @BindView(R.id.textView_user_nike_name)
    public TextView textView_user_nike_name;


    /**
     * 未传入targetAppKey时使用当前登录用户的appKey
     */
    private String mTargetAppKey;

    /**
     * Only targetId is put in the Intent, so screens opened through this helper always fall back
     * to the logged-in user's appKey in onCreate.
     */
    public static void startActivity(Activity acitivity, String targetId) {
        if (acitivity == null){
            return;
        }
        if (targetId == null){
            return;
        }
        LogUtils.e("FriendInfoActivity", "targetId=" + targetId);
        Intent intent = new Intent(acitivity, FriendInfoActivity.class);
        intent.putExtra("targetId", targetId);
        acitivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiguang_activity_friend_info);

        ButterKnife.bind(this);

        mTargetId = getIntent().getStringExtra("targetId");
        mTargetAppKey = getIntent().getStringExtra("targetAppKey");
        // When no user is logged in, getMyInfo returns null and mTargetAppKey stays null.
        if (mTargetAppKey == null && JMessageClient.getMyInfo() != null) {
            mTargetAppKey = JMessageClient.getMyInfo().getAppKey();
        }

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("");

        findViewById(R.id.tv_back).setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.tv_right);
        rl_set_remark = findViewById(R.id.rl_set_remark);
        tv_send_message = (TextView) findViewById(R.id.tv_send_message);
        // The more button starts out visible; the conversation check below, the refresh in
        // updateUserInfo and initInfo can each hide it again.
        tv_right.setVisibility(View.VISIBLE);

        CMAndroidViewUtil.setTextViewLeftDrawable(tv_right, R.mipmap.bar_title_more_black);
        tv_right.setBackgroundColor(Color.WHITE);

        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.rl_set_remark).setOnClickListener(this);
        findViewById(R.id.rl_user_home).setOnClickListener(this);
        findViewById(R.id.rl_user_chat).setOnClickListener(this);
        findViewById(R.id.head_icon).setOnClickListener(this);

        findViewById(R.id.tv_user_manager).setOnClickListener(this);
        findViewById(R.id.group_complaint_ll).setOnClickListener(this);

        // The manager entry stays hidden unless the account holds the super permission.
        if(AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_SUPER)){
            findViewById(R.id.tv_user_manager).setVisibility(View.VISIBLE);
        }

        // The cached conversation lets the profile render at once, before the network refresh
        // below finishes.
        Conversation conv = JMessageClient.getSingleConversation(mTargetId, mTargetAppKey);
        if (conv != null) {
            mFriendInfo = (UserInfo) conv.getTargetInfo();
            // For a non-friend the remark row is removed from the layout (GONE), while the more
            // button only turns INVISIBLE, so it keeps its space in the title bar.
            if (null != mFriendInfo && !mFriendInfo.isFriend()) {
                rl_set_remark.setVisibility(View.GONE);
                tv_right.setVisibility(View.INVISIBLE);
            }
        }
        // initInfo ignores null, so without a cached conversation the screen stays empty until
        // updateUserInfo returns.
        initInfo(mFriendInfo);
        updateUserInfo();

    }

    /**
     * 查询好友信息并更新界面
     */
    private void updateUserInfo() {
        // The progress dialog is closed in the callback on both the success and the failure path.
        mProgressDialog = EaseDialogUtil.showProgressDialog(this, "加载中", true);
        JMessageClient.getUserInfo(mTargetId, mTargetAppKey, new GetUserInfoCallback() {
            @Override
            public void gotResult(int status, String desc, final UserInfo info) {
                EaseDialogUtil.destoryDialog(mProgressDialog);
                // A status of 0 means success; any other code is handed to HandleResponseCode for
                // display.
                if (status == 0) {
                    // Each column is written by its own UPDATE on the FriendEntry rows whose
                    // Username equals mTargetId, so a friend with no local row is left unchanged.
                    new Update(FriendEntry.class).set("DisplayName=?",info.getDisplayName()).where("Username=?",mTargetId).execute();
                    new Update(FriendEntry.class).set("NickName=?",info.getNickname()).where("Username=?",mTargetId).execute();
                    new Update(FriendEntry.class).set("NoteName=?",info.getNotename()).where("Username=?",mTargetId).execute();
                    // The avatar path is written only when a local avatar file exists, so a stored
                    // path is not replaced with nothing.
                    if(info.getAvatarFile()!=null){
                        new Update(FriendEntry.class).set("Avatar=?",info.getAvatarFile().getAbsolutePath()).where("Username=?",mTargetId).execute();
                    }
                    mFriendInfo = info;
                    if (null != mFriendInfo) {
                        if (!mFriendInfo.isFriend()) {
                            rl_set_remark.setVisibility(View.GONE);
                            tv_right.setVisibility(View.INVISIBLE);
                        }
                    }
                    // The title used for the chat and for the back result prefers the note name.
                    // For example, note name "" and nickname "Amy" give the title "Amy".
                    mTitle = info.getNotename();
                    if(TextUtils.isEmpty(mTitle)){
                        mTitle = info.getNickname();
                    }
                    initInfo(info);
                } else {
                    HandleResponseCode.onHandle(FriendInfoActivity.this, status, false);
                }

            }
        });
    }


    /**
     * Redraws the profile views from userinfo and does nothing for null. If a note name is set,
     * the main name shows it and a second row shows "昵称：" plus the nickname; otherwise the main
     * name shows the nickname and that row is hidden.
     */
    private void initInfo(UserInfo userinfo) {
        if (userinfo == null) return;

        GlideUtils.loadRectangleBig(this, userinfo.getAvatar(), mImageView);

        String notename = userinfo.getNotename();
        String nickname = userinfo.getNickname();
        String username = userinfo.getUserName();
        if(!TextUtils.isEmpty(username)){
            // Any user name containing this marker also hides the more button, whatever the friend
            // status.
            if(username.contains("readmaster_name_necessary")){
                tv_right.setVisibility(View.INVISIBLE);
            }
        }

        mtextView_user_name.setText(TextUtils.isEmpty(notename)?nickname:notename);

        if(TextUtils.isEmpty(notename)){
            textView_user_nike_name.setVisibility(View.GONE);
        }else{
            textView_user_nike_name.setVisibility(View.VISIBLE);
            textView_user_nike_name.setText("昵称："+nickname);
        }

        if(TextUtils.isEmpty(userinfo.getRegion())){
            textView_user_location.setVisibility(View.GONE);
        }else{
            textView_user_location.setText("地区："+userinfo.getRegion());
            textView_user_location.setVisibility(View.VISIBLE);
        }

        // Gender picks the icon on the right of the name; for unknown it is cleared with resource
        // 0.
        if(userinfo.getGender()== UserInfo.Gender.female){
            CMAndroidViewUtil.setTextViewRightDrawable(mtextView_user_name, R.mipmap.person_user_falmale);
        }else if(userinfo.getGender()== UserInfo.Gender.male){
            CMAndroidViewUtil.setTextViewRightDrawable(mtextView_user_name, R.mipmap.person_user_male);
        }else if(userinfo.getGender()== UserInfo.Gender.unknown){
            CMAndroidViewUtil.setTextViewRightDrawable(mtextView_user_name, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_set_remark:{
                if (mFriendInfo == null) {
                    return;
                }
                // The trailing 1 matches the note-name branch in onActivityResult.
                InputTextToReadActivity.startActivityForGetContent(this, "备注名", "", 10, 1);
            }
            break;

            case R.id.rl_user_home:{
                // The chat user name is first resolved on the app server to a ChatUserInfo, whose
                // login id opens the home page; this screen then closes. Errors are not handled.
                ChatUserNetController.getInstance().excuteGetChatUserInfoByChatUserName(mTargetId, new ChatUserNetController.ChatUserInfoNetListener() {
                    @Override
                    public void onGetChatUserInfoSuccess(ChatUserInfo chatUserInfo) {
                        UserHomeActivity.startActivity(FriendInfoActivity.this, chatUserInfo.getChatUserNickName(), chatUserInfo.getChatUserLoginId());
                        finish();
                    }

                    @Override
                    public void onGetChatUserInfoError(String error) {

                    }

                    @Override
                    public void onGetChatUserInfoSuccess() {

                    }
                });
            }
            break;

            case R.id.rl_user_chat:{
                if (mFriendInfo == null) {
                    return;
                }
                startChatActivity();
                finish();
            }
            break;


            case R.id.tv_back:{
                finish();
            }
            break;


            case R.id.tv_right: {
                // The button's screen position is taken before the asynchronous call, so the popup
                // can be anchored at it when the callback runs.
                final int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Friend status is checked again on the server, so the edit popup appears only
                // while the target is still a friend. This lookup passes no appKey.
                JMessageClient.getUserInfo(mTargetId, new GetUserInfoCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage, UserInfo info) {
                        if (responseCode == 0 && info.isFriend()) {
                            HomePopWindow.getInstance().showPopWindow(HomePopWindow.HOME_POP_TYPE_CHAT_USER_EIDT, v,
                                    location[0], location[1], FriendInfoActivity.this);
                        }
                    }
                });
            }
            break;

            case R.id.tv_user_manager: {
                // Two lookups run in a chain: chat user name to login id, then login id to app
                // user info. Only after both succeed does this screen close.
                ChatUserNetController.getInstance().excuteGetChatUserInfoByChatUserName(mTargetId, new ChatUserNetController.ChatUserInfoNetListener() {
                    @Override
                    public void onGetChatUserInfoSuccess(ChatUserInfo chatUserInfo) {
                        UserNetController.getInstance().excuteGetUserInfoById(chatUserInfo.getChatUserLoginId(), new UserNetController.UserNetListener() {
                            @Override
                            public void onGetUserInfoSuccess(com.renledex.quting.bean.UserInfo userInfo, int error) {
                                finish();
                            }

                            @Override
                            public void onGetUserInfoError(String error) {

                            }
                        });
                    }

                    @Override
                    public void onGetChatUserInfoError(String error) {

                    }

                    @Override
                    public void onGetChatUserInfoSuccess() {

                    }
                });
            }
            break;
            case R.id.head_icon:{
                if (mFriendInfo != null) {
                    ImageViewPagerActivity.startActivity(this, mFriendInfo.getAvatar());
                }
            }
                break;

            case R.id.group_complaint_ll: {
                // The trailing 44 matches the complaint branch in onActivityResult.
                InputTextToReadActivity.startActivityForGetContent(this, "投诉内容", null, 100, 44);
            }
                break;

            default:
                break;
        }
    }


    /**
     * Opens the chat first, then makes sure a single conversation exists. Only when one had to be
     * created is a createConversation event posted on EventBus, so subscribers learn about it.
     */
    public void startChatActivity() {
        ChatActivity.startActivityUser(this, mTargetId, mTargetAppKey, mTitle, null);
        //创建对话
        Conversation conversation = JMessageClient.getSingleConversation(mTargetId, mTargetAppKey);
        if (conversation == null) {
            conversation = Conversation.createSingleConversation(mTargetId, mTargetAppKey);
            EventBus.getDefault().post(new Event.Builder()
                    .setType(EventType.createConversation)
                    .setConversation(conversation)
                    .build());
        }
    }

    public UserInfo getUserInfo() {
        return mFriendInfo;
    }

    /**
     * Reads mFriendInfo directly, so one of the loads must have set it before this is called.
     */
    public String getUserName(){
        return mFriendInfo.getUserName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a non-empty complaint, a progress dialog shows for 1000 ms; then the success toast
        // appears and the dialog closes.
        if (requestCode == 44 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String currentInputContent = bundle == null ? null : bundle.getString("PARAM_EDIT_CONTENT");
            if (!TextUtils.isEmpty(currentInputContent)) {
                mProgressDialog = EaseDialogUtil.showProgressDialog(this, "投诉中", true);
                mImageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("举报投诉提交成功");
                        EaseDialogUtil.destoryDialog(mProgressDialog);
                    }
                }, 1000);
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A finishing activity skips the server update, because the callback would touch the
            // views and the database of a closed screen.
            if (this.isFinishing()) {
                return;
            }
            Bundle bundle = data.getExtras();
            String currentInputContent = bundle == null ? null : bundle.getString("PARAM_EDIT_CONTENT");
            if (!TextUtils.isEmpty(currentInputContent)) {
                final String newNoteName = currentInputContent;
                // The new name and the target id are copied into final locals so the asynchronous
                // callback can use them.
                final String _mTargetId = mTargetId;
                mFriendInfo.updateNoteName(currentInputContent, new BasicCallback() {
                    @Override
                    public void gotResult(int status, String desc) {
                        if (status == 0) {
                            // On success the profile is reloaded from the server, and the local
                            // FriendEntry row is set to the new display name, note name and
                            // Letter.
                            updateUserInfo();
                            ToastUtil.show("更新成功");
                            new Update(FriendEntry.class).set("DisplayName=?",newNoteName).where("Username=?",_mTargetId).execute();
                            new Update(FriendEntry.class).set("NoteName=?",newNoteName).where("Username=?",_mTargetId).execute();
                        // Letter comes from the pinyin of the note name's first character,
                        // upper-cased. An empty name never gets here because of the isEmpty check
                        // above.
                        String m = HanyuPinyin.getInstance().getStringPinYin(newNoteName.substring(0, 1));
                        new Update(FriendEntry.class).set("Letter=?", m.toUpperCase()).where("Username=?", _mTargetId).execute();
                        }else{
                            ToastUtil.show("更新失败");
                        }
                    }
                });
            }
        } else {
            // A result code of 0 equals Activity.RESULT_CANCELED, so a cancelled screen changes
            // nothing.
            if (resultCode == 0) {
                return;
            }
            // Result code 29 carries a "notename" extra. It becomes the title and the display name
            // of the local friend entry, when that entry exists.
            if (resultCode == 29) {
                mTitle = data.getStringExtra("notename");
                FriendEntry entry = FriendEntry.getFriend(JGApplication.getUserEntry(), mTargetId, mTargetAppKey);
                if (null != entry) {
                    entry.displayName = mTitle;
                    entry.save();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the current title to the caller under result code 17 with the "conv_title"
        // extra.
        Intent intent = new Intent();
        intent.putExtra("conv_title", mTitle);
        setResult(17, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onEditItemClick(View hPopupRoot, int itemId, int itemType, String itemName, int index) {
        // The one-element list holding only the target id is used by the blacklist calls.
        List<String> mList = new ArrayList<>();
        mList.add(mTargetId);
        if (itemType == HomePopData.ACTION_CHAT_SET_NOTE_NAME) {//备注
            if (mFriendInfo == null) {
                return;
            }
            // Unlike the remark row, this path pre-fills the editor with the nickname; the result
            // comes back under request code 1.
            InputTextToReadActivity.startActivityForGetContent(this, "备注名", mFriendInfo.getNickname(), 10, 1);
        } else if (itemType == HomePopData.ACTION_CHAT_ADD_BLACK_LIST) {//加入黑名单
            JMessageClient.addUsersToBlacklist(mList, new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    if (responseCode == 0) {
                        ToastUtil.show("添加成功");
                    } else {
                        ToastUtil.show("添加失败");
                    }
                }
            });
        } else if (itemType == HomePopData.ACTION_CHAT_OUT_BLACK_LIST) {//移除黑名单
            JMessageClient.delUsersFromBlacklist(mList, new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    if (responseCode == 0) {
                        ToastUtil.show("移除成功");
                    } else {
                        ToastUtil.show("移除失败");
                    }
                }
            });
        } else if (itemType == HomePopData.ACTION_CHAT_DELETE_FRIENT) {//删除好友
            // Without loaded info nothing can be deleted, so a refresh starts instead and the user
            // has to pick the action again.
            if (mFriendInfo == null) {
                updateUserInfo();
                return;
            }
            mProgressDialog = EaseDialogUtil.showProgressDialog(this, "处理中…", true);
            mFriendInfo.removeFromFriendList(new BasicCallback() {
                @Override
                public void gotResult(int status, String desc) {
                    EaseDialogUtil.destoryDialog(mProgressDialog);
                    // After the server removes the friend, the user is also taken off the
                    // blacklist with no callback. The local friend and recommendation entries are
                    // then deleted and the app server is told. Only after that are the
                    // conversation removed and the screen closed.
                    if (status == 0) {
                        List<String> targetIds = new ArrayList<>();
                        targetIds.add(mFriendInfo.getUserName());
                        JMessageClient.delUsersFromBlacklist(targetIds, null);
                        FriendEntry entry = FriendEntry.getFriend(JGApplication.getUserEntry(), mFriendInfo.getUserName(), mFriendInfo.getAppKey());
                        if (entry != null) {
                            entry.delete();
                        }
                        FriendRecommendEntry friendRecommendEntry = FriendRecommendEntry.getEntry(JGApplication.getUserEntry(), mFriendInfo.getUserName(), mFriendInfo.getAppKey());
                        if (friendRecommendEntry != null) {
                            friendRecommendEntry.delete();
                        }
                        ToastUtil.show("删除好友成功");
                        ChatUserNetController.getInstance().updateChatUserFirendsToMyServer(mFriendInfo.getUserName());
                        delConvAndReturnMainActivity();
                    } else {
                        ToastUtil.show("删除好友失败");
                    }
                }
            });
        }
    }


    /**
     * 删除会话并关闭当前界面
     */
    public void delConvAndReturnMainActivity(){
        // The conversation is looked up before it is deleted, so the deleteConversation event
        // still carries it. It is then removed from the client, and the screen closes.
        Conversation conv = JMessageClient.getSingleConversation(mFriendInfo.getUserName(), mFriendInfo.getAppKey());
        EventBus.getDefault().post(new Event.Builder()
                .setType(EventType.deleteConversation)
                .setConversation(conv)
                .build());
        JMessageClient.deleteSingleConversation(mFriendInfo.getUserName(), mFriendInfo.getAppKey());
        finish();
    }
}
