// Stand-in for the unserved JMessage IM SDK: a group of the on-device IM service, its owner (who made it),
// description, avatar and members.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {
    final long id;
    final String owner;
    String name, desc, avatar;
    final List<String> members = new ArrayList<>();

    GroupInfo(long id, String name, String owner) {
        this.id = id;
        this.name = name;
        this.owner = owner;
    }

    public long getGroupID() {
        return id;
    }

    public String getGroupName() {
        return name;
    }

    public String getGroupOwner() {
        return owner;
    }

    public String getGroupDescription() {
        return desc;
    }

    public String getAvatar() {
        return avatar;
    }
}
