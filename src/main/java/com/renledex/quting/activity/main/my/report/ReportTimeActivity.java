/*
 * Shows the hourly time-report screen: a header with an on/off switch for the report sits above a
 * paged list of saved read-text entries, and tapping an entry reads it aloud. onCreate wires the
 * adapter, the header switch and pull-to-refresh, then loads page 0. Refresh and load-more both go
 * through getReadTextInfoList, which reads ten rows from the local ReadTextModel and advances
 * mCurrentPageIndex. The launch intent code and the switch both write the on/off state held by
 * ReportTimeManager, and the switch also shows or hides the report notification.
 */
package com.renledex.quting.activity.main.my.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.weixin.wxcopy.WXCopyQuickAdapter;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.database.readtext.ReadTextModel;
import com.renledex.quting.manager.ReportTimeManager;
import com.renledex.quting.manager.notifaction.NotificationHelper;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.recycler.RecyclerViewUtil;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Each page load reads the local model directly and fills the adapter within the same call, so
 * list data is ready as soon as getReadTextInfoList returns.
 */
public class ReportTimeActivity extends BaseProxyActivity implements View.OnClickListener {

    //当前加载的页面
    private int mCurrentPageIndex;
    /**
     * This class only reads it, in the load-more listener, where a true value skips the fetch.
     */
    private boolean isGetingFromNet = false;
    private SwipeRefreshLayout mRefreshLayout;
    private WXCopyQuickAdapter mQuickAdapter;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report_time);

        findViewById(R.id.tv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("整点报时");
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // Pull-to-refresh reloads from page 0. getReadTextInfoList then sees index 0 with the
        // spinner running, so it stops the spinner and shows the success toast.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                getReadTextInfoList(0);
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());
        // The adapter starts empty; rows arrive later through RecyclerViewUtil.setAdapterData.
        ArrayList<ReadTextInfo> list = new ArrayList<>();
        mQuickAdapter = new WXCopyQuickAdapter(getActivity(), list);
        mRecyclerView.setAdapter(mQuickAdapter);

        mQuickAdapter.setEnableLoadMore(true);
        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Tapping the dislike icon removes that row from the adapter's list.
                if (view != null && view.getId() == R.id.iv_listitem_dislike) {
                    mQuickAdapter.remove(position);
                }
            }
        });
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                ReadTextInfo content = mQuickAdapter.getItem(position);
                if (content != null) {
                    ReadTextModel readTextModel = DBAllManager.getInstance().getReadTextModel();
                    // The model is only checked for null here; when it is present, the entry's
                    // text is passed to SpeechManager to be spoken.
                    if (readTextModel != null) {
                        SpeechManager.getInstance().speakNormal(content.getReadTextContent());
                    }
                }
            }
        });
        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                ReadTextInfo content = mQuickAdapter.getItem(position);
                AppAcountCache.getLoginPhone();
                if (content != null) {
                    AppAcountCache.isAppManager();
                }
                // Returning true marks the long press as handled, so no ordinary item click
                // follows it.
                return true;
            }
        });
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!isGetingFromNet) {
                    // mCurrentPageIndex already names the next page, because each load increments
                    // it. For example, after the first load of page 0 it is 1, so this call reads
                    // rows 10 to 19.
                    getReadTextInfoList(mCurrentPageIndex);
                }
            }
        }, mRecyclerView);
        // A positive intent code turns reporting on. This runs before the switch reads the state
        // below, so the switch opens in the on position.
        if (ProxyActivityManager.getInstance().getIntentCode(getActivity()) > 0) {
            ReportTimeManager.getInstance().setReportTimeOn(true);
        }
        // The view is inflated with no parent because the adapter attaches it as a header row.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_wx_copy_head, null);
        ((TextView) header.findViewById(R.id.tv_switch)).setText("整点播报开关");
        header.findViewById(R.id.iv_about).setOnClickListener(this);
        mQuickAdapter.addHeaderView(header);
        SwitchButton no_disturb_slip_btn = (SwitchButton) header.findViewById(R.id.no_disturb_slip_btn);
        // setChecked runs before the listener is attached, so restoring the saved state neither
        // shows a notification nor starts the manager.
        no_disturb_slip_btn.setChecked(ReportTimeManager.getInstance().ismReportTimeOn());
        no_disturb_slip_btn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The state is stored before the notification attempt. If the notification cannot
                // be shown, reporting stays marked on and the toast asks the user to allow
                // notifications.
                ReportTimeManager.getInstance().setReportTimeOn(isChecked);
                if (isChecked) {
                    boolean show = NotificationHelper.getInstance().showNotificationForReportTime(getActivity());
                    if (show) {
                        ReportTimeManager.getInstance().start();
                    } else {
                        ToastUtil.show("请打开泉涌趣听通知权限");
                    }
                } else {
                    // Switching off only hides the notification; no stop call is made here.
                    NotificationHelper.getInstance().hideNotificationForReportTime(getActivity());
                }
            }
        });
        // First load. Refresh is not running yet, so no success toast appears.
        getReadTextInfoList(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_about:
                // The toast says reports run on the hour and half hour from 8 in the morning to 9
                // at night.
                ToastUtil.show("打开开关后，会在早上8点到晚上9点进行整半点报时");
                break;
        }
    }

    /**
     * Loads page currentIndex as offset currentIndex*10 with a limit of 10, filtered by the type
     * value 2097152. For example, index 2 reads rows 20 to 29. The page index goes to
     * setAdapterData along with the rows.
     */
    private void getReadTextInfoList(int currentIndex) {
        mCurrentPageIndex = currentIndex;
        ReadTextModel readTextModel = DBAllManager.getInstance().getReadTextModel();
        if (readTextModel != null) {
            List<ReadTextInfo> readTextInfos = readTextModel.lastVisitedReadTextInfosByType(2097152, mCurrentPageIndex * 10, 10);
            RecyclerViewUtil.setAdapterData(readTextInfos, mCurrentPageIndex, mQuickAdapter);
        }

        // Only a page-0 load that happens during a pull-to-refresh ends the spinner.
        if (mCurrentPageIndex == 0 && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
            ToastUtil.show("刷新成功");
        }
        // The index advances even when the model is null, so the next load-more asks for the
        // following page anyway.
        mCurrentPageIndex++;
    }
}
