package com.renledex.quting.activity.main.chat.chat;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.forward.ForwardMsgActivity;
import com.renledex.quting.activity.main.chat.activity.FriendInfoActivity;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.chat.tts.ChatTTsHelper;
import com.renledex.quting.activity.main.chat.chatdetail.ChatDetailActivity;
import com.renledex.quting.activity.main.chat.entity.ImageEvent;
import com.renledex.quting.activity.main.chat.util.jiguang.HandleResponseCode;
import com.renledex.quting.activity.main.chat.view.keyboard.XhsEmoticonsKeyBoard;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.manager.chat.RobotChatManager;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.map.BaidumapLocation;

import butterknife.Unbinder;

/**
 * 聊天界面：单聊、群聊，以及和智能聊天机器人对话（问题发给机器人，回答显示在会话里并朗读）
 */
public class ChatActivity extends BaseActivity {
    public static final String TAG = "ChatActivity";
    public static final String ROBOT_USER_NAME = RobotChatManager.READMASTER_NAME_NECESSARY + "_" + RobotChatManager.ROBOT_CHAT_FLAG;
    private static final String[] ROBOT_COMMANDS = {"讲个笑话", "讲个故事", "北京时间", "古诗词", "我的位置", "心理测试", "天气预报"};

    XhsEmoticonsKeyBoard ekBar;
    private Unbinder mUnbinder;
    private RecyclerView mRecyclerView;
    private ChatMultipleQuickAdapter mAdapter;
    private Conversation mConv;
    private String mTargetId;
    private long mGroupId;
    private boolean mIsRobot;

