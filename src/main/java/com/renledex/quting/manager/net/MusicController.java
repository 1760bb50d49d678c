/*
 * Changes a music item's status on the server and reports the result to a listener. Two
 * convenience methods store the listener on the singleton and call excuteUpdateMusicStatusInfo,
 * which sends musicId and musicStatus through RequRespUtil.encryptReqJson and enqueues
 * updateMusicStatus. The callback reads the stored listener when the response arrives, so
 * overlapping requests report to whichever listener was set last.
 */
package com.renledex.quting.manager.net;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicController {
    private final static String TAG = "MusicController";

    private static MusicController mInstance;

    /**
     * Shared across all requests and read at response time. It is replaced by each convenience
     * call, and excuteUpdateMusicStatusInfo alone leaves it unchanged.
     */
    private MusicControllerListener musicControllerListener;

    /**
     * The second null check under the class lock keeps concurrent first calls from creating two
     * instances.
     */
    static public MusicController getInstance() {
        if (mInstance == null) {
            synchronized (MusicController.class) {
                if (mInstance == null) {
                    mInstance = new MusicController();
                }
            }
        }
        return mInstance;
    }


    /**
     * 下架音乐
     *
     * @param id
     * @param position
     */
    public void excuteDownMusicInfo(int id, int position, MusicControllerListener musicControllerListener) {
        this.musicControllerListener = musicControllerListener;
        // Always sends status 4.
        excuteUpdateMusicStatusInfo(id, 4, position);
    }

    /**
     * 音乐管理，提供的接口，下架时是4
     *
     * @param id
     * @param position
     */
    public void excuteManagerMusicInfo(int id, int status, int position, MusicControllerListener musicControllerListener) {
        this.musicControllerListener = musicControllerListener;
        // Passes the caller's status through unchanged; 4 here has the same effect as
        // excuteDownMusicInfo.
        excuteUpdateMusicStatusInfo(id, status, position);
    }

    /**
     * 应该是有管理员进行的操作，比如删除，上架等等
     *
     * @param id
     * @param targetStatus
     * @param position
     */

    public void excuteUpdateMusicStatusInfo(int id, int targetStatus, int position) {
        // position is not sent to the server; it is only captured by the callback and returned on
        // success.
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject requstJson = okHttpManager.buildRequstParamJson();
        try {
            requstJson.put("musicId", id);
            requstJson.put("musicStatus", targetStatus);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // A non-2xx status or a null body ends silently, without calling the listener.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }

                AppBean<AppData> appBean = response.body();
                if (appBean == null) {
                    return;
                }
                // Success echoes the caller's values. For example, excuteDownMusicInfo(7, 3, l)
                // leads to l.onUpdateMusicSuccess(3, 4).
                if ("0000".equals(appBean.retCode)) {
                    //数据返回成功
                    if (musicControllerListener != null)
                        musicControllerListener.onUpdateMusicSuccess(position, targetStatus);
                } else {
                    //数据返回失败
                    if (musicControllerListener != null)
                        musicControllerListener.onUpdateMusicError(appBean.retMsg);
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
                // After the toast, the listener also receives the exception text as the error.
                if (musicControllerListener != null)
                    musicControllerListener.onUpdateMusicError(t.toString());
            }
        };
        JSONObject postParaJsonObject = RequRespUtil.encryptReqJson(requstJson);
        Call<AppBean<AppData>> call = okHttpManager
                .getAppBusiness()
                .updateMusicStatus(okHttpManager.buildRequestFormBody(postParaJsonObject.toString()));
        if (call != null) {
            call.enqueue(callback);
        }

    }


    /**
     * Receives the list position and new status on success, or an error text from retMsg or a
     * transport failure.
     */
    public interface MusicControllerListener {

        void onUpdateMusicSuccess(int position, int status);

        void onUpdateMusicError(String error);

    }
}
