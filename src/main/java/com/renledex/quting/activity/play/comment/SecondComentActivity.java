/*
 * Shows one comment and its replies. onCreate reads the news id, news URL and parent comment from
 * the launching Intent, draws the parent comment in a header view and in the fixed title area, and
 * asks an IReadTextPresenter for the first page of replies. Each page arrives through
 * onGetUserCommentListInfo, which appends it, advances currentPageIndex and tells the adapter
 * whether more pages may follow. isGettingDataFromNet stops load-more from starting a second
 * request while one is pending. Like taps update the row locally before the request is sent, and
 * replies typed in CommentDialogFragment go to the presenter, with the outcome handled in
 * onAddOneCommentInfo.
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
import com.renledex.quting.activity.main.product.album.detail.ReadMultipleItemQuickAdapter;
import com.renledex.quting.activity.play.dialog.CommentDialogFragment;
import com.renledex.quting.activity.readtext.presenter.IReadTextPresenter;
import com.renledex.quting.activity.readtext.presenter.ReadTextPresenterCompl;
import com.renledex.quting.activity.readtext.presenter.ReadTextView;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.UserCommentInfo;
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
public class SecondComentActivity extends BaseActivity implements View.OnClickListener, ReadTextView {

    /**
     * Intent extra keys that startActivity writes and onCreate reads back; both sides must use the
     * same constants.
     */
    private static final String PARAM_USERCOMMENTINFO = "PARAM_USERCOMMENTINFO";

    private static final String PARAM_NEWS_URL = "PARAM_NEWS_URL";

    private static final String PARAM_NEWS_ID = "PARAM_NEWS_ID";


    /**
     * Shown in place of mTextViewTitle once the header has scrolled far enough up (see the scroll
     * listener); the two views are always toggled opposite each other.
     */
    private View layout_title;

    private TextView mTextViewTitle;

    private RecyclerView mRvComment;
    //评论列表适配器
    private ReadMultipleItemQuickAdapter mCommentAdapter;

    private IReadTextPresenter mIReadingPresenter;

    /**
     * Zero-based page index sent with every list request; it advances only when a non-empty page
     * arrives.
     */
    private int currentPageIndex = 0;

    private int mNewsId;
    private String mNewsUrl;
    private UserCommentInfo mUserCommentInfo;
    //评论窗口
    private CommentDialogFragment commentDialogFragment;

    /**
     * Set true just before every list request and cleared in onGetUserCommentListInfo, so
     * load-more cannot send overlapping requests for the same page.
     */
    private boolean isGettingDataFromNet = false;

    /**
     * 跳转到评论详情页面
     *
     * @param context
     * @param userCommentInfo
     */
    public static void startActivity(Activity context, UserCommentInfo userCommentInfo, int newsid, String newsurl) {
        Intent intent = new Intent(context, SecondComentActivity.class);
        intent.putExtra(PARAM_NEWS_ID, newsid);
        intent.putExtra(PARAM_NEWS_URL, newsurl);
        intent.putExtra(PARAM_USERCOMMENTINFO, userCommentInfo);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_comment);
        mTextViewTitle = 	findViewById(R.id.tv_title);
        layout_title = findViewById(R.id.layout_title);
        mTextViewTitle.setText("朗读文字");
        mTextViewTitle.setOnClickListener(this);

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.layout_replay).setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to 0 when the extra is absent.
            mNewsId = intent.getIntExtra(PARAM_NEWS_ID, 0);
            mNewsUrl = intent.getStringExtra(PARAM_NEWS_URL);
            // Can be null when the extra is absent; showUserCommentInfo skips its work for null.
            mUserCommentInfo = intent.getParcelableExtra(PARAM_USERCOMMENTINFO);
        }

        mRvComment = (RecyclerView) findViewById(R.id.rv_comment);
        RecyclerViewUtil.setLayoutManagerLine(mRvComment, this);
        // The adapter starts with one placeholder item of type 101 at data index 0, which is why
        // new replies are inserted at index 1 in onAddOneCommentInfo.
        List<UserCommentInfo> recommendList = new ArrayList<>();
        UserCommentInfo titleData = new UserCommentInfo();

        titleData.setItemType(101);
        recommendList.add(titleData);

        mCommentAdapter = new ReadMultipleItemQuickAdapter(this, recommendList);
        mRvComment.setAdapter(mCommentAdapter);


        // The header is built before the presenter exists, so the presenter is handed to it later
        // in onCreate.
        SecondCommentBiGTitleView secondCommentBiGTitleView = new SecondCommentBiGTitleView(this);
        mCommentAdapter.addHeaderView(secondCommentBiGTitleView);
        secondCommentBiGTitleView.showUserCommentInfo(mUserCommentInfo);
        // Fills the avatar, name and like views that sit in the activity layout itself, outside
        // the list.
        showUserCommentInfo(mUserCommentInfo);
        mCommentAdapter.setEnableLoadMore(true);
        mCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Bounds check so getItem is never called with a stale or out-of-range position.
                if (position > -1 && position < mCommentAdapter.getItemCount()) {
                    UserCommentInfo recommendBean = mCommentAdapter.getItem(position);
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
                                            // Worked example: not liked with 5 likes, so the label
                                            // shows liked with 6; already liked with 5, so it
                                            // shows not liked with 4. The new count is stored on
                                            // the item on the next line, so repeated taps start
                                            // from the updated number.
                                            mCommentAdapter.showPraiseTextView(!bchecked, textView, bchecked ? --times : ++times);
                                            recommendBean.setCommentPraiseTimes(times);
                                            //参数1为文章id，参数2为评论id，参数3为点赞的状态，参数4为点赞的来源
                                            mIReadingPresenter.doAddOrUpdatePraiseInfo(mNewsId, recommendBean.getCommentId(), bchecked, 4);
                                            recommendBean.setCheckedStatusToInfo(!bchecked);
                                        }

                                    }

                                    break;

                                default:
                                    // Any other child view opens the reply dialog with the parent
                                    // comment's id and the tapped reply as target, passing true;
                                    // the reply bar in onClick passes false.
                                    commentDialogFragment.showDialog(getSupportFragmentManager(),
                                        mUserCommentInfo.getCommentId(), recommendBean, true);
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

                // Ignored while a request is pending; the same page index is sent again only after
                // the previous response has cleared the flag.
                if (mIReadingPresenter != null && !isGettingDataFromNet) {
                    isGettingDataFromNet = true;
                    mIReadingPresenter.doGetCommentInfoList(mNewsUrl, currentPageIndex, mNewsId, mUserCommentInfo.getCommentId());

                }
            }
        }, mRvComment);
        mRvComment.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // getTop of the header goes negative as it scrolls up. Below -200 pixels the
                // compact title layout replaces the text title. This is checked only when the
                // scroll state changes, not on every scroll frame.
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


        // Created after the listeners above are registered, which is why each of them null-checks
        // mIReadingPresenter.
        mIReadingPresenter = new ReadTextPresenterCompl(this);
        //获取评论信息列表
        if (mIReadingPresenter != null) {
            secondCommentBiGTitleView.setIReadingPresenterUrl(mIReadingPresenter, mNewsId);
            // The flag is raised before the first request so a load-more triggered while it is
            // pending does not request page 0 a second time.
            isGettingDataFromNet = true;
            mIReadingPresenter.doGetCommentInfoList(mNewsUrl, currentPageIndex, mNewsId, mUserCommentInfo.getCommentId());


        }
        // The dialog exists only from here on; the item-click and onClick handlers rely on it
        // being set.
        commentDialogFragment = new CommentDialogFragment();
        commentDialogFragment.setSendCommentListener(new CommentDialogFragment.SendCommentListener() {
            @Override
            public boolean onSendComment(String content, String quote, int replyUserId, String replyUserName, String replyContent, MentionEditText mentionEditText) {
                if (mIReadingPresenter != null) {
                    // The send listener always returns true; the server result comes back in
                    // onAddOneCommentInfo.
                    mIReadingPresenter.doAddOneCommentInfo(mNewsId, content, quote, replyUserId, replyUserName, replyContent, mentionEditText);

                }

                return true;
            }
        });

    }

    /**
     * 展示评论内容
     *
     * @param userCommentInfo
     */
    public void showUserCommentInfo(UserCommentInfo userCommentInfo) {
        if (userCommentInfo != null) {
            if (!TextUtils.isEmpty(userCommentInfo.getUserHeadImage())) {
                GlideUtils.loadRound(this, userCommentInfo.getUserHeadImage(),
                    ((ImageView)findViewById(R.id.iv_avatar)));
            }
            if (!TextUtils.isEmpty(userCommentInfo.getUserName())) {
                ((TextView)findViewById(R.id.tv_name)).setText(userCommentInfo.getUserName());
            }

            // The like label goes through the adapter so the header and the list rows show the
            // count and liked state the same way.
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
                // The reply bar targets the parent comment itself, passing false, whereas tapping
                // a row targets that reply.
                commentDialogFragment.showDialog(getSupportFragmentManager(),
                        mUserCommentInfo.getCommentId(), mUserCommentInfo, false);
                break;
            default:

                break;
        }

    }


    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the bottom slide animation replaces the default exit
        // transition, for the back button and any other finish.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * 收到评论信息列表数据
     *
     * @param error
     * @param userCommentInfos
     */
    @Override
    public void onGetUserCommentListInfo(int error, List<UserCommentInfo> userCommentInfos) {
        // Worked example: a page of 20 calls loadMoreComplete so scrolling can request the next
        // page; a page of 7 calls loadMoreEnd. A null or empty page also ends loading and leaves
        // currentPageIndex unchanged. The error code is not inspected.
        if (userCommentInfos != null && userCommentInfos.size() > 0) {
            currentPageIndex++;
            for (int i = 0; i < userCommentInfos.size(); i++) {
                // Each item's checked state is initialised before display, because the like
                // handler reads isChecked to decide which way to toggle.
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
        // Cleared on both branches so a later load-more can run.
        isGettingDataFromNet = false;
    }

    /**
     * 更新点赞的状态
     *
     * @param bSucess
     * @param replyUserid
     * @param bAddPraise
     * @param errorInfo
     */
    @Override
    public void onUpdateOnePraise(boolean bSucess, int replyUserid, boolean bAddPraise, int post,String errorInfo) {

    }

    /**
     * 更新评论的次数
     *
     * @param error
     * @param readingTime
     * @param praiseTimes
     * @param commentTimes
     */
    @Override
    public void onGetNewsPraiseCommenTimes(int error, int praiseTimes, int commentTimes, int readingTime) {

    }

    /**
     * 发送评论的结果更新
     *
     * @param bSucess
     * @param errorInfo
     * @param userCommentInfo
     */
    @Override
    public void onAddOneCommentInfo(boolean bSucess, String errorInfo, UserCommentInfo userCommentInfo) {
        if (bSucess) {
            if (userCommentInfo != null) {
                // Index 1 places the new reply directly after the placeholder item at index 0,
                // above the older replies.
                mCommentAdapter.addData(1, userCommentInfo);
            }
            mCommentAdapter.loadMoreEnd();
            if (mUserCommentInfo != null) {
            }
        } else {
            // On failure, errorInfo and a fixed fallback message go to ToastUtil.showError; the
            // list is left as it was.
            ToastUtil.showError(errorInfo, "网络出错");
        }
    }
}
