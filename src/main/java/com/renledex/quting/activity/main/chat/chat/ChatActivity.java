/*
 * Runs one chat screen for a single user, a group or the robot account, all backed by one IM
 * Conversation. onCreate picks the conversation from the intent extras and wires the message list,
 * the keyboard's send button and its app panel. It then registers for IM events. Every send,
 * recall, delete or incoming event funnels into refresh, which reloads the whole message list.
 * Picker screens return through onActivityResult, and their results become image, voice, file or
 * custom card messages. In robot mode, typed text and panel commands go to sendQuestionToRobotOK,
 * which sends the question and then shows and speaks the answer.
 */
package com.renledex.quting.activity.main.chat.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renledex.quting.R;
import com.renledex.quting.activity.forward.ForwardMsgActivity;
import com.renledex.quting.activity.history.HistoryActivity;
import com.renledex.quting.activity.image.GlideEngine;
import com.renledex.quting.activity.main.chat.activity.FriendInfoActivity;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.chat.tts.ChatTTsHelper;
import com.renledex.quting.activity.main.chat.chatdetail.ChatDetailActivity;
import com.renledex.quting.activity.main.chat.entity.ImageEvent;
import com.renledex.quting.activity.main.chat.util.ChatHelper;
import com.renledex.quting.activity.main.chat.util.jiguang.HandleResponseCode;
import com.renledex.quting.activity.main.chat.view.keyboard.XhsEmoticonsKeyBoard;
import com.renledex.quting.activity.pickfile.FileInfo;
import com.renledex.quting.activity.pickfile.PickFileActivity;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.manager.ItemInfoManager;
import com.renledex.quting.manager.chat.RobotChatManager;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.renledex.quting.util.map.BaidumapLocation;

import java.io.File;
import java.io.FileNotFoundException;

import butterknife.Unbinder;

/**
 * 聊天界面：单聊、群聊（文字、图片、语音、文件、作品和文章卡片；长按消息复制、转发、撤回、删除，点文字朗读），
 * 以及和智能聊天机器人对话（问题发给机器人，回答显示在会话里并朗读）
 */
public class ChatActivity extends BaseActivity implements HomePopWindow.HomePopWindowListener {
    public static final String TAG = "ChatActivity";
    /**
     * This is the target user name that switches the screen into robot mode; onCreate compares it
     * with the incoming target id.
     */
    public static final String ROBOT_USER_NAME = RobotChatManager.READMASTER_NAME_NECESSARY + "_" + RobotChatManager.ROBOT_CHAT_FLAG;
    /**
     * These are the panel labels in robot mode. Index i becomes flag ROBOT_TELL_JOKES + i, so
     * onRobotCommand recognises the entries at index 4 and 6 only if ROBOT_GET_MY_LOCATION and
     * ROBOT_WEATHER_FORECAST equal that base plus 4 and 6.
     */
    private static final String[] ROBOT_COMMANDS = {"讲个笑话", "讲个故事", "北京时间", "古诗词", "我的位置", "心理测试", "天气预报"};

    XhsEmoticonsKeyBoard ekBar;
    private Unbinder mUnbinder;
    private RecyclerView mRecyclerView;
    private ChatMultipleQuickAdapter mAdapter;
    /**
     * Every send and reload goes through this conversation. It stays null when the intent carries
     * neither a group id nor a target id; refresh and onActivityResult then do nothing, and
     * sendText reports an error.
     */
    private Conversation mConv;
    private String mTargetId;
    /**
     * A non-zero value means a group chat; zero means a single chat keyed by mTargetId.
     */
    private long mGroupId;
    private boolean mIsRobot;

