/*
 * Binds JMessage chat messages into RecyclerView rows of the chat screen: each handle method takes
 * one message and its BaseViewHolder, fills the row from the message content, and sets which
 * status views (spinner, resend button, receipt, progress text) show for the message's direction
 * and status. Shared state is the owning ChatActivity, the conversation, the peer UserInfo held
 * only for single chats, one rotate animation used by the sending spinners, and a cache of users
 * shown on business cards. Rows that are sending, uploading or downloading attach JMessage
 * callbacks once per message, and those callbacks later update the row views captured when they
 * were attached. Custom messages carrying product, article or album JSON get a nested one-item
 * RecyclerView with its own adapter.
 */
package com.renledex.quting.activity.main.chat.chat;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.activity.article.fragment.ArticleMultipleQuickAdapter;
import com.renledex.quting.activity.main.chat.timeline.ProductMultipleQuickAdapter;
import com.renledex.quting.activity.main.chat.util.ChatHelper;
import com.renledex.quting.activity.main.chat.util.jiguang.HandleResponseCode;
import com.renledex.quting.activity.main.product.album.AlbumMultipleQuickAdapter;
import com.renledex.quting.bean.AlbumInfo;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.bean.constant.ProductConstants;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.manager.ItemInfoManager;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.util.recycler.RecyclerViewUtil;
import com.renledex.quting.view.emotionkeyboard.SpanStringUtils;
import android.text.format.Formatter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No handle method resets a row before filling it, so any status view that a switch branch leaves
 * untouched keeps whatever state the row view already had.
 */
public class ChatAdapterHelper {

    private final static String TAG = "ChatAdapterHelper";

    /**
     * Cache for business-card users, keyed by the hashCode of userName joined to appKey. Only a
     * successful getUserInfo result is stored, so a failed lookup runs again on the next bind.
     * Example: userName "a" and appKey "b" give "ab".hashCode() = 97 * 31 + 98 = 3105.
     */
    private Map<Integer, UserInfo> mUserInfoMap = new HashMap<>();

    /**
     * Serves as the Context for resources, Glide and toasts, and supplies its WindowManager when
     * voice bubbles are sized.
     */
    protected ChatActivity mContext;
    private int mSendMsgId;
    /**
     * Conversation the rows belong to; its type decides whether sender names show, and received
     * group messages write read flags back through it.
     */
    private Conversation mConv;
    /**
     * Loaded once in the constructor and started on a row's spinner while a message is sending;
     * branches for finished states call clearAnimation on that spinner before hiding it.
     */
    public Animation mSendingAnim;
    /**
     * Peer of a single chat, taken from the conversation target; it stays null for group and other
     * conversation types, and several created-status branches change views only when it is set.
     */
    private UserInfo mUserInfo;

