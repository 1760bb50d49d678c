package com.renledex.quting.net;

import static com.renledex.quting.net.TestSupport.body;
import static com.renledex.quting.net.TestSupport.call;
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
import com.renledex.quting.bean.HistoryInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.manager.net.AlbumNetController;
import com.renledex.quting.manager.net.DictinonaryController;
import com.renledex.quting.manager.net.DiscoAudio2TextController;
import com.renledex.quting.manager.net.FansNetController;
import com.renledex.quting.manager.net.HistoryCollectionNetController;
import com.renledex.quting.manager.net.MusicController;
import com.renledex.quting.manager.net.ProductNetController;
import com.renledex.quting.manager.net.UserNetController;
import com.renledex.quting.manager.okhttp.OKCacheHttpManager;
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
    private final OKHttpManager http = OKHttpManager.getInstance();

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
        assertEquals(me.getUserId(), login(wx.get().openid).getUserId());
        UserInfo other = login("wx-other");
        login(wx.get().openid);
        FansNetController.getInstance().excuteFollowInfo(true, me.getUserId(), other.getUserId());
        AtomicReference<Integer> fansStatus = new AtomicReference<>();
        AtomicReference<UserInfo> got = new AtomicReference<>();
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
        DictinonaryController.getInstance().AddOrUpdateDictionaryContentByType(38, "{\"v\":2}", new DictinonaryController.DictinonaryAddListener() {
            @Override
            public void onGetDictinonaryOK(int type, DictionaryInfo info) {
                added.set(info);
            }

            @Override
            public void onGetDictinonaryError(String message) {
            }
        });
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
    public void worksAndAlbumsAddThenRead() throws Exception {
        UserInfo me = login("wx-works");
        int albumId = call(http.getAppBusiness().addOneAlbum(body("albumTitle", "专辑一", "albumType", 502, "albumStatus", 1))).getJSONObject("albumInfo").getInt("albumId");
        int productId = call(http.getAppBusiness().addOneProduct(body("productType", 120, "productStatus", 2, "productRecommendText", "第一首",
                "productAlbumId", albumId))).getJSONObject("productInfo").getInt("productId");

        AtomicReference<ProductUserInfo> product = new AtomicReference<>();
        ProductNetController.getInstance().excuteGetProductUserInfoById(productId, new ProductNetController.ProductGetOneListener() {
            @Override
            public void onProductGetOneSuccess(ProductUserInfo info) {
                product.set(info);
            }

            @Override
            public void onProductGetOneError(String mssError) {
            }
        });
        assertEquals("第一首", until(product::get).getProductRecommendText());
        assertEquals(me.getUserName(), product.get().userName);

        AtomicReference<Integer> status = new AtomicReference<>();
        AlbumNetController.getInstance().excuteUpdateAlbumStatus(albumId, 2, 0, new AlbumNetController.AlbumNetControllerListener() {
            @Override
            public void onUpdateAlbumSuccess(int position, int songStatus) {
                status.set(songStatus);
            }

            @Override
            public void onUpdateAlbumError(String error) {
            }
        });
        until(status::get);
        AtomicReference<String> albums = new AtomicReference<>();
        OKCacheHttpManager.getInstance().executeGetFromCacheNet(false, 24, http.buildRequstParamJson().put("albumType", 502).put("albumStatus", 2),
                0, 0, cacheListener(albums));
        assertEquals(albumId, new JSONObject(until(albums::get)).getJSONArray("albumList").getJSONObject(0).getInt("albumId"));
        AtomicReference<String> inAlbum = new AtomicReference<>();
        OKCacheHttpManager.getInstance().executeGetFromCacheNet(false, 61, http.buildRequstParamJson().put("productAlbumId", albumId), 0, 0, cacheListener(inAlbum));
        assertEquals(productId, new JSONObject(until(inAlbum::get)).getJSONArray("productList").getJSONObject(0).getInt("productId"));

        assertEquals(1, call(http.getAppBusiness().getProductByUserId(body("userId", me.getUserId(), "productTypeFrom", 110, "productTypeTo", 170)))
                .getJSONArray("productList").length());
        assertEquals(0, call(http.getAppBusinessLangsonghui().getProductByType(body("productType", 120))).getJSONArray("productList").length());
    }

    private static OKCacheHttpManager.OKCacheHttpNetControllerListener cacheListener(AtomicReference<String> out) {
        return new OKCacheHttpManager.OKCacheHttpNetControllerListener() {
            @Override
            public void onOKCacheHttpSuccess(int type, int pageIndex, String dataDe) {
                out.set(dataDe);
            }

            @Override
            public void onOKCacheHttpError(String errorMsg) {
                out.set("error:" + errorMsg);
            }
        };
    }

    @Test
    public void commentsPraiseAndCollectionsAddThenRead() throws Exception {
        login("wx-comment");
        int productId = call(http.getAppBusiness().addOneProduct(body("productType", 120))).getJSONObject("productInfo").getInt("productId");
        JSONObject comment = call(http.getAppBusiness().addOneComment(body("commentTargetId", productId, "commentType", 120, "commentContent", "好听")))
                .getJSONObject("commentInfo");
        call(http.getAppBusiness().updateOnePraise(body("praiseTargetId", productId, "praiseTargetCommenId", 0, "praiseStatus", 1, "praiseType", 120)));
        JSONObject comments = call(http.getAppBusiness().getComments(body("commentTargetId", productId, "commentType", 120)));
        assertEquals("好听", comments.getJSONArray("commentList").getJSONObject(0).getString("commentContent"));
        assertEquals(1, comments.getInt("newsPraiseTimes"));

        AtomicReference<HistoryInfo> history = new AtomicReference<>();
        HistoryCollectionNetController.getInstance().excuteAddCollection(productId, 0, true, new HistoryCollectionNetController.HistoryCollectionListener() {
            @Override
            public void onExcuteHistoryCollectionNetOK(int historyType, HistoryInfo info) {
                history.set(info);
            }

            @Override
            public void onExcuteHistoryCollectionNetError(String errorMsg) {
            }
        });
        until(history::get);
        JSONObject collected = call(http.getAppBusiness().queryHistoryInfoList(body("historyTypeFlag", 1, "historyPageIndex", 0, "historyPageSize", 10)))
                .getJSONArray("historyInfoList").getJSONObject(0);
        String target = new String(android.util.Base64.decode(collected.getString("historyTargetInfoJson"), 0));
        assertEquals(productId, new JSONObject(target).getInt("productId"));

        call(http.getAppBusiness().updateOneComment(body("commentId", comment.getInt("commentId"), "commentStatus", 2)));
        assertEquals(0, call(http.getAppBusiness().queryCommenNewsInfoList2(body("historyPageIndex", 0, "historyPageSize", 10))).getJSONArray("commentList").length());
    }

    @Test
    public void musicAddReviewThenList() throws Exception {
        login("wx-music");
        int musicId = call(http.getAppBusiness().addOneMusic(body("musicName", "雨", "musicType", 3, "musicOriginUrl", "http://127.0.0.1/a.mp3")))
                .getJSONObject("MusicInfo").getInt("musicId");
        assertEquals(0, call(http.getAppBusiness().getMusicList(body("musicType", 3))).getJSONArray("musicList").length());
        AtomicReference<Integer> status = new AtomicReference<>();
        MusicController.getInstance().excuteManagerMusicInfo(musicId, 2, 0, new MusicController.MusicControllerListener() {
            @Override
            public void onUpdateMusicSuccess(int position, int s) {
                status.set(s);
            }

            @Override
            public void onUpdateMusicError(String error) {
            }
        });
        assertEquals(2, (int) until(status::get));
        assertEquals("雨", call(http.getAppBusiness().getMusicList(body("musicType", 3))).getJSONArray("musicList").getJSONObject(0).getString("musicName"));
    }

    @Test
    public void uploadThroughUpdateFileMangerCanBeFetched() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.mp3");
        Files.write(f.toPath(), "ID3 audio bytes".getBytes());
        AtomicReference<String> url = new AtomicReference<>();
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
        out.set(null);
        DiscoAudio2TextController.getInstance().excuteGetAudio2TextTask(task.task_id, l);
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
        AppBean<AppData> good = http.getLoginAccountApi().getUserById(body("userId", me.getUserId())).execute().body();
        assertTrue(RequRespUtil.excuteRepsAppBean(good.data, true).app_service_sign_check);
        server.signKey = "another-key";
        AppBean<AppData> bad = http.getLoginAccountApi().getUserById(body("userId", me.getUserId())).execute().body();
        assertFalse(RequRespUtil.excuteRepsAppBean(bad.data, true).app_service_sign_check);
    }
}
