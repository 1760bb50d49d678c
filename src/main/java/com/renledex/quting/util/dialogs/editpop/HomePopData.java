/*
 * Supplies the option lists for the app's pop-up menus from one shared instance. Each getter
 * builds its list on the first call, fills it with PopEditInfo entries that pair a label with an
 * ACTION_ code, and returns that same list on every later call. A caller shows the entries and,
 * when one is picked, branches on its actionName. Action codes are not unique across menus, so a
 * handler must also know which list it showed. Every list object is shared, so any change a caller
 * makes to it shows up in every later use of that menu.
 */
package com.renledex.quting.util.dialogs.editpop;

import com.renledex.quting.R;

import java.util.ArrayList;
import java.util.List;

public class HomePopData {
    /**
     * The single shared instance; it stays null until the first getInstance call creates it.
     */
    private static HomePopData mHomePopData;
    /**
     * 图片地址选择框
     */
    private List<PopEditInfo> mImageEditList;
    /**
     * 朗读选择框
     */
    private List<PopEditInfo> mReadingEditList;

    /**
     * Holds the two-entry re-edit/delete menu built by getTexToMp3MoreEditList.
     */
    private List<PopEditInfo> mTextToMp3MoreEditList;
    /**
     * Holds the four-entry menu from getWXAudioEditList, which reuses the re-edit, share and
     * delete codes of other menus.
     */
    private List<PopEditInfo> mWXAudioEditList;

    /**
     * 聊天条目选择框
     */
    private List<PopEditInfo> mPhoneEditList;
    /**
     * Holds the phone-number menu from getPhoneUrlEditList, not the chat-item menu, which lives in
     * mPhoneEditList.
     */
    private List<PopEditInfo> mPhoneEditListHome;
    /**
     * Holds the open-link/read/collect/delete menu from getRecordEditList.
     */
    private List<PopEditInfo> mRecordEditList;

    /**
     * 收藏的选择框
     */
    private List<PopEditInfo> mCollectionEditList;
    /**
     * Variant of the collection menu for an item that is already pinned: "cancel pin" (58)
     * replaces "pin" (57), and the other two entries match.
     */
    private List<PopEditInfo> mCollectionEditList2;

    /**
     * 评论
     */
    private List<PopEditInfo> mCommentEditList;

    /**
     * 赞的选择框
     */
    private List<PopEditInfo> mPraiseEditList;

    /**
     * 文章的选择框
     */
    private List<PopEditInfo> mArticleEditList;

    /**
     * Holds the five translation-engine choices from getFanyiEditList.
     */
    private List<PopEditInfo> mNomalEditList;


    /**
     * Holds the publish menu from getSendProductList (video, image, text), not a chat menu.
     */
    private List<PopEditInfo> mChatEditList;
    /**
     * Holds the home menu from getHomeList, the only list here whose entries carry an icon id.
     */
    private List<PopEditInfo> mHomeEditList;
    /**
     * Conversation menu for a chat that is not pinned; it offers "pin" (91).
     */
    private List<PopEditInfo> mChatConversationList;
    /**
     * Conversation menu for a pinned chat; it offers "cancel pin" (92) and shares the delete code
     * 93 with the unpinned menu.
     */
    private List<PopEditInfo> mChatConversationList2;
    /**
     * Holds the friend menu: set note name (101) and delete friend (104).
     */
    private List<PopEditInfo> mChatUserEdit;
    /**
     * Menu for a message the user sent; it is the only message menu with recall (113).
     */
    private List<PopEditInfo> mChatSendText;
    /**
     * Menu for a received message: the sent-message menu without recall.
     */
    private List<PopEditInfo> mChatReceiveText;
    /**
     * Holds the web-page settings menu from getWebSetEditList (speech settings, text size,
     * refresh), not anything about email.
     */
    private List<PopEditInfo> mEmailEditList;

    /**
     * Holds the camera menu from getCameraEditList: switch recognition engine and share.
     */
    private List<PopEditInfo> mImageAddTwoCodeEditList;
    private List<PopEditInfo> mTopicEditList;

