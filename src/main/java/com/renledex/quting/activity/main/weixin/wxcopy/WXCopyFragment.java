/*
 * Shows saved read-text records of type 4 from the local database as a list that pages 10 rows at
 * a time, with pull-to-refresh, load-more, tap-to-read and a manager-only delete on long press.
 * getReadTextInfoList is the single loader. Refresh, lazy load and deletes call it with page 0.
 * Load-more calls it with mCurrentPageIndex, which the loader sets to the page it loads and then
 * advances. A header switch shows or hides the floating window through the FloatWindowManager
 * singleton. The fragment registers with that singleton as its show/hide listener and passes
 * itself as the PermissionListener, and onShow and onHide post FloatWindowEvent on EventBus.
 */
package com.renledex.quting.activity.main.weixin.wxcopy;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.timeline.playvideo.PlayVideoGsyActivity;
import com.renledex.quting.activity.main.weixin.floatwindow.FloatWindowManager;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.bean.event.FloatWindowEvent;
import com.renledex.quting.bean.event.MainActivityEvent;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.DBReadTextManager;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.database.readtext.ReadTextModel;
import com.renledex.quting.manager.net.ProductNetController;
import com.renledex.quting.manager.notifaction.NotificationHelper;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.recycler.RecyclerViewUtil;
import com.suke.widget.SwitchButton;
import com.yhao.floatwindow.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WXCopyFragment extends BaseFragment implements View.OnClickListener, FloatWindowManager.FloatWindowListener, PermissionListener {
    private static final String TAG = "WXCopyFragment";
    private WXCopyQuickAdapter mQuickAdapter;
    private RecyclerView mRecyclerView;
    public static final String PARAM_CHANNEL_CODE = "PARAM_CHANNEL_CODE";
    /**
     * Page the next load-more will request. getReadTextInfoList sets it to the page it loads, then
     * adds one, so after page 0 it holds 1.
     */
    private int mCurrentPageIndex;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Kept as a field so onFail and the lazy-load dialog can change the switch after initView
     * returns.
     */
    private SwitchButton switchButton;

    @Override
    public void initView(View view) {
        mRefreshLayout = mMainView.findViewById(R.id.refresh_layout);
        // Pull-to-refresh reloads from page 0; the spinner is stopped at the end of that page-0
        // load.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                getReadTextInfoList(0);
            }
        });

        mRecyclerView = mMainView.findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());
        // The adapter starts empty, and rows arrive only through getReadTextInfoList.
        List<ReadTextInfo> mList = new ArrayList<>();
        mQuickAdapter = new WXCopyQuickAdapter(getActivity(), mList);
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setEnableLoadMore(true);
        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view != null) {
                    int id = view.getId();
                    // The dislike icon removes the row from the adapter only; no database call is
                    // made here.
                    if (id == R.id.iv_listitem_dislike) {
                        mQuickAdapter.remove(position);
                    }
                }
            }
        });
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReadTextInfo newsInfo = mQuickAdapter.getItem(position);
                if (newsInfo != null) {
                    // Stores the tapped text as a type-4 history entry before the reading screen
                    // opens.
                    DBReadTextManager.getInstance().saveTextToDBHistory(4, "", newsInfo.getReadTextContent());
                    ReadTextActivity.startActivity(getActivity());
                }
            }
        });
        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                final ReadTextInfo newsInfo = mQuickAdapter.getItem(position);
                if (newsInfo != null) {
                    // Only app managers get the delete dialog. The method returns true either way,
                    // so the long press is consumed.
                    if (AppAcountCache.isAppManager()) {
                        EaseDialogUtil.showConfirmDialog(getActivity(), "确定要删除？\n" +
                                newsInfo.getReadTextContent(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletes the record by id, then reloads from page 0 so the list
                                // and paging start over.
                                DBAllManager.getInstance().getReadTextModel().deleteHistoryById(newsInfo.getReadTextId());
                                getReadTextInfoList(0);
                            }
                        });
                    }
                }
                return true;
            }
        });
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, after the page-0 load mCurrentPageIndex is 1, so this asks for rows
                // 10 to 19.
                getReadTextInfoList(mCurrentPageIndex);
            }
        }, mRecyclerView);

        // The inflated header is added to the adapter as a header view, so it scrolls with the
        // list.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_wx_copy_head, null);
        headView.findViewById(R.id.iv_about).setOnClickListener(this);
        mQuickAdapter.addHeaderView(headView);

        switchButton = headView.findViewById(R.id.no_disturb_slip_btn);
        // The switch starts in the state that matches whether the floating window is currently
        // showing.
        switchButton.setChecked(FloatWindowManager.getInstance().isShowing());
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                LogUtils.e(TAG, "onCheckedChanged() isChecked=" + isChecked);
                if (isChecked) {
                    // With permission the window is shown at once. Without it, a dialog either
                    // turns the switch back off or starts the permission request, whose result
                    // arrives in onSuccess or onFail.
                    if (FloatWindowManager.getInstance().checkInitHasPermission(getActivity())) {
                        FloatWindowManager.getInstance().tryShow(getActivity());
                    } else {
                        EaseDialogUtil.showConfirmDialog(getActivity(), "微信朗读打开需要悬浮框权限，是否确定打开？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switchButton.setChecked(false);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FloatWindowManager.getInstance().tryRequestPermission(WXCopyFragment.this);
                            }
                        }, false);
                    }
                } else {
                    // Turning the switch off hides the floating window.
                    FloatWindowManager.getInstance().hide(getActivity());
                }
            }
        });
        // Without this registration, onShow and onHide would not be called on this fragment.
        FloatWindowManager.getInstance().setFloatWindowListener(this);
    }

    @Override
    public void onSuccess() {
        // On success only a toast is shown, and the switch stays checked.
        ToastUtil.show("获取微信朗读权限成功");
    }

    @Override
    public void onFail() {
        ToastUtil.show("获取微信朗读权限失败，无法微信朗读");
        // The switch is turned back off so it does not claim the window is on; the null check
        // covers a call before initView has set it.
        if (switchButton != null) {
            switchButton.setChecked(false);
        }
    }

    @Override
    public void onShow() {
        // The event is posted before the activity check, so listeners hear about the show even
        // when no dialog can be displayed.
        EventBus.getDefault().post(new FloatWindowEvent());
        LogUtils.e(TAG, "onShow()");
        if (getActivity() != null && !getActivity().isFinishing()) {
            NotificationHelper.getInstance().showNotificationForWXCopy(getActivity());
            EaseDialogUtil.showConfirmDialog(getActivity(), "微信复制朗读已经开启，是否跳转微信APP进行复制朗读？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming posts a MainActivityEvent with actionType 1 and then finishes the
                    // host activity, checking again because the activity may have closed while the
                    // dialog was open.
                    MainActivityEvent event = new MainActivityEvent();
                    event.actionType = 1;
                    EventBus.getDefault().post(event);
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                }
            });
        }
    }

    @Override
    public void onHide() {
        LogUtils.e(TAG, "onHide()");
        EventBus.getDefault().post(new FloatWindowEvent());
    }

    @Override
    public void onClick(View view) {
        // Only the about icon is handled. Confirming its dialog fetches product info by the fixed
        // id 1522 and plays its video, and errors are ignored.
        int viewId = view.getId();
        if (viewId == R.id.iv_about) {
            EaseDialogUtil.showConfirmDialog(getActivity(), "使用说明：复制微信消息，点击朗读按钮即可。\n" +
                    "视频说明：请点击确定。", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductNetController.getInstance().excuteGetProductUserInfoById(1522, new ProductNetController.ProductGetOneListener() {
                        @Override
                        public void onProductGetOneSuccess(ProductUserInfo productInfo) {
                            // The network reply can arrive after the fragment is detached, when
                            // getActivity returns null.
                            if (getActivity() == null) {
                                return;
                            }
                            PlayVideoGsyActivity.startActivity(getActivity(), productInfo);
                        }

                        @Override
                        public void onProductGetOneError(String error) {

                        }
                    });
                }
            });
        }
    }

    @Override
    public void onLazyLoad() {
        // Relies on initView having set mQuickAdapter and mRefreshLayout. When the window is
        // hidden and permission is missing, the dialog's confirm button turns the header switch
        // on.
        getReadTextInfoList(0);
        if (!FloatWindowManager.getInstance().isShowing() && !FloatWindowManager.getInstance().checkInitHasPermission(getActivity())) {
            EaseDialogUtil.showConfirmDialog(getActivity(), "是否打开微信消息复制朗读开关？", "取消", "打开", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchButton.setChecked(true);
                }
            }, true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wx_copy;
    }

    private void getReadTextInfoList(int pageIndex) {
        // Each page reads offset pageIndex*10 with limit 10; page 2 reads rows 20 to 29.
        mCurrentPageIndex = pageIndex;
        ReadTextModel mTextModel = DBAllManager.getInstance().getReadTextModel();
        if (mTextModel != null) {
            List<ReadTextInfo> mList = mTextModel.lastVisitedReadTextInfosByType(4, pageIndex * 10, 10);
            // An empty or null page clears the list on page 0, and otherwise ends load-more.
            if (mList != null && mList.size() > 0) {
                RecyclerViewUtil.setAdapterData(mList, pageIndex, mQuickAdapter);
            } else if (pageIndex == 0) {
                mQuickAdapter.setNewData(new ArrayList<ReadTextInfo>());
            } else {
                mQuickAdapter.loadMoreEnd();
            }
        }
        // Only a page-0 load stops the refresh spinner. The toast appears only if the spinner was
        // active, so lazy loads and reloads after a delete stay silent.
        if (pageIndex == 0) {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
                ToastUtil.show("刷新成功");
            }
        }
        // The index advances even when the page was empty or the model was null.
        mCurrentPageIndex++;
    }
}
