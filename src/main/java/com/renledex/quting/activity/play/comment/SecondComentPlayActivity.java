/*
 * Shows one comment on a work and its replies. onCreate reads the product id, comment id and
 * parent comment from the Intent, draws the parent comment in a header and in the fixed title
 * area, and, only when the comment id is positive, asks an IProductPlayPresenter for the first
 * page of replies. Pages arrive in onGetUserCommentListInfo, which appends them, advances
 * currentPageIndex and ends loading on a short or empty page. isGettingDataFromNet guards against
 * overlapping load-more requests. Like taps update the row before the request is sent. The reply
 * dialog works with UserCommentInfo, so ProductPlayInfo items are converted through JSON before
 * opening it, and sent replies are reported back through onAddOneCommentInfo.
 */
package com.renledex.quting.activity.play.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.play.IProductPlayView;
import com.renledex.quting.activity.play.ProductPlayMultipleQuickAdapter;
import com.renledex.quting.activity.play.dialog.CommentDialogFragment;
import com.renledex.quting.activity.play.presenter.IProductPlayPresenter;
import com.renledex.quting.activity.play.presenter.ProductPlayPresenterCompl;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.ProductPlayInfo;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.util.recycler.RecyclerViewUtil;
import com.mentions.edit.MentionEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级评论
 */
public class SecondComentPlayActivity extends BaseActivity implements View.OnClickListener, IProductPlayView {

    /**
     * Extra keys shared by startActivity and onCreate; renaming one side breaks the hand-off.
     */
    private static final String PARAM_USERCOMMENTINFO = "PARAM_USERCOMMENTINFO";

    private final static String PARAM_PRODUCT_ID = "PARAM_PRODUCT_ID"; //作品id

    private final static String PARAM_COMMENT_ID = "PARAM_COMMENT_ID"; //评论id

    /**
     * Swapped with mTextViewTitle by the scroll listener; exactly one of the two is visible after
     * each scroll-state change.
     */
    private View layout_title;

    private TextView mTextViewTitle;

    private RecyclerView mRvComment;
    //评论列表适配器
    private ProductPlayMultipleQuickAdapter mCommentAdapter;

    private IProductPlayPresenter mIReadingPresenter;

    /**
     * Zero-based page sent with each list request, advanced only by a non-empty page.
     */
    private int currentPageIndex = 0;

    private int mProductId;
    /**
     * Defaults to 0 when the extra is missing, and 0 disables every list request in this screen.
     */
    private int mCommentId;
    private ProductPlayInfo mUserCommentInfo;
    //评论窗口
    private CommentDialogFragment commentDialogFragment;

    /**
     * Raised before each list request and lowered when a page arrives, so load-more does not fire
     * twice for one page.
     */
    private boolean isGettingDataFromNet = false;