    /**
     * Two-entry add-friend/join-group menu; the field below adds a create-group entry.
     */
    private List<PopEditInfo> mAddFirendJoinGroupEditList;

    private List<PopEditInfo> mAddFirendJoinCreateGroupEditList;

    /**
     * Holds the image-source choices from getImageEnginesEditList, codes 151 to 154.
     */
    private List<PopEditInfo> mImageEnginsEditList;

    /**
     * Holds the one-entry delete menu from getMyHistory.
     */
    private List<PopEditInfo> mMyHistory;


    /**
     * 新建朗读
     */
    public static int ACTION_NEW_TEXT_TO_READ = 12;
    /**
     * 语音设置
     */
    public static int ACTION_TTS_SET = 6;
    /**
     * 分享内容
     */
    public static int ACTION_TEXT_TO_SEND = 7;
    /**
     * 切换识别引擎
     */
    public static int ACTION_IMAGE_ENGINES = 8;
    /**
     * 网址设置大小
     */
    public static int ACTION_TO_SET_WEB_TEXT_SIZE = 9;

    /**
     * 网址设置刷新
     */
    public static int ACTION_TO_SET_WEB_REFRESH = 10;

    /**
     * 去翻译
     */
    public static int ACTION_TO_FANYI_ACTIVITY = 11;
    /**
     * 拨打电话
     */
    public static int ACTION_PHONE_TO_CALL = 10;
    /**
     * 发送短信
     */
    public static int ACTION_PHONE_TO_SEND_SMS = 12;
    /**
     * 保存联系人
     */
    public static int ACTION_PHONE_TO_SAVE_CONTACT = 13;

    /**
     * Has the same value, 13, as ACTION_PHONE_TO_SAVE_CONTACT. No list here uses it.
     */
    public static int ACTION_ADD_TO_COLLECTION = 13;


    /**
     * 拍照朗读
     */
    public static int ACTION_FANYI_BY_CARMERA = 14;


    /**
     * Used by both the record menu and the home menu, so the same code reaches the handler from
     * two different pop-ups.
     */
    public static int ACTION_TO_READ_TEXT = 15;

    /**
     * 打开选中的地址
     */
    public static int ACTION_TO_OPEN_URL = 16;

    /**
     * 打开
     */
    public static int ACTION_TO_OPEN = 17;
    /**
     * 发布文章
     */
    public static int ACTION_HOME_ARTICLE_PUBLISH = 41;
    /**
     * 发布作品
     */
    public static int ACTION_HOME_REAL_LIFE_READING = 42;
    /**
     * 发布卖货
     */
    public static int ACTION_HOME_AD_SALE = 43;
    /**
     * 发布说说
     */
    public static int ACTION_HOME_SHUO_SHUO_PUBLISH = 44;

    /**
     * Codes 23 to 27 are reused across the chat-item, record, collection and audio menus. The
     * constants are not final, so assigning a new value changes only lists built after that
     * assignment.
     */
    public static int ACTION_CHAT_WEND_TO_WEICHAT = 23;
    public static int ACTION_CHAT_WEND_TO_QQ = 24;
    public static int ACTION_CHAT_COLLECTION = 25;
    public static int ACTION_CHAT_COLLECTION_DELETE = 27;
    /**
     * Value 26 is the "delete" entry in the chat-item, record, both collection, mp3 and audio
     * menus. Its handler therefore has to tell from the menu shown which kind of item to delete.
     */
    public static int ACTION_CHAT_DELETE = 26;

    /**
     * 21 appears in no list built here; 22 is the copy entry of the chat-item menu. Message menus
     * use 111 for copy instead.
     */
    public static int ACTION_CHAT_READ = 21;
    public static int ACTION_CHAT_COPY = 22;
    /**
     * Codes 30 to 33 are the item-specific entries of the comment, praise and article menus, each
     * paired there with "open" (17) or "re-edit" (33).
     */
    public static int ACTION_CHAT_COMMENT_DELETE = 30;
    public static int ACTION_CHAT_PRAISE_DELETE = 31;
    public static int ACTION_CHAT_ARTICLE_DELETE = 32;
    public static int ACTION_CHAT_ARTICLE_EDIT = 33;

