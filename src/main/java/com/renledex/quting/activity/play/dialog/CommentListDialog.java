/*
 * Shows a bottom-sheet list of comments for one product, either the top-level comments or the
 * replies under one comment, and lets the user post, praise, delete and page through them.
 * showDialog stores its arguments in fields, resets the page counter, clears any rows left from an
 * earlier use, builds a fresh input fragment, sends the first page request and then shows the
 * sheet. onCreateView binds the views, and init reads those fields to set up the header, adapter
 * and listeners. Each successful page response advances mLoadingPageNum, and a posted comment is
 * put at the top of the list and raises the count in the title.
 */
package com.renledex.quting.activity.play.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.userhome.UserHomeActivity;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.CommentController;
import com.renledex.quting.manager.net.InsertDataController;
import com.renledex.quting.manager.net.PraiseNetController;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.glide.GlideUtils;
import com.mentions.edit.MentionEditText;
import com.mentions.edit.listener.InsertData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评论列表Dialog
 */
public class CommentListDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    private static final String TAG = "CommentListDialog";

    /**
     * ButterKnife.bind in onCreateView fills these annotated fields through
     * CommentListDialog_ViewBinding, so they are null until the view is created and are not usable
     * from showDialog.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_replay)
    TextView textViewReplay;
    @BindView(R.id.layout_replay)
    RelativeLayout layout_replay;
    @BindView(R.id.tv_back)
    TextView tv_back;
    /**
     * Backing list handed to the adapter when init builds it; showDialog clears rows through
     * mQuickAdapter.getData() rather than through this field.
     */
    private ArrayList<UserCommentInfo> datas = new ArrayList<>();

    /**
     * Input box used for both new comments and replies; creeateCommentDialogFragment replaces it
     * on every showDialog, so the click handlers that use it rely on showDialog having run first.
     */
    private CommentDialogFragment commentDialogFragment;

    /**
     * //true表示是主要评论，false是子回复
     */
    private boolean mIsFirstDialog;

    /**
     * //判断当前用户是否是内容创作者
     */
    private boolean mIsMyself;

    /**
     * //创建评论的用户对象
     */
    private UserCommentInfo mUserCommentInfo;

    /**
     * 父级评论Id
     */
    private int mCommentFatherId;
    private String mCommentFatherContent;
    /**
     * 评论数量或回复数量
     */
    private int mCommentNum;

    /**
     * Pages loaded so far: showDialog resets it to 0 and each successful page response adds 1, so
     * requests send pageIndex 0, 10, 20 for the first three pages.
     */
    private int mLoadingPageNum;

    /**
     * Sent as commentTargetId in both the list and the add requests.
     */
    private int mProductId;

    private AppCompatActivity mActivity;
    private CommentMultipleItemQuickAdapter mQuickAdapter;


    /**
     * Two lazily created instances, one per list level, so the reply list can open over the
     * top-level list without overwriting its fields.
     */
    private static CommentListDialog mInstance;
    private static CommentListDialog mReplyInstance;


    /**
     * Root of the inflated layout; init looks up the header views through it because they are not
     * bound fields.
     */
    private View layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.dialog_comment_list, container);
        ButterKnife.bind(this, layout);
        // 软键盘弹出时不调整布局
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // init runs after binding because it uses the bound views and the fields set by
        // showDialog.
        init();
        return layout;
    }

    private void init() {
        textViewReplay.setText(mIsFirstDialog ? "评论" : "回复");

        showTitle();
        // The reply level hides the count title and shows a header for the father comment instead,
        // filled from mUserCommentInfo.
        if (!mIsFirstDialog) {
            tvTitle.setVisibility(View.GONE);
            layout.findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
            showUserCommentInfo(layout.findViewById(R.id.iv_avatar), layout.findViewById(R.id.tv_name), layout.findViewById(R.id.tv_introduce), layout.findViewById(R.id.tv_reply_num));
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            layout.findViewById(R.id.layout_title).setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mQuickAdapter = new CommentMultipleItemQuickAdapter(getActivity(), datas);
        mRecyclerView.setAdapter(mQuickAdapter);

        layout_replay.setOnClickListener(this);
        tv_back.setOnClickListener(this);

        mQuickAdapter.setEnableLoadMore(true);
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ToastUtil.show("onItemClick()");
                // Skips positions outside the adapter's range, such as -1 for a row that is no
                // longer laid out.
                if (position <= -1 || position >= mQuickAdapter.getItemCount()) {
                    return;
                }
                UserCommentInfo userCommentInfo = mQuickAdapter.getItem(position);
                // Opens the input box as a reply to the tapped comment; in the top-level list the
                // tapped comment becomes the father.
                commentDialogFragment.showDialog(mActivity.getSupportFragmentManager(), mIsFirstDialog ? userCommentInfo.getCommentId() : mCommentFatherId, userCommentInfo, true);
            }
        });
        // Dispatches on the id of the tapped child view: avatar or name opens that user's home
        // page, the like count toggles praise, delete asks for confirmation, and any other child
        // opens the next level or the input box.
        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (position <= -1 || position >= mQuickAdapter.getItemCount()) {
                    return;
                }
                final UserCommentInfo userCommentInfo = mQuickAdapter.getItem(position);
                if (userCommentInfo == null || view == null) {
                    return;
                }
                if (view.getId() == R.id.iv_avatar || view.getId() == R.id.tv_name) {
                    UserHomeActivity.startActivity(mActivity, userCommentInfo.getUserName(), userCommentInfo.getUserId());
                } else if (view.getId() == R.id.tv_like_count) {//点赞
                    if (!PhoneManager.getInstance().checkNetworkEnable()) {
                        ToastUtil.showNetError();
                        return;
                    }
                    // The praise toggle updates the screen before the request, based on the old
                    // state; for example, an unchecked comment with 5 praises shows 6 and sends
                    // true.
                    boolean mIsChecked = userCommentInfo.isChecked();
                    mQuickAdapter.showPraiseTextView(!mIsChecked, (TextView) view, mIsChecked ? userCommentInfo.getCommentPraiseTimes() - 1 : userCommentInfo.getCommentPraiseTimes() + 1);
                    userCommentInfo.setCommentPraiseTimes(mIsChecked ? userCommentInfo.getCommentPraiseTimes() - 1 : userCommentInfo.getCommentPraiseTimes() + 1);
                    PraiseNetController.getInstance().excuteCommentPraise(mProductId, userCommentInfo.getCommentId(), !mIsChecked, userCommentInfo.getCommentUserId());
                    // The new state is stored after the request is sent, so the next tap on the
                    // same row toggles back.
                    userCommentInfo.setCheckedStatusToInfo(!mIsChecked);
                } else if (view.getId() == R.id.tv_delete) {//删除评论
                    EaseDialogUtil.showConfirmDialog(mActivity, "确定删除此评论？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row is removed from the list before the server delete is sent,
                            // at the position captured when the delete was tapped.
                            mQuickAdapter.remove(position);
                            CommentController.getInstance().excuteDeleteOneCommentInfo(userCommentInfo.getCommentId());
                        }
                    });
                } else {
                    if (mIsFirstDialog) {//如果是第一层评论就展示第二层回复
                        // Opens the reply instance with the tapped comment's reply count as its
                        // count, its id as the father id and the comment itself for the header.
                        getReplyInstance().showDialog(mActivity, false, mIsMyself, userCommentInfo.getCommentReplayTimes(), mProductId, userCommentInfo.getCommentId(), userCommentInfo.getCommentContent(), userCommentInfo);
                    } else {//已经是第二层了，就弹出回复输入框
                        commentDialogFragment.showDialog(mActivity.getSupportFragmentManager(), mCommentFatherId, userCommentInfo, true);
                    }
                }
            }
        });

        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                UserCommentInfo userCommentInfo = mQuickAdapter.getItem(position);
                return true;
            }
        });

        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Paging only runs while the adapter reports more than 9 items; for example, a
                // first page of 7 comments never sends a second request.
                if (mQuickAdapter.getItemCount() > 9) {
                    excuteGetComments(mProductId, mCommentFatherId);
                }
            }
        }, mRecyclerView);
        // Layout shown while the list holds no rows.
        mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
    }

    @Override
    protected int getHeight() {
        // The sheet height is the screen height minus 600 pixels; for example, a 1920-pixel screen
        // gives 1320.
        return getResources().getDisplayMetrics().heightPixels - 600;
    }

    /**
     * One shared instance serves the top-level list, and getReplyInstance serves the reply list, so
     * both can be shown at once; each showDialog call overwrites the state of its instance.
     */
    public static CommentListDialog getInstance() {
        if (mInstance == null) {
            mInstance = new CommentListDialog();
        }
        return mInstance;
    }

    public static CommentListDialog getReplyInstance() {
        if (mReplyInstance == null) {
            mReplyInstance = new CommentListDialog();
        }
        return mReplyInstance;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_replay:
                // Opens the input box for a comment under the current father, with false in place
                // of the true that row taps pass.
                commentDialogFragment.showDialog(mActivity.getSupportFragmentManager(), mCommentFatherId, mUserCommentInfo, false);
                break;
            case R.id.tv_back:
                // Dismisses when the sheet is visible and otherwise shows it again.
                dismissDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Passes no father comment, so showUserCommentInfo leaves the reply header unfilled.
     */
    public void showDialog(AppCompatActivity activity, boolean isFirstDialog, boolean isMyself, int commentNum, int productId, int commentFatherId, String commentFatherContent) {
        showDialog(activity, isFirstDialog, isMyself, commentNum, productId, commentFatherId, commentFatherContent, null);
    }

    /**
     * Needs an earlier showDialog, which sets mActivity and creates commentDialogFragment.
     */
    public void showInputDialog() {
        commentDialogFragment.showDialog(mActivity.getSupportFragmentManager(), mCommentFatherId, mUserCommentInfo, false);
        commentDialogFragment.showSoftInput("");
    }

    public void showDialog(AppCompatActivity activity, boolean isFirstDialog, boolean isMyself, int commentNum, int productId, int commentFatherId, String commentFatherContent, UserCommentInfo userCommentInfo) {
        mIsFirstDialog = isFirstDialog;
        mIsMyself = isMyself;
        mCommentNum = commentNum;
        mCommentFatherContent = commentFatherContent;
        mCommentFatherId = commentFatherId;
        mUserCommentInfo = userCommentInfo;
        mLoadingPageNum = 0;
        mProductId = productId;
        mActivity = activity;
        // Clears rows left by a previous showDialog on this reused instance; on first use the
        // adapter does not exist yet and init builds it from datas.
        if (mQuickAdapter != null && mQuickAdapter.getData() != null) {
            mQuickAdapter.getData().clear();
        }
        creeateCommentDialogFragment();
        // The first page request goes out before the sheet is shown, and its response is written
        // into mQuickAdapter once the view exists.
        excuteGetComments(mProductId, mCommentFatherId);
        show(mActivity.getSupportFragmentManager(), "");
    }

    private void creeateCommentDialogFragment() {
        commentDialogFragment = new CommentDialogFragment();
        commentDialogFragment.setSendCommentListener(new CommentDialogFragment.SendCommentListener() {
            @Override
            public boolean onSendComment(String commentContent, String commentContentHtml, int commentFatherId, String commentFatherContent, String commentFatherContentHtml, MentionEditText commentEditText) {
                // A father id above zero makes this a reply (type 22); otherwise it is a top-level
                // comment (type 21), the same rule excuteGetComments uses.
                int commentType = commentFatherId > 0 ? 22 : 21;
                excuteAddOneComment(mProductId, commentFatherId, commentType, commentContent, commentFatherContent, commentContentHtml, commentFatherContentHtml, commentEditText);
                return true;
            }
        });
    }

    private void dismissDialog() {
        if (isVisible()) {
            dismiss();
        } else {
            show(mActivity.getSupportFragmentManager(), "");
        }
    }

    private void showTitle() {
        // For example, 12 top-level comments give "12条评论".
        tvTitle.setText(mIsFirstDialog ? mCommentNum + "条评论" : mCommentNum + "条回复");
    }

    public void showUserCommentInfo(ImageView headView, TextView userNameView, TextView userComment, TextView replayView) {
        if (mUserCommentInfo != null) {
            // An empty avatar URL or name leaves whatever the view already shows.
            if (!TextUtils.isEmpty(mUserCommentInfo.getUserHeadImage())) {
                GlideUtils.loadRound(mActivity, mUserCommentInfo.getUserHeadImage(), headView);
            }
            if (!TextUtils.isEmpty(mUserCommentInfo.getUserName())) {
                userNameView.setText(mUserCommentInfo.getUserName());
            }
            userComment.setText(mUserCommentInfo.getCommentContent());
            replayView.setText(mUserCommentInfo.getCommentReplayTimes() + "条回复");
        }
    }

    private void excuteAddOneComment(int productId, int commentFatherId, int commentType, String commentContent, String commentFatherContent,
                                     String commentContentHtml, String commentFatherContentHtml,
                                     MentionEditText commentEditText) {
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return;
        }
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        // Builds the request JSON, adds the comment fields, encrypts it with RequRespUtil and
        // sends it as a form body.
        JSONObject requestJson = okHttpManager.buildRequstParamJson();
        try {
            requestJson.put("commentTargetId", productId);
            requestJson.put("commentType", commentType);
            requestJson.put("commentFatherId", commentFatherId);
            requestJson.put("commentContent", commentContent);
            requestJson.put("commentFatherContent", commentFatherContent);

            requestJson.put("commentContentHtml", commentContentHtml);
            requestJson.put("commentFatherContentHtml", commentFatherContentHtml);
        } catch (JSONException e) {
            // After a JSONException the request is still sent, with whichever fields were added
            // before the failure.
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {

            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                } else {
                    AppBean<AppData> appBean = response.body();
                    // Only retCode "0000" with data present is handled; any other code ends
                    // without feedback.
                    if ("0000".equals(appBean.retCode) && appBean.data != null) {
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, false);
                        String appCommentJson = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "commentInfo");
                        LogUtils.e(TAG, "onResponse InfoJson=" + appCommentJson);
                        UserCommentInfo userCommentInfo = JsonParserManager.parserByGson(appCommentJson, UserCommentInfo.class);

                        if (userCommentInfo != null) {
                            // The new comment goes to the top of the list, and the count in the
                            // title goes up by one.
                            mQuickAdapter.add(0, userCommentInfo);
                            mCommentNum++;
                            showTitle();

                            // Mentions held by the edit text are passed on with the new comment's
                            // id.
                            Map<ForegroundColorSpan, InsertData> insertDataMap = commentEditText.getInsertData();
                            //添加内容中一些特殊标签处理。
                            InsertDataController.getInstance().excuteInsertDataMap(insertDataMap, 16, productId, userCommentInfo.getCommentId());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
            }
        };

        JSONObject encryptJsonObj = RequRespUtil.encryptReqJson(requestJson);
        RequestBody requestBody = okHttpManager.buildRequestFormBody(encryptJsonObj.toString());
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().addOneComment(requestBody);
        // When no call is returned, nothing is sent and neither callback runs.
        if (call != null) {
            call.enqueue(callback);
        }
    }

    private void excuteGetComments(int productId, int commentFatherId) {
        LogUtils.e(TAG, "excuteGetComments() productId=" + productId + " fatherId=" + commentFatherId);
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return;
        }
        // Type 22 asks for replies under a father comment, and type 21 asks for top-level
        // comments.
        int commentType=21;
        if (commentFatherId>0){
            commentType=22;
        }
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject requestJson = okHttpManager.buildRequstParamJson();
        try {
            requestJson.put("commentTargetId", productId);
            requestJson.put("commentFatherId", commentFatherId);
            requestJson.put("commentType", commentType);
            // pageIndex is an item offset, page count times page size, not a page number.
            requestJson.put("pageIndex", mLoadingPageNum * 10);
            requestJson.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {

            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                } else {
                    AppBean<AppData> appBean = response.body();
                    if ("0000".equals(appBean.retCode) && appBean.data != null) {
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, false);
                        LogUtils.e(TAG, "app_service_resp_de=" + appDataDe.app_service_resp_de);
                        // The counter rises before parsing, so an empty or unparsable page still
                        // counts; the check against 1 below identifies the first response after
                        // showDialog.
                        mLoadingPageNum++;
                        List<UserCommentInfo> userCommentInfoList = null;
                        try {
                            // On a parse error the list stays null, and the code below treats it
                            // as a page with no items.
                            userCommentInfoList = JsonParserManager.parserUserCommentInfoList(appDataDe.app_service_resp_de);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mQuickAdapter == null) {
                            return;
                        }
                        if (userCommentInfoList != null && userCommentInfoList.size() > 0) {
                            for (UserCommentInfo userCommentInfo : userCommentInfoList) {
                                // Each comment's praise state is set up here, and the like handler
                                // later reads it through isChecked.
                                userCommentInfo.initCheckedStatusToInfo();
                            }
                        }
                        // The first page replaces the adapter's rows; an empty first page shows
                        // the empty layout and stops paging.
                        if (mLoadingPageNum == 1) {//第一个页面。
                            if (userCommentInfoList != null && userCommentInfoList.size() > 0) {
                                mQuickAdapter.setNewData(userCommentInfoList);
                            } else {
                                mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
                                mQuickAdapter.loadMoreEnd();
                            }
                        } else {
                            if (userCommentInfoList != null && userCommentInfoList.size() > 0) {
                                mQuickAdapter.addData(userCommentInfoList);
                            }
                        }

                        // A page with fewer than 10 items ends paging, while a full page or a null
                        // list leaves paging open; for example, 4 items end it and 10 keep it
                        // going.
                        if (userCommentInfoList != null && userCommentInfoList.size() < 10) {
                            mQuickAdapter.loadMoreEnd();
                        } else {
                            mQuickAdapter.loadMoreComplete();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // Shows the failure text as a toast and leaves the list as it is.
                ToastUtil.show("网络出错" + t.toString());
            }
        };

        JSONObject encryptJsonObj = RequRespUtil.encryptReqJson(requestJson);
        RequestBody requestBody = okHttpManager.buildRequestFormBody(encryptJsonObj.toString());
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().getComments(requestBody);
        if (call != null) {
            call.enqueue(callback);
        }
    }

}
