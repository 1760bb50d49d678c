package com.renledex.quting.service;

import static com.renledex.quting.net.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.renledex.quting.R;
import com.renledex.quting.activity.main.my.review.app.ADManagerActivity;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.jpush.im.android.api.JMessageClient;

/** 审核台广告管理存的开关(字典39)在下次启动时经启动服务、MainDataTool 到达 AdsMangers；已登录时登录IM */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class InitializeServiceTest {
    @Rule
    public final LocalServer server = new LocalServer();

    /** 后台替身里字典 39 的内容（审核台保存的广告开关） */
    private JSONObject adContent() throws Exception {
        // Takes the first dictionary row of type 39 and parses its content from its string form.
        // Until that row exists it returns an empty object, so optBoolean gives false and until
        // keeps waiting.
        JSONObject d = server.db.first("dictionary", x -> x.optInt("dictionaryType") == 39);
        return d == null ? new JSONObject() : new JSONObject(String.valueOf(d.opt("dictionaryContent")));
    }

    @Test
    public void startAppliesAdSwitchesAndLogsTheUserIntoIM() throws Exception {
        // 审核台 → 广告管理：权重 30，打开总开关和聊天广告（官网渠道与电台广告保持关），每次改动即保存
        NormalActivity console = Robolectric.buildActivity(NormalActivity.class, new Intent(RuntimeEnvironment.getApplication(), NormalActivity.class)
                .putExtra(ProxyActivityManager.CLASS_PATH, ADManagerActivity.class.getName())).setup().get();
        ((SeekBar) console.findViewById(R.id.seekbar)).setProgress(30);
        ((CompoundButton) console.findViewById(R.id.checkBox_all)).setChecked(true);
        // Each switch change saves at once; the test waits for each save before making the next
        // change.
        until(() -> adContent().optBoolean("total_switch_ad"));
        ((CompoundButton) console.findViewById(R.id.checkBox_chat)).setChecked(true);
        until(() -> adContent().optBoolean("total_switch_ad_chat"));
        // The insert assigns the userId.
        int userId = server.db.insert("user", "userId", new JSONObject().put("userName", "小明").put("userToken", "tk")).getInt("userId");
        AppAcountCache.setLoginIsLogined(true);
        AppAcountCache.setLoginUserId(userId);

        // Runs the service's create and then its start command, as a real start would.
        Robolectric.buildService(InitializeService.class).create().startCommand(0, 1);

        // Waits for both effects, because the ad settings and the IM login can finish in either
        // order.
        until(() -> AdsMangers.getADWeight() == 30 && JMessageClient.getMyInfo() != null);
        assertFalse(AdsMangers.isAdOn(true));
        assertFalse(AdsMangers.isFMOn());
        assertTrue(AdsMangers.isChatAdOn(false));
        // The IM user name is "qt_" followed by the app's user id.
        assertEquals("qt_" + userId, JMessageClient.getMyInfo().getUserName());
    }
}