    /**
     * 81 appears only in the three-entry variant built by getAddFirendJoinCreateGroupEditList; 82
     * and 83 appear in both variants.
     */
    public static int ACTION_CHAT_ADD_FRIEND = 82;
    public static int ACTION_CHAT_JOIN_GROUP = 83;
    public static int ACTION_CHAT_CREATE_GROUP = 81;

    /**
     * Codes 51 to 53 form the whole image-address menu, listed in that order.
     */
    public static int ACTION_IMAGE_TO_LOOK = 51;

    public static int ACTION_COPY_URL = 52;
    public static int ACTION_TO_SELECT_IMAGE = 53;
    public static int ACTION_EMAIL_TO_COPY = 54;
    public static int ACTION_OPEN_URL_IN_NEW_TAB = 55;
    public static int ACTION_PHONE_TO_COPY = 56;
    public static int ACTION_TO_TOP = 57;
    public static int ACTION_TO_TOP_CANCEL = 58;
    public static int ACTION_PERSON_TO_READ = 59;
    /**
     * 28 is the first entry of the chat-item menu.
     */
    public static int ACTION_CHAT_READ_LOOP = 28;
    /**
     * Codes 61 to 65 and 67 make up the six-entry topic menu; 66 is not assigned.
     */
    public static int ACTION_TOPIC_EDIT_BG = 61;
    public static int ACTION_TOPIC_EDIT_HEAD = 62;
    public static int ACTION_TOPIC_EDIT_INTRODUCE = 63;
    public static int ACTION_TOPIC_EDIT_UPDATE = 64;
    public static int ACTION_TOPIC_EDIT_URL = 65;
    public static int ACTION_TOPIC_EDIT_REVIEW = 67;
    /**
     * Used as the fifth entry of the phone-number menu.
     */
    public static int ACTION_USER_PRODUCT_NEED_REVIEW = 69;


    /**
     * 70 to 72 are the publish menu entries, which getSendProductList lists in reverse order:
     * video 72, image 71, text 70.
     */
    public static int ACTION_HOME_SEND_TEXT = 70;
    public static int ACTION_HOME_SEND_IMAGE = 71;
    public static int ACTION_HOME_SEND_VIDEO = 72;
    public static int ACTION_HOME_SEND_RECITE = 73;

    /**
     * 91 and 92 each appear in only one conversation menu, so which menu is shown decides whether
     * the user can pin or cancel a pin.
     */
    public static int ACTION_CONVERSATION_TO_TOP = 91;
    public static int ACTION_CONVERSATION_CANCEL_TOP = 92;
    public static int ACTION_CONVERSATION_DELETE = 93;
    /**
     * Of 101 to 104, only 101 and 104 are placed in a list here.
     */
    public static int ACTION_CHAT_SET_NOTE_NAME = 101;
    public static int ACTION_CHAT_ADD_BLACK_LIST = 102;
    public static int ACTION_CHAT_OUT_BLACK_LIST = 103;
    public static int ACTION_CHAT_DELETE_FRIENT = 104;


    /**
     * Message-level codes shared by the sent and received message menus, except 113, which only
     * the sent menu has.
     */
    public static int ACTION_CHAT_ITEM_COPY = 111;
    public static int ACTION_CHAT_ITEM_RELAY = 112;
    public static int ACTION_CHAT_ITEM_RECALL = 113;
    public static int ACTION_CHAT_ITEM_DELETE = 114;

    /**
     * The only entry of the history menu.
     */
    public static int ACTION_MY_HISTORY_DELETE = 120;
    /**
     * 151 to 154 fill the image-source menu in order; 155 is the re-edit entry of the mp3 and
     * audio menus.
     */
    public static int ACTION_TO_LOCAL=151;
    public static int ACTION_TO_HUABAN=152;
    public static int ACTION_TO_BAIDU=153;
    public static int ACTION_TO_SOUGOU=154;
    public static int ACTION_TO_REEDIT=155;

