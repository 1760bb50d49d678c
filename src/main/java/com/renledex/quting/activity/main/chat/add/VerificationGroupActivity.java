/*
 * Lets the user write a message and apply to join a group identified by a numeric id. onCreate
 * needs the current JMessage user. If there is none, it warns the user and, when the app account
 * is logged in, starts a chat login whose success notifies LoginActivity's shared observable. If
 * there is one, it reads the group id from ProxyActivityManager and looks up the user's own
 * profile. Pressing OK sends the join request with the typed text; success closes the screen, and
 * failures go to HandleResponseCode.
 */
package com.renledex.quting.activity.main.chat.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.main.chat.group.GroupActivity;
import com.renledex.quting.activity.main.chat.util.jiguang.HandleResponseCode;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.ChatUserInfo;
import com.renledex.quting.manager.net.ChatUserNetController;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

public class VerificationGroupActivity extends BaseProxyActivity implements View.OnClickListener {
    /**
     * Uid from the lookup of the current user's own profile, taken in onCreate.
     */
    private long targetUid;
    private UserInfo mMyInfo;
    private EditText mEditText;
    /**
     * The current user's own name, not the name of another user.
     */
    private String chatUserName;
    /**
     * Set only when a chat user exists at creation; otherwise it stays 0.
     */
    private long openGroupID;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_button_ok:
                sendAddReason();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.jiguang_activity_chat_user_verification);
        ((TextView) findViewById(R.id.tv_title)).setText("申请加入群");
        ((TextView) findViewById(R.id.tv_tips)).setText("发送加入群申请");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_button_ok).setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.edit_text_result);
        mEditText.setText("我是" + AppAcountCache.getLoginUserName());
        mEditText.setSelection(mEditText.getText().length());
        mMyInfo = JMessageClient.getMyInfo();
        if (mMyInfo == null) {
            ToastUtil.show("出错，请退出app，重新登录");
            // Logs into chat again only for a logged-in app account; otherwise the user gets the
            // toast alone.
            if (AppAcountCache.getLoginIsLogined()) {
                ChatUserNetController.getInstance().excuteLoginJiguang(AppAcountCache.getLoginUserId(), new ChatUserNetController.ChatUserInfoNetListener() {
                    @Override
                    public void onGetChatUserInfoSuccess(ChatUserInfo info) {
                    }

                    @Override
                    public void onGetChatUserInfoSuccess() {
                        // Notifies observers of LoginActivity's shared observable that the chat
                        // login finished; this screen's fields are not refreshed here.
                        ToastUtil.show("登录成功");
                        LoginActivity.mEaseObservableLoginedChat.notifyObservers();
                    }

                    @Override
                    public void onGetChatUserInfoError(String errorMessage) {
                        // Errors are only logged, so the user sees just the earlier toast.
                        LogUtils.e(TAG, "onGetChatUserInfoError=" + errorMessage);
                    }
                });
            }
        } else {
            chatUserName = mMyInfo.getUserName();
            // Group id is the integer code ProxyActivityManager returns for this activity.
            openGroupID = ProxyActivityManager.getInstance().getIntentCode(getActivity());

            mProgressDialog = EaseDialogUtil.showProgressDialog(getActivity(), "加载中", true);
            // Looks up the current user's own profile; of the result only the uid is kept.
            JMessageClient.getUserInfo(chatUserName, new GetUserInfoCallback() {
                @Override
                public void gotResult(final int responseCode, final String responseMessage, UserInfo info) {
                    EaseDialogUtil.destoryDialog(mProgressDialog);
                    if (responseCode == 0) {
                        targetUid = info.getUserID();
                        info.getAvatarFile();
                    }
                }
            });
        }
    }

    private void sendAddReason() {
        LogUtils.e(TAG, "sendAddReason（）=");
        // Stored in the inherited mProgressDialog and closed in the callback for every response.
        mProgressDialog = EaseDialogUtil.showProgressDialog(getActivity(), "加载中", true);
        final String reason = mEditText.getText().toString();
        Long finalUid = targetUid;
        // Sends openGroupID as it stands, which is 0 if onCreate found no chat user.
        JMessageClient.applyJoinGroup(openGroupID, reason, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                EaseDialogUtil.destoryDialog(mProgressDialog);
                if (responseCode == 0) {
                    // Success means only that the request was sent and awaits approval; the screen
                    // closes.
                    ToastUtil.show("申请已发出,等待审核");
                    finish();
                } else {
                    // Every failure goes to the shared handler first, with the false flag passed
                    // as given.
                    HandleResponseCode.onHandle(getActivity(), responseCode, false);
                    // 859001 also shows an already-joined toast, opens GroupActivity and closes
                    // this screen; other failures leave it open.
                    if (responseCode == 859001) {
                        ToastUtil.show("你已经成功加入了该群");
                        getActivity().startActivity(new Intent(getActivity(), GroupActivity.class));
                        finish();
                    }
                }
            }
        });
    }
}
