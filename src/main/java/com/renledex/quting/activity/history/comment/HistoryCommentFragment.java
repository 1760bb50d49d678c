/*
 * Shows a paged list of comments in a RecyclerView with pull-to-refresh and load-more, getting its
 * data from a CommentCompl presenter created in initView. Both loading paths go through
 * loadAllData, which skips the call while the presenter reports a request in flight; results
 * arrive in onGetResultSuccess, which fills the adapter and advances mCurrentPageNum. A long press
 * opens a HomePopWindow for the row. Its edit callback either opens the comment's target in
 * HistoryActivity or asks the presenter to delete the comment, after which the row is removed by
 * position.
 */
package com.renledex.quting.activity.history.comment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.history.HistoryActivity;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryCommentFragment extends BaseFragment implements ICommentView, HomePopWindow.HomePopWindowListener {
    private final static String TAG = "HistoryCommentFragment";

    private HistoryCommentMultipleAdapter mCommentAdapter;

    private SwipeRefreshLayout mRefreshLayout;

    private ICommentPresenter mCommentPresenter;
    private RecyclerView mRvComment;
    /**
     * Next page to request; reset to 0 on refresh and set to one past the last loaded page on
     * success.
     */
    private int mCurrentPageNum = 0;
    /**
     * Marks that a list load was started from here, so onNetworkError calls loadMoreFail only
     * while such a load is pending.
     */
    private boolean mIsLoadingList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_new;
    }

    @Override
    public void initView(View view) {
        mRvComment = view.findViewById(R.id.rv_comment);
        RecyclerViewUtil.setLayoutManagerLineDivider(mRvComment, getActivity(), 15);

        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                // The reload is posted one second later and restarts paging at page 0; if a
                // request is still in flight, loadAllData drops this one and the spinner keeps
                // running until that earlier request returns.
                mRvComment.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentPageNum = 0;
                        loadAllData(mCurrentPageNum);
                    }
                }, 1000);
            }
        });

        List<UserCommentInfo> newsInfos = new ArrayList<>();
        mCommentAdapter = new HistoryCommentMultipleAdapter(getActivity(), newsInfos);
        mRvComment.setAdapter(mCommentAdapter);

        // The presenter keeps this fragment as the target of all its callbacks.
        mCommentPresenter = new CommentCompl(this);

        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserCommentInfo userCommentInfo = mCommentAdapter.getItem(position);
                if (userCommentInfo != null) {
                    openCommentInfo(userCommentInfo);
                }
            }

        });

        mCommentAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                UserCommentInfo userCommentInfo = mCommentAdapter.getItem(position);

                if (userCommentInfo != null) {
                    if (getActivity() != null && (getActivity() instanceof HistoryActivity)) {
                        HistoryActivity activity = (HistoryActivity) getActivity();
                        // The item travels on the pressed view's tag so onEditItemClick can read
                        // it back when the popup reports an action; the popup is placed at the
                        // activity's raw touch coordinates.
                        view.setTag(userCommentInfo);
                        HomePopWindow.getInstance().setListViewPostion(position);
                        HomePopWindow.getInstance().showPopWindow(HomePopWindow.HOME_POP_TYPE_COMMENT, view, (int) activity.getRawX(), (int) activity.getRawY(), HistoryCommentFragment.this);
                    }
                }

                // Returning true consumes the long press so no ordinary click follows it.
                return true;
            }

        });


        // Load-more asks for mCurrentPageNum, the page after the last one that loaded
        // successfully.
        mCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadAllData(mCurrentPageNum);
            }
        }, mRvComment);
    }


    @Override
    public void onLazyLoad() {
        // Shows the spinner and loads from the current page, which is 0 until some page has
        // loaded.
        mRefreshLayout.setRefreshing(true);
        loadAllData(mCurrentPageNum);
    }


    /**
     * 公用的调用接口
     *
     * @param pageNum
     */
    public void loadAllData(int pageNum) {
        // Skips when no presenter exists yet or a list request is in flight, so refresh and
        // load-more never run two list requests at once.
        if (mCommentPresenter == null || mCommentPresenter.isGettingData()) {
            return;
        }

        mIsLoadingList = true;
        mCommentPresenter.doGetCommentList(pageNum);
    }


    @Override
    public void onGetResultSuccess(List<UserCommentInfo> list, int pageNum) {
        mRefreshLayout.setRefreshing(false);
        mIsLoadingList = false;
        // RecyclerViewUtil gets the page number as it was before this result, and only then does
        // the counter move on; after page 0 loads, for example, the next load-more asks for page
        // 1.
        RecyclerViewUtil.setAdapterData(list, mCurrentPageNum, mCommentAdapter);
        mCurrentPageNum = pageNum + 1;
    }

    @Override
    public void onNetworkError(String error) {
        // Errors stop the refresh spinner; a failed list load also fails the pending load-more.
        mRefreshLayout.setRefreshing(false);
        if (mIsLoadingList) {
            mIsLoadingList = false;
            mCommentAdapter.loadMoreFail();
        }
        ToastUtil.show(error);
    }

    @Override
    public void onEditItemClick(View view, int viewType, int action, String dispString, int postion) {
        // Only popup view types 8 and 9 are acted on; any other type is ignored.
        if (viewType == 8 || viewType == 9) {
            if (view.getTag() != null && (view.getTag() instanceof UserCommentInfo)) {
                UserCommentInfo userInfoItem = (UserCommentInfo) view.getTag();
                if (action == HomePopData.ACTION_TO_OPEN) {
                    openCommentInfo(userInfoItem);
                } else if (action == HomePopData.ACTION_CHAT_COMMENT_DELETE) {
                    if(mCommentPresenter!=null){
                        // The position from the popup is passed through so onDeleteCommentSuccess
                        // can remove that same row.
                        mCommentPresenter.doCommentTypeDelete(userInfoItem.getCommentId(),postion);
                    }
                }
            }
        }
    }

    @Override
    public void onDeleteCommentSuccess(int postion) {
        if(mCommentAdapter!=null){
            // The row is removed locally without reloading the page from the server.
            mCommentAdapter.remove(postion);
        }
    }

    private void openCommentInfo(UserCommentInfo item) {
        if (item == null) {
            return;
        }

        // The target object is stored on the item when the adapter binds its row, so this passes
        // whatever NewsInfo or ProductUserInfo that bind parsed.
        if (getActivity() != null && (getActivity() instanceof HistoryActivity)) {
            HistoryActivity activity = (HistoryActivity) getActivity();
            activity.selectItemInfo(item.getCommentTargetObj());
        }
    }

}
