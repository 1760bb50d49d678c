// Stand-in for the unserved JMessage IM SDK: one member of a group.
package cn.jpush.im.android.api.model;

public class GroupMemberInfo {
    private final UserInfo user;

    GroupMemberInfo(UserInfo user) {
        this.user = user;
    }

    public UserInfo getUserInfo() {
        return user;
    }
}
