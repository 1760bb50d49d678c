// Stand-in for the unserved JMessage IM SDK: login, users, blacklist, conversations, sending, groups and
// event receivers of the on-device IM service (IMStore). Callbacks run on the caller's thread.
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.IMStore;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public class JMessageClient {
    /** Logs in, registering a user name the service does not know yet. */
    public static void login(String userName, String password, BasicCallback callback) {
        // JMessage itself refuses a user name never registered with JMessageClient.register; here
        // a new name is created on the spot with the given password.
        IMStore.done(callback, IMStore.login(userName, password));
    }

    public static UserInfo getMyInfo() {
        return IMStore.me();
    }

    public static void getUserInfo(String userName, GetUserInfoCallback callback) {
        UserInfo u = IMStore.user(userName);
        int code = u == null ? IMStore.NO_USER : 0;
        callback.gotResult(code, IMStore.text(code), u);
    }

    /**
     * The appKey is ignored; JMessage uses it to find a user of another app, while here every user
     * is under the one key.
     */
    public static void getUserInfo(String userName, String appKey, GetUserInfoCallback callback) {
        getUserInfo(userName, callback);
    }

    public static void addUsersToBlacklist(List<String> userNames, BasicCallback callback) {
        IMStore.done(callback, IMStore.blacklist(userNames, true));
    }

    public static void delUsersFromBlacklist(List<String> userNames, BasicCallback callback) {
        IMStore.done(callback, IMStore.blacklist(userNames, false));
    }

    public static List<Conversation> getConversationList() {
        return IMStore.convs();
    }

    public static Conversation getSingleConversation(String userName) {
        return IMStore.conv(ConversationType.single, userName, false);
    }

    public static Conversation getSingleConversation(String userName, String appKey) {
        return getSingleConversation(userName);
    }

    public static Conversation getGroupConversation(long groupId) {
        return IMStore.conv(ConversationType.group, String.valueOf(groupId), false);
    }

    /**
     * The appKey is ignored here too, unlike JMessage, where it picks the app the target user
     * belongs to.
     */
    public static boolean deleteSingleConversation(String userName, String appKey) {
        return IMStore.deleteConv(ConversationType.single, userName);
    }

    public static boolean deleteGroupConversation(long groupId) {
        return IMStore.deleteConv(ConversationType.group, String.valueOf(groupId));
    }

    /** Sends a message made by Conversation.createSendMessage; the result goes to its send callback. */
    public static void sendMessage(Message message) {
        // Delivery finishes before this returns, so the send callback and each receiver's onEvent
        // run inside this call; JMessage sends in the background.
        IMStore.send(message);
    }

    public static void getGroupIDList(GetGroupIDListCallback callback) {
        List<Long> ids = IMStore.groupIds();
        int code = ids == null ? IMStore.NO_LOGIN : 0;
        callback.gotResult(code, IMStore.text(code), ids);
    }

    public static void getGroupInfo(long groupId, GetGroupInfoCallback callback) {
        GroupInfo g = IMStore.group(groupId);
        int code = g == null ? IMStore.NO_GROUP : 0;
        callback.gotResult(code, IMStore.text(code), g);
    }

    public static void getGroupMembers(long groupId, RequestCallback<List<GroupMemberInfo>> callback) {
        List<GroupMemberInfo> list = IMStore.members(groupId);
        int code = list == null ? IMStore.NO_GROUP : 0;
        callback.gotResult(code, IMStore.text(code), list);
    }

    /** Creates a group owned by the logged-in user, its first member. */
    public static void createGroup(String groupName, String groupDesc, CreateGroupCallback callback) {
        long id = IMStore.createGroup(groupName, groupDesc);
        int code = id == 0 ? IMStore.NO_LOGIN : 0;
        callback.gotResult(code, IMStore.text(code), id);
    }

    public static void addGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        IMStore.done(callback, IMStore.addMembers(groupId, userNames));
    }

    /** Groups on this service need no approval: the logged-in user joins at once. */
    public static void applyJoinGroup(long groupId, String reason, BasicCallback callback) {
        IMStore.done(callback, IMStore.addMembers(groupId, null));
    }

    public static void registerEventReceiver(Object receiver) {
        IMStore.receivers.addIfAbsent(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        IMStore.receivers.remove(receiver);
    }
}
