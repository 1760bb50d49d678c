/*
 * Drives ChatActivity against the JMessage client, switching the current account with each login
 * or signIn to check what the other side received. Most tests use a fresh local app server and
 * close it at the end. The first test only logs in with fixed names. The helpers build and lay out
 * the page at a fixed size, find rows counted from the end of the adapter, send typed text, and
 * choose plus-panel entries while answering the activity started for result. Other helpers wrap
 * picked files and items as result intents and open the long-press popup. The tests cover sending
 * and replies, nicknames, sending each kind of message, recall and delete, the robot's answer,
 * reading aloud, copying and forwarding.
 */
package com.renledex.quting.activity.main.chat.chat;

import static com.renledex.quting.activity.main.chat.ChatAccounts.server;
import static com.renledex.quting.activity.main.chat.ChatAccounts.signIn;
import static com.renledex.quting.net.TestSupport.popupMenu;
import static com.renledex.quting.net.TestSupport.texts;
import static com.renledex.quting.net.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.renledex.quting.R;
import com.renledex.quting.activity.forward.ForwardMsgActivity;
import com.renledex.quting.activity.pickfile.FileInfo;
import com.renledex.quting.activity.pickfile.PickFileActivity;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.manager.ItemInfoManager;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * The page is laid out right after setup, so rows already have view holders when a test reads
     * them.
     */
    private static ChatActivity open(Intent intent) {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        layout(chat);
        return chat;
    }

    /**
     * A height of 6000 gives every row of these short chats a view holder, so any row can be found
     * by position.
     */
    private static RecyclerView layout(ChatActivity chat) {
        RecyclerView rv = chat.findViewById(R.id.recycler_view);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 6000);
        return rv;
    }

    /**
     * fromEnd counts back from the last item, where 1 is the last one. With 5 items and fromEnd 2,
     * this reads position 3.
     */
    private static TextView row(ChatActivity chat, int fromEnd, int id) {
        RecyclerView rv = layout(chat);
        return rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - fromEnd).itemView.findViewById(id);
    }

    private static void send(ChatActivity chat, String text) {
        chat.ekBar.getEtChat().setText(text);
        chat.ekBar.getBtnSend().performClick();
    }

    @Test
    public void typedTextReachesTheFriendAndTheReplyShowsInTheChat() {
        // Logging bob in first makes that account exist. Alice logs in last, so she is the sender
        // when the page sends.
        JMessageClient.login("rt_bob", "pw", null);
        JMessageClient.login("rt_alice", "pw", null);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("targetId", "rt_bob").putExtra("conv_title", "bob")).setup().get();
        chat.ekBar.getEtChat().setText("你好");
        chat.ekBar.getBtnSend().performClick();
        assertEquals(MessageStatus.send_success, JMessageClient.getSingleConversation("rt_bob").getLatestMessage().getStatus());

        // Switching to bob shows the text arrived unread, counted as 1, before bob replies.
        JMessageClient.login("rt_bob", "pw", null);
        Conversation bobs = JMessageClient.getSingleConversation("rt_alice");
        assertEquals("你好", ((TextContent) bobs.getLatestMessage().getContent()).getText());
        assertEquals(1, bobs.getUnReadMsgCnt());
        JMessageClient.sendMessage(bobs.createSendMessage(new TextContent("收到")));
        // After alice logs back in and the main looper idles, her open page shows two items: her
        // message and bob's reply.
        JMessageClient.login("rt_alice", "pw", null);
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** 聊天帐号以后台的昵称出现：单聊标题、群消息的发送人、入群提示 */
    @Test
    public void usersShowByTheirNicknames() throws Exception {
        AppServer server = server();
        String zhang = signIn("nick_zhang", "张三");
        // 李四 is the current account, so 李四 creates the group, adds 张三, and sends both the group
        // and the single message.
        String li = signIn("nick_li", "李四");
        // A one-element array carries the new group id out of the callback for the calls below.
        long[] gid = new long[1];
        JMessageClient.createGroup("读书会", "", new CreateGroupCallback() {
            @Override
            public void gotResult(int code, String msg, long id) {
                gid[0] = id;
            }
        });
        JMessageClient.addGroupMembers(gid[0], Collections.singletonList(zhang), null);
        JMessageClient.sendMessage(Conversation.createGroupConversation(gid[0]).createSendMessage(new TextContent("大家好")));
        JMessageClient.sendMessage(Conversation.createSingleConversation(zhang).createSendMessage(new TextContent("你好")));

        signIn("nick_zhang", "张三");
        assertEquals("李四", ((TextView) open(new Intent().putExtra("targetId", li)).findViewById(R.id.tv_title)).getText().toString());
        ChatActivity group = open(new Intent().putExtra("groupId", gid[0]));
        // In the group, the last row is 李四's message, showing the sender's nickname. The row
        // before it is the join prompt for 张三.
        assertEquals("李四", row(group, 1, R.id.jmui_display_name_tv).getText().toString());
        assertEquals("张三 加入了群聊", row(group, 2, R.id.jmui_group_content).getText().toString());
        server.stop();
    }

    /**
     * Clicks every child of the app panel whose text equals the label, so each child must be a
     * TextView. The given intent is then returned with RESULT_OK to the activity the click started
     * for result.
     */
    private static void pick(ChatActivity chat, String app, Intent result) {
        ViewGroup apps = chat.findViewById(R.id.ll_apps);
        for (int i = 0; i < apps.getChildCount(); i++) {
            if (app.equals(((TextView) apps.getChildAt(i)).getText().toString())) apps.getChildAt(i).performClick();
        }
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    private static Intent file(File f) {
        FileInfo info = new FileInfo();
        info.filePath = f.getPath();
        info.fileName = f.getName();
        return new Intent().putExtra(PickFileActivity.PARAM_FILE_INFO, info);
    }

    /**
     * The intent carries the item as the JSON of its short object plus its custom type, both taken
     * from ItemInfoManager.
     */
    private static Intent item(Object o) {
        return new Intent().putExtra(ItemInfoManager.ITEM_INFO_JSON, JSON.toJSONString(ItemInfoManager.getInstance().getShortObject(o)))
                .putExtra(ItemInfoManager.ITEM_INFO_CUSTOM_TYPE, ItemInfoManager.getInstance().getItemInfoCustomType(o));
    }

    /** “+”面板：图片、语音、文件、作品、文章发到对方，对方看到各自的样子；刷新后作品卡与文章卡不互换 */
    @Test
    public void plusPanelSendsImageVoiceFileWorkAndArticle() throws Exception {
        AppServer server = server();
        String b = signIn("kind_b", "乙");
        String a = signIn("kind_a", "甲");
        ChatActivity chat = open(new Intent().putExtra("targetId", b));
        File png = new File(chat.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File mp3 = new File(chat.getCacheDir(), "v.mp3");
        File txt = new File(chat.getCacheDir(), "诗.txt");
        Files.write(mp3.toPath(), new byte[64]);
        Files.write(txt.toPath(), "床前明月光".getBytes());
        // The file is 64 zero bytes, so its 3000 ms duration comes only from this shadow metadata.
        // The receiver later shows it as "3" followed by the seconds symbol.
        ShadowMediaMetadataRetriever.addMetadata(mp3.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        LocalMedia media = new LocalMedia();
        media.setRealPath(png.getPath());
        ProductUserInfo work = new ProductUserInfo();
        work.setProductType(111);
        NewsUserInfo article = new NewsUserInfo();
        article.setNewsType(1);
        article.setNewsTitle("春晓");
        pick(chat, "图片", PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        pick(chat, "语音", file(mp3));
        pick(chat, "文件", file(txt));
        pick(chat, "作品", item(work));
        layout(chat);
        pick(chat, "文章", item(article));
        // 发文章时整页刷新，两张卡片各自显示自己的内容
        RecyclerView rv = layout(chat);
        // The last two children are the work card and the article card. The work card must show
        // "作品：朗读" and must not take the article's title.
        List<String> workCard = texts(rv.getChildAt(rv.getChildCount() - 2));
        assertTrue(workCard.contains("作品：朗读") && !workCard.contains("春晓"));
        assertTrue(texts(rv.getChildAt(rv.getChildCount() - 1)).containsAll(List.of("作品：文章", "春晓")));

        signIn("kind_b", "乙");
        List<ContentType> kinds = new ArrayList<>();
        for (Message m : JMessageClient.getSingleConversation(a).getAllMessage()) kinds.add(m.getContentType());
        // Only the last five messages are compared, in send order: image, voice, file, and two
        // custom cards.
        assertEquals(List.of(ContentType.image, ContentType.voice, ContentType.file, ContentType.custom, ContentType.custom),
                kinds.subList(kinds.size() - 5, kinds.size()));
        ChatActivity seen = open(new Intent().putExtra("targetId", a));
        // Counting from the end, position 4 is the voice message, 3 the file, 2 the work and 1 the
        // article. The image is fifth from the end and is not checked here.
        assertEquals("3" + seen.getString(R.string.jmui_symbol_second), row(seen, 4, R.id.jmui_voice_length_tv).getText().toString());
        assertEquals("诗.txt", row(seen, 3, R.id.jmui_msg_content).getText().toString());
        assertEquals("作品：朗读", row(seen, 2, R.id.tv_type_name).getText().toString());
        assertEquals("作品：文章", row(seen, 1, R.id.tv_type_name).getText().toString());
        server.stop();
    }

    private static ListView longPress(ChatActivity chat, int fromEnd) {
        row(chat, fromEnd, R.id.jmui_msg_content).performLongClick();
        return popupMenu();
    }

    /** 长按自己的消息：复制、转发、撤回、删除，撤回的在双方都成了提示；长按收到的消息没有撤回 */
    @Test
    public void longPressRecallsAndDeletesMessages() throws Exception {
        AppServer server = server();
        String b = signIn("menu_b", "乙");
        String a = signIn("menu_a", "甲");
        ChatActivity chat = open(new Intent().putExtra("targetId", b));
        send(chat, "一");
        send(chat, "二");
        // Long-pressing one's own message gives four entries: copy, forward, recall and delete, at
        // indexes 0 to 3. Index 2 recalls "一".
        ListView menu = longPress(chat, 2);
        assertEquals(4, menu.getCount());
        menu.performItemClick(null, 2, 0);
        // Index 3 deletes "二" for the sender only. A's latest message becomes the recall prompt,
        // while B still sees "二" after B's own prompt.
        longPress(chat, 1).performItemClick(null, 3, 0);
        assertEquals("你撤回了一条消息", ((PromptContent) JMessageClient.getSingleConversation(b).getLatestMessage().getContent()).getPromptText());

        signIn("menu_b", "乙");
        List<Message> got = JMessageClient.getSingleConversation(a).getAllMessage();
        assertEquals("甲撤回了一条消息", ((PromptContent) got.get(got.size() - 2).getContent()).getPromptText());
        assertEquals("二", ((TextContent) got.get(got.size() - 1).getContent()).getText());
        // A message received from the other side gives only three entries, so recall is not
        // offered.
        assertEquals(3, longPress(open(new Intent().putExtra("targetId", a)), 1).getCount());
        server.stop();
    }

    /** 智能聊天：问题发给机器人帐号并显示，服务端的回答作为提示显示在会话里 */
    @Test
    public void robotAnswersInTheChat() throws Exception {
        AppServer server = server();
        signIn("robot_a", "甲");
        ChatActivity chat = open(new Intent().putExtra("targetId", ChatActivity.ROBOT_USER_NAME).putExtra("conv_title", "智能聊天"));
        send(chat, "今天好吗？");
        Conversation conv = JMessageClient.getSingleConversation(ChatActivity.ROBOT_USER_NAME);
        // The answer arrives as a prompt message, so the test waits until the latest message in
        // the robot conversation is a prompt.
        waitFor(() -> conv.getLatestMessage().getContentType() == ContentType.prompt);
        List<Message> all = conv.getAllMessage();
        assertEquals("今天好吗？", ((TextContent) all.get(all.size() - 2).getContent()).getText());
        assertEquals("关于“今天好”，我还在学习，暂时答不上来。", ((PromptContent) all.get(all.size() - 1).getContent()).getPromptText());
        server.stop();
    }

    /** 点文字朗读；长按消息“复制”；“转发”：在会话列表里选另一个人，确认后那人收到同样的话 */
    @Test
    public void tappedTextIsReadCopiedAndForwardedToTheChosenChat() throws Exception {
        AppServer server = server();
        String b = signIn("fw_b", "乙");
        String c = signIn("fw_c", "丙");
        String a = signIn("fw_a", "甲");
        // Messaging 丙 first makes a conversation with 丙 exist, so it appears as a target in the
        // forward list.
        JMessageClient.sendMessage(Conversation.createSingleConversation(c).createSendMessage(new TextContent("在吗")));
        ChatActivity chat = open(new Intent().putExtra("targetId", b));
        send(chat, "明天读诗");
        // Any speech already in progress is stopped, so isSpeeking afterwards can only come from
        // the tap.
        SpeechManager.getInstance().stop();
        row(chat, 1, R.id.jmui_msg_content).performClick();
        assertTrue("点文字就朗读", SpeechManager.getInstance().isSpeeking());
        SpeechManager.getInstance().stop();
        longPress(chat, 1).performItemClick(null, 0, 0);
        assertEquals("明天读诗", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        longPress(chat, 1).performItemClick(null, 1, 0);
        ForwardMsgActivity forward = Robolectric.buildActivity(ForwardMsgActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        RecyclerView rv = forward.findViewById(R.id.recycler_view);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        List<String> targets = new ArrayList<>();
        // Conversation target ids are collected in adapter order, so 丙's row can be clicked by its
        // position.
        for (Object conv : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) targets.add(((Conversation) conv).getTargetId());
        rv.findViewHolderForAdapterPosition(targets.indexOf(c)).itemView.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(forward.isFinishing());

        signIn("fw_c", "丙");
        assertEquals("明天读诗", ((TextContent) JMessageClient.getSingleConversation(a).getLatestMessage().getContent()).getText());
        server.stop();
    }
}
