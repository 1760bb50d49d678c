// Stand-in for the unserved JMessage IM SDK: a group of the on-device IM service and its members.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {
    final long id;
    final String name;
    final List<String> members = new ArrayList<>();

    GroupInfo(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getGroupID() {
        return id;
    }

    public String getGroupName() {
        return name;
    }
}
