/*
 * Runs the comment and praise network requests for a product-play screen and passes results back
 * to an IProductPlayView. Each method follows the same order: take base parameters from
 * OKHttpManager, add its own fields, encrypt the JSON with RequRespUtil, wrap it as a form body
 * and enqueue the matching Retrofit call. Each response callback drops non-2xx responses and empty
 * bodies, treats retCode "0000" as success, decrypts the data when needed and parses it with
 * FastJsonHelper. Any other retCode is reported to the view with the server's retMsg. The only
 * shared state is the view reference given to the constructor.
 */
package com.renledex.quting.activity.play.presenter;

import com.renledex.quting.activity.play.IProductPlayView;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.ProductPlayInfo;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductPlayPresenterCompl implements IProductPlayPresenter {
    public static final String TAG = "ProductPlayPresenterCompl";
    /**
     * Receives every result; the callbacks check it for null before most calls, so it may be null.
     */
    private IProductPlayView productPlayView;

    public ProductPlayPresenterCompl(IProductPlayView productPlayView) {
        this.productPlayView = productPlayView;
        LogUtils.e(TAG, "ReadingPresenterCompl() newsReadingView=" + productPlayView);
    }


    /**
     * Fixed page length, also used to turn a page number into a start offset.
     */
    private static final int PAGE_SIZE = 20;

    @Override
    public void doGetCommentInfoList(final int pageIndex, final int commentTargetId, final int commentFatherId) {
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        //21:产品评论 ，22：产品评论回复
        int commentType;
        // A positive father id means replies (type 22); zero or negative means top-level product
        // comments (type 21).
        if (commentFatherId > 0) {
            commentType = 22;
        } else {
            commentType = 21;
        }

        LogUtils.e(TAG, "doGetCommentInfoList() pageIndex=" + pageIndex + "   productId=" + commentTargetId + " fatherId=" + commentFatherId + " commentType=" + commentType);
        try {
            jsonObject.put("commentTargetId", commentTargetId);
            jsonObject.put("commentFatherId", commentFatherId);
            jsonObject.put("commentType", commentType);
            // The server field named pageIndex gets a start offset, not a page number: page 0
            // sends 0, page 2 sends 40, and with pageSize 20 that asks for items 40 to 59.
            jsonObject.put("pageIndex", pageIndex * PAGE_SIZE);
            jsonObject.put("pageSize", PAGE_SIZE);

        } catch (JSONException e) {
            // A JSONException is printed and the request is still sent with whatever fields were
            // put before it.
            e.printStackTrace();
        }
        // The parameters are encrypted before being sent as a form body; the response is decoded
        // on the success path.
        JSONObject tempjsonObject = RequRespUtil.encryptReqJson(jsonObject);
        RequestBody requstBody = okHttpManager.buildRequestFormBody(tempjsonObject.toString());
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().getComments(requstBody);

        // A null call is skipped, and the view then gets no callback at all.
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // HTTP-level failures are only logged, and the view is not told about them.
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> mAppBean = response.body();
                    if (mAppBean == null) {
                        return;
                    }
                    String retCode = mAppBean.retCode;
                    if ("0000".equals(retCode)) {
                        if (mAppBean.data != null) {
                            // The true flag is passed through to RequRespUtil, which yields the
                            // decoded service response in app_service_resp_de.
                            AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(mAppBean.data, true);
                            try {
                                if (appDataDe.app_service_resp_de != null) {

                                    String saveJson = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "commentList");

                                    // The decoded text holds a commentList array, which is parsed
                                    // into ProductPlayInfo items and passed on with the same
                                    // pageIndex the caller asked for.
                                    List<ProductPlayInfo> productPlayInfoList = FastJsonHelper.parserJsonToList(saveJson, ProductPlayInfo.class);

                                    if (productPlayView != null) {
                                        productPlayView.onGetUserCommentListInfo(pageIndex, productPlayInfoList);
                                    }
                                    // Praise and collection counts are read only with the first
                                    // page, so the totals refresh on a reload and not on later
                                    // pages.
                                    if (pageIndex == 0) {
                                        int praiseTimes = JsonParserManager.parserNewsTimes(appDataDe.app_service_resp_de, "newsPraiseTimes");
                                        int collectionTimes = JsonParserManager.parserNewsTimes(appDataDe.app_service_resp_de, "newsCollectionTimes");
                                        productPlayView.onGetProductPraiseCollectionTimes(praiseTimes, collectionTimes);
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception from decoding, parsing or a view callback ends
                                // here and is only printed, so the view gets no result for that
                                // page.
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (productPlayView != null) {
                            // A non-"0000" retCode reports a null list for that page, letting the
                            // view tell a failed load apart from an empty list.
                            productPlayView.onGetUserCommentListInfo(pageIndex, null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                }
            });
        }
    }

    @Override
    public void doAddOneCommentInfo(final int commentTargetId, final int commentType, String commentContent
            , final int commentFatherId, final String commentFatherContent) {

        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("commentTargetId", commentTargetId);
            jsonObject.put("commentType", commentType);
            jsonObject.put("commentFatherId", commentFatherId);
            jsonObject.put("commentFatherContent", commentFatherContent);
            jsonObject.put("commentContent", commentContent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject tempjsonObject = RequRespUtil.encryptReqJson(jsonObject);
        RequestBody requstBody = okHttpManager.buildRequestFormBody(tempjsonObject.toString());
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().addOneComment(requstBody);

        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> mAppBean = response.body();
                    if (mAppBean == null) {
                        return;
                    }
                    String retCode = mAppBean.retCode;
                    if ("0000".equals(retCode)) {
                        LogUtils.e(TAG, "userType=");
                        if (mAppBean.data != null) {
                            String app_service_resp = mAppBean.data.app_service_resp;
                            String app_service_signinfo = mAppBean.data.app_service_signinfo;
                            String OKT = mAppBean.data.OKT;
                            LogUtils.e(TAG, "app_service_resp=" + app_service_resp);
                            LogUtils.e(TAG, "app_service_signinfo=" + app_service_signinfo);
                            LogUtils.d(TAG, "OKTBase64=" + OKT);
                            // After logging the raw fields, the data is decoded the same way as
                            // for the comment list.
                            AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(mAppBean.data, true);
                            LogUtils.e(TAG, "app_service_resp_de=" + appDataDe.app_service_resp_de);

                            try {
                                if (appDataDe.app_service_resp_de != null) {
                                    // The decoded response holds a single commentInfo object that
                                    // describes the comment just created.
                                    String saveJson = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "commentInfo");
                                    ProductPlayInfo productPlayInfo = FastJsonHelper.parserJsonToObject(saveJson, ProductPlayInfo.class);
                                    if (productPlayInfo != null) {
                                        // Item type 1 is set and the logged-in user's name and
                                        // head image from AppAcountCache are filled in before the
                                        // view gets the new comment.
                                        productPlayInfo.setItemType(1);
                                        String userName = AppAcountCache.getLoginUserName();
                                        productPlayInfo.setUserName(userName);
                                        String userHead = AppAcountCache.getLoginHeadUrl();
                                        productPlayInfo.setUserHeadImage(userHead);
                                        if (productPlayView != null) {
                                            productPlayView.onAddOneCommentInfo(true, null, productPlayInfo);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (productPlayView != null) {
                            // The server's retMsg is passed so the view can show why the comment
                            // was rejected.
                            productPlayView.onAddOneCommentInfo(false, mAppBean.retMsg, null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                }
            });
        }
    }

    @Override
    public void doDeleteOneCommentInfo(int commentId) {

        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("commentId", commentId);
            jsonObject.put("commentStatus", 2);//2删除

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject tempjsonObject = RequRespUtil.encryptReqJson(jsonObject);
        RequestBody requstBody = okHttpManager.buildRequestFormBody(tempjsonObject.toString());
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().updateOneComment(requstBody);
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> mAppBean = response.body();
                    if (mAppBean == null) {
                        return;
                    }
                    String retCode = mAppBean.retCode;
                    // On success only the raw response fields are logged; the view is not notified
                    // that the delete succeeded.
                    if ("0000".equals(retCode)) {
                        LogUtils.e(TAG, "userType=");
                        if (mAppBean.data != null) {
                            String app_service_resp = mAppBean.data.app_service_resp;
                            String app_service_signinfo = mAppBean.data.app_service_signinfo;
                            String OKT = mAppBean.data.OKT;
                            LogUtils.e(TAG, "app_service_resp=" + app_service_resp);
                            LogUtils.e(TAG, "app_service_signinfo=" + app_service_signinfo);
                            LogUtils.d(TAG, "OKTBase64=" + OKT);

                        }
                    } else {
                        // A rejected delete is reported through onAddOneCommentInfo with the
                        // server's retMsg, so the view's add-comment handler also receives delete
                        // failures.
                        if (productPlayView != null) {
                            productPlayView.onAddOneCommentInfo(false, mAppBean.retMsg, null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                }
            });
        }
    }

    @Override
    public void doAddOrUpdatePraiseInfo(int praiseTargetUserId, int praiseNewsUrl, int praiseTargetCommenId, int praiseStatus, int praiseType) {
        //添加或更新赞数
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("praiseTargetUserId", praiseTargetUserId);
            jsonObject.put("praiseNewsUrl", praiseNewsUrl);
            jsonObject.put("praiseTargetCommenId", praiseTargetCommenId);
            jsonObject.put("praiseStatus", praiseStatus);
            jsonObject.put("praiseType", praiseType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject tempjsonObject = RequRespUtil.encryptReqJson(jsonObject);
        RequestBody requstBody = okHttpManager.buildRequestFormBody(tempjsonObject.toString());
        // The same encrypted form-body path is used, with the updateOnePraise endpoint.
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().updateOnePraise(requstBody);
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> mAppBean = response.body();
                    if (mAppBean == null) {
                        return;
                    }
                    String retCode = mAppBean.retCode;
                    // The response data is not decoded here; only the retCode decides which result
                    // the view gets.
                    if ("0000".equals(retCode)) {
                        LogUtils.e(TAG, "userType=");
                        if (productPlayView != null) {
                            productPlayView.onUpdateOnePraise(true, null);
                        }
                    } else {
                        if (productPlayView != null) {
                            // Failure passes the server's retMsg so the view can report it.
                            productPlayView.onUpdateOnePraise(false, mAppBean.retMsg);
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