    public static void startActivityUser(Context context, String targetId, String targetAppKey, String title, String draft) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(JGApplication.TARGET_ID, targetId);
        intent.putExtra(JGApplication.TARGET_APP_KEY, targetAppKey);
        intent.putExtra(JGApplication.CONV_TITLE, title);
        intent.putExtra(JGApplication.DRAFT, draft);
        context.startActivity(intent);
    }

    public static void startActivityUser(Context context, String targetId, String title) {
        startActivityUser(context, targetId, null, title, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_chat);
        mUnbinder = new ChatActivity_ViewBinding(this);
        Intent intent = getIntent();
        mTargetId = intent.getStringExtra(JGApplication.TARGET_ID);
        mGroupId = intent.getLongExtra(JGApplication.GROUP_ID, 0);
        mIsRobot = ROBOT_USER_NAME.equals(mTargetId);
        if (mGroupId != 0) {
            mConv = JMessageClient.getGroupConversation(mGroupId);
            if (mConv == null) mConv = Conversation.createGroupConversation(mGroupId);
        } else if (mTargetId != null) {
            mConv = JMessageClient.getSingleConversation(mTargetId);
            if (mConv == null) mConv = Conversation.createSingleConversation(mTargetId);
        }
        String title = intent.getStringExtra(JGApplication.CONV_TITLE);
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) && mConv != null ? mConv.getTitle() : title);
        findViewById(R.id.tv_back).setOnClickListener(this);
        TextView right = findViewById(R.id.tv_right);
        right.setText("详情");
        right.setVisibility(mIsRobot || mConv == null ? View.GONE : View.VISIBLE);
        right.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatMultipleQuickAdapter(this, mConv, false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ChatMultipleInfo info = mAdapter.getItem(position);
                if (info == null || info.getMessage() == null) return;
                Message msg = info.getMessage();
                if (view.getId() == R.id.jmui_fail_resend_ib) {
                    sendMessage(msg);
                } else if (view.getId() == R.id.jmui_avatar_iv && msg.getFromUser() != null && !mIsRobot) {
                    Intent i = new Intent(ChatActivity.this, FriendInfoActivity.class);
                    i.putExtra(JGApplication.TARGET_ID, msg.getFromUser().getUserName());
                    i.putExtra(JGApplication.TARGET_APP_KEY, msg.getFromUser().getAppKey());
                    startActivity(i);
                }
            }
        });
        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                ChatMultipleInfo info = mAdapter.getItem(position);
                if (info != null && info.getMessage() != null && view.getId() == R.id.jmui_msg_content) {
                    showMessageMenu(info.getMessage());
                }
                return true;
            }
        });

        ekBar.getBtnSend().setOnClickListener(v -> {
            String text = ekBar.getEtChat().getText().toString();
            if (TextUtils.isEmpty(text.trim())) return;
            ekBar.getEtChat().setText("");
            if (mIsRobot) {
                sendQuestionToRobotOK(text, null);
            } else {
                sendText(text);
            }
        });
        String draft = intent.getStringExtra(JGApplication.DRAFT);
        if (!TextUtils.isEmpty(draft)) ekBar.getEtChat().setText(draft);
        if (mIsRobot) {
            for (int i = 0; i < ROBOT_COMMANDS.length; i++) {
                final ImageEvent event = new ImageEvent(JGApplication.ROBOT_TELL_JOKES + i, ROBOT_COMMANDS[i]);
                ekBar.addApp(ROBOT_COMMANDS[i], v -> onRobotCommand(event));
            }
        }
        JMessageClient.registerEventReceiver(this);
        refresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.tv_right) {
            Intent intent = new Intent(this, mGroupId != 0 ? ChatDetailActivity.class : FriendInfoActivity.class);
            if (mGroupId != 0) intent.putExtra(JGApplication.GROUP_ID, mGroupId);
            else intent.putExtra(JGApplication.TARGET_ID, mTargetId);
            intent.putExtra(JGApplication.TARGET_APP_KEY, mConv.getTargetAppKey());
            startActivity(intent);
        }
    }

    /** 重新载入会话里的消息并滚到最后，未读清零 */
    private void refresh() {
        if (mConv == null) return;
        mAdapter.setNewData(ChatMultipleInfo.getInstances(mConv.getAllMessage()));
        mConv.resetUnreadCount();
        if (mAdapter.getItemCount() > 0) mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    public void sendText(String text) {
        if (mConv == null) {
            HandleResponseCode.onHandle(this, 871300, false);
            return;
        }
        sendMessage(mConv.createSendMessage(new TextContent(text)));
    }

    private void sendMessage(Message msg) {
        if (!msg.isSendCompleteCallbackExists()) msg.setOnSendCompleteCallback(new ChatActivityCallback(this));
        JMessageClient.sendMessage(msg);
        refresh();
    }

    /** 收到消息（本会话的或别的会话的）就刷新 */
    public void onEventMainThread(MessageEvent event) {
        if (!isFinishing()) refresh();
    }

    private void showMessageMenu(final Message msg) {
        final String text = msg.getContent() instanceof TextContent ? ((TextContent) msg.getContent()).getText() : null;
        new AlertDialog.Builder(this).setItems(new String[]{"复制", "转发", "朗读"}, (dialog, which) -> {
            if (which == 0 && text != null) {
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("chat", text));
                ToastUtil.show("已复制");
            } else if (which == 1) {
                JGApplication.forwardMsg.clear();
                JGApplication.forwardMsg.add(msg);
                startActivity(new Intent(this, ForwardMsgActivity.class));
            } else if (which == 2 && text != null) {
                ChatTTsHelper.getInstance().speak(text);
            }
        }).show();
    }

    private void onRobotCommand(ImageEvent event) {
        if (event.getFlag() == JGApplication.ROBOT_GET_MY_LOCATION) {
            BaidumapLocation.getInstance().getBaiduMapLocationInfo(new ChatActivityImageLocationListener(this, event));
        } else if (event.getFlag() == JGApplication.ROBOT_WEATHER_FORECAST) {
            BaidumapLocation.getInstance().getBaiduMapLocationInfo(new ChatActivityWeatherLocationListener(this));
        } else {
            sendQuestionToRobotOK(event.getContent(), null);
        }
    }

    /**
     * 把问题发给机器人：问题作为消息发出，已知回答（如定位得到的地址）直接显示，否则向机器人要回答；
     * 回答作为提示显示在会话里并朗读出来
     */
    public void sendQuestionToRobotOK(String question, String answer) {
        LogUtils.e(TAG, "sendQuestionToRobotOK() question=" + question);
        if (mConv != null) sendText(question);
        if (!TextUtils.isEmpty(answer)) {
            showRobotAnswer(answer);
            return;
        }
        RobotChatManager.getInstance().sendQuestionLocal(question, new RobotChatManager.ChatManagerReqeustListener() {
            @Override
            public void onReqeustSuccess(String result) {
                runOnUiThread(() -> showRobotAnswer(result));
            }

            @Override
            public void onReqeustError(String message) {
                ToastUtil.show("机器人没有回答：" + message);
            }
        });
    }

    private void showRobotAnswer(String answer) {
        if (isFinishing()) return;
        if (mConv != null) {
            mConv.createSendMessage(new PromptContent(answer));
            refresh();
        } else {
            ToastUtil.show(answer);
        }
        ChatTTsHelper.getInstance().speak(answer);
    }

    @Override
    protected void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        mUnbinder.unbind();
        super.onDestroy();
    }
}
