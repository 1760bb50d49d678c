/*
 * Asks the server to parse a news page by URL and delivers the result as a NewsUserInfo.
 * excuteParserNewsByUrl and getWebSiteInfoByUrl build the same request, newsType and newsUrl
 * passed through RequRespUtil.encryptReqJson, and handle replies identically; they differ only in
 * the Retrofit endpoint called. A reply is decoded with RequRespUtil.excuteRepsAppBean, and its
 * "newsStatus" picks between success and onParserNewsException. The "newsInfo" object is bound
 * with fastjson. The listener lives in one instance field, so an earlier request's reply reports
 * to whichever listener the latest call installed.
 */
package com.renledex.quting.manager.net;

import com.alibaba.fastjson.JSON;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParserNewsController {
    private static final String TAG = "ParserNewsController";
    private static ParserNewsController mInstance;
    /**
     * Creates the shared instance on first use; the inner null check under the class lock prevents
     * a second construction by a racing caller.
     */
    public static ParserNewsController getInstance() {
        if (mInstance == null) {
            synchronized (ParserNewsController.class) {
                if (mInstance == null) {
                    mInstance = new ParserNewsController();
                }
            }
        }
        return mInstance;
    }

    /**
     * There are three outcomes. Success carries the parsed data. The error callback carries the
     * server's retMsg or a fixed network-error text. The exception callback carries no detail and
     * signals a newsStatus other than 0.
     */
    public interface ParserNewsListener {
        public void onParserNewsSuccess(NewsUserInfo newsUserInfo);
        public void onParserNewsError(String mssError);
        public void onParserNewsException();
    }

    /**
     * Shared by both request methods; each call overwrites it before its request is sent.
     */
    private ParserNewsListener parserNewsListener;

    /**
     * Parses the page at newsUrl. The given listener replaces any stored one, even if an earlier
     * request is still pending.
     */
    public void excuteParserNewsByUrl(int newsType, String newsUrl, ParserNewsListener parserNewsListener) {
        this.parserNewsListener = parserNewsListener;
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        // A JSONException is only printed; the request is still sent with the keys added so far.
        try {
            jsonObject.put("newsType", newsType);
            jsonObject.put("newsUrl", newsUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonObject = RequRespUtil.encryptReqJson(jsonObject);

        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().parserNewsByUrl(okHttpManager.buildRequestFormBody(jsonObject.toString()));
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // A non-2xx status is only logged. By contrast, a null body and a transport
                    // failure both reach onParserNewsError.
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> appBean = response.body();
                    // A null body is reported to the listener as a network error.
                    if (appBean == null) {
                        if (ParserNewsController.this.parserNewsListener != null) {
                            ParserNewsController.this.parserNewsListener.onParserNewsError("网络错误");
                        }
                        return;
                    }
                    // With retCode "0000" but null data, no callback fires.
                    if ("0000".equals(appBean.retCode)) {
                        if (appBean.data != null) {
                            AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, false);
                            int newsStatus = JsonParserManager.getContentIntFromJson(appDataDe.app_service_resp_de, "newsStatus");
                            // Only newsStatus 0 leads to parsing. For example, a decoded
                            // {"newsStatus":0,"newsInfo":{...}} yields onParserNewsSuccess, while
                            // {"newsStatus":1} yields onParserNewsException.
                            if(newsStatus == 0) {
                                // The "newsInfo" member is taken out as JSON text and bound to
                                // NewsUserInfo by fastjson's JSON.parseObject.
                                NewsUserInfo newsUserInfo = JSON.parseObject(JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "newsInfo"), NewsUserInfo.class);
                                if (ParserNewsController.this.parserNewsListener != null) {
                                    ParserNewsController.this.parserNewsListener.onParserNewsSuccess(newsUserInfo);
                                }
                            } else {
                                if (ParserNewsController.this.parserNewsListener != null) {
                                    ParserNewsController.this.parserNewsListener.onParserNewsException();
                                }
                            }
                        }

                    } else {
                        // Any other retCode passes the server's retMsg through as the error text.
                        if (ParserNewsController.this.parserNewsListener != null) {
                            ParserNewsController.this.parserNewsListener.onParserNewsError(appBean.retMsg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // A transport failure uses the same fixed text as a null body.
                    if (ParserNewsController.this.parserNewsListener != null) {
                        ParserNewsController.this.parserNewsListener.onParserNewsError("网络错误");
                    }
                }
            });
        }
    }

    /**
     * Sends the same fields as excuteParserNewsByUrl to the getWebSiteInfoByUrl endpoint. The
     * reply handler below duplicates that method's line for line, so the two stay alike only if
     * edited together.
     */
    public void getWebSiteInfoByUrl(int newsType, String newsUrl, ParserNewsListener parserNewsListener) {
        this.parserNewsListener = parserNewsListener;
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("newsType", newsType);
            jsonObject.put("newsUrl", newsUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonObject = RequRespUtil.encryptReqJson(jsonObject);

        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().getWebSiteInfoByUrl(okHttpManager.buildRequestFormBody(jsonObject.toString()));
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // As in excuteParserNewsByUrl, a non-2xx status ends with only a log entry.
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> appBean = response.body();
                    if (appBean == null) {
                        if (ParserNewsController.this.parserNewsListener != null) {
                            ParserNewsController.this.parserNewsListener.onParserNewsError("网络错误");
                        }
                        return;
                    }
                    if ("0000".equals(appBean.retCode)) {
                        if (appBean.data != null) {
                            AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, false);
                            // Here too, only a status of 0 parses "newsInfo"; any other value
                            // triggers onParserNewsException.
                            int newsStatus = JsonParserManager.getContentIntFromJson(appDataDe.app_service_resp_de, "newsStatus");
                            if(newsStatus == 0) {
                                NewsUserInfo newsUserInfo = JSON.parseObject(JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "newsInfo"), NewsUserInfo.class);
                                if (ParserNewsController.this.parserNewsListener != null) {
                                    ParserNewsController.this.parserNewsListener.onParserNewsSuccess(newsUserInfo);
                                }
                            } else {
                                if (ParserNewsController.this.parserNewsListener != null) {
                                    ParserNewsController.this.parserNewsListener.onParserNewsException();
                                }
                            }
                        }

                    } else {
                        if (ParserNewsController.this.parserNewsListener != null) {
                            ParserNewsController.this.parserNewsListener.onParserNewsError(appBean.retMsg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    if (ParserNewsController.this.parserNewsListener != null) {
                        ParserNewsController.this.parserNewsListener.onParserNewsError("网络错误");
                    }
                }
            });
        }
    }
}