    /**
     * The handle methods call mConv.getType() directly, so rendering needs a non-null conversation
     * even though the constructor tolerates null.
     */
    public ChatAdapterHelper(ChatActivity chatActivity, Conversation mConv2) {
        this.mContext = chatActivity;
        this.mConv = mConv2;
        if (mConv != null && mConv.getType() == ConversationType.single) {
            mUserInfo = (UserInfo) mConv.getTargetInfo();
        }
        // The linear interpolator keeps the rotation at a constant speed rather than the default
        // easing in and out.
        mSendingAnim = AnimationUtils.loadAnimation(mContext, R.anim.jmui_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        mSendingAnim.setInterpolator(lin);
    }


    /**
     * Emotion codes in the text become image spans before display, then outgoing messages get
     * their status views and incoming group messages get the sender name.
     */
    public void handleTextMsg(cn.jpush.im.android.api.model.Message newMessage, BaseViewHolder helper, int position) {
        TextContent msgBody = (TextContent) newMessage.getContent();
        String text = msgBody.getText();
        final TextView content = helper.getView(R.id.jmui_msg_content);
        helper.addOnLongClickListener(R.id.jmui_msg_content);
        SpannableString spannableString = SpanStringUtils.getEmotionContent(1, mContext, content, text);
        if (content != null) {
            content.setText(spannableString);
            // The position is stored under the picture id as tag key, so any reader must use
            // R.id.jmui_picture_iv to get it back from this text view.
            content.setTag(R.id.jmui_picture_iv, position);
        }
        helper.addOnClickListener(R.id.jmui_msg_content);
        helper.addOnClickListener(R.id.jmui_fail_resend_ib);

        // Only created, send_success and send_fail change views here; any other status, send_going
        // included, leaves the status views as the row already had them.
        if (newMessage.getDirect() == MessageDirect.send) {
            switch (newMessage.getStatus()) {
                case created:
                    // In a single chat a created message looks unsent: setGone(false) hides the
                    // spinner and the receipt and the resend button shows. In a group mUserInfo is
                    // null, so nothing changes.
                    if (mUserInfo != null) {
                        helper.setGone(R.id.jmui_sending_iv, false);
                        helper.setVisible(R.id.jmui_fail_resend_ib, true);
                        helper.setGone(R.id.text_receipt, false);
                    }
                    break;
                case send_success:
                    // Each status view is looked up and null-checked on its own, so a layout
                    // lacking one of them still gets the others updated.
                    if (helper.getView(R.id.text_receipt) != null)
                        helper.getView(R.id.text_receipt).setVisibility(View.VISIBLE);
                    if (helper.getView(R.id.jmui_sending_iv) != null) {
                        helper.getView(R.id.jmui_sending_iv).clearAnimation();
                        helper.getView(R.id.jmui_sending_iv).setVisibility(View.GONE);
                    }
                    if (helper.getView(R.id.jmui_fail_resend_ib) != null)
                        helper.getView(R.id.jmui_fail_resend_ib).setVisibility(View.GONE);
                    break;
                case send_fail:
                    if (helper.getView(R.id.text_receipt) != null)
                        helper.getView(R.id.text_receipt).setVisibility(View.GONE);
                    if (helper.getView(R.id.jmui_sending_iv) != null) {
                        helper.getView(R.id.jmui_sending_iv).clearAnimation();
                        helper.getView(R.id.jmui_sending_iv).setVisibility(View.GONE);
                    }
                    if (helper.getView(R.id.jmui_fail_resend_ib) != null) {
                        helper.getView(R.id.jmui_fail_resend_ib).setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } else {
            // Showing an incoming group message counts as reading it: if it mentions the current
            // user or everyone, the isRead or isReadAtAll extra on the stored message is set to
            // true.
            if (mConv.getType() == ConversationType.group) {
                if (newMessage.isAtMe()) {
                    mConv.updateMessageExtra(newMessage, "isRead", true);
                }
                if (newMessage.isAtAll()) {
                    mConv.updateMessageExtra(newMessage, "isReadAtAll", true);
                }
                if (helper.getView(R.id.jmui_display_name_tv) != null) {
                    helper.getView(R.id.jmui_display_name_tv).setVisibility(View.VISIBLE);
                    // Falls back to 未知 when the sender or its nickname is missing, whereas the
                    // business-card handler falls back to the user name.
                    if (newMessage.getFromUser() != null && !TextUtils.isEmpty(newMessage.getFromUser().getNickname())) {
                        helper.setText(R.id.jmui_display_name_tv, newMessage.getFromUser().getNickname());
                    } else {
                        helper.setText(R.id.jmui_display_name_tv, "未知");
                    }
                }
            }
        }
    }

    /**
     * 处理名片消息
     */
    public void handleBusinessCard(cn.jpush.im.android.api.model.Message newMessage, BaseViewHolder helper, int position) {
        // The card target comes from the userName and appKey string extras of the message's
        // TextContent; the name is read from the one-element array both here and inside the lookup
        // callback.
        TextContent[] msgBody = {(TextContent) newMessage.getContent()};
        String[] mUserName = {msgBody[0].getStringExtra("userName")};
        String mAppKey = msgBody[0].getStringExtra("appKey");
        // Example: userName "a" and appKey "b" give key "ab".hashCode() = 3105, so the same pair
        // always finds the same cache entry.
        int userId = (mUserName[0] + mAppKey).hashCode();
        UserInfo info = mUserInfoMap.get(userId);
        helper.addOnClickListener(R.id.ll_businessCard);
        // A cached user fills the card at once; otherwise getUserInfo fetches it and the callback
        // fills the same holder views when the result arrives. Without a nickname the user name
        // moves into the nickname slot and the labelled user-name line stays empty.
        if (info != null) {
            String mNickContext = info.getNickname();
            if (TextUtils.isEmpty(mNickContext)) {
                helper.setText(R.id.tv_userName, "");
                helper.setText(R.id.tv_nickUser, mUserName[0]);
            } else {
                helper.setText(R.id.tv_userName, "用户名: " + mUserName[0]);
                helper.setText(R.id.tv_nickUser, mNickContext);
            }
            if (info.getAvatar() != null) {
                GlideUtils.loadRectangle(mContext, info.getAvatar(),
                        (ImageView) helper.getView(R.id.business_head));
            }
        } else {
            JMessageClient.getUserInfo(mUserName[0], mAppKey, new GetUserInfoCallback() {
                @Override
                public void gotResult(int i, String s, UserInfo userInfo) {
                    // Only a zero result is cached and shown; any other code goes to
                    // HandleResponseCode and the card keeps its previous text.
                    if (i == 0) {
                        mUserInfoMap.put(userId, userInfo);
                        String mNickContext = userInfo.getNickname();
                        if (TextUtils.isEmpty(mNickContext)) {
                            helper.setText(R.id.tv_userName, "");
                            helper.setText(R.id.tv_nickUser, mUserName[0]);
                        } else {
                            helper.setText(R.id.tv_userName, "用户名: " + mUserName[0]);
                            helper.setText(R.id.tv_nickUser, mNickContext);
                        }
                        if (userInfo.getAvatar() != null) {
                            GlideUtils.loadRectangle(mContext, userInfo.getAvatar(),
                                    (ImageView) helper.getView(R.id.business_head));
                        }
                    } else {
                        HandleResponseCode.onHandle(mContext, i, false);
                    }
                }
            });
        }

        // Unlike the text handler, send_going is handled here: the spinner starts and a
        // send-complete callback is attached.
        if (newMessage.getDirect() == MessageDirect.send) {
            switch (newMessage.getStatus()) {
                case created:
                    if (mUserInfo != null) {
                        helper.setGone(R.id.jmui_sending_iv, false);
                        helper.setVisible(R.id.jmui_fail_resend_ib, true);
                        helper.setGone(R.id.text_receipt, false);
                    }
                    break;
                case send_success:
                    helper.setVisible(R.id.text_receipt, true);
                    helper.setGone(R.id.jmui_sending_iv, false);
                    helper.setGone(R.id.jmui_fail_resend_ib, false);
                    break;
                case send_fail:
                    helper.setGone(R.id.text_receipt, false);
                    helper.setGone(R.id.jmui_sending_iv, false);
                    helper.setVisible(R.id.jmui_fail_resend_ib, true);
                    break;
                case send_going:
                    sendingTextOrVoice(helper, newMessage);
                    break;
            }
        } else {
            // For an incoming group card the sender name falls back to the user name when the
            // nickname is empty.
            if (mConv.getType() == ConversationType.group) {
                if (newMessage.isAtMe()) {
                    mConv.updateMessageExtra(newMessage, "isRead", true);
                }
                if (newMessage.isAtAll()) {
                    mConv.updateMessageExtra(newMessage, "isReadAtAll", true);
                }
                helper.setVisible(R.id.jmui_display_name_tv, true);
                if (TextUtils.isEmpty(newMessage.getFromUser().getNickname())) {
                    helper.setText(R.id.jmui_display_name_tv, newMessage.getFromUser().getUserName());
                } else {
                    helper.setText(R.id.jmui_display_name_tv, newMessage.getFromUser().getNickname());
                }
            }
        }
        helper.addOnClickListener(R.id.jmui_fail_resend_ib);
    }

    /**
     * 发送中的文本或语音消息
     */
    private void sendingTextOrVoice(BaseViewHolder helper, cn.jpush.im.android.api.model.Message newMessage) {
        // Shows only the spinner for a message in flight: receipt and resend are hidden, and the
        // shared rotation starts on this row's spinner.
        helper.setGone(R.id.text_receipt, false);
        helper.setGone(R.id.jmui_fail_resend_ib, false);
        helper.setVisible(R.id.jmui_sending_iv, true);
        helper.getView(R.id.jmui_sending_iv).startAnimation(mSendingAnim);

        // The callback is attached only if the message has none yet, so rebinding the row during a
        // send does not stack callbacks; the first one keeps the views captured on that bind.
        if (!newMessage.isSendCompleteCallbackExists()) {
            newMessage.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    // Every result first stops and hides the spinner. Then 803008 builds a custom
                    // message with blackList set to true, 803005 shows resend and a toast saying
                    // the user is not in the group, any other non-zero code shows resend and goes
                    // to HandleResponseCode, and zero changes nothing more here.
                    helper.getView(R.id.jmui_sending_iv).setVisibility(View.GONE);
                    helper.getView(R.id.jmui_sending_iv).clearAnimation();
                    if (i == 803008) {
                        CustomContent customContent = new CustomContent();
                        customContent.setBooleanValue("blackList", true);
                        // The message returned by createSendMessage is discarded in this method.
                        mConv.createSendMessage(customContent);
                    } else if (i == 803005) {
                        helper.getView(R.id.jmui_fail_resend_ib).setVisibility(View.VISIBLE);
                        ToastUtil.show("发送失败, 你不在该群组中");
                    } else {
                        if (0 != i) {
                            helper.setVisible(R.id.jmui_fail_resend_ib, true);
                            HandleResponseCode.onHandle(mContext, i, false);
                        }
                    }
                }
            });
        }
    }


