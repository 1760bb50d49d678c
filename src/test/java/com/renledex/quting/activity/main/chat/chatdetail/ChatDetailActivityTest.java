/*
 * Drives ChatDetailActivity under Robolectric against a local AppServer to check group editing,
 * dissolving and member adding from start to finish. Each test signs users in through ChatAccounts
 * and creates a group with the app's own addOneChatGroup call. It then opens the detail screen for
 * that gid and compares what the screen shows with the chatGroup row on the server. signIn
 * switches the current user, so the order of signIn calls decides whom each screen is opened as.
 * The row is looked up once and then polled with waitFor, because the server writes land after the
 * clicks return.
 */
package com.renledex.quting.activity.main.chat.chatdetail;

import static com.renledex.quting.activity.main.chat.ChatAccounts.myGroups;
import static com.renledex.quting.activity.main.chat.ChatAccounts.server;
import static com.renledex.quting.activity.main.chat.ChatAccounts.signIn;
import static com.renledex.quting.net.TestSupport.body;
import static com.renledex.quting.net.TestSupport.call;
import static com.renledex.quting.net.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.ContactManager;

import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.group.CreateGroupActivity;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.net.OKHttpManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import appserver.AppServer;

/** 群聊信息：群主改群名称、群简介、群头像，成员看到改后的；只有群主能解散，解散后谁都不在群里；群主添加成员 */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailActivityTest {
    /**
     * Builds and sets up the detail screen with the gid in the groupId extra. It then measures and
     * lays out the RecyclerView at 480x2000 so its rows are bound to view holders as on a real
     * screen.
     */
    private static ChatDetailActivity open(long gid) {
        ChatDetailActivity detail = Robolectric.buildActivity(ChatDetailActivity.class, new Intent().putExtra("groupId", gid)).setup().get();
        RecyclerView rv = detail.findViewById(R.id.recycler_view);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fakes an editor round trip. It clicks the view, takes the Intent the activity started for a
     * result, and hands result back with RESULT_OK as if that editor had returned it. If the click
     * starts no activity for a result, getNextStartedActivityForResult returns null and this
     * throws.
     */
    private static void edit(Activity a, int id, Intent result) {
        a.findViewById(id).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    @Test
    public void ownerEditsTheGroupAndDissolvesIt() throws Exception {
        AppServer server = server();
        String b = signIn("gd_b", "乙");
        signIn("gd_a", "甲");
        // The gid is read from chatGroupInfo.chatGroupGid in the create response. b is the only
        // username passed as a member.
        long gid = call(OKHttpManager.getInstance().getAppBusiness().addOneChatGroup(body("chatGroupName", "读书会", "chatGroupType", 2,
                "chatGroupDesc", "读书", "chatGroupMembersUsername", new JSONArray().put(b)))).getJSONObject("chatGroupInfo").getLong("chatGroupGid");
        ChatDetailActivity detail = open(gid);
        // Built on server.port() so the exact string written to chatGroupAvatar can be matched in
        // the row.
        String avatar = "http://127.0.0.1:" + server.port() + "/oss/group.png";
        edit(detail, R.id.tv_group_name_content, new Intent().putExtra(InputTextToReadActivity.PARAM_EDIT_CONTENT, "诗社"));
        edit(detail, R.id.tv_group_describe_content, new Intent().putExtra(InputTextToReadActivity.PARAM_EDIT_CONTENT, "读诗"));
        // The avatar step returns its value under PARAM_FILE_URL, not the text-editor key used by
        // the two edits above.
        edit(detail, R.id.iv_groupAvatar, new Intent().putExtra("PARAM_FILE_URL", avatar));
        JSONObject row = server.db.first("chatGroup", x -> x.optLong("chatGroupGid") == gid);
        // Polls until both the stored avatar and the description label have changed. The name is
        // then asserted without polling, after the later edits have shown up.
        waitFor(() -> avatar.equals(row.optString("chatGroupAvatar")) && text(detail, R.id.tv_group_describe_content).equals("群简介：读诗"));
        assertEquals("诗社", row.optString("chatGroupName"));
        assertEquals("群名称：诗社", text(detail, R.id.tv_group_name_content));

        // Opening as b checks the member's view. The edited name and description show, and the
        // dissolve button is GONE.
        signIn("gd_b", "乙");
        ChatDetailActivity member = open(gid);
        assertEquals("群名称：诗社", text(member, R.id.tv_group_name_content));
        assertEquals("群简介：读诗", text(member, R.id.tv_group_describe_content));
        assertEquals(View.GONE, member.findViewById(R.id.tv_dissolve).getVisibility());

        signIn("gd_a", "甲");
        ChatDetailActivity owner = open(gid);
        // Dissolving asks for confirmation first. The positive button of the latest AlertDialog
        // confirms it.
        owner.findViewById(R.id.tv_dissolve).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dissolution shows as chatGroupStatus 1 on the same row. The row stays in the table.
        waitFor(() -> row.optInt("chatGroupStatus") == 1);
        assertEquals(1, row.optInt("chatGroupStatus"));
        // Neither the owner nor the former member has the gid in myGroups afterwards.
        assertFalse(myGroups().contains(gid));
        signIn("gd_b", "乙");
        assertFalse(myGroups().contains(gid));
        server.stop();
    }

    /** 群主在群聊信息里“添加成员”：从好友里选一个，他进群，服务端的成员名单也有他 */
    @Test
    public void ownerAddsAFriendToTheGroup() throws Exception {
        AppServer server = server();
        String b = signIn("ga_b", "乙");
        String c = signIn("ga_c", "丙");
        String a = signIn("ga_a", "甲");
        // a invites c, then c signs in and accepts a's invitation. This makes c a friend of a, so
        // c can be picked. b is never befriended here.
        ContactManager.sendInvitationRequest(c, null, "", null);
        signIn("ga_c", "丙");
        ContactManager.acceptInvitation(a, null, null);
        signIn("ga_a", "甲");
        long gid = call(OKHttpManager.getInstance().getAppBusiness().addOneChatGroup(body("chatGroupName", "读书会", "chatGroupType", 2,
                "chatGroupMembersUsername", new JSONArray().put(b)))).getJSONObject("chatGroupInfo").getLong("chatGroupGid");
        ChatDetailActivity detail = open(gid);
        // tv_right starts the friend picker. The next line builds CreateGroupActivity from exactly
        // the Intent the detail screen started, extras included.
        detail.findViewById(R.id.tv_right).performClick();
        Activity choose = Robolectric.buildActivity(CreateGroupActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView friends = choose.findViewById(R.id.recycler_view);
        friends.measure(0, 0);
        friends.layout(0, 0, 480, 2000);
        // Tapping the row at position 0 selects that friend. With c as a's only friend, that row
        // is c.
        friends.findViewHolderForAdapterPosition(0).itemView.performClick();
        choose.findViewById(R.id.tv_right).performClick();
        JSONObject row = server.db.first("chatGroup", x -> x.optLong("chatGroupGid") == gid);
        waitFor(() -> row.optString("chatGroupMembersUsername").contains(c));
        // 3 is the two usernames the group held after creation plus c.
        assertEquals(3, new JSONArray(row.getString("chatGroupMembersUsername")).length());
        // The adapter here has one more row than there are members, hence the - 1 before comparing
        // with 3.
        assertEquals(3, ((RecyclerView) open(gid).findViewById(R.id.recycler_view)).getAdapter().getItemCount() - 1);
        server.stop();
    }
}