    /**
     * Engine codes 1 to 5 appear in the translation menu in ascending order: 1, 2, 3, 4, 5. The
     * declarations here are in a different order.
     */
    public static int ACTION_FANYI_ENGINE_360 = 4;
    public static int ACTION_FANYI_ENGINE_CIBA = 5;
    public static int ACTION_FANYI_ENGINE_YOUDAO = 3;
    public static int ACTION_FANYI_ENGINE_SOUGOU = 2;
    public static int ACTION_FANYI_ENGINE_BAIDU = 1;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private HomePopData() {
    }

    /**
     * Creates the instance on the first call only. Every later call returns the same object, so
     * all menu caches are shared app-wide.
     */
    public static HomePopData getInstance() {
        if (mHomePopData == null) {
            mHomePopData = new HomePopData();
        }
        return mHomePopData;
    }

    /**
     * On the first call this builds the list, for example three entries with codes 51, 52, 53.
     * Later calls skip the block and return that same list.
     */
    public List<PopEditInfo> getImageUrlEditList() {
        if (mImageEditList == null) {
            mImageEditList = new ArrayList<>();
            mImageEditList.add(new PopEditInfo("查看图片", ACTION_IMAGE_TO_LOOK));
            mImageEditList.add(new PopEditInfo("复制图片地址", ACTION_COPY_URL));
            mImageEditList.add(new PopEditInfo("选择图片", ACTION_TO_SELECT_IMAGE));
        }
        return mImageEditList;
    }

    /**
     * Builds the engine menu once, with codes 1 to 5. The labels and their order here set what the
     * user sees.
     */
    public List<PopEditInfo> getFanyiEditList() {
        if (mNomalEditList == null) {
            mNomalEditList = new ArrayList<>();
            mNomalEditList.add(new PopEditInfo("百度翻译", ACTION_FANYI_ENGINE_BAIDU));
            mNomalEditList.add(new PopEditInfo("搜狗翻译", ACTION_FANYI_ENGINE_SOUGOU));
            mNomalEditList.add(new PopEditInfo("有道翻译", ACTION_FANYI_ENGINE_YOUDAO));
            mNomalEditList.add(new PopEditInfo("360翻译", ACTION_FANYI_ENGINE_360));
            mNomalEditList.add(new PopEditInfo("词霸翻译", ACTION_FANYI_ENGINE_CIBA));

        }
        return mNomalEditList;
    }

    /**
     * 朗读时所弹出的选择 新建、拍照、翻译、语音设置、分享
     */
    public List<PopEditInfo> getReadingEditList() {
        // Five entries in display order: 12, 14, 11, 6, 7. Codes 12 and 13 are also used by the
        // phone menu, so the handler must know which menu fired.
        if (mReadingEditList == null) {
            mReadingEditList = new ArrayList<>();
            mReadingEditList.add(new PopEditInfo("新建朗读", ACTION_NEW_TEXT_TO_READ));
            mReadingEditList.add(new PopEditInfo("拍照朗读", ACTION_FANYI_BY_CARMERA));
            mReadingEditList.add(new PopEditInfo("去翻译", ACTION_TO_FANYI_ACTIVITY));
            mReadingEditList.add(new PopEditInfo("语音设置", ACTION_TTS_SET));
            mReadingEditList.add(new PopEditInfo("分享内容", ACTION_TEXT_TO_SEND));
        }
        return mReadingEditList;
    }


    /**
     * Two entries: engine switch (8), then share (7). Share uses the same code as in the reading
     * menu.
     */
    public List<PopEditInfo> getCameraEditList() {
        if (mImageAddTwoCodeEditList == null) {
            mImageAddTwoCodeEditList = new ArrayList<>();
            mImageAddTwoCodeEditList.add(new PopEditInfo("切换识别引擎", ACTION_IMAGE_ENGINES));
            mImageAddTwoCodeEditList.add(new PopEditInfo("分享内容", ACTION_TEXT_TO_SEND));
        }
        return mImageAddTwoCodeEditList;
    }

