/*
 * Binds chat messages, each wrapped as a ChatMultipleInfo, into a multi-layout list and picks a
 * layout for each view type. For each bound row, convert marks incoming messages read, decides
 * whether to show a time header and labels outgoing messages with their read state. It then loads
 * the sender avatar and passes type-specific rendering to a ChatAdapterHelper built from the same
 * activity and conversation. View types come from ChatMultipleInfo.getItemViewType, so the
 * constants and layouts here must stay in step with that mapping.
 */
package com.renledex.quting.activity.main.chat.chat;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.util.TimeFormat;
import com.renledex.quting.util.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatMultipleQuickAdapter extends BaseMultiItemQuickAdapter<ChatMultipleInfo, BaseViewHolder> {

    public static final String TAG = "ChatMultipleQuickAdapter";

    //每页拉取的消息数量
    public static final int PAGE_MESSAGE_COUNT = 18;

    private boolean isChatRoom;
    private ChatAdapterHelper mController;
    private ChatActivity mActivity;
    private Conversation mConv;
    /**
     * Starts at one page and nothing in this class reassigns it, so convert takes its first
     * time-header branch as the class stands.
     */
    private int mOffset = PAGE_MESSAGE_COUNT;
    private long mGroupId;


    /**
     * View type ids that ChatMultipleInfo.getItemViewType returns and the constructor maps to
     * layouts; changing a value means keeping both places in step.
     */
    public static final int TYPE_SEND_TXT = 0;
    public static final int TYPE_RECEIVE_TXT = 1;
    public static final int TYPE_SEND_IMAGE = 2;
    public static final int TYPE_RECEIVER_IMAGE = 3;
    public static final int TYPE_SEND_FILE = 4;
    public static final int TYPE_RECEIVE_FILE = 5;
    public static final int TYPE_SEND_VOICE = 6;
    public static final int TYPE_RECEIVER_VOICE = 7;
    public static final int TYPE_SEND_LOCATION = 8;
    public static final int TYPE_RECEIVER_LOCATION = 9;

    public static final int TYPE_GROUP_CHANGE = 10;
    public static final int TYPE_SEND_VIDEO = 11;
    public static final int TYPE_RECEIVE_VIDEO = 12;
    public static final int TYPE_CUSTOM_SEND = 13;
    public static final int TYPE_CUSTOM_RECEIVE = 14;
    public static final int TYPE_EVENT_NOTIFICATION = 15;
    public static final int TYPE_PROMPT = 16;
    public static final int TYPE_OTHERS = 17;

    //混排，两张图片
    public static final int ITEM_VIEW_AD_TX_TWO_IMAGES = 501;
    /**
     * Ad view types sit far above the message range of 0 to 17, so they cannot collide with
     * message types.
     */
    public static final int ITEM_VIEW_AD_TEXT_IMAGE = 502;
    //头条广告
    public static final int ITEM_VIEW_AD_TOU_TIAO = 601;


    /**
     * Starts with an empty item list. TYPE_OTHERS reuses the received-product layout, so message
     * types with no other mapping render in that shape.
     */
    public ChatMultipleQuickAdapter(ChatActivity activity, Conversation conv, boolean isChatRoom){
        super(new ArrayList<ChatMultipleInfo>());
        this.mActivity = activity;
        this.mConv = conv;
        this.isChatRoom = isChatRoom;
        mController = new ChatAdapterHelper(activity, conv);
        addItemType(TYPE_SEND_TXT, R.layout.jmui_chat_item_send_text);//发送文本
        addItemType(TYPE_RECEIVE_TXT, R.layout.jmui_chat_item_receive_text);//接收文本
        addItemType(TYPE_SEND_IMAGE, R.layout.jmui_chat_item_send_image);
        addItemType(TYPE_RECEIVER_IMAGE, R.layout.jmui_chat_item_receive_image);
        addItemType(TYPE_SEND_VIDEO, R.layout.jmui_chat_item_send_video);
        addItemType(TYPE_RECEIVE_VIDEO, R.layout.jmui_chat_item_receive_video);
        addItemType(TYPE_SEND_FILE, R.layout.jmui_chat_item_send_file);
        addItemType(TYPE_RECEIVE_FILE, R.layout.jmui_chat_item_receive_file);
        addItemType(TYPE_SEND_VOICE, R.layout.jmui_chat_item_send_voice);
        addItemType(TYPE_RECEIVER_VOICE, R.layout.jmui_chat_item_receive_voice);
        addItemType(TYPE_SEND_LOCATION, R.layout.jmui_chat_item_send_location);
        addItemType(TYPE_RECEIVER_LOCATION, R.layout.jmui_chat_item_receive_location);
        addItemType(TYPE_CUSTOM_SEND, R.layout.jmui_chat_item_send_product);//发送自定义
        addItemType(TYPE_CUSTOM_RECEIVE, R.layout.jmui_chat_item_receive_product);//接收自定义
        addItemType(TYPE_EVENT_NOTIFICATION, R.layout.jmui_chat_item_group_change);//群事件通知
        addItemType(TYPE_OTHERS, R.layout.jmui_chat_item_receive_product);
        addItemType(ITEM_VIEW_AD_TX_TWO_IMAGES, R.layout.activity_new_reading_item_commnet_tu_top);//两张图片
        addItemType(ITEM_VIEW_AD_TOU_TIAO, R.layout.activity_news_read_item_normal_ad_big);//头条广告
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMultipleInfo item) {
        Message msg = item.getMessage();
        // Items without a message keep their inflated layout and nothing is bound to them.
        if(null == msg){
            return;
        }
        //如果是收到的消息，则增加已读回执
        if (msg.getDirect() == MessageDirect.receive && !msg.haveRead() && !isChatRoom) {
            msg.setHaveRead(new BasicCallback() {

                @Override
                public void gotResult(int responseCode, String responseMessage) {
                }
            });
        }
        UserInfo fromUser = msg.getFromUser();
        long msgTime = msg.getCreateTime();
        // The adapter position drives the time header. With the default offset, row 0 and every
        // multiple of 18 always show the time. Any other row shows it only when its message is
        // more than 5 minutes (300000 ms) newer than the previous row's. For example, row 7
        // created 6 minutes after row 6 gives 360000 > 300000, so the time shows; row 36 shows it
        // in every case.
        int position = helper.getAdapterPosition();
        if (mOffset == PAGE_MESSAGE_COUNT) {
            if (position % PAGE_MESSAGE_COUNT != 0 && 0 != position) {
                if (getItemCount() > position && position > -1) {
                    ChatMultipleInfo item2 = getItem(position - 1);
                    if (item2 != null && item2.getMessage() != null) {
                        long showtime = msgTime - item2.getMessage().getCreateTime();
                        if (showtime > 1000*60*5) {
                            helper.setText(R.id.jmui_send_time_txt, new TimeFormat(mActivity, msgTime).getDetailTime());
                            helper.setVisible(R.id.jmui_send_time_txt, true);
                        } else {
                            // setGone with false hides the time view, so a recycled row does not
                            // keep an earlier header.
                            helper.setGone(R.id.jmui_send_time_txt, false);
                        }
                    }
                }
            } else {
                helper.setText(R.id.jmui_send_time_txt, new TimeFormat(mActivity, msgTime).getDetailTime());
                helper.setVisible(R.id.jmui_send_time_txt, true);
            }
        } else {
            // With a different offset, row 0, row mOffset and every 18th row after mOffset always
            // show the time; for example, mOffset 5 gives rows 5, 23 and 41.
            if ((position != 0 && position != mOffset && (position - mOffset) % PAGE_MESSAGE_COUNT != 0)) {
                long showtime = 0;
                if (getItemCount() > position && position > -1) {
                    ChatMultipleInfo item2 = getItem(position - 1);
                    if (item2 != null && item2.getMessage() != null) {
                        showtime = msgTime - item2.getMessage().getCreateTime();
                        if (showtime > 1000*60*5) {
                            helper.setText(R.id.jmui_send_time_txt, new TimeFormat(mActivity, msgTime).getDetailTime());
                            helper.setVisible(R.id.jmui_send_time_txt, true);
                        } else {
                            helper.setGone(R.id.jmui_send_time_txt, false);
                        }
                    }
                }
            } else {
                helper.setText(R.id.jmui_send_time_txt, new TimeFormat(mActivity, msgTime).getDetailTime());
                helper.setVisible(R.id.jmui_send_time_txt, true);
            }
        }
        // Receipt labels apply only to sent messages that are not prompt, custom or video and are
        // not in a chat room; other rows leave text_receipt as it was.
        if (msg.getDirect() == MessageDirect.send && !msg.getContentType().equals(ContentType.prompt) && msg.getContentType() != ContentType.custom && !isChatRoom && msg.getContentType() != ContentType.video) {
            // An unreceipted count of zero gives the all-read text for groups and the read text
            // for one-to-one chats. A positive count in a group shows that number of unread
            // members, e.g. 3 gives "3人未读".
            if (msg.getUnreceiptCnt() == 0) {
                if (msg.getTargetType() == ConversationType.group) {
                    helper.setText(R.id.text_receipt, "全部已读");
                } else {
                    // A one-to-one target is cast to UserInfo; no label is set when the target is
                    // the current user.
                    if (!((UserInfo) msg.getTargetInfo()).getUserName().equals(JMessageClient.getMyInfo().getUserName())) {
                        helper.setText(R.id.text_receipt, "已读");
                    }
                }
            } else {
                if (msg.getTargetType() == ConversationType.group) {
                    helper.setText(R.id.text_receipt, msg.getUnreceiptCnt() + "人未读");
                } else {
                    if (!((UserInfo) msg.getTargetInfo()).getUserName().equals(JMessageClient.getMyInfo().getUserName())) {
                        helper.setText(R.id.text_receipt, "未读");
                    }
                }
            }
        }
        // Clicks and long clicks on the avatar go to the base adapter's child listeners. The
        // avatar image loads only when the sender has a non-empty avatar path.
        helper.addOnClickListener(R.id.jmui_avatar_iv);
        ImageView img = helper.getView(R.id.jmui_avatar_iv);
        if(null != img && null != fromUser && !TextUtils.isEmpty(fromUser.getAvatar())){
            GlideUtils.loadRectangle(mActivity,fromUser.getAvatar(),img);
        }
        helper.addOnLongClickListener(R.id.jmui_avatar_iv);
        // Type-specific content goes to ChatAdapterHelper; location types and TYPE_OTHERS match no
        // case and get only the shared setup above.
        switch (helper.getItemViewType()) {
            case TYPE_SEND_IMAGE:
            case TYPE_RECEIVER_IMAGE:
                mController.handleImgMsg(msg, helper, position);
                break;
            case TYPE_SEND_VIDEO:
            case TYPE_RECEIVE_VIDEO:
            case TYPE_SEND_FILE:
            case TYPE_RECEIVE_FILE:
                //format视频
                FileContent content = (FileContent) msg.getContent();
                String fileType = content.getStringExtra("video");
                if (!TextUtils.isEmpty(fileType)) {
                    mController.handleVideo(msg, helper, position);
                } else {
                    mController.handleFileMsg(msg, helper, this, position);
                }
                break;
            case TYPE_SEND_TXT:
            case TYPE_RECEIVE_TXT:
                MessageContent content1 = msg.getContent();
                // A text message with a businessCard extra replaces the text view with the card
                // layout. The other view is hidden each time, so a recycled row switches cleanly
                // between the two.
                if(null != content1 && content1 instanceof TextContent){
                    String businessCard = ((TextContent) msg.getContent()).getStringExtra("businessCard");
                if (businessCard != null) {
                    helper.setGone(R.id.jmui_msg_content, false);
                    helper.setVisible(R.id.ll_businessCard, true);
                    mController.handleBusinessCard(msg, helper, position);
                } else {
                    helper.setGone(R.id.ll_businessCard, false);
                    helper.setVisible(R.id.jmui_msg_content, true);
                    mController.handleTextMsg(msg, helper, position);
                }
                }
                break;
            case TYPE_CUSTOM_SEND:
            case TYPE_CUSTOM_RECEIVE:
                mController.handleCustomMsg(mActivity,msg, helper, this, position);
                break;
            case TYPE_SEND_VOICE:
            case TYPE_RECEIVER_VOICE:
                mController.handleVoiceMsg(msg, helper, this, position);
                break;
            case TYPE_EVENT_NOTIFICATION:
                // TYPE_EVENT_NOTIFICATION covers both event notifications and prompts, so the
                // content type picks the handler.
                if (msg.getContentType() == ContentType.eventNotification) {
                    mController.handleGroupChangeMsg(msg, helper);
                } else if (msg.getContentType() == ContentType.prompt) {
                    mController.handlePromptMsg(msg, helper);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registers a feed ad on a row: the whole row is clickable, and the button, title, description
     * and image are creative views. The interaction listener ignores every ad event.
     */
    private void bindData(BaseViewHolder helper, TTFeedAd feedAd) {
        View convertView = helper.itemView;
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(helper.itemView);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(helper.getView(R.id.btn_listitem_creative));
        creativeViewList.add(helper.getView(R.id.tv_listitem_ad_title));
        creativeViewList.add(helper.getView(R.id.tv_listitem_ad_desc));
        creativeViewList.add(helper.getView(R.id.iv_img));


        //可以被点击的view, 也可以把convertView放进来意味item可被点击

        feedAd.registerViewForInteraction((ViewGroup) convertView, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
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
