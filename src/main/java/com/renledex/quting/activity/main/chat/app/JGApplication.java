/*
 * Holds the static values that the chat screens share, and is used without instances. The
 * constants are intent-extra keys, request and result codes, message and robot type codes, and
 * storage paths. Several public static lists, maps and fields are mutable and shared across the
 * whole process, such as messages to forward and a conversation to delete. The two methods read
 * JMessageClient's current user: one reports whether someone is logged in, the other looks up that
 * user's local record.
 */
package com.renledex.quting.activity.main.chat.app;

import android.os.Environment;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.renledex.quting.activity.main.chat.database.UserEntry;
import com.renledex.quting.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JGApplication {

    /**
     * Base address of the IM service's file media host.
     */
    public static final String JIGUANG_BASE_FILE_URL =  "https://fmedia.im.jiguang.cn/";
    public final static String ATALL = "atall";
    public final static String ATUSER = "atuser";
    public final static String DRAFT = "draft";

    /**
     * The group search screen stores a long group id under this key.
     */
    public static final String TARGET_ID = "targetId"; // 用户的userName
    public static final String TARGET_APP_KEY = "targetAppKey"; // 用户的appKey
    public static final String GROUP_ID = "groupId";
    public static final String CONV_TITLE = "conv_title";

    public static final String MsgIDs = "msgIDs";
    public static final String MEMBERS_COUNT = "membersCount";


    /**
     * This is a relative, non-final path, and any code may reassign it.
     */
    public static  String PICTURE_DIR = "sdcard/JChatDemo/pictures/";
    /**
     * Computed once, when the class is first loaded, from FileUtil's download path.
     */
    public static String THUMP_PICTURE_DIR = FileUtil.getDownMp3sPath().getAbsolutePath();

    public static final String NOTENAME = "notename";
    public static final String NAME = "name";
    public static final String CONV_TYPE = "conversationType";
    public static final String ROOM_ID = "roomId";
    public static final String MSG_JSON = "msg_json";
    public static final String MSG_LIST_JSON = "msg_list_json";
    public static final String DELETE_MODE = "deleteMode";
    public static final String POSITION = "position";


    public static final String SEARCH_AT_APPKEY = "search_at_appkey";
    public static final String SEARCH_AT_MEMBER_USERNAME = "search_at_member_username";
    public static final String SEARCH_AT_MEMBER_NAME = "search_at_member_name";


    public static final String IS_NEED_SEND_OTHER_APP = "isNeedSendOtherApp";
    public static final int ON_GROUP_EVENT = 3004;

    public static final int REQUEST_CODE_FRIEND_INFO = 16;
    /**
     * RESULT_CODE_FRIEND_INFO and REQUEST_CODE_FRIEND_LIST are both 17. One is a result code and
     * the other a request code, so the value is read according to where it arrives.
     */
    public static final int RESULT_CODE_FRIEND_INFO = 17;
    public static final int REQUEST_CODE_FRIEND_LIST = 17;
    public static final int REQUEST_CODE_CHAT_DETAIL = 14;
    public static final int RESULT_CODE_CHAT_DETAIL = 15;
    public static final int REQUEST_CODE_ALL_MEMBER = 21;
    public static final int RESULT_CODE_ALL_MEMBER = 22;
    public static final int RESULT_CODE_SELECT_FRIEND = 23;
    public static final int REQUEST_CODE_SEND_FILE = 26;
    public static final int RESULT_CODE_SEND_LOCATION = 25;
    public static final int RESULT_CODE_SEND_FILE = 27;
    public static final int RESULT_CODE_EDIT_NOTENAME = 29;
    public static final int REQUEST_CODE_AT_MEMBER = 30;
    public static final int RESULT_CODE_AT_MEMBER = 31;
    public static final int RESULT_CODE_AT_ALL = 32;
    public static final int REQUEST_CODE_PRODUCT_LIST = 101;
    public static final int REQUEST_CODE_ARTICLE_LIST = 102;
    /**
     * The message-type codes run from 1 to 9. RESULT_BUTTON reuses 2, and the robot codes below
     * reuse 14, 16 and 17, so each value means something only where it is read.
     */
    public static final int IMAGE_MESSAGE = 1;
    public static final int TAKE_PHOTO_MESSAGE = 2;
    public static final int TAKE_LOCATION = 3;
    public static final int FILE_MESSAGE = 4;
    public static final int TACK_VIDEO = 5;
    public static final int TACK_VOICE = 6;
    public static final int BUSINESS_CARD = 7;
    public static final int MY_PRODUCT = 8; // 我的商品
    public static final int MY_ARTICLE = 9; // 我的文章
    public static final int RESULT_BUTTON = 2;

    /**
     * A single process-wide list. Any screen that reads it sees whatever another screen last put
     * in it.
     */
    public static List<Message> forwardMsg = new ArrayList<>();
    public static MessageContent customContent = null;



    /**
     * Null until some screen assigns it.
     */
    public static Conversation delConversation;

    public final static int ROBOT_TELL_JOKES = 11;//讲个笑话
    public final static int ROBOT_TELL_STORY = 12;//讲个故事
    public final static int ROBOT_BEIJING_TIME = 13;//北京时间
    public final static int ROBOT_ANCIENT_POETRY = 14;//古诗词
    public final static int ROBOT_GET_MY_LOCATION = 15;//发送当前的位置信息
    public final static int ROBOT_XINLI_TEST = 16;//心理测试
    public final static int ROBOT_WEATHER_FORECAST = 17;//天气预报

    public static List<GroupInfo> mGroupInfoList = new ArrayList<GroupInfo>();
    public static List<UserInfo> mFriendInfoList = new ArrayList<UserInfo>();
    public static List<UserInfo> mSearchGroup = new ArrayList<UserInfo>();
    public static List<UserInfo> mSearchAtMember = new ArrayList<UserInfo>();
    public static List<Message> ids = new ArrayList<Message>();
    public static List<UserInfo> alreadyRead = new ArrayList<UserInfo>();
    public static List<UserInfo> unRead = new ArrayList<UserInfo>();
    public static List<String> forAddFriend = new ArrayList<>();
    public static List<String> forAddIntoGroup = new ArrayList<>();
    public static String groupAvatarPath;

    public static boolean isLoginedJG(){
        // True exactly when JMessageClient returns current user info.
        return JMessageClient.getMyInfo() == null ? false : true;
    }


    //如果已经登录，则返回当前用户的本地记录，否则返回 null
    public static UserEntry getUserEntry() {
        if (JMessageClient.getMyInfo() != null) {
            // The local record is looked up by the logged-in user's name and app key together.
            return UserEntry.getUser(JMessageClient.getMyInfo().getUserName(),
                    JMessageClient.getMyInfo().getAppKey());
        }
        return null;
    }

    /**
     * Resolved from external storage once, at class load, and then reused.
     */
    public static String FILE_DIR =  Environment.getExternalStorageDirectory().getPath()+"/Langsonghui/mp4/";
    /**
     * Plain HashMaps keyed by a Long id. They are shared static state with no synchronization of
     * their own.
     */
    public static Map<Long,Boolean> isAtMe = new HashMap<Long, Boolean>();
    public static Map<Long,Boolean> isAtall = new HashMap<Long, Boolean>();
    /**
     * Null until some code assigns a list.
     */
    public static ArrayList<String> selectedUser;

}
