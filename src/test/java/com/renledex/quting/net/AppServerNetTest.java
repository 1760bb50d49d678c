package com.renledex.quting.net;

import static com.renledex.quting.net.TestSupport.body;
import static com.renledex.quting.net.TestSupport.signIn;
import static com.renledex.quting.net.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AudioToTextInfo;
import com.renledex.quting.bean.BaiduTaskCreateInfo;
import com.renledex.quting.bean.DictionaryInfo;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.manager.net.DictinonaryController;
import com.renledex.quting.manager.net.DiscoAudio2TextController;
import com.renledex.quting.manager.net.FansNetController;
import com.renledex.quting.manager.net.UserNetController;
import com.renledex.quting.manager.updatefile.UpdateFileManger;
import com.renledex.quting.wxapi.AppWXApi;
import com.renledex.quting.wxapi.WXInfo;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** 应用的网络层与控制器对接本机后台替身 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class AppServerNetTest {
    @Rule
    public final LocalServer server = new LocalServer();
    /**
     * Used only by the signature test, to get raw replies without going through a controller.
     */
    private final OKHttpManager http = OKHttpManager.getInstance();

    /**
     * Signs in through the WeChat sign-in call with the name "用户" plus the id and userSex 1, so
     * login("wx-other") yields a user named 用户wx-other.
     */
    private static UserInfo login(String wxId) throws Exception {
        return signIn(wxId, "用户" + wxId, "userSex", 1);
    }

    @Test
    public void accountsWeixinSignInAndUserLookup() throws Exception {
        AtomicReference<WXInfo> wx = new AtomicReference<>();
        AppWXApi.onWXObservable.addObserver((o, arg) -> wx.set((WXInfo) arg));
        AppWXApi.getWXToken("code1");
        assertEquals("wxid_code1", until(wx::get).openid);

        UserInfo me = login(wx.get().openid);
        UserInfo other = login("wx-other");
        // Signing in as other made other the cached account; this signs the app back in as me, and
        // the sign-in finds the existing account instead of adding one.
        login(wx.get().openid);
        // The follow request takes no listener, so nothing here says when it is stored; the loop
        // below retries the lookup instead.
        FansNetController.getInstance().excuteFollowInfo(true, me.getUserId(), other.getUserId());
        AtomicReference<Integer> fansStatus = new AtomicReference<>();
        AtomicReference<UserInfo> got = new AtomicReference<>();
        // Up to 50 lookups: each one clears the status, asks for other's info and waits for the
        // reply, and the loop stops once the status is 1. An error reply leaves the status null,
        // so until times out.
        for (int i = 0; i < 50 && !Integer.valueOf(1).equals(fansStatus.get()); i++) {
            fansStatus.set(null);
            UserNetController.getInstance().excuteGetUserInfoById(other.getUserId(), new UserNetController.UserNetListener() {
                @Override
                public void onGetUserInfoSuccess(UserInfo userInfo, int status) {
                    got.set(userInfo);
                    fansStatus.set(status);
                }

                @Override
                public void onGetUserInfoError(String msgError) {
                }
            });
            until(fansStatus::get);
        }
        assertEquals(1, (int) fansStatus.get());
        assertEquals("用户wx-other", got.get().getUserName());
        assertEquals(1, got.get().getUserFansNum());
    }

    @Test
    public void dictionaryUpdateNoticeAddThenRead() throws Exception {
        AtomicReference<DictionaryInfo> added = new AtomicReference<>();
        // Adds type 38 with content {"v":2}; the error callback is empty, so a failure shows up as
        // a timeout.
        DictinonaryController.getInstance().AddOrUpdateDictionaryContentByType(38, "{\"v\":2}", new DictinonaryController.DictinonaryAddListener() {
            @Override
            public void onGetDictinonaryOK(int type, DictionaryInfo info) {
                added.set(info);
            }

            @Override
            public void onGetDictinonaryError(String message) {
            }
        });
        // The read must wait for the add to succeed, or it could find nothing.
        until(added::get);
        AtomicReference<List<DictionaryInfo>> list = new AtomicReference<>();
        DictinonaryController.getInstance().excuteGetDictionaryInfo(38, new DictinonaryController.DictinonaryGetListener() {
            @Override
            public void onGetDictinonaryOK(int type, List<DictionaryInfo> l, int actionType) {
                list.set(l);
            }

            @Override
            public void onGetDictinonaryError(String message) {
            }
        }, DictinonaryController.ACTION_TYPE_GET);
        // 内容以 JSON 对象取回，按 MainDataTool 的方式转成 JSON 文本再读
        assertEquals(2, new JSONObject(new Gson().toJson(until(list::get).get(0).getDictionaryContent())).getInt("v"));
    }

    @Test
    public void uploadThroughUpdateFileMangerCanBeFetched() throws Exception {
        // The bytes are plain text rather than real MP3 data; the test only checks that they come
        // back unchanged.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.mp3");
        Files.write(f.toPath(), "ID3 audio bytes".getBytes());
        AtomicReference<String> url = new AtomicReference<>();
        // On error the listener stores "error:" plus the message, so until returns at once and the
        // assertion fails with that message instead of timing out.
        UpdateFileManger.getInstance().excuteUpdateFile(3, f.getPath(), 0, new UpdateFileManger.UpdateFileListener() {
            public void onUpdateFileStart() {
            }

            public void onUpdateFileSuccess(String filePath, String fileUrl) {
                url.set(fileUrl);
            }

            public void onUpdateFileProgress(long currentSize, long totalSize, int percent, int processPercent) {
            }

            public void onUpdateFileError(String filePath, String errorMsg) {
                url.set("error:" + errorMsg);
            }
        });
        assertTrue(until(url::get), url.get().endsWith(".mp3"));
        try (InputStream in = new URL(url.get()).openStream()) {
            assertEquals("ID3 audio bytes", new String(in.readAllBytes()));
        }
    }

    @Test
    public void speechToTextTaskCreateThenQuery() throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        // One listener serves both steps, and out holds whichever result arrives; an error string
        // makes the casts below throw ClassCastException.
        DiscoAudio2TextController.DiscoAudio2TextListener l = new DiscoAudio2TextController.DiscoAudio2TextListener() {
            public void onGetDiscoAudio2TextSuccess(BaiduTaskCreateInfo info, int type) {
                out.set(info);
            }

            public void onGetAudioToTextInfoSuccess(AudioToTextInfo info, int type) {
                out.set(info);
            }

            public void onGetDiscoAudio2TextError(String errorMsg) {
                out.set(errorMsg);
            }
        };
        DiscoAudio2TextController.getInstance().excuteCreateAudio2TextTask(true, server.url("quting") + "a.mp3", l);
        BaiduTaskCreateInfo task = (BaiduTaskCreateInfo) until(out::get);
        // Cleared so that until waits for the query reply rather than returning the task again.
        out.set(null);
        DiscoAudio2TextController.getInstance().excuteGetAudio2TextTask(task.task_id, l);
        // The query reply carries the audio URL that was given when the task was created.
        assertEquals(server.url("quting") + "a.mp3", ((AudioToTextInfo) until(out::get)).audioFileUrl);
    }

    @Test
    public void errorRepliesReachTheErrorPath() throws Exception {
        AtomicReference<String> error = new AtomicReference<>();
        UserNetController.UserNetControllerListener l = new UserNetController.UserNetControllerListener() {
            @Override
            public void onGetUserSuccess(UserInfo userInfo, int requestUserId) {
                error.set("ok");
            }

            @Override
            public void onGetUserError(String msgError) {
                error.set(msgError);
            }
        };
        UserNetController.getInstance().excuteGetUserInfoStatus(999, l);
        assertEquals("用户不存在", until(error::get));

        // Replaces the account API's getUserById handler with one that throws; the controller then
        // reports the failure as "error=500".
        server.apis.get("account").put("getUserById", r -> {
            throw new IllegalStateException("down");
        });
        error.set(null);
        UserNetController.getInstance().excuteGetUserInfoStatus(1, l);
        assertEquals("error=500", until(error::get));
    }

    @Test
    public void replyWithWrongSignatureFailsTheCheck() throws Exception {
        UserInfo me = login("wx-sign");
        // Calls the account API directly with an encrypted body built the way the app builds one,
        // to get the raw AppBean.
        AppBean<AppData> good = http.getLoginAccountApi().getUserById(body("userId", me.getUserId())).execute().body();
        assertTrue(RequRespUtil.excuteRepsAppBean(good.data, true).app_service_sign_check);
        server.signKey = "another-key";
        AppBean<AppData> bad = http.getLoginAccountApi().getUserById(body("userId", me.getUserId())).execute().body();
        assertFalse(RequRespUtil.excuteRepsAppBean(bad.data, true).app_service_sign_check);
    }
}
