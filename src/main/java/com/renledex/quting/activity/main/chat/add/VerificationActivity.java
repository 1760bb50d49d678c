/*
 * Lets the user write a message and send a friend invitation to one chat user through JMessage.
 * onCreate takes the target's user name from ProxyActivityManager and fills the message box with
 * the login name. It then looks up the target's profile and keeps its uid, nickname and avatar
 * path in fields. Pressing OK sends the invitation. On success the callback saves a local
 * FriendRecommendEntry in the inviting state under the current user, or updates an existing one,
 * and closes the screen.
 */
package com.renledex.quting.activity.main.chat.add;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.database.FriendRecommendEntry;
import com.renledex.quting.activity.main.chat.database.UserEntry;
import com.renledex.quting.activity.main.chat.entity.FriendInvitation;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import java.io.File;

public class VerificationActivity extends BaseProxyActivity implements View.OnClickListener {

    /**
     * Set only by a successful profile lookup in onCreate; stays 0 if the lookup fails or has not
     * yet returned.
     */
    private long targetUid;
    private int fromType;
    private UserInfo mMyInfo;
    private EditText edit_text_result;
    private String chatUserName;
    /**
     * Absolute path of the target's avatar file; null when the lookup fails or the profile has no
     * avatar file.
     */
    private String finalTargetAvatar;
    /**
     * Target's nickname; a new FriendRecommendEntry uses it for both of its name fields.
     */
    private String finalDisplayName;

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
        ((TextView) findViewById(R.id.tv_title)).setText("申请添加朋友");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_button_ok).setOnClickListener(this);
        mMyInfo = JMessageClient.getMyInfo();
        // The target's user name, returned by ProxyActivityManager for this activity; both the
        // profile lookup and the invitation use it.
        chatUserName = ProxyActivityManager.getInstance().getIntentString(getActivity());
        // Only warns here; the send callback reads the chat user again, since the chat login may
        // finish while this screen is open.
        if (mMyInfo == null || TextUtils.isEmpty(chatUserName)) {
            ToastUtil.show("出错，请退出app，重新登录");
        }
        edit_text_result = (EditText) findViewById(R.id.edit_text_result);
        edit_text_result.setText("我是" + AppAcountCache.getLoginUserName());
        // Moves the cursor past the prefilled "我是" plus login name, so typing appends to it.
        edit_text_result.setSelection(edit_text_result.getText().length());

        // Stored in the inherited mProgressDialog and closed in the callback for every response
        // code.
        mProgressDialog = EaseDialogUtil.showProgressDialog(getActivity(), "加载中", true);
        JMessageClient.getUserInfo(chatUserName, new GetUserInfoCallback() {
            @Override
            public void gotResult(final int responseCode, final String responseMessage, UserInfo info) {
                EaseDialogUtil.destoryDialog(mProgressDialog);
                // A non-zero code leaves every profile field unchanged and shows the user nothing.
                if (responseCode == 0) {
                    finalDisplayName = info.getNickname();
                    targetUid = info.getUserID();
                    File file = info.getAvatarFile();
                    if (file != null) {
                        finalTargetAvatar = file.getAbsolutePath();
                    }
                }
            }
        });
    }

    private void sendAddReason() {
        String userName = chatUserName;
        // Values read when OK is pressed; the callback uses these copies, not the fields.
        final Long finalUid = targetUid;

        LogUtils.e(TAG, "sendAddReason（）chatUserName=" + chatUserName);
        mProgressDialog = EaseDialogUtil.showProgressDialog(getActivity(), "加载中", true);
        // The text is sent as typed, so an empty message is also sent.
        final String reason = edit_text_result.getText().toString();
        ContactManager.sendInvitationRequest(userName, null, reason, new BasicCallback() {
            @Override
            public void gotResult(final int responseCode, final String responseMessage) {
                LogUtils.e(TAG, "responseCode=" + responseCode + " responseMessage=" + responseMessage + "=" + Thread.currentThread().getName());
                EaseDialogUtil.destoryDialog(mProgressDialog);
                if (responseCode == 0) {
                    // Runs only after the server accepted the request, so the chat login is done
                    // even if onCreate found no user.
                    if (mMyInfo == null) mMyInfo = JMessageClient.getMyInfo();
                    // Local records belong to the current user, found by name and app key; the
                    // target's entry is then looked up under that user.
                    UserEntry user = UserEntry.getUser(mMyInfo.getUserName(), mMyInfo.getAppKey());
                    FriendRecommendEntry entry = FriendRecommendEntry.getEntry(user, userName, mMyInfo.getAppKey());
                    LogUtils.e(TAG, "entry=" + entry);
                    LogUtils.e(TAG, "finalUid=" + String.valueOf(finalUid));
                    if (entry == null) {
                        // With no earlier record, a new one is built from the lookup fields, so it
                        // holds 0 or null wherever the lookup did not succeed.
                        entry = new FriendRecommendEntry(finalUid, userName, "", finalDisplayName, mMyInfo.getAppKey(),
                                finalTargetAvatar, finalDisplayName, reason,
                                FriendInvitation.INVITING.getValue(), user, 100);
                    } else {
                        // An existing record keeps its other fields and only changes state and
                        // reason, so inviting again updates the row and does not add a second one.
                        entry.state = FriendInvitation.INVITING.getValue();
                        entry.reason = reason;
                    }
                    ToastUtil.show("申请成功");
                    // Saved only on the success path; a failed request leaves the local store
                    // untouched.
                    entry.save();
                    finish();
                } else if (responseCode == 871317) {
                    // Code 871317 gets its own message, and any other non-zero code gets a generic
                    // failure toast; in both cases the screen stays open so the user can edit and
                    // resend.
                    ToastUtil.show("不能添加自己为好友");
                } else {
                    ToastUtil.show("申请失败");
                }
            }
        });
    }
}
