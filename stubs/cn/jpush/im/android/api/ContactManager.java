// Stand-in for the unserved JMessage IM SDK: friends and friend invitations on the on-device IM service.
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.IMStore;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public class ContactManager {
    public static void getFriendList(GetUserInfoListCallback callback) {
        List<UserInfo> list = IMStore.friends();
        int code = list == null ? IMStore.NO_LOGIN : 0;
        callback.gotResult(code, IMStore.text(code), list);
    }

    /**
     * Ignores appKey; JMessage uses it to reach another app's users.
     */
    public static void sendInvitationRequest(String userName, String appKey, String reason, BasicCallback callback) {
        IMStore.done(callback, IMStore.invite(userName, reason));
    }

    /** Makes the logged-in user and the one who invited them friends. */
    public static void acceptInvitation(String userName, String appKey, BasicCallback callback) {
        IMStore.done(callback, IMStore.accept(userName));
    }
}