    /**
     * Speech settings (6), text size (9) and refresh (10). Refresh shares 10 with the phone menu's
     * call entry.
     */
    public List<PopEditInfo> getWebSetEditList() {
        if (mEmailEditList == null) {
            mEmailEditList = new ArrayList<>();
            mEmailEditList.add(new PopEditInfo("语音设置", ACTION_TTS_SET));
            mEmailEditList.add(new PopEditInfo("文字大小", ACTION_TO_SET_WEB_TEXT_SIZE));
            mEmailEditList.add(new PopEditInfo("页面刷新", ACTION_TO_SET_WEB_REFRESH));
        }
        return mEmailEditList;
    }

    /**
     * 发表作品时所弹出的选择 视频、图片、文字
     */
    public List<PopEditInfo> getSendProductList() {
        // Returns the cached publish menu; video, image, text is the display order.
        if (mChatEditList == null) {
            mChatEditList = new ArrayList<>();
            mChatEditList.add(new PopEditInfo("发表视频", ACTION_HOME_SEND_VIDEO));
            mChatEditList.add(new PopEditInfo("发表图片", ACTION_HOME_SEND_IMAGE));
            mChatEditList.add(new PopEditInfo("发表文字", ACTION_HOME_SEND_TEXT));

        }
        return mChatEditList;
    }

    /**
     * Two-entry variant, cached separately from the three-entry one, so changing one list does not
     * affect the other.
     */
    public List<PopEditInfo> getAddFirendJoinGroupEditList() {
        if (mAddFirendJoinGroupEditList == null) {
            mAddFirendJoinGroupEditList = new ArrayList<>();
            mAddFirendJoinGroupEditList.add(new PopEditInfo("添加好友", ACTION_CHAT_ADD_FRIEND));
            mAddFirendJoinGroupEditList.add(new PopEditInfo("加入群", ACTION_CHAT_JOIN_GROUP));
        }
        return mAddFirendJoinGroupEditList;
    }

    /**
     * Same first two entries as the method above, plus create group (81) as the third.
     */
    public List<PopEditInfo> getAddFirendJoinCreateGroupEditList() {
        if (mAddFirendJoinCreateGroupEditList == null) {
            mAddFirendJoinCreateGroupEditList = new ArrayList<>();
            mAddFirendJoinCreateGroupEditList.add(new PopEditInfo("添加好友", ACTION_CHAT_ADD_FRIEND));
            mAddFirendJoinCreateGroupEditList.add(new PopEditInfo("加入群", ACTION_CHAT_JOIN_GROUP));
            mAddFirendJoinCreateGroupEditList.add(new PopEditInfo("发起群聊", ACTION_CHAT_CREATE_GROUP));
        }
        return mAddFirendJoinCreateGroupEditList;
    }

    /**
     * Six topic entries, from background (61) to review (67).
     */
    public List<PopEditInfo> getTopicEditList() {
        if (mTopicEditList == null) {
            mTopicEditList = new ArrayList<>();
            mTopicEditList.add(new PopEditInfo("编辑背景图", ACTION_TOPIC_EDIT_BG));
            mTopicEditList.add(new PopEditInfo("编辑头像", ACTION_TOPIC_EDIT_HEAD));
            mTopicEditList.add(new PopEditInfo("编辑简介", ACTION_TOPIC_EDIT_INTRODUCE));
            mTopicEditList.add(new PopEditInfo("话题升级", ACTION_TOPIC_EDIT_UPDATE));
            mTopicEditList.add(new PopEditInfo("添加网址", ACTION_TOPIC_EDIT_URL));
            mTopicEditList.add(new PopEditInfo("通过审核", ACTION_TOPIC_EDIT_REVIEW));
        }
        return mTopicEditList;
    }
    /**
     * Builds the chat-item menu into mPhoneEditList with six entries: 28, 22, 23, 24, 25, 26.
     */
    public List<PopEditInfo> getChatItemEditList() {
        if (mPhoneEditList == null) {
            mPhoneEditList = new ArrayList<>();
            mPhoneEditList.add(new PopEditInfo("循环朗读", ACTION_CHAT_READ_LOOP));
            mPhoneEditList.add(new PopEditInfo("复制", ACTION_CHAT_COPY));
            mPhoneEditList.add(new PopEditInfo("发给微信好友", ACTION_CHAT_WEND_TO_WEICHAT));
            mPhoneEditList.add(new PopEditInfo("发给QQ好友", ACTION_CHAT_WEND_TO_QQ));
            mPhoneEditList.add(new PopEditInfo("收藏", ACTION_CHAT_COLLECTION));
            mPhoneEditList.add(new PopEditInfo("删除", ACTION_CHAT_DELETE));

        }
        return mPhoneEditList;
    }

