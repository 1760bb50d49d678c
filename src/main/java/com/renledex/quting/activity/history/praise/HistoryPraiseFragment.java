/*
 * Shows the user's praise history as a paged, pull-to-refresh list and lets a long press open or
 * delete an entry. The fragment drives an IPraisePresenter (PraiseCompl), which calls back through
 * IPraiseView with pages, delete results and errors. Page state lives in mCurrentPageNum: each
 * successful page sets it to the next page, a refresh resets it to 0, and load-more requests
 * whatever it holds. The HistoryActivity host supplies the touch coordinates for the popup and
 * receives the item chosen to open.
 */
package com.renledex.quting.activity.history.praise;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.history.HistoryActivity;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.PraiseInfo;
import com.renledex.quting.bean.PraiseUserInfo;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryPraiseFragment extends BaseFragment implements IPraiseView, HomePopWindow.HomePopWindowListener {
    private static final String TAG = "HistoryPraiseFragment";
    private RecyclerView mRvComment;
    private PraiseMultipleQuickAdapter mPraiseAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Next page to request; starts at 0, becomes pageNum + 1 after each successful page and is
     * reset to 0 by pull-to-refresh.
     */
    private int mCurrentPageNum = 0;
    /**
     * True only while a list request is outstanding, so onNetworkError can tell a failed list
     * load, which must fail load-more, from a failed delete.
     */
    private boolean mIsLoadingList;
    private IPraisePresenter mPraisePresenter;
    @Override
    public void initView(View mRootView) {
        mRvComment = mRootView.findViewById(R.id.rv_comment);
        RecyclerViewUtil.setLayoutManagerLineDivider(mRvComment,
                getActivity(), 15);

        mRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");

                // The reload waits 1000 ms before going back to page 0; the spinner stays on until
                // onGetResultSuccess or onNetworkError turns it off.
                mRvComment.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentPageNum = 0;
                        loadAllData(mCurrentPageNum);
                    }
                }, 1000);
            }
        });

        List<PraiseUserInfo> currentList = new ArrayList<>();
        mPraiseAdapter = new PraiseMultipleQuickAdapter(getActivity(), currentList);
        mRvComment.setAdapter(mPraiseAdapter);
        // The presenter is created after the adapter, and loadAllData does nothing while it is
        // still null.
        mPraisePresenter = new PraiseCompl(this);

        mPraiseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PraiseInfo praiseUserInfo = (PraiseInfo) mPraiseAdapter.getItem(position);
                if (praiseUserInfo != null) {
                    openPraiseInfo(praiseUserInfo);
                }
            }
        });

        mPraiseAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                PraiseInfo praiseInfo = (PraiseInfo) mPraiseAdapter.getItem(position);
                if (praiseInfo != null && getActivity() != null) {
                    if (getActivity() instanceof HistoryActivity) {

                        HistoryActivity activity = (HistoryActivity) getActivity();
                        // The praised item rides on the row view's tag and the row position is
                        // stored in the HomePopWindow singleton; onEditItemClick reads both back
                        // when an action is picked.
                        view.setTag(praiseInfo);
                        HomePopWindow.getInstance().setListViewPostion(position);
                        // The popup opens at the raw touch coordinates that HistoryActivity
                        // records.
                        HomePopWindow.getInstance().showPopWindow(HomePopWindow.HOME_POP_TYPE_PRAISE, view, (int) activity.getRawX(), (int) activity.getRawY(), HistoryPraiseFragment.this);

                    }
                }
                // Returning true consumes the long press.
                return true;
            }
        });

        mPraiseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for mCurrentPageNum, which the last successful page already
                // advanced; after page 0 returned 10 items it asks for page 1.
                loadAllData(mCurrentPageNum);
            }
        }, mRvComment);
    }

    @Override
    public void onLazyLoad() {
        // The first lazy load shows the refresh spinner and asks for the current page, 0 unless a
        // page has already loaded.
        mRefreshLayout.setRefreshing(true);
        loadAllData(mCurrentPageNum);
    }

    public void loadAllData(int pageNum) {
        if (mPraisePresenter != null) {
            // Set before the request because a missing network makes the presenter call
            // onNetworkError synchronously, and that path must still fail load-more.
            mIsLoadingList = true;
            mPraisePresenter.doGetCommentList(pageNum);
        }
    }

    /**
     * Page 0 replaces the list and later pages append to it. A page of 10 or more items keeps
     * load-more enabled, and a shorter page ends it, matching the page size of 10 used by
     * PraiseCompl. An empty or null list leaves the data unchanged and ends load-more.
     */
    @Override
    public void onGetResultSuccess(List<PraiseUserInfo> list, int pageNum) {
        mRefreshLayout.setRefreshing(false);
        mIsLoadingList = false;
        if (list != null && list.size() > 0) {
            if (pageNum == 0) {
                mPraiseAdapter.replaceData(list);
            } else {
                mPraiseAdapter.addData(list);
            }

            if (list.size() >= 10) {
                mPraiseAdapter.loadMoreComplete();
            } else {
                mPraiseAdapter.loadMoreEnd();
            }
        } else {
            mPraiseAdapter.loadMoreEnd();
        }
        // The counter advances even when the page came back empty.
        mCurrentPageNum = pageNum + 1;
    }

    /**
     * Errors stop the refresh spinner; a failed list load also fails the pending load-more.
     */
    @Override
    public void onNetworkError(String message) {
        ToastUtil.show(message);
        mRefreshLayout.setRefreshing(false);
        if (mIsLoadingList) {
            mIsLoadingList = false;
            mPraiseAdapter.loadMoreFail();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_new;
    }

    @Override
    public void onEditItemClick(View view, int pageType, int itemPosition, String strEdit, int mListViewPostion) {
        // Only pageType 9 is handled, and only when the tag set at long-click holds a PraiseInfo.
        if (pageType == 9) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof PraiseInfo) {
                PraiseInfo praiseInfo = (PraiseInfo) view.getTag();
                if (itemPosition == HomePopData.ACTION_TO_OPEN) {
                    openPraiseInfo(praiseInfo);
                } else if (itemPosition == HomePopData.ACTION_CHAT_PRAISE_DELETE) {
                    if (mPraisePresenter != null) {
                        // Deletion sends operate type 2 with the position saved at long-click;
                        // both come back in onUpdateSuccess to remove that row.
                        mPraisePresenter.doUpdatePraiseStatus(praiseInfo.getPraiseId(), 2, mListViewPostion);
                    }
                }
            }
        }
    }

    @Override
    public void onUpdateSuccess(int praiseStatus, int currentPostion) {
        // Only operate type 2 removes a row, at the position the popup carried.
        if (2 == praiseStatus) {//删除成功
            if (mPraiseAdapter != null) {
                mPraiseAdapter.remove(currentPostion);
            }
        }
    }


    /**
     * Hands the parsed target object to HistoryActivity; the adapter fills praiseTargetObj when it
     * binds the row.
     */
    private void openPraiseInfo(PraiseInfo praiseInfo) {
        if (praiseInfo != null && getActivity() != null) {
                if (getActivity() instanceof HistoryActivity) {
                    HistoryActivity historyActivity = (HistoryActivity) getActivity();
                    historyActivity.selectItemInfo(praiseInfo.getPraiseTargetObj());
                }
        }
    }
}
