/*
 * Robolectric tests drive page 1 of WeixinSpeechActivity, the audio page. One test sends text and
 * waits while default background music is decoded to PCM and the text is spoken and mixed into an
 * mp3 that is listed and shared by long-press. The other picks the reading voice from the quick
 * popup and from RoleActivity, whose result is fed back by hand. SpeechManager, RecordStepHelper,
 * TtsRolePopWindow and SpeechLrcManager are all reached through getInstance and outlive the
 * activity, so tearDown destroys the activity and stops speech after every test.
 */
package com.renledex.quting.activity.main.weixin.audio;

import static com.renledex.quting.net.TestSupport.layout;
import static com.renledex.quting.net.TestSupport.login;
import static com.renledex.quting.net.TestSupport.pickInMenu;
import static com.renledex.quting.net.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.weixin.WeixinSpeechActivity;
import com.renledex.quting.activity.record.RecordStepHelper;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.manager.tts.data.TtsRoleInfo;
import com.renledex.quting.manager.tts.lrc.SpeechLrcManager;
import com.renledex.quting.manager.tts.pop.TtsRolePopWindow;
import com.renledex.quting.manager.tts.role.RoleActivity;
import com.renledex.quting.manager.tts.role.RoleFragment;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechFileUtil;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;
import com.renledex.quting.net.LocalServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** 新装后微信朗读 → 发送音频：默认背景音乐从后台替身取来并解码，文字合成语音、混音成 mp3 后列在下面，长按“分享”经 FileProvider 交出；选朗读主播（快捷列表或主播页） */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class WXAudioFragmentTest {
    @Rule
    public final LocalServer server = new LocalServer();
    /**
     * Each test assigns this before its work so tearDown can destroy the same activity.
     */
    private ActivityController<WeixinSpeechActivity> controller;

    @After
    public void tearDown() {
        // 离开页面：页面销毁时解除合成回调，语音停下
        controller.pause().stop().destroy();
        // Speech is held by a getInstance object that outlives the activity, so it is stopped
        // explicitly.
        SpeechLrcManager.getInstance().stop();
    }

    @Test
    public void speechMixedWithDefaultMusicIsListed() throws Exception {
        controller = Robolectric.buildActivity(WeixinSpeechActivity.class).setup();
        WeixinSpeechActivity activity = controller.get();
        // Page 1 is the audio page; idling lets its fragment be created before it is used.
        activity.mViewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Music decoding is asynchronous; until waits for the OK status before the PCM file size
        // is checked.
        until(() -> RecordStepHelper.getInstance().getMusicMp3ToPcmStatus() == RecordStepHelper.MusicMp3ToPcmStatus.MUSIC_MP3_TO_PCM_STATUS_OK);
        // 8 秒的默认音乐解码成 16kHz 16 位单声道
        assertTrue(Math.abs(SpeechFileUtil.getMusicPcmPath().length() - 8 * 32000) < 32000);

        View page = activity.getSupportFragmentManager().getFragments().get(1).getView();
        ((EditText) page.findViewById(R.id.et_chat)).setText("今晚八点开会。");
        page.findViewById(R.id.btn_send).performClick();
        WXAudioAdapter rows = (WXAudioAdapter) ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter();
        // Waits until the list is non-empty and item 0 holds the sent text, so position 0 is the
        // new row.
        until(() -> !rows.getData().isEmpty() && "今晚八点开会。".equals(rows.getItem(0).getReadTextContent()));
        // The row's mp3 path must point to a file with content, showing synthesis and mixing wrote
        // output.
        assertTrue(new File(rows.getItem(0).getReadTextMp3DownPath()).length() > 0);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Giving the list a height of 1600 lets it lay out and bind rows, so a view holder exists
        // for position 0.
        layout(list, 1600);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // pickInMenu must find and choose the "分享" entry in the long-press menu.
        assertTrue(pickInMenu("分享"));
        Uri sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content Uri under the app's FileProvider authority rather than a
        // raw file path.
        assertEquals("com.youinputmeread.TTFileProvider", sent.getAuthority());
    }

    @Test
    public void voiceIsChosenFromThePopupOrTheVoiceScreen() throws Exception {
        login(server, "听众");
        controller = Robolectric.buildActivity(WeixinSpeechActivity.class).setup();
        WeixinSpeechActivity activity = controller.get();
        activity.mViewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WXAudioFragment).findFirst().get().getView();

        // 主流主播里点一位：此后用它朗读
        page.findViewById(R.id.btn_tts_role).performClick();
        // The quick list lives in the popup singleton's content view, reached after the role
        // button opens it.
        RecyclerView quick = TtsRolePopWindow.getInstance().getPopupWindow().getContentView().findViewById(R.id.recycler_view);
        BaseQuickAdapter<TtsRoleInfo, ?> roles = (BaseQuickAdapter<TtsRoleInfo, ?>) quick.getAdapter();
        TtsRoleInfo picked = roles.getItem(1);
        // The listener is fired with a null view, so the choice is made from the position alone.
        roles.getOnItemClickListener().onItemClick(roles, null, 1);
        assertEquals(picked.getRoleNO(), SpeechManager.getInstance().getCurrentNormalRoleInfo().getRoleNO());

        // “更多”进主播页，换到“磁性男声”挑一位，回来后用它朗读
        page.findViewById(R.id.btn_tts_role).performClick();
        // The last quick entry is "more", which starts RoleActivity for a result instead of
        // picking a voice.
        roles.getOnItemClickListener().onItemClick(roles, null, roles.getData().size() - 1);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        RoleActivity more = Robolectric.buildActivity(RoleActivity.class, request.intent).setup().get();
        more.mViewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The tab fragment is found by its role type argument, 8, rather than by its pager
        // position.
        View tab = more.getSupportFragmentManager().getFragments().stream().filter(f -> f.getArguments().getInt(RoleFragment.PARAM_ROLE_TYPE) == 8).findFirst().get().getView();
        BaseQuickAdapter<TtsRoleInfo, ?> men = (BaseQuickAdapter<TtsRoleInfo, ?>) ((RecyclerView) tab.findViewById(R.id.recycler_view)).getAdapter();
        // Taking an item other than the voice picked before makes the later check prove a change:
        // index 1 when item 0 matches, otherwise 0.
        int other = men.getItem(0).getRoleNO() != picked.getRoleNO() ? 0 : 1;
        TtsRoleInfo man = men.getItem(other);
        men.getOnItemClickListener().onItemClick(men, null, other);
        // Picking finishes RoleActivity; its result code and intent are then delivered to the
        // caller by hand through receiveResult.
        assertTrue(more.isFinishing());
        shadowOf(activity).receiveResult(request.intent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        assertEquals(man.getRoleNO(), SpeechManager.getInstance().getCurrentNormalRoleInfo().getRoleNO());

        // 再进主播页，在“英文”里挑 Emily：此后朗读的就是 Emily
        page.findViewById(R.id.btn_tts_role).performClick();
        roles.getOnItemClickListener().onItemClick(roles, null, roles.getData().size() - 1);
        request = shadowOf(activity).getNextStartedActivityForResult();
        more = Robolectric.buildActivity(RoleActivity.class, request.intent).setup().get();
        more.mViewPager.setCurrentItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        // Pager index 5 holds the tab whose role type argument is 64, found the same way as
        // before.
        tab = more.getSupportFragmentManager().getFragments().stream().filter(f -> f.getArguments().getInt(RoleFragment.PARAM_ROLE_TYPE) == 64).findFirst().get().getView();
        BaseQuickAdapter<TtsRoleInfo, ?> english = (BaseQuickAdapter<TtsRoleInfo, ?>) ((RecyclerView) tab.findViewById(R.id.recycler_view)).getAdapter();
        // The scan relies on an item named Emily being present in that tab.
        int emily = 0;
        while (!"Emily".equals(english.getItem(emily).getRoleName())) emily++;
        english.getOnItemClickListener().onItemClick(english, null, emily);
        shadowOf(activity).receiveResult(request.intent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        assertEquals("Emily", SpeechManager.getInstance().getCurrentNormalRoleInfo().getRoleName());
    }
}