    /**
     * 所弹出的选择 打开链接、朗读、收藏、删除
     */
    public List<PopEditInfo> getRecordEditList() {
        // Open (16), read (15), collect (25), delete (26).
        if (mRecordEditList == null) {
            mRecordEditList = new ArrayList<>();
            mRecordEditList.add(new PopEditInfo("打开链接", ACTION_TO_OPEN_URL));
            mRecordEditList.add(new PopEditInfo("朗读文字", ACTION_TO_READ_TEXT));
            mRecordEditList.add(new PopEditInfo("收藏", ACTION_CHAT_COLLECTION));
            mRecordEditList.add(new PopEditInfo("删除", ACTION_CHAT_DELETE));

        }
        return mRecordEditList;
    }

    /**
     * 调用收藏时所弹出的选择框 打开、置顶、删除
     */
    public List<PopEditInfo> getCollectionEditList() {
        // Menu for an unpinned collection item; getCollectionEditList2 gives the pinned form. The
        // caller picks between them from the item's state.
        if (mCollectionEditList == null) {
            mCollectionEditList = new ArrayList<>();
            mCollectionEditList.add(new PopEditInfo("打开", ACTION_TO_OPEN));
            mCollectionEditList.add(new PopEditInfo("置顶", ACTION_TO_TOP));
            mCollectionEditList.add(new PopEditInfo("删除", ACTION_CHAT_DELETE));
        }
        return mCollectionEditList;
    }


    /**
     * Same as getCollectionEditList except the middle entry, 58 in place of 57.
     */
    public List<PopEditInfo> getCollectionEditList2() {
        if (mCollectionEditList2 == null) {
            mCollectionEditList2 = new ArrayList<>();
            mCollectionEditList2.add(new PopEditInfo("打开", ACTION_TO_OPEN));
            mCollectionEditList2.add(new PopEditInfo("取消置顶", ACTION_TO_TOP_CANCEL));
            mCollectionEditList2.add(new PopEditInfo("删除", ACTION_CHAT_DELETE));
        }
        return mCollectionEditList2;
    }

    /**
     * Open (17), then comment delete (30).
     */
    public List<PopEditInfo> getCommentEditList() {
        if (mCommentEditList == null) {
            mCommentEditList = new ArrayList<>();
            mCommentEditList.add(new PopEditInfo("打开", ACTION_TO_OPEN));
            mCommentEditList.add(new PopEditInfo("删除评论", ACTION_CHAT_COMMENT_DELETE));
        }
        return mCommentEditList;
    }

    /**
     * 调用赞时所弹出的选择 打开、删除
     */
    public List<PopEditInfo> getPriaseEditList() {
        // Open (17), then praise delete (31).
        if (mPraiseEditList == null) {
            mPraiseEditList = new ArrayList<>();
            mPraiseEditList.add(new PopEditInfo("打开", ACTION_TO_OPEN));
            mPraiseEditList.add(new PopEditInfo("删除点赞", ACTION_CHAT_PRAISE_DELETE));
        }
        return mPraiseEditList;
    }

    /**
     * 调用文章时所弹出的选择 重新编辑、删除文章
     */
    public List<PopEditInfo> getArticleEditList() {
        // Re-edit (33), then delete (32).
        if (mArticleEditList == null) {
            mArticleEditList = new ArrayList<>();
            mArticleEditList.add(new PopEditInfo("重新编辑", ACTION_CHAT_ARTICLE_EDIT));
            mArticleEditList.add(new PopEditInfo("删除文章", ACTION_CHAT_ARTICLE_DELETE));
        }
        return mArticleEditList;
    }

