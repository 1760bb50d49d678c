/*
 * Lets the user create a group chat. The user picks an avatar through an image-upload screen and
 * edits the name and description through a text-input screen, and each result comes back through
 * onActivityResult into fields and views. Pressing create checks all three values and collects the
 * selected member ids from JGApplication.selectedUser into a JSON array. It then shows a progress
 * dialog and sends an encrypted request to the server. On a successful reply the group id is
 * parsed from the decrypted response, the local group conversation is fetched or created,
 * ChatActivity opens and this screen finishes. mPictureUrl, mCurrentUserCount and mDialog are
 * shared between the click handler, the result handler and the asynchronous network callback.
 */
package com.renledex.quting.activity.main.chat.group;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.renledex.quting.R;
import com.renledex.quting.activity.image.UpdateGetImageVideoActivity;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.bean.appinfo.ChatGroupInfo;
import com.renledex.quting.activity.main.chat.chat.ChatActivity;
import com.renledex.quting.activity.main.chat.entity.Event;
import com.renledex.quting.activity.main.chat.entity.EventType;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.UrlUtils;
import com.renledex.quting.util.glide.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//创建群：设置群头像、群名称和群简介
public class SelectCreateGroupTypeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to the launched screens and matched in onActivityResult to tell which
     * result came back, so each must be distinct.
     */
    private static final int GET_GO_GROUP_NAME_CODE = 1;
    private static final int GET_GO_GROUP_DESCRIBE_CODE = 2;
    private static final int GET_GO_GROUP_IMAGE_CODE = 3;
    private ImageView mIv_groupAvatar;
    private TextView tv_group_name_content;
    private TextView tv_group_describe_content;
    private Dialog mDialog;
    /**
     * Set only after the upload screen returns an http URL; creation is refused while it is empty.
     */
    private String mPictureUrl;
    /**
     * Replaced by the selected-user count when members were chosen; the value handed to the chat
     * screen is this plus one, so three selected users give 4 and no selection gives 2.
     */
    private int mCurrentUserCount = 1;//群人数，创建者自动变成群主

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                LogUtils.e(TAG, "tv_back finish()");
                finish();
                break;
            case R.id.btn_createGroup:
                String groupName = tv_group_name_content.getText().toString();
                String groupDescribe = tv_group_describe_content.getText().toString();
                // Checks run in this order and stop at the first failure, so only one toast shows;
                // a name such as "123" passes the empty check but fails the Chinese-or-English
                // letter check.
                if (TextUtils.isEmpty(mPictureUrl)) {
                    ToastUtil.show("请设置群头像");
                } else if (TextUtils.isEmpty(groupName)) {
                    ToastUtil.show("请输入群名字");
                } else if (!CMStringFormat.isContainChinese(groupName) && !CMStringFormat.isContainEnglish(groupName)) {
                    ToastUtil.show("群名字必需有中英文");
                } else if (TextUtils.isEmpty(groupDescribe)) {
                    ToastUtil.show("请输入群简介");
                } else {
                    JSONArray jsonArray = new JSONArray();
                    // Member ids are copied in iteration order; with no selection the array stays
                    // empty and the count keeps its earlier value.
                    if (JGApplication.selectedUser != null && JGApplication.selectedUser.size() > 0) {
                        for (String jgNumId : JGApplication.selectedUser) {
                            jsonArray.put(jgNumId);
                        }
                        mCurrentUserCount = JGApplication.selectedUser.size();
                    }

                    // The dialog is stored in a field so the network callback can dismiss it.
                    mDialog = EaseDialogUtil.showProgressDialog(SelectCreateGroupTypeActivity.this, "创建中", true);
                    excuteCreateGroup(2, groupName, mPictureUrl, groupDescribe, jsonArray);
                }
                break;
            case R.id.iv_groupAvatar:
                updateImage();
                break;
            case R.id.rl_group_name:
                InputTextToReadActivity.startActivityForGetContent(this, "编辑群名称", tv_group_name_content.getText().toString(), 16, GET_GO_GROUP_NAME_CODE);
                break;
            case R.id.rl_group_describe:
                InputTextToReadActivity.startActivityForGetContent(this, "编辑群简介", tv_group_describe_content.getText().toString(), 160, GET_GO_GROUP_DESCRIBE_CODE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiguang_activity_select_create_group_type);
        ((TextView) findViewById(R.id.tv_title)).setText("创建群");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_createGroup).setOnClickListener(this);
        findViewById(R.id.iv_groupAvatar).setOnClickListener(this);
        findViewById(R.id.rl_group_name).setOnClickListener(this);
        findViewById(R.id.rl_group_describe).setOnClickListener(this);
        initView();
    }

    private void initView() {
        mIv_groupAvatar = (ImageView) findViewById(R.id.iv_groupAvatar);
        tv_group_name_content = (TextView) findViewById(R.id.tv_group_name_content);
        tv_group_describe_content = (TextView) findViewById(R.id.tv_group_describe_content);
    }

    /*
     * 可对头像进行上传
     */
    private void updateImage() {
        // Refuses to open the picker when no network is available and shows a network error
        // instead.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return;
        }
        UpdateGetImageVideoActivity.startActivityForSquareImage(SelectCreateGroupTypeActivity.this, GET_GO_GROUP_IMAGE_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //头像上传返回
        if (requestCode == GET_GO_GROUP_IMAGE_CODE && resultCode == RESULT_OK) {
            // Empty or non-http results are ignored, leaving any earlier avatar and mPictureUrl in
            // place.
            if (data != null) {
                String imageUrl = data.getStringExtra("PARAM_FILE_URL");
                if (!TextUtils.isEmpty(imageUrl)) {
                    if (UrlUtils.isHttpUrl(imageUrl)) {
                        //只有返回有效的网络地址才更新头像
                        this.mPictureUrl = imageUrl;
                        //显示新头像
                        GlideUtils.loadRectangle(SelectCreateGroupTypeActivity.this, this.mPictureUrl, mIv_groupAvatar);
                        ToastUtil.show("设置头像成功");
                    }
                }
            }

        } else if (requestCode == GET_GO_GROUP_NAME_CODE && resultCode == RESULT_OK) {
            // Results are applied only while the screen is not finishing; an empty result keeps
            // the previous name, and text is trimmed before display.
            if (!SelectCreateGroupTypeActivity.this.isFinishing()) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String content = bundle.getString("PARAM_EDIT_CONTENT");
                    if (!TextUtils.isEmpty(content)) {
                        tv_group_name_content.setText(content.trim());
                    }
                }
            }
        } else if (requestCode == GET_GO_GROUP_DESCRIBE_CODE && resultCode == RESULT_OK) {
            // Same handling as the name result: only a non-empty description replaces the shown
            // one, trimmed.
            if (!SelectCreateGroupTypeActivity.this.isFinishing()) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String content = bundle.getString("PARAM_EDIT_CONTENT");
                    if (!TextUtils.isEmpty(content)) {
                        tv_group_describe_content.setText(content.trim());
                    }
                }
            }
        }
    }

    /**
     * Looks up the local group conversation and creates it when missing, announcing only a newly
     * created one on the EventBus as a createConversation event. It then opens ChatActivity with
     * the group flag, title, member count and id, and closes this screen.
     */
    private void onCreateGroup(long groupId, int PersonNumInCurrentGroup) {
        Conversation mConv = JMessageClient.getGroupConversation(groupId); //从本地获取当前群组会话
        if (mConv == null) {
            mConv = Conversation.createGroupConversation(groupId); //没有则创建群组会话
            EventBus.getDefault().post(new Event.Builder()
                    .setType(EventType.createConversation)
                    .setConversation(mConv)
                    .build());
        }
        Intent intent = new Intent();
        intent.putExtra("fromGroup", true);
        intent.putExtra("conv_title", mConv.getTitle()); //会话标题
        intent.putExtra("membersCount", PersonNumInCurrentGroup); //聊天界面的群人数
        intent.putExtra("groupId", groupId);   //群号
        intent.setClass(SelectCreateGroupTypeActivity.this, ChatActivity.class);
        startActivity(intent);
        // Finishing removes the creation screen, so going back from the chat does not return here.
        finish();
        LogUtils.e(TAG, "finish(1)");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e(TAG, "onDestroy(1)");
    }

    /**
     * Builds the request JSON, encrypts it and sends it asynchronously to addOneChatGroup; the
     * dialog in mDialog is dismissed in both the response and failure callbacks.
     */
    private void excuteCreateGroup(int groupType, String groupName, String groupAvatar, String describe, JSONArray jsonArray) {
        OKHttpManager mOKHttpManager = OKHttpManager.getInstance();
        //请求参数区---json
        JSONObject jsonRequestParam = mOKHttpManager.buildRequstParamJson();
        // A JSONException here is only logged, and the request is still sent with the fields put
        // before the failing one.
        try {
            jsonRequestParam.put("chatGroupName", groupName);
            jsonRequestParam.put("chatGroupType", groupType);
            jsonRequestParam.put("chatGroupAvatar", groupAvatar);
            jsonRequestParam.put("chatGroupMembersUsername", jsonArray);
            jsonRequestParam.put("chatGroupDesc", describe);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //开始对json加密
        JSONObject jsonDeEncrypt = RequRespUtil.encryptReqJson(jsonRequestParam);

        Call<AppBean<AppData>> call = mOKHttpManager.getAppBusiness().addOneChatGroup(mOKHttpManager.buildRequestFormBody(jsonDeEncrypt.toString()));
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    EaseDialogUtil.destoryDialog(mDialog);
                    // HTTP failures show a network error and return before the body is read.
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        ToastUtil.showNetError();
                        return;
                    }
                    AppBean<AppData> appBean = response.body();
                    // Only the return code "0000" counts as success; any other shows an error
                    // toast built from retMsg and a fixed failure text.
                    if ("0000".equals(appBean.retCode)) {
                        if (appBean.data != null) {
                            // The payload is decrypted, the chatGroupInfo entry pulled out of the
                            // decrypted JSON and parsed with Gson; if parsing yields null nothing
                            // further happens and the screen stays open.
                            AppData jsonDe = RequRespUtil.excuteRepsAppBean(appBean.data, false);
                            String strContentJson = jsonDe.app_service_resp_de;
                            String str = JsonParserManager.getContentFromJson(strContentJson, "chatGroupInfo");
                            ChatGroupInfo mChatGroupInfo = JsonParserManager.parserByGson(str, ChatGroupInfo.class);
                            if (mChatGroupInfo != null) {
                                // The group id from the server is passed on along with the member
                                // count plus one.
                                onCreateGroup(mChatGroupInfo.getChatGroupGid().intValue(), mCurrentUserCount + 1);
                                //清空已选成员
                                JGApplication.selectedUser = null;
                            }
                        }
                    } else {
                        ToastUtil.showError(appBean.retMsg, "创建群失败");
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // On transport failure the error text is shown and the dialog dismissed,
                    // leaving the screen open for another attempt.
                    ToastUtil.show("网络出错" + t.toString());
                    EaseDialogUtil.destoryDialog(mDialog);
                }
            });
        }
    }
}
