/*
 * Presenter that turns actions on a text article into server requests for comments and praises,
 * and reports the results back through ReadTextView. Each public method builds a parameter
 * JSONObject from OKHttpManager, passes it through RequRespUtil.encryptReqJson, and sends it as a
 * form body in an asynchronous Retrofit call. Each callback proceeds only on an HTTP success with
 * a non-null body whose retCode is "0000". It then decodes body.data with
 * RequRespUtil.excuteRepsAppBean and parses the result with JsonParserManager. Shared state is
 * limited to the view reference, checked for null before each view callback, and per-article
 * praise flags kept in PersistTool.
 */
package com.renledex.quting.activity.readtext.presenter;

import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.InsertDataController;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;
import com.mentions.edit.MentionEditText;
import com.mentions.edit.listener.InsertData;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReadTextPresenterCompl implements IReadTextPresenter {
    public static final String TAG = "ReadingPresenterCompl";
    /**
     * View that receives results; it is set once in the constructor and may be null, so every use
     * below checks it first.
     */
    private ReadTextView readTextView;

    public ReadTextPresenterCompl(ReadTextView readTextView) {
        this.readTextView = readTextView;
        LogUtils.e(TAG, "ReadingPresenterCompl() newsReadingView=" + readTextView);
    }

    @Override
    public void doGetCommentInfoList(String commentNewsUrl, final int pageIndex, final int newsId, int commentFatherId) {
        // Skips the request only when there is neither a URL nor a news id; either one alone is
        // enough to query.
        if(TextUtils.isEmpty(commentNewsUrl) && newsId == 0){
            return;
        }
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        final JSONObject reqParamJson = okHttpManager.buildRequstParamJson();
        try {
            reqParamJson.put("commentNewsUrl", commentNewsUrl);
            reqParamJson.put("commentTargetId", newsId);
            reqParamJson.put("commentFatherId", commentFatherId);
            // The page number becomes a row offset at 20 rows per page: pageIndex 2 sends 40 with
            // pageSize 20, so the two values must change together.
            reqParamJson.put("pageIndex", pageIndex * 20);
            reqParamJson.put("pageSize", 20);

        } catch (JSONException e) {
            // A failed put is only logged; the request still goes out with whichever fields were
            // already added.
            e.printStackTrace();
        }
        JSONObject reqJson = RequRespUtil.encryptReqJson(reqParamJson);
        String requestJson = reqJson.toString();
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().getComments(okHttpManager.buildRequestFormBody(requestJson));
        // A request goes out only when the business interface returns a call. The result arrives
        // later in the callback, so this method returns before any view update.
        if(call != null){
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> body = response.body();
                    if (body == null) {
                        return;
                    }
                    String retCode = body.retCode;
                    // Only retCode "0000" counts as success; any other code reports a null list to
                    // the view for the same page.
                    if ("0000".equals(retCode)) {
                        if (body.data != null) {
                            // body.data is decoded, with the second argument true, into
                            // app_service_resp_de, the string every field below is parsed from.
                            AppDataDe excuteRepsAppBean = RequRespUtil.excuteRepsAppBean(body.data, true);
                            LogUtils.e(TAG, "app_service_resp_de=" + excuteRepsAppBean.app_service_resp_de);
                            try {
                                if (excuteRepsAppBean.app_service_resp_de != null) {
                                    // Only the first page is used to read the article's praise and
                                    // comment totals, and only then are they sent to the view.
                                    if(pageIndex == 0){
                                        String contentFromJson = JsonParserManager.getContentFromJson(excuteRepsAppBean.app_service_resp_de, "newsInfo");
                                        int praiseStatus = JsonParserManager.getContentIntFromJson(excuteRepsAppBean.app_service_resp_de, "praiseStatus");
                                        int newsPraiseTimes = JsonParserManager.getContentIntFromJson(excuteRepsAppBean.app_service_resp_de, "newsPraiseTimes");
                                        int newsCommenTimes = JsonParserManager.getContentIntFromJson(excuteRepsAppBean.app_service_resp_de, "newsCommenTimes");
                                        // This local shadows the newsId parameter, so the view
                                        // receives the id from the response rather than the one
                                        // requested.
                                        int newsId = JsonParserManager.getContentIntFromJson(excuteRepsAppBean.app_service_resp_de, "newsId");
                                        LogUtils.e(TAG, "onGetNewsPraiseCommenTimes() OK! newsReadingView=" + readTextView);
                                        if (readTextView != null) {
                                            readTextView.onGetNewsPraiseCommenTimes(newsPraiseTimes, newsCommenTimes, newsId,praiseStatus);
                                        }
                                    }
                                    // Comments are delivered after the totals and tagged with the
                                    // requested pageIndex.
                                    List<UserCommentInfo> infoList = JsonParserManager.parserUserCommentInfoList(excuteRepsAppBean.app_service_resp_de);
                                    if (readTextView != null) {
                                        LogUtils.e(TAG, "onGetUserCommentListInfo() newsReadingView=" + readTextView);
                                        readTextView.onGetUserCommentListInfo(pageIndex, infoList);
                                    }
                                }
                            } catch (Exception e) {
                                // Parse errors are only logged, so the view gets no list callback,
                                // while any totals already sent stay delivered.
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (readTextView != null) {
                            LogUtils.e(TAG, "onGetUserCommentListInfo() newsReadingView=" + readTextView);
                            readTextView.onGetUserCommentListInfo(pageIndex, null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {

                }
            });
        }
    }


    /**
     * Posts a comment with its plain and HTML text and the parent comment's id and text, always
     * with commentType 0. atEditText is dereferenced in the callbacks, so it must stay non-null
     * until the response arrives. It is cleared after a stored comment, after a rejected one when
     * a view is attached, or after a transport failure.
     */
    @Override
    public void doAddOneCommentInfo(final int newsId, String commentContent, String commentContentHtml, final int commentFatherId, String commentFatherContent, String commentFatherContentHtml, final MentionEditText atEditText) {
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject reqParamJson = okHttpManager.buildRequstParamJson();
        try {
            reqParamJson.put("commentTargetId", newsId);
            reqParamJson.put("commentFatherId", commentFatherId);
            reqParamJson.put("commentFatherContent", commentFatherContent);
            reqParamJson.put("commentContent", commentContent);
            reqParamJson.put("commentType", 0);
            reqParamJson.put("commentContentHtml", commentContentHtml);
            reqParamJson.put("commentFatherContentHtml", commentFatherContentHtml);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject reqJson = RequRespUtil.encryptReqJson(reqParamJson);
        String requestJson = reqJson.toString();
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().addOneComment(okHttpManager.buildRequestFormBody(requestJson));
        if(call != null){
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> body = response.body();
                    if (body == null) {
                        return;
                    }
                    String retCode = body.retCode;
                    // Only a non-null decoded response with a parsable comment yields a success
                    // callback; otherwise the view hears nothing.
                    if ("0000".equals(retCode)) {
                        if (body.data != null) {
                            AppDataDe excuteRepsAppBean = RequRespUtil.excuteRepsAppBean(body.data, true);
                            LogUtils.e(TAG, "app_service_resp_de=" + excuteRepsAppBean.app_service_resp_de);
                            try {
                                if (excuteRepsAppBean.app_service_resp_de != null) {
                                    UserCommentInfo commentInfo = JsonParserManager.parserUserCommentOneInfo(excuteRepsAppBean.app_service_resp_de);
                                    if (commentInfo != null) {
                                        // The parsed comment is filled with the cached login
                                        // user's name and head image before it reaches the view.
                                        commentInfo.setUserName(AppAcountCache.getLoginUserName());
                                        commentInfo.setUserHeadImage(AppAcountCache.getLoginHeadUrl());
                                        if (readTextView != null) {
                                            readTextView.onAddOneCommentInfo(true, null, commentInfo);
                                        }

                                        LogUtils.e(TAG, "commentInfo.getCommentId()="+commentInfo.getCommentId());

                                        // Mention data held by the edit text is passed on with the
                                        // new comment id and the article id, so it must be read
                                        // before the text is cleared below.
                                        Map<ForegroundColorSpan, InsertData> insertDataMap = atEditText.getInsertData();
                                        InsertDataController.getInstance().excuteInsertDataMap(insertDataMap,16,commentInfo.getCommentId(),newsId);
                                        atEditText.setText(null);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (readTextView != null) {
                            readTextView.onAddOneCommentInfo(false, body.retMsg, null);
                            // Clearing happens inside the view check, so a rejected comment leaves
                            // the text in place when no view is attached.
                            atEditText.setText(null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // A transport failure clears the input but sends no callback to the view.
                    atEditText.setText(null);
                }
            });
        }
    }

    /**
     * Deletes a comment by sending commentStatus 2 for its id through the update endpoint. On
     * success the response fields are read but nothing is reported. A rejection is reported via
     * onAddOneCommentInfo(false, retMsg, null).
     */
    @Override
    public void doDeleteOneCommentInfo(int commentId) {
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject reqParamJson = okHttpManager.buildRequstParamJson();
        try {
            reqParamJson.put("commentId", commentId);
            reqParamJson.put("commentStatus", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject reqJson = RequRespUtil.encryptReqJson(reqParamJson);
        String requestJson = reqJson.toString();
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().updateOneComment(okHttpManager.buildRequestFormBody(requestJson));
        if(call != null){
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> body = response.body();
                    if (body == null) {
                        return;
                    }
                    String retCode = body.retCode;

                    if ("0000".equals(retCode)) {
                        LogUtils.e(TAG, "userType=");
                        if (body.data != null) {
                            String app_service_resp = body.data.app_service_resp;
                            String app_service_signinfo = body.data.app_service_signinfo;
                            String okt = body.data.OKT;
                        }
                    } else {
                        if (readTextView != null) {
                            readTextView.onAddOneCommentInfo(false, body.retMsg, null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {

                }
            });
        }
    }


    /**
     * Stores the praise flag under "read_text_is_priased" followed by the decimal id; for example,
     * id 57 gives the key "read_text_is_priased57".
     */
    private void setReadTextPraised(int newsId,boolean isPriase){
        PersistTool.saveBoolean("read_text_is_priased" + newsId,isPriase);
    }

    /**
     * Reads the flag written by setReadTextPraised. The String id must equal the int's decimal
     * form to hit the same key, and an id never stored yields false.
     */
    @Override
    public boolean isReadTextPraised(String newsId){
        return PersistTool.getBoolean("read_text_is_priased" + newsId,false);
    }

    @Override
    public void doAddOrUpdatePraiseInfo(final int newsId, int targetCommentId, final boolean isPriase, final int praiseType) {
        // Non-positive ids send nothing and produce no callback.
        if(newsId <= 0){
            return;
        }
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject reqParamJson = okHttpManager.buildRequstParamJson();
        try {
            reqParamJson.put("praiseTargetId", newsId);
            reqParamJson.put("praiseTargetCommenId", targetCommentId);
            // Praise state is sent as 1 for praised and 2 for not praised.
            reqParamJson.put("praiseStatus", isPriase?1:2);
            reqParamJson.put("praiseType", praiseType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject reqJson = RequRespUtil.encryptReqJson(reqParamJson);
        String requestJson = reqJson.toString();
        // The same updateOnePraise request serves both praising and withdrawing, told apart only
        // by praiseStatus.
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().updateOnePraise(okHttpManager.buildRequestFormBody(requestJson));
        if(call != null){
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> body = response.body();
                    if (body == null) {
                        return;
                    }
                    String retCode = body.retCode;
                    if ("0000".equals(retCode)) {
                        // The local flag is saved as soon as the server accepts and before
                        // parsing, so it stays saved even if reading praiseTimes throws and the
                        // view is never told.
                        setReadTextPraised(newsId,isPriase);
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(body.data, true);
                        try {
                            // praiseTimes is the new total read from the decoded response, passed
                            // to the view with the request's type and state.
                            int praiseTimes = JsonParserManager.parserNewsTimes(appDataDe.app_service_resp_de, "praiseTimes");
                            if (readTextView != null) {
                                readTextView.onUpdateOnePraise(true,praiseType, isPriase, praiseTimes, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (readTextView != null) {
                            // A rejected change reports a count of 0 with the server message and
                            // leaves the local flag as it was.
                            readTextView.onUpdateOnePraise(false,praiseType, isPriase, 0, body.retMsg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {

                }
            });
        }

    }
}
