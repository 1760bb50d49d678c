/*
 * Presenter for a comment history list. It checks that the network is available, builds a JSON
 * parameter object, encrypts it with RequRespUtil and sends it as a form body through the Retrofit
 * service from OKHttpManager. List requests use this object as their own callback: mIsGettingData
 * is set before the request and cleared in onResponse or onFailure, and the requested page is kept
 * in mPageNum so it can be returned with the parsed list. Deletes use a separate anonymous
 * callback that reports the removed row position, and results and errors go back to the
 * ICommentView given at construction.
 */
package com.renledex.quting.activity.history.comment;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentCompl implements ICommentPresenter, Callback<AppBean<AppData>> {

    private final static String TAG = "CommentCompl";

    private ICommentView iCommentView;

    /**
     * True from the moment a list request is started until its response or failure arrives; the
     * fragment reads it through isGettingData to avoid overlapping page loads, and delete requests
     * don't touch it.
     */
    private boolean mIsGettingData;
    /**
     * Page passed to the last started list request, echoed back to the view on success so the view
     * knows which page the list belongs to.
     */
    private int mPageNum;

    public CommentCompl(ICommentView iCommentView) {
        this.iCommentView = iCommentView;
    }


    @Override
    public boolean isGettingData() {
        return mIsGettingData;
    }

    /**
     * 公用的调用接口
     *
     * @param pageNum
     */
    @Override
    public void doGetCommentList(int pageNum) {
        // Negative page numbers are dropped without any callback to the view.
        if (pageNum < 0) {
            return;
        }

        // Without a network the view gets an error immediately and mIsGettingData is left as it
        // was.
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            mIsGettingData = true;
            mPageNum = pageNum;
            excuteGetCommentList(pageNum);
        } else {
            iCommentView.onNetworkError("网络错误");
        }
    }
    /**
     * 删除评论
     *
     * @param commentId
     * @param postion
     */
    @Override
    public void doCommentTypeDelete(int commentId,int postion) {
        // Deletion is sent as an update of the comment with commentStatus 2; the position argument
        // is not sent, it is only handed back to the view on success so the matching row can be
        // removed.
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            OKHttpManager okHttpClient = OKHttpManager.getInstance();
            JSONObject jsonContent = okHttpClient.buildRequstParamJson();


            //这里设置应答解析语句，不同的接口应设置不同的应答解析
            Callback commentCallback = new Callback<AppBean<AppData>>() {

                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    //处理数据结果
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }

                    AppBean<AppData> appBean = response.body();
                    if (appBean == null) {
                        return;
                    }

                    // Only retCode "0000" counts as success, and even then the view is told only
                    // if the body carries data; any other code reports a generic failure text
                    // through onNetworkError.
                    if ("0000".equals(appBean.retCode)) {
                        if (appBean.data != null && iCommentView != null) {
                            iCommentView.onDeleteCommentSuccess(postion);
                        }
                    } else {
                        if (iCommentView != null) {
                            iCommentView.onNetworkError("失败");
                        }
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {

                }

            };

            try {
                // A JSONException here is only printed, and the request is still sent with
                // whatever fields were put.
                jsonContent.put("commentId",commentId);
                jsonContent.put("commentStatus",2);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject jsonsrc = RequRespUtil.encryptReqJson(jsonContent); //构建请求参数

            // The result goes to the anonymous callback above, not to this object, so list-loading
            // state and mPageNum are unaffected by deletes.
            Call<AppBean<AppData>> callcall = okHttpClient.getAppBusiness().updateOneComment(okHttpClient.buildRequestFormBody(jsonsrc.toString()));
            if (callcall != null) {
                callcall.enqueue(commentCallback);
            }
        } else {
            iCommentView.onNetworkError("网络错误");
        }
    }

    /**
     * 获取评论列表
     *
     * @param pageNum
     */
    private void excuteGetCommentList(int pageNum) {
        LogUtils.e(TAG, "excuteGetCommentList() pageNum=" + pageNum);
        OKHttpManager okHttpClient = OKHttpManager.getInstance();
        JSONObject jsonparam = okHttpClient.buildRequstParamJson();
        try {
            // Offset is row based: page 0 asks from row 0 and page 2 from row 20, each for 10
            // rows.
            jsonparam.put("historyPageIndex", pageNum * 10);  //起始位置 = 页码 * 每页条数
            jsonparam.put("historyPageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonsrc = RequRespUtil.encryptReqJson(jsonparam); //构建请求参数

        Call<AppBean<AppData>> call = okHttpClient.getAppBusiness().queryCommenNewsInfoList2(okHttpClient.buildRequestFormBody(jsonsrc.toString())); //构造业务请求
        if (call != null) {
            // Passing this routes the list result to onResponse and onFailure below.
            call.enqueue(this);     // 执行业务请求
        }
    }


    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        // Cleared first so a new page load can start whatever the outcome, even when no view is
        // attached.
        mIsGettingData = false;
        if (iCommentView == null) {
            return;
        }

        //处理数据结果
        if (!response.isSuccessful()) {
            iCommentView.onNetworkError("网络错误");
            return;
        }

        AppBean<AppData> appBean = response.body();
        if (appBean == null) {
            iCommentView.onNetworkError("服务返回为空");
            return;
        }

        if ("0000".equals(appBean.retCode)) {
            if (appBean.data != null) {
                // The response data is decrypted through excuteRepsAppBean, then the commentList
                // field is pulled out as a JSON string and mapped to UserCommentInfo objects with
                // fastjson.
                AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, false);
                LogUtils.e(TAG, "data content =" + appDataDe.app_service_resp_de);
                String gg = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "commentList");

                List<UserCommentInfo> list = FastJsonHelper.parserJsonToList(gg, UserCommentInfo.class);
                iCommentView.onGetResultSuccess(list, mPageNum);
            }
        } else {
            // The server's own message is passed to the view as the error text.
            iCommentView.onNetworkError(appBean.retMsg);
            LogUtils.d(TAG, "retCode=" + appBean.retCode);
        }
    }

    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
        LogUtils.d(TAG, "onFailure t=" + t.toString());
        mIsGettingData = false;
        if (iCommentView == null) {
            return;
        }

        // Transport failures show the same network error text as an unavailable network.
        iCommentView.onNetworkError("网络错误");
    }
}
