/*
 * Offers a screen of buttons, each of which fires one fixed server request and reports the outcome
 * with a toast or a log line. onClick maps each button id to a helper and a hard-coded argument.
 * Every helper first checks the network, then builds the shared parameter JSON from OKHttpManager
 * (except the image check), adds its own fields and enqueues a Retrofit call. Most helpers encrypt
 * the JSON with RequRespUtil before wrapping it as a form body; testCheckMsg sends its JSON
 * unencrypted, and testCheckImage sends a multipart file instead. The class holds no fields, so
 * results are only shown, never stored.
 */
package com.renledex.quting.activity.main.my.review.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * No state guards the buttons, so tapping one twice sends two independent requests.
 */
public class ReviewOthersActivity extends BaseProxyActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Ids with no case fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.button_update_user_article_num1:
                // batchNum becomes pageSize batchNum * 10, so these two buttons ask for 20 and
                // 20000 items starting at offset 0.
                updateUserArticleNum(2);
                break;
            case R.id.button_update_user_article_num2:
                updateUserArticleNum(2000);
                break;
            case R.id.button1:
                // Same scheme as above: 2 gives pageSize 20 and 200 gives pageSize 2000.
                updateArticleMusicUrl(2);
                break;
            case R.id.button2:
                updateArticleMusicUrl(200);
                break;
            case R.id.button3:
                // The three buttons send 0, 1 and 2 in the pageIndex field of the testException
                // request.
                testException(0);
                break;
            case R.id.button4:
                testException(1);
                break;
            case R.id.button5:
                testException(2);
                break;
            case R.id.button_weichat_msg:
                // A fixed literal is sent as the content field by testCheckMsg.
                String str = "\u72793456\u4e66yuuo\u839e6543\u674ezxcz\u849c7782\u6cd5fgnv\u7ea7";
                testCheckMsg(str);
                break;
            case R.id.button_weichat_image:
                // A fixed absolute path on the device is used as is, with no existence check
                // before the upload is built.
                File file = new File("/storage/emulated/0/DCIM/Screenshots/Screenshot_2019-12-23-08-09-51-058_com.ss.android.article.news.png");
                testCheckImage(file);
                break;

            case R.id.button_check_music1:
                // The four buttons send status types 0, 2, 3 and 4; no button sends type 1.
                updateArticleOrMusicStatus(0);
                break;
            case R.id.button_check_music2:
                updateArticleOrMusicStatus(2);
                break;
            case R.id.button_check_music3:
                updateArticleOrMusicStatus(3);
                break;

            case R.id.button_check_music4:
                updateArticleOrMusicStatus(4);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the buttons registered here reach onClick, and every one of them shares this
        // activity as its listener.
        setContentView(R.layout.activity_review_others);

        ((TextView) findViewById(R.id.tv_title)).setText("其他");

        findViewById(R.id.tv_back).setOnClickListener(this);

        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);
        findViewById(R.id.button5).setOnClickListener(this);
        findViewById(R.id.button_update_user_article_num1).setOnClickListener(this);
        findViewById(R.id.button_update_user_article_num2).setOnClickListener(this);

        findViewById(R.id.button_weichat_msg).setOnClickListener(this);
        findViewById(R.id.button_weichat_image).setOnClickListener(this);
        findViewById(R.id.button_weichat_mp3).setOnClickListener(this);

        findViewById(R.id.button_check_music1).setOnClickListener(this);
        findViewById(R.id.button_check_music2).setOnClickListener(this);
        findViewById(R.id.button_check_music3).setOnClickListener(this);
        findViewById(R.id.button_check_music4).setOnClickListener(this);
    }

    /**
     * Asks for pageSize = batchNum * 10 records starting at offset 0 in a single request. The
     * result is only confirmed by a toast.
     */
    private void updateArticleMusicUrl(int batchNum) {
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return;
        }
        final OKHttpManager okHttpManager = OKHttpManager.getInstance();
        // buildRequstParamJson supplies the common request fields and the helper adds only its own
        // keys. A JSONException while adding them is printed, and the request still goes out.
        JSONObject bizBodyObj = okHttpManager.buildRequstParamJson();
        try {
            bizBodyObj.put("pageIndex", 0);
            bizBodyObj.put("pageSize", batchNum * 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject reqJsonstr = RequRespUtil.encryptReqJson(bizBodyObj);

        // If the API interface returns a null call, nothing is sent and no message is shown.
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().reviewChangeQiniuMusicToAli(okHttpManager.buildRequestFormBody(reqJsonstr.toString()));
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // A non-2xx reply is only logged. A null body, or a retCode other than 0000,
                    // ends with no message.
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> appBean = response.body();
                    if (appBean == null) {
                        return;
                    }
                    if ("0000".equals(appBean.retCode) && appBean.data != null) {
                        ToastUtil.show("update MusicUrl()   ok!");
                    }
                }

                // Network failures are ignored here, so nothing is shown when the request fails.
                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Same request shape as updateArticleMusicUrl, posted to updateUserArticleNum: for batchNum
     * 2000, pageSize is 20000.
     */
    private void updateUserArticleNum(int batchNum) {
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return;
        }
        final OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject bizBodyObj = okHttpManager.buildRequstParamJson();
        try {
            bizBodyObj.put("pageIndex", 0);
            bizBodyObj.put("pageSize", batchNum * 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject reqJsonstr = RequRespUtil.encryptReqJson(bizBodyObj);

        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().updateUserArticleNum(okHttpManager.buildRequestFormBody(reqJsonstr.toString()));
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> appBean = response.body();
                    if (appBean == null) {
                        return;
                    }
                    // Success needs both retCode 0000 and a non-null data field; a 0000 reply
                    // without data shows no toast.
                    if ("0000".equals(appBean.retCode) && appBean.data != null) {
                        ToastUtil.show("updateUserArticleNum() ok!");
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // Unlike the other helpers, this one logs the failure cause.
                    LogUtils.e(TAG, "updateUserArticleNum()  onFailure =" + t.toString());
                }
            });
        }
    }

    /**
     * exceptionType is sent in the pageIndex field, and no page size is added.
     */
    private void testException(int exceptionType) {
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return;
        }
        final OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject bizBodyObj = okHttpManager.buildRequstParamJson();
        try {
            bizBodyObj.put("pageIndex", exceptionType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject reqJsonstr = RequRespUtil.encryptReqJson(bizBodyObj);

        // Uses the same encrypted form-body path as the batch helpers, posted to the testException
        // endpoint.
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().testException(okHttpManager.buildRequestFormBody(reqJsonstr.toString()));
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> appBean = response.body();
                    if (appBean == null) {
                        return;
                    }
                    if ("0000".equals(appBean.retCode) && appBean.data != null) {
                        ToastUtil.show("testException() ok!");
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Puts the text under content and, unlike the other JSON helpers, skips encryptReqJson and
     * posts the plain JSON string as the form body.
     */
    private void testCheckMsg(String str) {
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return;
        }
        final OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject bizBodyObj = okHttpManager.buildRequstParamJson();
        try {
            bizBodyObj.put("content", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().msgSecCheck(okHttpManager.buildRequestFormBody(bizBodyObj.toString()));
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> appBean = response.body();
                    if (appBean == null) {
                        return;
                    }
                    if ("0000".equals(appBean.retCode) && appBean.data != null) {
                        ToastUtil.show("msgSecCheck() ok!");
                        // The raw data object is logged along with the toast.
                        LogUtils.e(TAG, "msgSecCheck() data=" + appBean.data);
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Sends the file as one multipart form part whose field name is application/octet-stream and
     * whose file name is fileName. No shared parameter JSON is built.
     */
    private void testCheckImage(File image) {
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return;
        }
        // The part is typed application/octet-stream whatever the file's real format.
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), image);
        MultipartBody imgFilePart = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("application/octet-stream", "fileName", photoRequestBody)
                .build();

        final OKHttpManager okHttpManager = OKHttpManager.getInstance();
        // The multipart body goes straight to imgSecCheck with no encryption step.
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().imgSecCheck(imgFilePart);
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> appBean = response.body();
                    if (appBean == null) {
                        return;
                    }
                    if ("0000".equals(appBean.retCode) && appBean.data != null) {
                        // The toast and log reuse the msgSecCheck text, so both check buttons show
                        // the same message.
                        ToastUtil.show("msgSecCheck() ok!");
                        LogUtils.e(TAG, "msgSecCheck() data=" + appBean.data);
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * @param type 作为pageIndex发送给服务端的状态类型
     */
    private void updateArticleOrMusicStatus(final int type) {
        // Logged before the network check, so the type appears in the log even when the device is
        // offline and nothing is sent.
        LogUtils.e(TAG, "updateArticleOrMusicStatus() type=" + type);
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return;
        }
        final OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject bizBodyObj = okHttpManager.buildRequstParamJson();
        try {
            // Only the status type is added to the shared parameters, and the reply is read no
            // further than retCode and data.
            bizBodyObj.put("pageIndex", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject reqJsonstr = RequRespUtil.encryptReqJson(bizBodyObj);

        // Posted as an encrypted form body, like the other update helpers.
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().updateArticleOrMusicStatus(okHttpManager.buildRequestFormBody(reqJsonstr.toString()));
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> appBean = response.body();
                    if (appBean == null) {
                        return;
                    }
                    if ("0000".equals(appBean.retCode) && appBean.data != null) {
                        ToastUtil.show("updateArticleOrMusicStatus() ok!");
                        // The type comes from the final parameter, so the log names which status
                        // the call confirmed.
                        LogUtils.e(TAG, "updateArticleOrMusicStatus() ok! type=" + type);
                    }
                }

                // Failures are ignored, as in most helpers here; only updateUserArticleNum logs
                // one.
                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {

                }
            });
        }
    }

}
