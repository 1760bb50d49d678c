/*
 * Reviews a lyric submission. The ReviewInfo passed as the intent parcelable carries a JSON
 * reviewContent, which Gson turns into ReviewProductLrcInfo. The original lyric is shown
 * read-only, and the editable field starts from the earlier reviewed text or, if there is none,
 * the original. Pass or reject writes the edited text back into that object, serializes it again
 * and sends it with the new status. On a verified reply the local ReviewInfo is updated and the
 * status label redrawn.
 */
package com.renledex.quting.activity.main.my.review.productlrc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renledex.quting.R;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.ReviewInfo;
import com.renledex.quting.bean.ReviewProductLrcInfo;
import com.renledex.quting.bean.constant.ReviewConstants;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 审核一个作品的歌词：对照原字幕修改后通过（作品字幕换成修改后的），或不通过
 */
public class ReviewProductLrcDetailActivity extends BaseProxyActivity implements View.OnClickListener {
    /**
     * Null when no parcelable arrived; the screen still shows, but both buttons then do nothing.
     */
    private ReviewInfo mReviewInfo;
    /**
     * Not null once onCreate has run: a missing review, or JSON that parses to null, falls back to
     * an empty object.
     */
    private ReviewProductLrcInfo mLrcInfo;

    public static void startActivity(Activity activity, ReviewInfo reviewInfo) {
        ProxyActivityManager.startActivity(activity, ReviewProductLrcDetailActivity.class, reviewInfo);
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        setContentView(R.layout.activity_review_product_lrc_detail);
        ((TextView) findViewById(R.id.tv_title)).setText("歌词审核");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        mReviewInfo = (ReviewInfo) ProxyActivityManager.getIntentParcelable(getActivity());
        // Gson returns null for null or empty input, which takes the fallback below.
        mLrcInfo = mReviewInfo == null ? null : new Gson().fromJson(mReviewInfo.getReviewContent(), ReviewProductLrcInfo.class);
        if (mLrcInfo == null) {
            mLrcInfo = new ReviewProductLrcInfo();
        }
        ((TextView) findViewById(R.id.tv_content)).setText(mLrcInfo.getProductLrcDisco());
        String reviewed = mLrcInfo.getProductLrcReviewed();
        ((EditText) findViewById(R.id.edit_content)).setText(reviewed == null ? mLrcInfo.getProductLrcDisco() : reviewed);
        showStatus();
    }

    /**
     * NORMAL reads 已通过 and REVIEW_ERROR reads 未通过. Any other value reads 待审核; 0 is used when there
     * is no review.
     */
    private void showStatus() {
        int status = mReviewInfo == null ? 0 : mReviewInfo.getReviewStatus();
        ((TextView) findViewById(R.id.tv_status)).setText(status == ReviewConstants.ReviewStatus.REVIEW_STATUS_NORMAL ? "已通过"
                : status == ReviewConstants.ReviewStatus.REVIEW_STATUS_REVIEW_ERROR ? "未通过" : "待审核");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (mReviewInfo != null) {
            // button1 passes; any other non-back click, which is button2, rejects.
            excuteUpdateReview(v.getId() == R.id.button1 ? ReviewConstants.ReviewStatus.REVIEW_STATUS_NORMAL : ReviewConstants.ReviewStatus.REVIEW_STATUS_REVIEW_ERROR);
        }
    }

    /**
     * The edit is stored into mLrcInfo before sending, so the local object holds it even if the
     * request fails. content is final so the callback can write the same JSON back into
     * mReviewInfo.
     */
    private void excuteUpdateReview(final int status) {
        mLrcInfo.setProductLrcReviewed(((EditText) findViewById(R.id.edit_content)).getText().toString());
        final String content = new Gson().toJson(mLrcInfo);
        OKHttpManager httpManager = OKHttpManager.getInstance();
        JSONObject json = httpManager.buildRequstParamJson();
        try {
            json.put(ReviewConstants.REVIEW_ID, mReviewInfo.getReviewId());
            json.put(ReviewConstants.REVIEW_STATUS, status);
            json.put("reviewContent", content);
            // The readable result follows the status: only NORMAL sends 通过.
            json.put("reviewResult", status == ReviewConstants.ReviewStatus.REVIEW_STATUS_NORMAL ? "通过" : "不通过");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<AppBean<AppData>> call = httpManager.getAppBusiness().updateReviewInfoStatus(httpManager.buildRequestFormBody(RequRespUtil.encryptReqJson(json).toString()));
        call.enqueue(new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                AppBean<AppData> bean = response.body();
                // Success needs a body, retCode "0000", data and a passing signature check from
                // excuteRepsAppBean; if any of these fails, the error branch runs.
                if (bean != null && "0000".equals(bean.retCode) && bean.data != null && RequRespUtil.excuteRepsAppBean(bean.data, true).app_service_sign_check) {
                    // Keeps the in-memory ReviewInfo in line with what was sent, so the label
                    // changes without a reload.
                    mReviewInfo.setReviewStatus(status);
                    mReviewInfo.setReviewContent(content);
                    showStatus();
                    ToastUtil.show("审核完成");
                } else {
                    ToastUtil.showError(bean == null ? null : bean.retMsg, "审核失败");
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.showNetError();
            }
        });
    }
}
