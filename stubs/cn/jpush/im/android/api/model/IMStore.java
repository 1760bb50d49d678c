// Stand-in for the JMessage IM server, which can't be had: this device's users, friends, blacklists,
// friend invitations, groups, conversations and messages, kept in memory for the life of the process.
// Logging in registers an unknown user name; the app server registers its users with their nicknames, and
// the app's chat robot is a user from the start (no one logs in as it). A sent message goes into its own conversation and a copy
// into the conversation each target sees (the target's username owns it); every event (a received
// copy, an invitation) is handed to all registered receivers, as this device is the target's device.
package cn.jpush.im.android.api.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.api.BasicCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class IMStore {
    public static final String APP_KEY = "local";
    public static final int NO_LOGIN = 871300, NO_USER = 898002, NO_GROUP = 898009, BAD_PASSWORD = 801004,
            SELF = 871317, NO_INVITATION = 871310, BLOCKED = 803008, NOT_MEMBER = 803005, MEMBER = 859001,
            NO_RETRACT = 855001;
    static UserInfo me;
    static long ids;
    static int msgIds;
    static final Map<String, UserInfo> users = new HashMap<>();
    static final Map<String, String> passwords = new HashMap<>();
    static final Map<String, Set<String>> friends = new HashMap<>(), blacks = new HashMap<>();
    static final Map<String, Map<String, String>> invites = new HashMap<>(), notes = new HashMap<>();
    static final Set<String> delivered = new LinkedHashSet<>();
    static final Map<Long, GroupInfo> groups = new LinkedHashMap<>();
    static final Map<String, List<Conversation>> convs = new HashMap<>();
    public static final CopyOnWriteArrayList<Object> receivers = new CopyOnWriteArrayList<>();

    static {
        register("readmaster_name_necessary_chat_robot", null, "智能聊天");
    }

    private static Set<String> set(Map<String, Set<String>> m, String key) {
        return m.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    private static <V> Map<String, V> map(Map<String, Map<String, V>> m, String key) {
        return m.computeIfAbsent(key, k -> new HashMap<>());
    }

    public static void done(BasicCallback callback, int code) {
        if (callback != null) callback.gotResult(code, text(code));
    }

    public static String text(int code) {
        return code == 0 ? "" : "error " + code;
    }

    /** Logs in; invitations waiting for this user reach its event receivers once, as on its own device. */
    public static int login(String name, String password) {
        List<Object> waiting = new ArrayList<>();
        synchronized (IMStore.class) {
            if (name == null || name.isEmpty() || password == null) return NO_USER;
            UserInfo u = users.get(name);
            if (u == null) {
                users.put(name, u = new UserInfo(++ids, name));
                passwords.put(name, password);
            } else if (!password.equals(passwords.get(name))) {
                return BAD_PASSWORD;
            }
            me = u;
            for (Map.Entry<String, String> e : map(invites, name).entrySet()) {
                if (delivered.add(name + "<" + e.getKey())) {
                    waiting.add(new ContactNotifyEvent(ContactNotifyEvent.Type.invite_received, e.getKey(), e.getValue()));
                }
            }
        }
        post(waiting.toArray());
        return 0;
    }

    /** Registers a user (as the app server does), or gives a known one its nickname. */
    public static synchronized void register(String name, String password, String nickname) {
        if (!users.containsKey(name)) {
            users.put(name, new UserInfo(++ids, name));
            passwords.put(name, password);
        }
        users.get(name).nickname = nickname;
    }

    public static synchronized UserInfo me() {
        return me;
    }

    public static synchronized UserInfo user(String name) {
        return name == null ? null : users.get(name);
    }

    public static synchronized GroupInfo group(long id) {
        return groups.get(id);
    }

    static synchronized boolean isFriend(String name) {
        return me != null && set(friends, me.name).contains(name);
    }

    static synchronized String note(String name) {
        return me == null ? null : map(notes, me.name).get(name);
    }

    static synchronized int setNote(String name, String note) {
        if (me == null) return NO_LOGIN;
        map(notes, me.name).put(name, note);
        return 0;
    }

    static synchronized int unfriend(String name) {
        if (me == null) return NO_LOGIN;
        set(friends, me.name).remove(name);
        set(friends, name).remove(me.name);
        return 0;
    }

    public static synchronized List<UserInfo> friends() {
        if (me == null) return null;
        List<UserInfo> list = new ArrayList<>();
        for (String n : set(friends, me.name)) list.add(users.get(n));
        return list;
    }

    public static synchronized int blacklist(List<String> names, boolean add) {
        if (me == null) return NO_LOGIN;
        if (add) set(blacks, me.name).addAll(names);
        else set(blacks, me.name).removeAll(names);
        return 0;
    }

    public static int invite(String name, String reason) {
        int code;
        String from;
        synchronized (IMStore.class) {
            from = me == null ? null : me.name;
            code = from == null ? NO_LOGIN : from.equals(name) ? SELF : !users.containsKey(name) ? NO_USER : 0;
            if (code == 0) {
                map(invites, name).put(from, reason);
                delivered.remove(name + "<" + from);
            }
        }
        return code;
    }

    public static int accept(String name) {
        int code;
        String from;
        synchronized (IMStore.class) {
            from = me == null ? null : me.name;
            code = from == null ? NO_LOGIN : map(invites, from).remove(name) == null ? NO_INVITATION : 0;
            if (code == 0) {
                set(friends, from).add(name);
                set(friends, name).add(from);
            }
        }
        if (code == 0) post(new ContactNotifyEvent(ContactNotifyEvent.Type.invite_accepted, from, null));
        return code;
    }

    public static synchronized List<Long> groupIds() {
        if (me == null) return null;
        List<Long> ids = new ArrayList<>();
        for (GroupInfo g : groups.values()) if (g.members.contains(me.name)) ids.add(g.id);
        return ids;
    }

    public static synchronized List<GroupMemberInfo> members(long id) {
        GroupInfo g = groups.get(id);
        if (g == null) return null;
        List<GroupMemberInfo> list = new ArrayList<>();
        for (String n : g.members) list.add(new GroupMemberInfo(users.get(n)));
        return list;
    }

    public static synchronized long createGroup(String name, String desc) {
        if (me == null) return 0;
        GroupInfo g = new GroupInfo(++ids, name, me.name);
        g.desc = desc;
        g.members.add(me.name);
        groups.put(g.id, g);
        return g.id;
    }

    /** Sets a group's name, description and avatar (empty ones stay), as the app server does. */
    public static synchronized void updateGroup(long id, String name, String desc, String avatar) {
        GroupInfo g = groups.get(id);
        if (g == null) return;
        if (!TextUtils.isEmpty(name)) g.name = name;
        if (!TextUtils.isEmpty(desc)) g.desc = desc;
        if (!TextUtils.isEmpty(avatar)) g.avatar = avatar;
    }

    /** Dissolves a group: no one is a member any more. */
    public static synchronized void dissolveGroup(long id) {
        GroupInfo g = groups.get(id);
        if (g != null) g.members.clear();
    }

    /** Adds users to a group the logged-in user is in (joins it when names is null) and tells the group. */
    public static int addMembers(long id, List<String> names) {
        List<Object> events = new ArrayList<>();
        int code;
        synchronized (IMStore.class) {
            GroupInfo g = groups.get(id);
            code = me == null ? NO_LOGIN : g == null ? NO_GROUP : 0;
            if (code == 0 && names == null) {
                code = g.members.contains(me.name) ? MEMBER : 0;
                names = Collections.singletonList(me.name);
            } else if (code == 0) {
                code = !g.members.contains(me.name) ? NOT_MEMBER : users.keySet().containsAll(names) ? 0 : NO_USER;
            }
            if (code == 0) {
                List<String> added = new ArrayList<>(names);
                added.removeAll(g.members);
                g.members.addAll(added);
                List<String> shown = new ArrayList<>();
                for (String n : added) shown.add(TextUtils.isEmpty(users.get(n).nickname) ? n : users.get(n).nickname);
                String text = TextUtils.join("、", shown) + " 加入了群聊";
                for (String m : g.members) {
                    events.add(new MessageEvent(put(m, ConversationType.group, String.valueOf(id),
                            new EventNotificationContent(EventNotificationContent.EventNotificationType.group_member_added, text), me)));
                }
            }
        }
        post(events.toArray());
        return code;
    }

    static Conversation conv(String owner, ConversationType type, String target, boolean create) {
        List<Conversation> list = convs.computeIfAbsent(owner, k -> new ArrayList<>());
        for (Conversation c : list) if (c.type == type && c.target.equals(target)) return c;
        boolean known = type == ConversationType.single ? users.containsKey(target) : groups.containsKey(Long.valueOf(target));
        if (!create || !known) return null;
        Conversation c = new Conversation(owner, type, target);
        list.add(0, c);
        return c;
    }

    public static synchronized Conversation conv(ConversationType type, String target, boolean create) {
        return me == null || target == null ? null : conv(me.name, type, target, create);
    }

    public static synchronized boolean deleteConv(ConversationType type, String target) {
        Conversation c = conv(type, target, false);
        return c != null && convs.get(me.name).remove(c);
    }

    public static synchronized List<Conversation> convs() {
        return me == null ? new ArrayList<>() : new ArrayList<>(convs.computeIfAbsent(me.name, k -> new ArrayList<>()));
    }

    private static Message put(String owner, ConversationType type, String target, MessageContent content, UserInfo from) {
        Conversation c = conv(owner, type, target, true);
        Message r = new Message(++msgIds, c, content, from, MessageDirect.receive);
        c.msgs.add(r);
        return r;
    }

    public static void send(Message m) {
        List<Object> events = new ArrayList<>();
        Conversation c = m.conv;
        int code;
        synchronized (IMStore.class) {
            List<String> to = new ArrayList<>();
            if (c.type == ConversationType.single) {
                to.add(c.target);
                code = set(blacks, c.target).contains(c.owner) ? BLOCKED : 0;
            } else {
                GroupInfo g = groups.get(Long.valueOf(c.target));
                if (g != null) to.addAll(g.members);
                code = to.remove(c.owner) ? 0 : NOT_MEMBER;
            }
            if (code == 0) {
                for (String u : to) {
                    Message r = put(u, c.type, c.type == ConversationType.single ? c.owner : c.target, m.content.copy(), m.from);
                    r.src = m;
                    r.conv.unread++;
                    m.unreceipt.add(u);
                    events.add(new MessageEvent(r));
                }
            }
            m.status = code == 0 ? MessageStatus.send_success : MessageStatus.send_fail;
            if (!c.msgs.contains(m)) c.msgs.add(m);
        }
        // Upload progress is reported only once here, as 1, and only when sending succeeds; the
        // JMessage SDK reports it step by step while the media uploads.
        if (code == 0 && m.upCallback != null) m.upCallback.onProgressUpdate(1);
        done(m.sendCallback, code);
        post(events.toArray());
    }

    static synchronized int retract(Message m) {
        if (m.direct != MessageDirect.send || m.status != MessageStatus.send_success) return NO_RETRACT;
        m.content = new PromptContent("你撤回了一条消息");
        for (List<Conversation> list : convs.values()) {
            for (Conversation c : list) {
                for (Message r : c.msgs) if (r.src == m) r.content = new PromptContent(m.from.getDisplayName() + "撤回了一条消息");
            }
        }
        return 0;
    }

    /** Calls each receiver's public onEvent(T) at once and its onEventMainThread(T) on the main thread. */
    public static void post(Object... events) {
        for (Object e : events) {
            for (Object r : receivers) {
                for (Method mt : r.getClass().getMethods()) {
                    Class<?>[] p = mt.getParameterTypes();
                    if (p.length != 1 || !p[0].isInstance(e)) continue;
                    mt.setAccessible(true);
                    if (mt.getName().equals("onEvent")) call(mt, r, e);
                    else if (mt.getName().equals("onEventMainThread")) new Handler(Looper.getMainLooper()).post(() -> call(mt, r, e));
                }
            }
        }
    }

    private static void call(Method mt, Object receiver, Object event) {
        try {
            mt.invoke(receiver, event);
        } catch (Exception x) {
            Log.e("JMessage", "event receiver failed", x);
        }
    }
}
