/*
 * Shows one paged list of users, either the ones a user follows or that user's fans, chosen by the
 * fragment arguments. The presenter fetches pages and follow-status updates and calls back
 * onGetResultSuccess, onUpdateStatusSuccess or onNetworkError. mCurrentPageNum is shared by the
 * load-more, refresh and lazy-load paths, and only a successful result advances it. A row click
 * opens the other user's home page, and a tap on the row's button follows or unfollows that user.
 */
package com.renledex.quting.activity.main.my.followfans;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.my.followfans.presenter.FollowPresenterCompl;
import com.renledex.quting.activity.main.my.followfans.presenter.IFollowPresenter;
import com.renledex.quting.activity.main.my.followfans.presenter.IFollowView;
import com.renledex.quting.activity.userhome.UserHomeActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.FansUserInfo;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

// 关注或粉丝列表
public class FollowFragment extends BaseFragment implements IFollowView {

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    public static final String PARAM_IS_FOLLOW = "PARAM_IS_FOLLOW";
    private IFollowPresenter mFollowPresenter;
    private boolean mIsFollow;//true:关注，false:粉丝，默认为true
    private FollowMultipleQuickAdapter mFollowAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page number for the next request, starting at 0. onGetResultSuccess sets it to one past the
     * page it received, and refresh and lazy load reset it to 0.
     */
    private int mCurrentPageNum = 0;//分页的头页
    private int mUserId;

    @Override
    public void initView(View view) {
        // Arguments must be set before this runs, as FollowFansActivity.getFragments does; without
        // them this line throws.
        mIsFollow = getArguments().getBoolean(PARAM_IS_FOLLOW, true);
        mUserId = getArguments().getInt(FollowFansActivity.PARAM_USER_ID, 0);
        LogUtils.e("FollowFansActivity", mIsFollow + "initView mUserId=" + mUserId);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mFollowPresenter = new FollowPresenterCompl(this);

        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);

        ArrayList<FansUserInfo> fansUserInfos = new ArrayList<>();

        mFollowAdapter = new FollowMultipleQuickAdapter(getActivity(), fansUserInfos);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());
        mRecyclerView.setAdapter(mFollowAdapter);

        mFollowAdapter.setEnableLoadMore(true);

        // In the follow list the row's user is the followed one (fans-to id); in the fans list it
        // is the follower (fans-from id).
        mFollowAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FansUserInfo fansUserInfo = mFollowAdapter.getItem(position);
                if (fansUserInfo != null && view != null) {
                    if (mIsFollow) {
                        UserHomeActivity.startActivity(getActivity(), fansUserInfo.getUserName(), fansUserInfo.getFansToUserId());
                    } else {
                        UserHomeActivity.startActivity(getActivity(), fansUserInfo.getUserName(), fansUserInfo.getFansFromUserId());
                    }
                }
            }
        });

        mFollowAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // With no network the tap only shows an error toast, and no request is sent.
                if (!PhoneManager.getInstance().checkNetworkEnable()) {
                    ToastUtil.showNetError();
                    return;
                }

                FansUserInfo fansUserInfo = mFollowAdapter.getItem(position);
                if (fansUserInfo != null) {
                    // A selected button means the user is already followed, so the tap sends 3
                    // (unfollow). Otherwise it sends 1 (follow).
                    // The logged-in user follows or unfollows the row's user, as the row click
                    // opens them.
                    int status = view.isSelected() ? 3 : 1;// 1关注，3取消关注
                    int fromUserId = AppAcountCache.getLoginUserId();
                    int toUserId = mIsFollow ? fansUserInfo.getFansToUserId() : fansUserInfo.getFansFromUserId();
                    mFollowPresenter.doUpdateFollowStatus(status, fromUserId, toUserId, position);
                }
            }
        });

        mFollowAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning true consumes the long press, so nothing further happens.
                return true;
            }
        });

        mFollowAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The list type is sent as 1 for the follow list and 0 for the fans list.
                mFollowPresenter.doGetFollowList(mUserId, mIsFollow ? 1 : 0, mCurrentPageNum);
            }
        }, mRecyclerView);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the result replace the list instead of being appended to
                // it.
                mCurrentPageNum = 0;
                mFollowPresenter.doGetFollowList(mUserId, mIsFollow ? 1 : 0, mCurrentPageNum);

                // The spinner stops and the success toast shows after two seconds, whether or not
                // the request has answered.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        ToastUtil.show("刷新成功");
                    }
                }, 2000);

            }
        });
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        mCurrentPageNum = 0;
        // Lazy load always starts from page 0, so entering the page replaces any earlier data.
        mFollowPresenter.doGetFollowList(mUserId, mIsFollow ? 1 : 0, mCurrentPageNum);//进入页面初始化加载数据
    }

    @Override
    public void onUpdateStatusSuccess(int status, int currentPosition) {
        // The row keeps the new status for its next bind; a row that is off screen has no button.
        FansUserInfo item = mFollowAdapter.getItem(currentPosition);
        if (item != null) {
            item.setFansStatus(status);
        }
        TextView statusButton = (TextView) mFollowAdapter.getViewByPosition(currentPosition, R.id.tv_follow_me);
        if (statusButton == null) {
            return;
        }
        // Status 1 shows followed and 2 shows mutual follow; both are selected, so the next tap
        // sends an unfollow. Any other value, such as 3 after unfollowing, shows an unselected
        // follow button.
        if (status == 1) {
            statusButton.setSelected(true);
            statusButton.setText("已关注");
        } else if (status == 2) {
            statusButton.setSelected(true);
            statusButton.setText("互相关注");
        } else {
            statusButton.setSelected(false);
            statusButton.setText("关注");
        }
    }

    @Override
    public void onGetResultSuccess(List<FansUserInfo> list, int requestPageNum) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (list != null && list.size() > 0) {
            if (requestPageNum == 0) {
                mFollowAdapter.replaceData(list);
            } else {
                mFollowAdapter.addData(list);
            }
            // A page of 10 or more items may not be the last, so load-more stays on. For example,
            // 10 items keep it on, while 7 items mark the end.
            if (list.size() >= 10) {
                mFollowAdapter.loadMoreComplete();
            } else {
                mFollowAdapter.loadMoreEnd();
            }
        } else {
            // 请求成功后如果本页数据为空
            if (requestPageNum == 0) {
                // An empty first page shows the no-data view; an empty later page only ends
                // load-more.
                mFollowAdapter.setEmptyView(R.layout.layout_no_data_view);
            } else {
                mFollowAdapter.loadMoreEnd();
            }
        }

        // The page number advances even after an empty page; for example, an empty answer for page
        // 2 sets the next request to page 3.
        mCurrentPageNum = requestPageNum + 1;
    }

    @Override
    public void onNetworkError(String desc) {
        // A toast is shown and the footer offers a retry. mCurrentPageNum is unchanged, so the
        // same page is requested again next time.
        ToastUtil.show(desc);
        mFollowAdapter.loadMoreFail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }
}