    /**
     * Uses the three-argument constructor so that each entry carries an R.mipmap icon id in rId.
     * Other lists leave rId at 0.
     */
    public List<PopEditInfo> getHomeList() {
        if (mHomeEditList == null) {
            mHomeEditList = new ArrayList<>();
            mHomeEditList.add(new PopEditInfo("发布文章", ACTION_HOME_ARTICLE_PUBLISH, R.mipmap.tab_article_icon_normal));
            mHomeEditList.add(new PopEditInfo("发布作品", ACTION_HOME_REAL_LIFE_READING, R.mipmap.tab_topic_icon_normal));
            mHomeEditList.add(new PopEditInfo("发表说说", ACTION_HOME_SHUO_SHUO_PUBLISH, R.mipmap.tab_shuoshuo_icon_normal));
            mHomeEditList.add(new PopEditInfo("朗读文字", ACTION_TO_READ_TEXT, R.mipmap.tab_mic_icon_normal));
        }
        return mHomeEditList;
    }

    /**
     * Chosen when the chat is not pinned: pin (91), delete (93).
     */
    public List<PopEditInfo> getChatConversationList() {
        if (mChatConversationList == null) {
            mChatConversationList = new ArrayList<>();
            mChatConversationList.add(new PopEditInfo("置顶聊天", ACTION_CONVERSATION_TO_TOP));
            mChatConversationList.add(new PopEditInfo("删除该聊天", ACTION_CONVERSATION_DELETE));
        }
        return mChatConversationList;
    }

    /**
     * Chosen when the chat is pinned: cancel pin (92), delete (93).
     */
    public List<PopEditInfo> getChatConversationList2() {
        if (mChatConversationList2 == null) {
            mChatConversationList2 = new ArrayList<>();
            mChatConversationList2.add(new PopEditInfo("取消置顶", ACTION_CONVERSATION_CANCEL_TOP));
            mChatConversationList2.add(new PopEditInfo("删除该聊天", ACTION_CONVERSATION_DELETE));
        }
        return mChatConversationList2;
    }

    /**
     * Friend menu: note name (101), delete friend (104).
     */
    public List<PopEditInfo> getChatUserEdit() {
        if (mChatUserEdit == null) {
            mChatUserEdit = new ArrayList<>();
            mChatUserEdit.add(new PopEditInfo("设置备注", ACTION_CHAT_SET_NOTE_NAME));
            mChatUserEdit.add(new PopEditInfo("删除好友", ACTION_CHAT_DELETE_FRIENT));
        }

        return mChatUserEdit;
    }

    /**
     * Four entries in order: 111, 112, 113, 114.
     */
    public List<PopEditInfo> getChatSendText() {
        if (mChatSendText == null) {
            mChatSendText = new ArrayList<>();
            mChatSendText.add(new PopEditInfo("复制", ACTION_CHAT_ITEM_COPY));
            mChatSendText.add(new PopEditInfo("转发", ACTION_CHAT_ITEM_RELAY));
            mChatSendText.add(new PopEditInfo("撤回", ACTION_CHAT_ITEM_RECALL));
            mChatSendText.add(new PopEditInfo("删除", ACTION_CHAT_ITEM_DELETE));
        }
        return mChatSendText;
    }

    /**
     * Three entries in order: 111, 112, 114.
     */
    public List<PopEditInfo> getChatReceiveText() {
        if (mChatReceiveText == null) {
            mChatReceiveText = new ArrayList<>();
            mChatReceiveText.add(new PopEditInfo("复制", ACTION_CHAT_ITEM_COPY));
            mChatReceiveText.add(new PopEditInfo("转发", ACTION_CHAT_ITEM_RELAY));
            mChatReceiveText.add(new PopEditInfo("删除", ACTION_CHAT_ITEM_DELETE));
        }
        return mChatReceiveText;
    }

    /**
     * One entry, code 120.
     */
    public List<PopEditInfo> getMyHistory() {
        if (mMyHistory == null) {
            mMyHistory = new ArrayList<>();
            mMyHistory.add(new PopEditInfo("删除", ACTION_MY_HISTORY_DELETE));
        }
        return mMyHistory;
    }