    /**
     * 处理图片消息
     */
    public void handleImgMsg(cn.jpush.im.android.api.model.Message newMessage, BaseViewHolder helper, int position) {
        final ImageContent imgBody = (ImageContent) newMessage.getContent();
        // This read discards its result. A local copy of the image is shown before the media server's.
        imgBody.getStringExtra("jiguang");
        // With an empty local path the picture loads from the media server base URL followed by
        // the message's media ID.
        String path1 = TextUtils.isEmpty(imgBody.getLocalPath()) ? "https://fmedia.im.jiguang.cn/" + imgBody.getMediaID() : imgBody.getLocalPath();
        GlideUtils.load(mContext, path1, (ImageView) helper.getView(R.id.jmui_picture_iv));
        helper.addOnClickListener(R.id.jmui_picture_iv);
        helper.addOnClickListener(R.id.jmui_fail_resend_ib);
        // Incoming group images show the sender's nickname with no fallback when it is empty.
        if (newMessage.getDirect() == MessageDirect.receive) {
            if (mConv.getType() == ConversationType.group) {
                helper.getView(R.id.jmui_display_name_tv).setVisibility(View.VISIBLE);
                helper.setText(R.id.jmui_display_name_tv, newMessage.getFromUser().getNickname());
            }
        } else { //send message
            final ImageView picture = (ImageView) helper.getView(R.id.jmui_picture_iv);
            final ImageView sendingIv = (ImageView) helper.getView(R.id.jmui_sending_iv);
            ImageButton resend = (ImageButton) helper.getView(R.id.jmui_fail_resend_ib);
            TextView receipt = (TextView) helper.getView(R.id.text_receipt);
            TextView progressTv = (TextView) helper.getView(R.id.jmui_progress_tv);
            switch (newMessage.getStatus()) {
                // A created image has picture and resend disabled and receipt and resend hidden;
                // the spinner view shows without its animation and the progress text reads 0%.
                case created:
                    picture.setEnabled(false);
                    resend.setEnabled(false);
                    receipt.setVisibility(View.GONE);
                    sendingIv.setVisibility(View.VISIBLE);
                    resend.setVisibility(View.GONE);
                    progressTv.setText("0%");
                    break;
                // Success and failure both restore full opacity, stop the spinner and hide the
                // progress text; they differ in whether receipt or resend shows, and failure also
                // enables resend again.
                case send_success:
                    picture.setEnabled(true);
                    sendingIv.clearAnimation();
                    receipt.setVisibility(View.VISIBLE);
                    sendingIv.setVisibility(View.GONE);
                    picture.setAlpha(1.0f);
                    progressTv.setVisibility(View.GONE);
                    resend.setVisibility(View.GONE);
                    break;
                case send_fail:
                    resend.setEnabled(true);
                    picture.setEnabled(true);
                    sendingIv.clearAnimation();
                    sendingIv.setVisibility(View.GONE);
                    receipt.setVisibility(View.GONE);
                    picture.setAlpha(1.0f);
                    progressTv.setVisibility(View.GONE);
                    resend.setVisibility(View.VISIBLE);
                    break;
                // Uploading rows go to sendingImage, which dims the picture and attaches the
                // upload progress callback.
                case send_going:
                    picture.setEnabled(false);
                    resend.setEnabled(false);
                    receipt.setVisibility(View.GONE);
                    resend.setVisibility(View.GONE);
                    sendingImage(newMessage, helper);
                    break;

                // Any status not listed above gets the same in-progress look as sendingImage but
                // no progress callback.
                default:
                    picture.setAlpha(0.75f);
                    sendingIv.setVisibility(View.VISIBLE);
                    sendingIv.startAnimation(mSendingAnim);
                    progressTv.setVisibility(View.VISIBLE);
                    progressTv.setText("0%");
                    resend.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 图片发送中 动画处理
     */
    private void sendingImage(final cn.jpush.im.android.api.model.Message newMessage, BaseViewHolder helper) {
        // 处理大图发送之前状态.
        final ImageView picture = (ImageView) helper.getView(R.id.jmui_picture_iv);
        // Also used by handleVideo for videos being uploaded, so the layout must contain all five
        // of these views.
        final ImageView sendingIv = (ImageView) helper.getView(R.id.jmui_sending_iv);
        ImageButton resend = (ImageButton) helper.getView(R.id.jmui_fail_resend_ib);
        TextView receipt = (TextView) helper.getView(R.id.text_receipt);
        final TextView progressTv = (TextView) helper.getView(R.id.jmui_progress_tv);

        // Each bind sets the picture to 75% opacity and resets the shown percentage to 0% until
        // the next progress update arrives.
        picture.setAlpha(0.75f);
        sendingIv.setVisibility(View.VISIBLE);
        sendingIv.startAnimation(mSendingAnim);
        progressTv.setVisibility(View.VISIBLE);
        progressTv.setText("0%");
        resend.setVisibility(View.GONE);

        // Only the first progress callback is kept; it writes into the progress view captured on
        // that bind. Progress v runs from 0 to 1 and is truncated: 0.457 gives (int) 45.7 = 45%.
        if (!newMessage.isContentUploadProgressCallbackExists()) {
            newMessage.setOnContentUploadProgressCallback(new ProgressUpdateCallback() {
                @Override
                public void onProgressUpdate(double v) {
                    String progressStr = (int) (v * 100) + "%";
                    progressTv.setText(progressStr);
                }
            });
        }
    }

    public void handleGroupChangeMsg(cn.jpush.im.android.api.model.Message newMessage, BaseViewHolder helper) {
        // A msg string extra, when present, replaces the event text; otherwise the content must be
        // an EventNotificationContent, or the cast throws ClassCastException.
        String text = newMessage.getContent().getStringExtra("msg");
        final TextView tipTv = (TextView) helper.getView(R.id.jmui_group_content);
        TextView sendTimeTv = (TextView) helper.getView(R.id.jmui_send_time_txt);
        if (text != null) {
            tipTv.setText(text);
            tipTv.setVisibility(View.VISIBLE);
            sendTimeTv.setVisibility(View.GONE);
        } else {
            String content = ((EventNotificationContent) newMessage.getContent()).getEventText();
            EventNotificationContent.EventNotificationType type =
                    ((EventNotificationContent) newMessage.getContent()).getEventNotificationType();
            // Only the six listed member and group events fill the tip and hide the send time; any
            // other event type leaves both views as the row had them.
            switch (type) {
                case group_member_added:
                case group_member_exit:
                case group_member_removed:
                case group_info_updated:
                case group_member_keep_silence:
                case group_member_keep_silence_cancel:
                    if (tipTv != null) {
                        tipTv.setText(content);
                        tipTv.setVisibility(View.VISIBLE);
                    }
                    sendTimeTv.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public void handlePromptMsg(cn.jpush.im.android.api.model.Message newMessage, BaseViewHolder helper) {
        // The content must be a PromptContent; its text is shown as a tip and the send time is
        // hidden, with either view allowed to be missing from the layout.
        String text = ((PromptContent) newMessage.getContent()).getPromptText();
        final TextView tipTv = (TextView) helper.getView(R.id.jmui_group_content);
        TextView sendTimeTv = (TextView) helper.getView(R.id.jmui_send_time_txt);
        if (tipTv != null) {
            tipTv.setText(text);
            tipTv.setVisibility(View.VISIBLE);
        }
        if (sendTimeTv != null)
            sendTimeTv.setVisibility(View.GONE);
    }

    public void handleCustomMsg(Activity context, cn.jpush.im.android.api.model.Message newMessage, BaseViewHolder helper, BaseQuickAdapter mAdapter, int position) {
        CustomContent customContent = (CustomContent) newMessage.getContent();
        // The type and the JSON payload both come from string extras of the CustomContent.
        String customType = customContent.getStringExtra(ChatHelper.CustomMessageParam.CUSTOM_MESSAGE_TYPE);
        String contentJson = customContent.getStringExtra(ChatHelper.CustomMessageParam.CUSTOM_MESSAGE_CONTENT);
        LogUtils.e(TAG, "handleCustomMsg() customType=" + customType);
        // An empty type returns before any view is touched, including the resend button below.
        if (TextUtils.isEmpty(customType))
            return;
        if (ChatHelper.CustomMessageTypes.CUSTOM_MESSAGE_TYPE_PRODUCT.equals(customType)) {
            // Each branch parses only non-empty text that FastJsonHelper accepts as JSON;
            // otherwise the card and its label keep what the row already showed.
            if (!TextUtils.isEmpty(contentJson) && FastJsonHelper.isJsonString(contentJson)) {
                ProductUserInfo productUserInfo = FastJsonHelper.parserJsonToObject(contentJson, ProductUserInfo.class);
                RecyclerView rvSubComment = helper.getView(R.id.rv_sub_comment);
                // A recycled row may still hold another card's adapter, so the nested adapter is
                // made again on every bind.
                rvSubComment.setAdapter(null);
                if (productUserInfo != null && rvSubComment.getAdapter() == null) {
                    RecyclerViewUtil.setLayoutManagerLine(rvSubComment, context);
                    List<ProductUserInfo> subList = new ArrayList<>();
                    subList.add(productUserInfo);
                    // 创建适配器
                    ProductMultipleQuickAdapter adapter = new ProductMultipleQuickAdapter(context, new ArrayList<>());
                    // All three card adapters are given the same show mode 16.
                    adapter.setShowMode(16);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // The click listener captures this message's item.
                            ItemInfoManager.getInstance().startActivityById(context, productUserInfo);
                        }
                    });
                    rvSubComment.setAdapter(adapter);
                    adapter.setNewData(subList);
                }

                // A null product maps to 0, which matches no label, so the text reads only 作品：.
                // Example: a converted item type of 12 or 13 shows 作品：图片说说.
                int productType = productUserInfo != null ? ProductConstants.convertProductType2ProductItemType(productUserInfo.getProductType()) : 0;
                String typeName = "";
                // The labels follow the converted item type: 1, 2 and 3 give 朗读, 朗诵 and 叫卖; 11
                // gives 文字说说, 12 and 13 give 图片说说, and 14 gives 视频说说.
                if (productType == 1) {
                    typeName = "朗读";
                } else if (productType == 2) {
                    typeName = "朗诵";
                } else if (productType == 3) {
                    typeName = "叫卖";
                } else if (productType == 11) {
                    typeName = "文字说说";
                } else if (productType == 12 || productType == 13) {
                    typeName = "图片说说";
                } else if (productType == 14) {
                    typeName = "视频说说";
                }
                helper.setText(R.id.tv_type_name, "作品：" + typeName);
            }
        } else if (ChatHelper.CustomMessageTypes.CUSTOM_MESSAGE_TYPE_ARTICLE.equals(customType)) {
            if (!TextUtils.isEmpty(contentJson) && FastJsonHelper.isJsonString(contentJson)) {
                NewsUserInfo newsUserInfo = FastJsonHelper.parserJsonToObject(contentJson, NewsUserInfo.class);
                RecyclerView rvSubComment = helper.getView(R.id.rv_sub_comment);
                rvSubComment.setAdapter(null);
                if (newsUserInfo != null && rvSubComment.getAdapter() == null) {
                    RecyclerViewUtil.setLayoutManagerLine(rvSubComment, context);
                    List<NewsUserInfo> subList = new ArrayList<>();
                    subList.add(newsUserInfo);
                    // 创建适配器
                    ArticleMultipleQuickAdapter adapter = new ArticleMultipleQuickAdapter(context, new ArrayList<>());
                    adapter.setShowMode(16);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            ItemInfoManager.getInstance().startActivityById(context, newsUserInfo);
                        }
                    });
                    rvSubComment.setAdapter(adapter);
                    adapter.setNewData(subList);
                    // newsType 1 reads as article and any other value as news.
                    String typeName = "作品：";
                    if (newsUserInfo.getNewsType() == 1) {
                        typeName += "文章";
                    } else {
                        typeName += "新闻";
                    }
                    // The article label is set only when the JSON parses to an object, whereas the
                    // product and album labels are set whenever the JSON is valid.
                    helper.setText(R.id.tv_type_name, typeName);
                }
            }
        } else if (ChatHelper.CustomMessageTypes.CUSTOM_MESSAGE_TYPE_ALBUM.equals(customType)) {
            if (!TextUtils.isEmpty(contentJson) && FastJsonHelper.isJsonString(contentJson)) {
                AlbumInfo albumInfo = FastJsonHelper.parserJsonToObject(contentJson, AlbumInfo.class);
                RecyclerView rvSubComment = helper.getView(R.id.rv_sub_comment);
                rvSubComment.setAdapter(null);
                if (albumInfo != null && rvSubComment.getAdapter() == null) {
                    RecyclerViewUtil.setLayoutManagerLine(rvSubComment, context);
                    List<AlbumInfo> subList = new ArrayList<>();
                    subList.add(albumInfo);
                    // 创建适配器
                    AlbumMultipleQuickAdapter adapter = new AlbumMultipleQuickAdapter(context, new ArrayList<>());
                    adapter.setShowMode(16);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            ItemInfoManager.getInstance().startActivityById(context, albumInfo);
                        }
                    });
                    rvSubComment.setAdapter(adapter);
                    adapter.setNewData(subList);
                }
                helper.setText(R.id.tv_type_name, "作品：专辑");
            }
        }

        // Only the resend button reflects send status for custom cards; send_going and incoming
        // messages leave it as the row had it.
        ImageButton resend = (ImageButton) helper.getView(R.id.jmui_fail_resend_ib);
        if (newMessage.getDirect() == MessageDirect.send) {
            switch (newMessage.getStatus()) {
                case created:
                    resend.setVisibility(View.GONE);
                    break;
                case send_success:
                    resend.setVisibility(View.GONE);
                    break;
                case send_fail:
                    resend.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public void handleVoiceMsg(final cn.jpush.im.android.api.model.Message newMessage, BaseViewHolder helper, BaseQuickAdapter mAdapter, int position) {
        VoiceContent voiceContent = (VoiceContent) newMessage.getContent();
        MessageDirect voiceDirect = newMessage.getDirect();
        final int duration = voiceContent.getDuration();
        helper.setText(R.id.jmui_voice_length_tv, duration + mContext.getString(R.string.jmui_symbol_second));
        // Bubble width in dp grows with duration k as 75.214 + 4.526k − 0.04k². Example: 10 s
        // gives 75.214 + 45.26 − 4 = 116.474, cast to 116. The curve peaks near 57 s at about 203
        // dp and a 0 s clip gets 75 dp.
        double minSize = 75.214;
        double k = (double) duration;
        double addSize = 4.526 * k - 0.04 * k * k;
        int size = (int) (minSize + addSize);
        TextView voiceContentTv = helper.getView(R.id.jmui_msg_content);

        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Scaled by screen density into pixels and truncated again: 116 dp at density 3.0 gives
        // 348 px.
        int finaSize = (int) (size * dm.density);
        voiceContentTv.setWidth(finaSize);
        helper.addOnClickListener(R.id.jmui_fail_resend_ib);
        helper.addOnClickListener(R.id.jmui_msg_content);
        helper.addOnLongClickListener(R.id.jmui_msg_content);

        final ImageView picture = (ImageView) helper.getView(R.id.jmui_picture_iv);
        final ImageView sendingIv = (ImageView) helper.getView(R.id.jmui_sending_iv);
        final ImageView voiceIv = (ImageView) helper.getView(R.id.jmui_voice_iv);
        final ImageView unread = (ImageView) helper.getView(R.id.jmui_read_status_iv);
        final ImageButton resend = (ImageButton) helper.getView(R.id.jmui_fail_resend_ib);
        final TextView receipt = (TextView) helper.getView(R.id.text_receipt);
        final TextView displayName = (TextView) helper.getView(R.id.jmui_display_name_tv);
        final TextView progressTv = (TextView) helper.getView(R.id.jmui_progress_tv);

        if (voiceDirect == MessageDirect.send) {
            // The send icon is set on every bind; created shows the spinner without animation,
            // while send_going starts it through sendingTextOrVoice.
            voiceIv.setImageResource(R.mipmap.jmui_send_3);
            switch (newMessage.getStatus()) {
                case created:
                    sendingIv.setVisibility(View.VISIBLE);
                    resend.setVisibility(View.GONE);
                    receipt.setVisibility(View.GONE);
                    break;
                case send_success:
                    sendingIv.clearAnimation();
                    sendingIv.setVisibility(View.GONE);
                    resend.setVisibility(View.GONE);
                    receipt.setVisibility(View.VISIBLE);
                    break;
                case send_fail:
                    sendingIv.clearAnimation();
                    sendingIv.setVisibility(View.GONE);
                    receipt.setVisibility(View.GONE);
                    resend.setVisibility(View.VISIBLE);
                    break;
                case send_going:
                    sendingTextOrVoice(helper, newMessage);
                    break;
            }
        } else {
            // Incoming voice reacts only to receive_fail: the receive icon is set and the SDK is
            // asked to download the voice file again on each such bind; other receive statuses
            // leave the icon as the row had it.
            switch (newMessage.getStatus()) {
                case receive_fail:
                    voiceIv.setImageResource(R.mipmap.jmui_receive_3);
                    voiceContent.downloadVoiceFile(newMessage, new DownloadCompletionCallback() {
                        @Override
                        public void onComplete(int status, String desc, File voiceFile) {

                        }
                    });
                    break;
            }
        }
    }

    public void handleVideo(final cn.jpush.im.android.api.model.Message newMessage, BaseViewHolder helper, int position) {
        final ImageView picture = (ImageView) helper.getView(R.id.jmui_picture_iv);
        final ImageView sendingIv = (ImageView) helper.getView(R.id.jmui_sending_iv);
        ImageButton resend = (ImageButton) helper.getView(R.id.jmui_fail_resend_ib);
        TextView receipt = (TextView) helper.getView(R.id.text_receipt);
        TextView progressTv = (TextView) helper.getView(R.id.jmui_progress_tv);
        LinearLayout videoLl = (LinearLayout) helper.getView(R.id.message_item_video_play);

        helper.addOnClickListener(R.id.jmui_picture_iv);
        helper.addOnLongClickListener(R.id.jmui_picture_iv);
        // The thumbnail always comes from the media server URL built from the FileContent media
        // ID, never a local path, and the content must be a FileContent for this cast to succeed.
        String path1 = "https://fmedia.im.jiguang.cn/" + ((FileContent) newMessage.getContent()).getMediaID();
        GlideUtils.load(mContext, path1, picture);
        //send message
        if (newMessage.getDirect() == MessageDirect.send) {
            switch (newMessage.getStatus()) {
                // A created video in a single chat looks failed, with resend shown; in other
                // conversations the spinner view shows, not animated. The play overlay stays
                // hidden until the send finishes.
                case created:
                    videoLl.setVisibility(View.GONE);
                    receipt.setVisibility(View.GONE);
                    if (mUserInfo != null) {
                        sendingIv.setVisibility(View.GONE);
                        resend.setVisibility(View.VISIBLE);
                    } else {
                        sendingIv.setVisibility(View.VISIBLE);
                        resend.setVisibility(View.GONE);
                    }
                    break;
                case send_success:
                    sendingIv.clearAnimation();
                    picture.setAlpha(1.0f);
                    receipt.setVisibility(View.VISIBLE);
                    sendingIv.setVisibility(View.GONE);
                    progressTv.setVisibility(View.GONE);
                    resend.setVisibility(View.GONE);
                    videoLl.setVisibility(View.VISIBLE);
                    break;
                case send_fail:
                    sendingIv.clearAnimation();
                    sendingIv.setVisibility(View.GONE);
                    picture.setAlpha(1.0f);
                    receipt.setVisibility(View.GONE);
                    progressTv.setVisibility(View.GONE);
                    resend.setVisibility(View.VISIBLE);
                    videoLl.setVisibility(View.VISIBLE);
                    break;
                // Upload progress reuses sendingImage, which also attaches the progress callback;
                // the play overlay stays hidden meanwhile.
                case send_going:
                    receipt.setVisibility(View.GONE);
                    videoLl.setVisibility(View.GONE);
                    sendingImage(newMessage, helper);
                    break;
                default:
                    picture.setAlpha(0.75f);
                    sendingIv.setVisibility(View.VISIBLE);
                    sendingIv.startAnimation(mSendingAnim);
                    progressTv.setVisibility(View.VISIBLE);
                    videoLl.setVisibility(View.GONE);
                    progressTv.setText("0%");
                    resend.setVisibility(View.GONE);
                    break;
            }
            // The resend click is registered only for outgoing videos.
            helper.addOnClickListener(R.id.jmui_fail_resend_ib);
        } else {
            //receive message
            switch (newMessage.getStatus()) {
                // Incoming videos show the play overlay for each of the three receive statuses;
                // any other status leaves it as the row had it.
                case receive_fail:
                    videoLl.setVisibility(View.VISIBLE);
                    break;
                case receive_success:
                    videoLl.setVisibility(View.VISIBLE);
                    break;
                case receive_going:
                    videoLl.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public void handleFileMsg(final cn.jpush.im.android.api.model.Message msg, BaseViewHolder helper, BaseQuickAdapter mAdapter, int position) {

        // The file name, a readable size and an icon by extension are filled first, then the
        // upload or download state, and finally the click listener on the download label.
        final FileContent content = (FileContent) msg.getContent();
        TextView tv = helper.getView(R.id.jmui_msg_content);
        TextView sizeTv = helper.getView(R.id.jmui_send_file_size);
        ImageView iv = helper.getView(R.id.iv_document);
        TextView pro = helper.getView(R.id.jmui_progress_tv);
        ImageButton resend = helper.getView(R.id.jmui_fail_resend_ib);
        TextView textReceipt = helper.getView(R.id.text_receipt);
        final TextView alreadySend = helper.getView(R.id.file_already_send);
        final TextView fileLoad = helper.getView(R.id.jmui_send_file_load);
        final LinearLayout contentLl = helper.getView(R.id.jmui_send_file_ll);

        helper.addOnClickListener(R.id.jmui_send_file_ll);
        helper.addOnLongClickListener(R.id.jmui_send_file_ll);
        BitmapDrawable bd;
        if (tv != null) {
            tv.setText(content.getFileName());
        }
        // Formatter.formatFileSize turns the byte count into a localized string with a unit such
        // as kB or MB; a missing extra leaves the size text as the row had it.
        Number fileSize = content.getNumberExtra("fileSize");
        if (null != fileSize && null != sizeTv) {
            sizeTv.setText(Formatter.formatFileSize(mContext, fileSize.longValue()));
        }
        // Extensions are compared exactly and with case, so "MP4" or a null extension falls to the
        // generic icon. The groups are video, audio, office and text documents, images, and
        // everything else.
        String ext = content.getStringExtra("fileType");
        if (null != ext && (ext.equals("mp4") || ext.equals("mov") || ext.equals("rm") || ext.equals("rmvb") || ext.equals("wmv") || ext.equals("avi") || ext.equals("3gp") || ext.equals("mkv"))) {
            bd = (BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.jmui_video);
        } else if (null != ext && (ext.equals("wav") || ext.equals("mp3") || ext.equals("wma") || ext.equals("midi"))) {
            bd = (BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.jmui_audio);
        } else if (null != ext && (ext.equals("ppt") || ext.equals("pptx") || ext.equals("doc") || ext.equals("docx") || ext.equals("pdf") || ext.equals("xls") || ext.equals("xlsx") || ext.equals("txt") || ext.equals("wps"))) {
            bd = (BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.jmui_document);
        } else if (null != ext && (ext.equals("jpeg") || ext.equals("jpg") || ext.equals("png") || ext.equals("bmp") || ext.equals("gif"))) {
            bd = (BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.image_file);
        } else {
            bd = (BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.jmui_other);
        }
        if (null != iv) {
            iv.setImageBitmap(bd.getBitmap());
        }
        if (msg.getDirect() == MessageDirect.send) {
            switch (msg.getStatus()) {
                // Created first sets 0% progress, then the mUserInfo check decides: in a single
                // chat the row looks failed with resend shown, elsewhere the 0% progress stays.
                case created:
                    pro.setVisibility(View.VISIBLE);
                    pro.setText("0%");
                    resend.setVisibility(View.GONE);
                    textReceipt.setVisibility(View.GONE);
                    if (mUserInfo != null) {
                        pro.setVisibility(View.GONE);
                        resend.setVisibility(View.VISIBLE);
                    } else {
                        pro.setVisibility(View.VISIBLE);
                        pro.setText("0%");
                        resend.setVisibility(View.GONE);
                    }
                    break;
                case send_success:
                    textReceipt.setVisibility(View.VISIBLE);
                    contentLl.setBackground(mContext.getResources().getDrawable(R.drawable.jmui_msg_send_bg));
                    alreadySend.setVisibility(View.VISIBLE);
                    pro.setVisibility(View.GONE);
                    resend.setVisibility(View.GONE);
                    break;
                case send_fail:
                    // A failed send reuses the already-sent label with the text 发送失败 and shows
                    // resend.
                    alreadySend.setVisibility(View.VISIBLE);
                    alreadySend.setText("发送失败");
                    textReceipt.setVisibility(View.GONE);
                    contentLl.setBackground(mContext.getResources().getDrawable(R.drawable.jmui_msg_send_bg));
                    pro.setVisibility(View.GONE);
                    resend.setVisibility(View.VISIBLE);
                    break;
                case send_going:
                    textReceipt.setVisibility(View.GONE);
                    pro.setVisibility(View.VISIBLE);
                    resend.setVisibility(View.GONE);
                    // Upload progress and send-complete callbacks are each attached once per
                    // message and update the views captured on that bind. Example: v = 0.999 shows
                    // 99%, since the cast truncates.
                    if (!msg.isContentUploadProgressCallbackExists()) {
                        msg.setOnContentUploadProgressCallback(new ProgressUpdateCallback() {
                            @Override
                            public void onProgressUpdate(double v) {
                                String progress = (int) (v * 100) + "%";
                                pro.setText(progress);
                            }
                        });
                    }
                    if (!msg.isSendCompleteCallbackExists()) {
                        msg.setOnSendCompleteCallback(new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {
                                contentLl.setBackground(mContext.getResources().getDrawable(R.drawable.jmui_msg_send_bg));
                                pro.setVisibility(View.GONE);
                                if (i == 803008) {
                                    CustomContent customContent = new CustomContent();
                                    customContent.setBooleanValue("blackList", true);
                                    mConv.createSendMessage(customContent);
                                } else if (0 != i) {
                                    resend.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                    break;
            }
        } else {
            switch (msg.getStatus()) {
                // receive_fail marks the file 未下载; receive_success marks it 已下载 except in chatroom
                // conversations, where the label is left as the row had it.
                case receive_fail:
                    pro.setVisibility(View.GONE);
                    contentLl.setBackground(ContextCompat.getDrawable(mContext, R.drawable.jmui_msg_receive_bg));
                    fileLoad.setText("未下载");
                    break;
                case receive_success:
                    pro.setVisibility(View.GONE);
                    contentLl.setBackground(mContext.getResources().getDrawable(R.drawable.jmui_msg_receive_bg));
                    if (mConv.getType() != ConversationType.chatroom) {
                        fileLoad.setText("已下载");
                    }
                    break;
                case receive_going:
                    // While downloading, the bubble is tinted a translucent dark grey (alpha 0x86,
                    // about 53%) and the label is cleared.
                    contentLl.setBackgroundColor(Color.parseColor("#86222222"));
                    pro.setVisibility(View.VISIBLE);
                    fileLoad.setText("");
                    if (!msg.isContentDownloadProgressCallbackExists()) {
                        msg.setOnContentDownloadProgressCallback(new ProgressUpdateCallback() {
                            @Override
                            public void onProgressUpdate(double v) {
                                // Progress below 1.0 shows the percentage; reaching 1.0 counts as
                                // done, hiding the progress and restoring the receive background.
                                if (v < 1.0) {
                                    String progress = (int) (v * 100) + "%";
                                    pro.setText(progress);
                                } else {
                                    pro.setVisibility(View.GONE);
                                    contentLl.setBackground(mContext.getResources().getDrawable(R.drawable.jmui_msg_receive_bg));
                                }
                            }
                        });
                    }
                    break;
            }
        }
        if (fileLoad != null) {
            // setOnClickListener replaces any listener from an earlier bind, so a click always
            // refers to the message bound last; clicks on outgoing files do nothing.
            fileLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msg.getDirect() != MessageDirect.send) {
                        contentLl.setBackgroundColor(Color.parseColor("#86222222"));
                        pro.setText("0%");
                        pro.setVisibility(View.VISIBLE);
                        // This progress callback only writes percentages and never hides itself;
                        // the completion callback below hides the progress and restores the
                        // background.
                        if (!msg.isContentDownloadProgressCallbackExists()) {
                            msg.setOnContentDownloadProgressCallback(new ProgressUpdateCallback() {
                                @Override
                                public void onProgressUpdate(double v) {
                                    String progress = (int) (v * 100) + "%";
                                    pro.setText(progress);
                                }
                            });
                        }
                        content.downloadFile(msg, new DownloadCompletionCallback() {
                            @Override
                            public void onComplete(int i, String s, File file) {
                                pro.setVisibility(View.GONE);
                                contentLl.setBackground(mContext.getResources().getDrawable(R.drawable.jmui_msg_receive_bg));
                                // On failure the label goes back to 未下载 with a 下载失败 toast; success
                                // only shows 下载成功 and leaves the label text unchanged.
                                if (0 != i) {
                                    fileLoad.setText("未下载");
                                    ToastUtil.show("下载失败");
                                } else {
                                    ToastUtil.show("下载成功");
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Registers a feed ad's views with the ad SDK: the whole container is the click area and the
     * user name, title, author and type-name views are creative views. All three interaction
     * callbacks are empty, so this code reacts to no click or impression itself.
     */
    private static void bindData(ViewGroup container, TTFeedAd ad) {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(container);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(container.findViewById(R.id.tv_user_name));
        creativeViews.add(container.findViewById(R.id.tv_title));
        creativeViews.add(container.findViewById(R.id.tv_author));
        creativeViews.add(container.findViewById(R.id.tv_type_name));
        ad.registerViewForInteraction(container, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdShow(TTNativeAd ad) {

            }
        });
    }
}
