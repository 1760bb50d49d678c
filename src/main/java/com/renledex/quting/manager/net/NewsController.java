/*
 * Sends news records to the server and reports the server-assigned news id back through
 * NewsControllerListener. Both request methods build the shared parameter JSON from OKHttpManager,
 * add news fields, pass it through RequRespUtil.encryptReqJson and enqueue a Retrofit call. The
 * reply's data is decoded by RequRespUtil.excuteRepsAppBean, and the "newsId" field is read from
 * the decoded text. Success from either method arrives as onGetNewsIdOK, and a transport failure
 * as onGetNewsIdError with the throwable's text. The class keeps no per-request state, so
 * overlapping calls each report to the listener passed with them.
 */
package com.renledex.quting.manager.net;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsController {
    private static final String TAG = "NewsController";
    private static NewsController mInstance;
    /**
     * Creates the shared instance on first use; the second null check inside the class lock stops
     * two racing first callers from both constructing one.
     */
    public static NewsController getInstance() {
        if (mInstance == null) {
            synchronized (NewsController.class) {
                if (mInstance == null) {
                    mInstance = new NewsController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Both request methods report through this pair; newsInfo is the same object the caller passed
     * in, so a receiver can match a reply to its request.
     */
    public interface NewsControllerListener {
        public void onGetNewsIdOK(NewsInfo newsInfo, int newsId);
        public void onGetNewsIdError(NewsInfo newsInfo, String errorMsg);
    }

    /**
     * Looks up the id of a news item by its URL. A null newsInfo returns at once with no request
     * and no callback; a null listener still sends the request but drops the result.
     */
    public void excuteGetNewsIdByUrl(final NewsInfo newsInfo, final NewsControllerListener newsControllerListener) {
        if(newsInfo == null) {
            return;
        }
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        // A JSONException is only printed, so the request still goes out with whatever keys were
        // added before it.
        try {
            jsonObject.put("newsUrl", newsInfo.getNewsUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonObject = RequRespUtil.encryptReqJson(jsonObject);

        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().getNewsIdByUrl(okHttpManager.buildRequestFormBody(jsonObject.toString()));
        // If no Call is produced, nothing is sent and neither listener method fires.
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (response.isSuccessful()) {
                        AppBean<AppData> appBean = response.body();
                        // A null body, a retCode other than "0000" or null data ends with no
                        // callback at all.
                        if(appBean == null) {
                            return;
                        }
                        if("0000".equals(appBean.retCode)) {
                            if(appBean.data != null) {
                                AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, false);
                                // The id comes from the decoded response text, not from
                                // appBean.data directly.
                                int newsId = JsonParserManager.getContentIntFromJson(appDataDe.app_service_resp_de, "newsId");
                                if(newsControllerListener != null) {
                                    newsControllerListener.onGetNewsIdOK(newsInfo, newsId);
                                }
                            }
                        }
                    } else {
                        // An HTTP status outside 2xx is only logged; the listener hears nothing.
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // Only transport-level failures, where no HTTP response arrived, reach this
                    // path.
                    if(newsControllerListener != null) {
                        newsControllerListener.onGetNewsIdError(newsInfo, t.toString());
                    }
                }
            });
        }
    }

    /**
     * Uploads a news item and receives its id through the same onGetNewsIdOK callback as
     * excuteGetNewsIdByUrl; the reply handling below is identical to that method's.
     */
    public void updateNewsInfoToServer(final NewsInfo newsInfo, final NewsControllerListener newsControllerListener) {
        if(newsInfo == null) {
            return;
        }
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            // newsType is fixed at 2 here. The main text is nested one level down, as
            // {"newsContents":{"newsContentMain":...}}, while the other fields sit at the top
            // level.
            jsonObject.put("newsType", 2);
            jsonObject.put("newsUrl", newsInfo.getNewsUrl());
            jsonObject.put("newsTitle", newsInfo.getNewsTitle());
            JSONObject jsonObjcontents = new JSONObject();
            jsonObjcontents.put("newsContentMain", newsInfo.getNewsContents());
            jsonObject.put("newsContents", jsonObjcontents);
            jsonObject.put("newsLogoUrl", newsInfo.getNewsLogoUrl());
            jsonObject.put("newsOrigin", newsInfo.getNewsOrigin());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonObject = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().addOneNews(okHttpManager.buildRequestFormBody(jsonObject.toString()));
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (response.isSuccessful()) {
                        AppBean<AppData> appBean = response.body();
                        // As in excuteGetNewsIdByUrl, a null body, a non-"0000" retCode or null
                        // data ends silently.
                        if(appBean == null) {
                            return;
                        }
                        if("0000".equals(appBean.retCode)) {
                            if(appBean.data != null) {
                                AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, false);
                                int newsId = JsonParserManager.getContentIntFromJson(appDataDe.app_service_resp_de, "newsId");
                                if(newsControllerListener != null) {
                                    newsControllerListener.onGetNewsIdOK(newsInfo, newsId);
                                }
                            }
                        }
                    } else {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    if(newsControllerListener != null) {
                        newsControllerListener.onGetNewsIdError(newsInfo, t.toString());
                    }
                }
            });
        }
    }
}