    /**
     * Opens a single chat; onCreate puts a non-empty draft back into the input box.
     */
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
        // A missing group id reads as 0, which selects the single-chat branch below.
        mGroupId = intent.getLongExtra(JGApplication.GROUP_ID, 0);
        mIsRobot = ROBOT_USER_NAME.equals(mTargetId);
        // The stored conversation is looked up first and one is created only if none exists, so
        // history is kept. The group id wins when both ids are present.
        if (mGroupId != 0) {
            mConv = JMessageClient.getGroupConversation(mGroupId);
            if (mConv == null) mConv = Conversation.createGroupConversation(mGroupId);
        } else if (mTargetId != null) {
            mConv = JMessageClient.getSingleConversation(mTargetId);
            if (mConv == null) mConv = Conversation.createSingleConversation(mTargetId);
        }
        // The passed title is used, falling back to the conversation's own title only when the
        // passed one is empty and a conversation exists.
        String title = intent.getStringExtra(JGApplication.CONV_TITLE);
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) && mConv != null ? mConv.getTitle() : title);
        findViewById(R.id.tv_back).setOnClickListener(this);
        TextView right = findViewById(R.id.tv_right);
        right.setText("详情");
        // The details button is hidden for the robot or when there is no conversation, because
        // onClick reads mConv for the app key.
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
                // The failed-send button resends the same Message object. Tapping a text bubble
                // reads it aloud. Tapping an avatar opens that sender's profile, except in robot
                // mode.
                if (view.getId() == R.id.jmui_fail_resend_ib) {
                    sendMessage(msg);
                } else if (view.getId() == R.id.jmui_msg_content && msg.getContent() instanceof TextContent) {
                    ChatTTsHelper.getInstance().speak(((TextContent) msg.getContent()).getText());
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
                // Avatars get no menu. The menu type follows the message direction, so sent and
                // received messages get their own action sets. The row position is stored so
                // onEditItemClick can find the message again.
                if (info != null && info.getMessage() != null && view.getId() != R.id.jmui_avatar_iv) {
                    HomePopWindow.getInstance().setListViewPostion(position);
                    HomePopWindow.getInstance().showPopWindow(info.getMessage().getDirect() == MessageDirect.send ? HomePopWindow.HOME_POP_TYPE_CHAT_SEND
                            : HomePopWindow.HOME_POP_TYPE_CHAT_RECEIVE, view, (int) getRawX(), (int) getRawY(), ChatActivity.this);
                }
                // Returns true even when no menu is shown, so the long press never falls through
                // as a click.
                return true;
            }
        });

        ekBar.getBtnSend().setOnClickListener(v -> {
            String text = ekBar.getEtChat().getText().toString();
            // Whitespace-only input is ignored, but non-blank text is sent untrimmed; for example,
            // " hi " goes out with its spaces.
            if (TextUtils.isEmpty(text.trim())) return;
            // The box is cleared before sending, so a second tap sees empty text and sends
            // nothing.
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
                // The event is created fresh on each pass, so each panel button keeps its own flag
                // and label.
                final ImageEvent event = new ImageEvent(JGApplication.ROBOT_TELL_JOKES + i, ROBOT_COMMANDS[i]);
                ekBar.addApp(ROBOT_COMMANDS[i], v -> onRobotCommand(event));
            }
        } else {
            // Each panel entry starts a picker, and its request code decides how onActivityResult
            // handles the result.
            ekBar.addApp("图片", v -> PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine()).forResult(RequestCode.PICK_IMAGE));
            ekBar.addApp("语音", v -> PickFileActivity.startActivityForAudio(this, JGApplication.TACK_VOICE));
            ekBar.addApp("文件", v -> PickFileActivity.startActivityForDoc(this, RequestCode.GET_LOCAL_FILE));
            ekBar.addApp("作品", v -> HistoryActivity.startActivityForResult(this, JGApplication.REQUEST_CODE_PRODUCT_LIST));
            ekBar.addApp("文章", v -> HistoryActivity.startActivityForResult(this, JGApplication.REQUEST_CODE_ARTICLE_LIST));
        }
        // This must be matched by the unregister in onDestroy; events arrive at onEventMainThread.
        JMessageClient.registerEventReceiver(this);
        // Loads the existing history and clears the unread count straight away.
        refresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.tv_right) {
            // Groups open the group detail page and single chats open the friend profile; both
            // receive the conversation's app key.
            Intent intent = new Intent(this, mGroupId != 0 ? ChatDetailActivity.class : FriendInfoActivity.class);
            if (mGroupId != 0) intent.putExtra(JGApplication.GROUP_ID, mGroupId);
            else intent.putExtra(JGApplication.TARGET_ID, mTargetId);
            intent.putExtra(JGApplication.TARGET_APP_KEY, mConv.getTargetAppKey());
            startActivity(intent);
        }
    }

    /** 重新载入会话里的消息并滚到最后，未读清零 */
    private void refresh() {
        // Nothing is shown without a conversation.
        if (mConv == null) return;
        // Rebuilds the full list from every stored message rather than appending, so sends,
        // recalls and deletes all show after one call.
        mAdapter.setNewData(ChatMultipleInfo.getInstances(mConv.getAllMessage()));
        mConv.resetUnreadCount();
        // Scrolls to the newest message only when the list has items, so it never scrolls to
        // position -1.
        if (mAdapter.getItemCount() > 0) mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    public void sendText(String text) {
        // Without a conversation, the error goes through HandleResponseCode and nothing is sent.
        if (mConv == null) {
            HandleResponseCode.onHandle(this, 871300, false);
            return;
        }
        sendMessage(mConv.createSendMessage(new TextContent(text)));
    }

    private void sendMessage(Message msg) {
        // A resent message may already carry its callback from the first attempt, so a new
        // callback is attached only when none exists.
        if (!msg.isSendCompleteCallbackExists()) msg.setOnSendCompleteCallback(new ChatActivityCallback(this));
        JMessageClient.sendMessage(msg);
        // The list is refreshed without waiting for the send result, so the outgoing message
        // appears at once.
        refresh();
    }

    /** 收到消息（本会话的或别的会话的）就刷新 */
    public void onEventMainThread(MessageEvent event) {
        // Any message event reloads the list, even one for another conversation; the reload is
        // skipped while the screen is finishing.
        if (!isFinishing()) refresh();
    }

    /** 消息长按菜单（HomePopData.getChatSendText / getChatReceiveText）的动作 */
    @Override
    public void onEditItemClick(View v, int type, int id, String url, int postion) {
        // postion is the row saved by the long-click listener; a row without a message is ignored.
        ChatMultipleInfo info = mAdapter.getItem(postion);
        if (info == null || info.getMessage() == null) return;
        final Message msg = info.getMessage();
        // Copy applies only to text messages; for other content types nothing happens.
        if (id == HomePopData.ACTION_CHAT_ITEM_COPY && msg.getContent() instanceof TextContent) {
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("chat", ((TextContent) msg.getContent()).getText()));
            ToastUtil.show("已复制");
        } else if (id == HomePopData.ACTION_CHAT_ITEM_RELAY) {
            // The shared forward list is cleared first, so it holds only this one message.
            JGApplication.forwardMsg.clear();
            JGApplication.forwardMsg.add(msg);
            startActivity(new Intent(this, ForwardMsgActivity.class));
        } else if (id == HomePopData.ACTION_CHAT_ITEM_RECALL) {
            mConv.retractMessage(msg, new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    // A non-zero result code is reported first, and the list is reloaded whether
                    // or not the recall succeeded.
                    if (i != 0) HandleResponseCode.onHandle(ChatActivity.this, i, false);
                    refresh();
                }
            });
        } else if (id == HomePopData.ACTION_CHAT_ITEM_DELETE) {
            // The message is deleted locally by its id, and the list is then reloaded.
            mConv.deleteMessage(msg.getId());
            refresh();
        }
    }

    /** “+”面板选好的图片、语音、文件、作品或文章，作为消息发出 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, missing data or a missing conversation sends nothing.
        if (resultCode != RESULT_OK || data == null || mConv == null) return;
        try {
            if (requestCode == RequestCode.PICK_IMAGE) {
                // Each selected image becomes its own message, sent in selection order.
                for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                    sendMessage(mConv.createSendMessage(new ImageContent(new File(media.getRealPath()))));
                }
            } else if (requestCode == RequestCode.GET_LOCAL_FILE) {
                FileInfo fileInfo = data.getParcelableExtra(PickFileActivity.PARAM_FILE_INFO);
                FileContent content = new FileContent(new File(fileInfo.filePath));
                // Size and extension travel as extras. The extension is the text after the last
                // dot: "/sdcard/report.pdf" gives "pdf", and a path with no dot gives the whole
                // path, since lastIndexOf returns -1.
                content.setNumberExtra("fileSize", new File(fileInfo.filePath).length());
                content.setStringExtra("fileType", fileInfo.filePath.substring(fileInfo.filePath.lastIndexOf('.') + 1));
                sendMessage(mConv.createSendMessage(content));
            } else if (requestCode == JGApplication.TACK_VOICE) {
                FileInfo fileInfo = data.getParcelableExtra(PickFileActivity.PARAM_FILE_INFO);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(fileInfo.filePath);
                // The duration comes back in milliseconds and is cut to whole seconds: "2500"
                // becomes 2. A missing value becomes 0.
                String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                sendMessage(mConv.createSendMessage(new VoiceContent(new File(fileInfo.filePath), ms == null ? 0 : Integer.parseInt(ms) / 1000)));
            } else if (requestCode == JGApplication.REQUEST_CODE_PRODUCT_LIST || requestCode == JGApplication.REQUEST_CODE_ARTICLE_LIST) {
                // Works and articles both become a custom message carrying the picked item's type
                // and JSON.
                CustomContent content = new CustomContent();
                content.setStringExtra(ChatHelper.CustomMessageParam.CUSTOM_MESSAGE_TYPE, data.getStringExtra(ItemInfoManager.ITEM_INFO_CUSTOM_TYPE));
                content.setStringExtra(ChatHelper.CustomMessageParam.CUSTOM_MESSAGE_CONTENT, data.getStringExtra(ItemInfoManager.ITEM_INFO_JSON));
                sendMessage(mConv.createSendMessage(content));
            }
        } catch (FileNotFoundException e) {
            // The content constructors throw this when the picked file is gone. Only a toast is
            // shown, and images sent before the failing one stay sent.
            ToastUtil.show("文件不存在");
        }
    }

    /**
     * Location and weather need a position first, so they hand their work to the location
     * listeners; every other command is sent as its own text.
     */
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
        // The question is also sent as an ordinary text message to the robot account, so it
        // appears in the history.
        if (mConv != null) sendText(question);
        // A ready answer, such as one built from a location, skips the robot request.
        if (!TextUtils.isEmpty(answer)) {
            showRobotAnswer(answer);
            return;
        }
        RobotChatManager.getInstance().sendQuestionLocal(question, new RobotChatManager.ChatManagerReqeustListener() {
            @Override
            public void onReqeustSuccess(String result) {
                // Posted to the UI thread because showRobotAnswer touches the list and the views.
                runOnUiThread(() -> showRobotAnswer(result));
            }

            @Override
            public void onReqeustError(String message) {
                ToastUtil.show("机器人没有回答：" + message);
            }
        });
    }

    private void showRobotAnswer(String answer) {
        // The answer can arrive after the screen starts closing; in that case nothing is shown or
        // spoken.
        if (isFinishing()) return;
        if (mConv != null) {
            // The answer becomes a prompt message that is created on the conversation but not
            // passed to sendMessage, and refresh then reloads the list. Without a conversation,
            // the answer is shown as a toast instead.
            mConv.createSendMessage(new PromptContent(answer));
            refresh();
        } else {
            ToastUtil.show(answer);
        }
        ChatTTsHelper.getInstance().speak(answer);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before the view bindings are released, so no further events
        // reach this screen.
        JMessageClient.unRegisterEventReceiver(this);
        mUnbinder.unbind();
        super.onDestroy();
    }
}