    /**
     * Five entries: 10, 56, 12, 13, 69. Codes 10, 12 and 13 overlap codes used by the
     * web-settings, reading and collection constants.
     */
    public List<PopEditInfo> getPhoneUrlEditList() {
        if (mPhoneEditListHome == null) {
            mPhoneEditListHome = new ArrayList<>();
            mPhoneEditListHome.add(new PopEditInfo("呼叫号码", ACTION_PHONE_TO_CALL));
            mPhoneEditListHome.add(new PopEditInfo("复制号码", ACTION_PHONE_TO_COPY));
            mPhoneEditListHome.add(new PopEditInfo("发送短信", ACTION_PHONE_TO_SEND_SMS));
            mPhoneEditListHome.add(new PopEditInfo("保存联系人", ACTION_PHONE_TO_SAVE_CONTACT));
            mPhoneEditListHome.add(new PopEditInfo("此人作品取消免审", ACTION_USER_PRODUCT_NEED_REVIEW));
        }
        return mPhoneEditListHome;
    }


    /**
     * Four image-source entries, 151 to 154, shown in that order.
     */
    public List<PopEditInfo> getImageEnginesEditList() {
        if (mImageEnginsEditList == null) {
            mImageEnginsEditList = new ArrayList<>();
            mImageEnginsEditList.add(new PopEditInfo("相册&拍照(推荐)", ACTION_TO_LOCAL));
            mImageEnginsEditList.add(new PopEditInfo("花瓣图片", ACTION_TO_HUABAN));
            mImageEnginsEditList.add(new PopEditInfo("百度图片", ACTION_TO_BAIDU));
            mImageEnginsEditList.add(new PopEditInfo("搜狗图片", ACTION_TO_SOUGOU));
        }
        return mImageEnginsEditList;
    }

    /**
     * Re-edit (155), then delete (26).
     */
    public List<PopEditInfo> getTexToMp3MoreEditList() {
        if (mTextToMp3MoreEditList == null) {
            mTextToMp3MoreEditList = new ArrayList<>();
            mTextToMp3MoreEditList.add(new PopEditInfo("重新编辑", ACTION_TO_REEDIT));
            mTextToMp3MoreEditList.add(new PopEditInfo("删除", ACTION_CHAT_DELETE));
        }
        return mTextToMp3MoreEditList;
    }

    /**
     * Re-edit (155), QQ (24), share (7), delete (26), all taken from other menus' codes.
     */
    public List<PopEditInfo> getWXAudioEditList() {
        if (mWXAudioEditList == null) {
            mWXAudioEditList = new ArrayList<>();
            mWXAudioEditList.add(new PopEditInfo("重新编辑", ACTION_TO_REEDIT));
            mWXAudioEditList.add(new PopEditInfo("发送QQ", ACTION_CHAT_WEND_TO_QQ));
            mWXAudioEditList.add(new PopEditInfo("分享", ACTION_TEXT_TO_SEND));
            mWXAudioEditList.add(new PopEditInfo("删除", ACTION_CHAT_DELETE));
        }
        return mWXAudioEditList;
    }


    /**
     * One menu entry: the label to show, the code to act on, and an optional icon id. The fields
     * are public and set directly.
     */
    public static class PopEditInfo {
        /**
         * Icon resource id; stays 0 unless the three-argument constructor or a caller sets it.
         */
        public int rId;
        /**
         * Holds the int action code compared against the ACTION_ constants, not a name.
         */
        public int actionName;
        public String showName;
        /**
         * None of the constructors sets this, so it stays null until a caller assigns it.
         */
        public String url;

        /**
         * Leaves every field at its default: 0 for the ints, null for the strings.
         */
        public PopEditInfo() {
        }

        public PopEditInfo(String showName, int actionName) {
            this.showName = showName;
            this.actionName = actionName;
        }

        public PopEditInfo(String showName, int actionName, int rId) {
            this.showName = showName;
            this.actionName = actionName;
            this.rId = rId;
        }
    }
}