    /**
     * 跳转到评论详情页面
     *
     * @param context
     * @param userCommentInfo
     */
    public static void startActivity(Activity context,ProductPlayInfo userCommentInfo,int mProductId,int mCommentId) {
        Intent intent = new Intent(context, SecondComentPlayActivity.class);
        intent.putExtra(PARAM_PRODUCT_ID, mProductId);
        intent.putExtra(PARAM_COMMENT_ID, mCommentId);
        intent.putExtra(PARAM_USERCOMMENTINFO, userCommentInfo);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_comment);
        mTextViewTitle = 	findViewById(R.id.tv_title);
        layout_title = findViewById(R.id.layout_title);
        mTextViewTitle.setText("朗读作品");
        mTextViewTitle.setOnClickListener(this);

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.layout_replay).setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            mProductId = intent.getIntExtra(PARAM_PRODUCT_ID, 0);
            // Read separately from the parcelable so list requests use this id rather than
            // anything inside mUserCommentInfo.
            mCommentId = intent.getIntExtra(PARAM_COMMENT_ID, 0);
            mUserCommentInfo = intent.getParcelableExtra(PARAM_USERCOMMENTINFO);
        }

        mRvComment = (RecyclerView) findViewById(R.id.rv_comment);
        RecyclerViewUtil.setLayoutManagerLine(mRvComment, this);
        // Data index 0 holds a placeholder of type 101, so newly sent replies are inserted at
        // index 1.
        List<ProductPlayInfo> recommendList = new ArrayList<>();
        ProductPlayInfo titleData = new ProductPlayInfo();

        titleData.setItemType(101);
        recommendList.add(titleData);



        mCommentAdapter = new ProductPlayMultipleQuickAdapter(this, recommendList);
        mRvComment.setAdapter(mCommentAdapter);


        // Added as the list header, and it receives the presenter only inside the
        // positive-comment-id branch further down.
        SecondCommentPlayBigTitleView secondCommentBiGTitleView = new SecondCommentPlayBigTitleView(this);
        mCommentAdapter.addHeaderView(secondCommentBiGTitleView);
        secondCommentBiGTitleView.showUserCommentInfo(mUserCommentInfo);
        showUserCommentInfo(mUserCommentInfo);
        mCommentAdapter.setEnableLoadMore(true);
        mCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards getItem against positions outside the adapter's range.
                if (position > -1 && position < mCommentAdapter.getItemCount()) {
                    ProductPlayInfo recommendBean = mCommentAdapter.getItem(position);
                    if (recommendBean != null) {
                        if (view != null) {
                            switch (view.getId()) {
                                case R.id.iv_avatar:
                                case R.id.tv_name:

                                    break;
                                case R.id.tv_like_count://点赞

                                    if (!PhoneManager.getInstance().checkNetworkEnable()) {
                                        ToastUtil.showNetError();
                                    } else {
                                        if (mIReadingPresenter != null) {
                                            //获取点赞状态
                                            boolean bchecked = recommendBean.isChecked();
                                            TextView textView = (TextView)view;
                                            //获取点赞的次数
                                            int times = recommendBean.getCommentPraiseTimes();
                                            // Worked example: not liked with 3 likes, so the label
                                            // shows liked with 4; liked with 3, so it shows not
                                            // liked with 2. The count is then stored so the next
                                            // tap starts from it.
                                            mCommentAdapter.showPraiseTextView(!bchecked, textView, bchecked ? --times : ++times);
                                            recommendBean.setCommentPraiseTimes(times);
                                            //参数依次为评论用户id、评论所属作品id、评论id、点赞的状态、点赞的类型
                                            mIReadingPresenter.doAddOrUpdatePraiseInfo(recommendBean.getCommentUserId(),recommendBean.getCommentNewsId(),recommendBean.getId(), bchecked?2:1, 4);
                                            recommendBean.setCheckedStatusToInfo(!bchecked);
                                        }

                                    }

                                    break;

                                default:
                                    // The dialog takes a UserCommentInfo, so the tapped
                                    // ProductPlayInfo is written to JSON and parsed back as that
                                    // type before opening it as the reply target, with true as the
                                    // last argument.
                                    UserCommentInfo userCommentInfo = FastJsonHelper.parserJsonToObject(FastJsonHelper.parserObjectToJson(recommendBean),  UserCommentInfo.class);
                                    commentDialogFragment.showDialog(getSupportFragmentManager(),
                                        mUserCommentInfo.getId(), userCommentInfo, true);
                                    break;
                            }
                        }
                    }
                }
            }
        });

        mCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Skipped while a request is pending; the flag is raised before the comment-id
                // check below.
                if (mIReadingPresenter != null && !isGettingDataFromNet) {
                    isGettingDataFromNet = true;
                    // No request is made without a positive comment id.
                    if (mIReadingPresenter != null && mCommentId>0) {
                        mIReadingPresenter.doGetCommentInfoList(currentPageIndex, mProductId, mCommentId);
                    }

                }
            }
        }, mRvComment);
        mRvComment.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The header's top turns negative as it scrolls off; past -200 pixels the compact
                // title layout replaces the text title. It is re-evaluated only on scroll-state
                // changes.
                if (mCommentAdapter.getHeaderLayout().getTop() < -200) {
                    mTextViewTitle.setVisibility(View.GONE);
                    layout_title.setVisibility(View.VISIBLE);
                } else {
                    mTextViewTitle.setVisibility(View.VISIBLE);
                    layout_title.setVisibility(View.GONE);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });


        // Assigned after the listeners are registered, hence their null checks.
        mIReadingPresenter = new ProductPlayPresenterCompl(this);
        //获取评论信息列表
        if (mIReadingPresenter != null && mCommentId>0) {
            secondCommentBiGTitleView.setIReadingPresenterId(mIReadingPresenter, mProductId);
            isGettingDataFromNet = true;
            mIReadingPresenter.doGetCommentInfoList(currentPageIndex, mProductId, mCommentId );


        }
        // Created last in onCreate; the click handlers depend on it being non-null when they run.
        commentDialogFragment = new CommentDialogFragment();
        commentDialogFragment.setSendCommentListener(new CommentDialogFragment.SendCommentListener() {
            @Override
            public boolean onSendComment(String content, String quote,int replyUserId, String replyUserName, String replyContent, MentionEditText mentionEditText) {
                if (mIReadingPresenter != null) {
                    //22为回复评论
                    int commentType = replyUserId>0?22:21;
                    mIReadingPresenter.doAddOneCommentInfo(mProductId,commentType,content,replyUserId,replyUserName);

                }

                // Always reports the send as handled; the outcome arrives in onAddOneCommentInfo.
                return true;
            }
        });

    }

    /**
     * 展示评论内容
     *
     * @param userCommentInfo
     */
    public void showUserCommentInfo(ProductPlayInfo userCommentInfo) {
        if (userCommentInfo != null) {
            if (!TextUtils.isEmpty(userCommentInfo.getUserHeadImage())) {
                GlideUtils.loadRound(this, userCommentInfo.getUserHeadImage(),
                    ((ImageView)findViewById(R.id.iv_avatar)));
            }
            if (!TextUtils.isEmpty(userCommentInfo.getUserName())) {
                ((TextView)findViewById(R.id.tv_name)).setText(userCommentInfo.getUserName());
            }

            // Uses the adapter's like-label logic so the header matches how rows display liked
            // state and count.
            mCommentAdapter.showPraiseTextView(userCommentInfo.isChecked(), (TextView)findViewById(R.id.tv_like_count),
                    userCommentInfo.getCommentPraiseTimes());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:

                finish();
                break;
            case R.id.layout_replay:
                // The parent comment is converted through JSON into the UserCommentInfo type the
                // dialog expects, then used as the reply target with false.
                UserCommentInfo userCommentInfo = FastJsonHelper.parserJsonToObject(FastJsonHelper.parserObjectToJson(mUserCommentInfo),  UserCommentInfo.class);
                commentDialogFragment.showDialog(getSupportFragmentManager(),
                        mUserCommentInfo.getId(), userCommentInfo, false);
                break;
            default:

                break;
        }

    }


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the bottom slide animation applies to every way of leaving
        // the screen.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * 收到评论内容
     *
     * @param error
     */
    @Override
    public void onGetUserCommentListInfo(int error,List<ProductPlayInfo> userCommentInfos) {
        // Worked example: 20 items keep load-more open with loadMoreComplete; 12 items call
        // loadMoreEnd. Null or empty input ends loading without advancing the page, and the error
        // code is not checked.
        if (userCommentInfos != null && userCommentInfos.size() > 0) {
            currentPageIndex++;
            for (int i = 0; i < userCommentInfos.size(); i++) {
                // Initialises each item's checked state before display, since the like handler
                // toggles based on isChecked.
                userCommentInfos.get(i).initCheckedStatusToInfo();
            }

            mCommentAdapter.addData(userCommentInfos);

            // 满一页时还可继续加载
            if (userCommentInfos.size() >= 20) {
                mCommentAdapter.loadMoreComplete();
            } else {
                mCommentAdapter.loadMoreEnd();
            }

        } else {
            mCommentAdapter.loadMoreEnd();
        }
        // Lowered on every response, empty or not, so load-more can resume.
        isGettingDataFromNet = false;
    }

    /**
     * 更新点赞的状态
     *
     * @param bSucess
     * @param errorInfo
     */
    @Override
    public void onUpdateOnePraise(boolean bSucess,String errorInfo) {


    }

    /**
     * 更新点赞或者收藏的次数
     *
     * @param praiseTimes
     * @param collectTimes
     */
    @Override
    public void onGetProductPraiseCollectionTimes(int praiseTimes, int collectTimes) {

    }



    /**
     * 发送评论的结果更新
     * @param bSucess
     * @param errorInfo
     * @param userCommentInfo
     */
    @Override
    public void onAddOneCommentInfo(boolean bSucess, String errorInfo, ProductPlayInfo userCommentInfo) {
        if (bSucess) {
            if (userCommentInfo != null) {
                // Inserted at index 1, right after the placeholder item, so the newest reply
                // appears at the top of the replies.
                mCommentAdapter.addData(1,userCommentInfo);
            }
            mCommentAdapter.loadMoreEnd();
            if (mUserCommentInfo != null) {
            }
        } else {
            // Failure passes errorInfo and a fixed fallback message to ToastUtil.showError without
            // changing the list.
            ToastUtil.showError(errorInfo, "网络出错");
        }
    }
}
