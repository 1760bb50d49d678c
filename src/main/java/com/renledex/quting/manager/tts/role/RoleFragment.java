/*
 * Shows the voice roles of one category and lets the user preview or choose them. The category
 * code arrives in the arguments, and the list is loaded from TtsRoleData when onLazyLoad runs and
 * again on pull-to-refresh. The play/pause button on a row starts or stops a spoken preview
 * through SpeechManager, using that role's introduction text. Tapping the row itself returns the
 * role through RoleActivity.setResult. A SpeechResultEvent subscription resets the playing button
 * when speech finishes, and onDestroy stops speech and unregisters.
 */
package com.renledex.quting.manager.tts.role;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.manager.tts.data.TtsRoleData;
import com.renledex.quting.manager.tts.data.TtsRoleInfo;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;
import com.renledex.quting.manager.tts.synthesizer.speech.info.SpeechEventType;
import com.renledex.quting.manager.tts.synthesizer.speech.info.SpeechResultEvent;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoleFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "RoleFragment";
    public static final String PARAM_ROLE_TYPE = "PARAM_ROLE_TYPE";

    /**
     * 当前播报的View
     */
    private View mCurrentItemPlayView;
    /**
     * Category code from the arguments, for example 4 for the second tab in RoleActivity; it is
     * the only input to getRolesByType.
     */
    private int mRoleType; // 类别

    private RoleAdapter mQuickAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wx_copy;
    }

    @Override
    public void initView(View mainView) {
        Bundle bundle = getArguments();
        // Assumes arguments were set, as RoleActivity.getFragments does; a fragment created
        // without them fails here on a null bundle.
        mRoleType = bundle.getInt(PARAM_ROLE_TYPE);
        mRefreshLayout = (SwipeRefreshLayout) mMainView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                // Refresh reads the same source again, and getRolesByType is what ends the
                // spinner.
                getRolesByType();
            }
        });

        mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.recycler_view);//拿到recyclerVIew的控件

        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());
        mQuickAdapter = new RoleAdapter();
        mRecyclerView.setAdapter(mQuickAdapter);

        // The whole category is set in one call, so there is no further page to load.
        mQuickAdapter.setEnableLoadMore(false);

        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TtsRoleInfo item = mQuickAdapter.getItem(position);
                if (view != null && view.getId() == R.id.iv_play_pause) {
                    // A selected button means this row is playing. The state is flipped first,
                    // then the old value picks the action: true stops speech, false starts a
                    // preview.
                    boolean isSelected = view.isSelected();
                    LogUtils.e(TAG, "isSelected=" + isSelected);
                    view.setSelected(!isSelected);
                    if (isSelected) {
                        // 当前是暂停状态
                        SpeechManager.getInstance().stop();
                    } else {
                        // 当前是播放状态
                        if (SpeechManager.getInstance().isSpeeking()) {
                            SpeechManager.getInstance().stop();
                        }
                        SpeechManager.getInstance().setCurrentTempRole(item.getRoleNO());
                        SpeechManager.getInstance().speakTemp(item.getRoleIntroduceText());
                    }

                    // Only the last tapped button stays selected: play on row A then play on row B
                    // stops A's speech, selects B, deselects A and makes B the current view.
                    if (mCurrentItemPlayView != null && mCurrentItemPlayView != view) {
                        mCurrentItemPlayView.setSelected(false);
                    }
                    mCurrentItemPlayView = view;
                }
            }
        });

        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TtsRoleInfo speechInfo = mQuickAdapter.getItem(position);
                // Nothing is returned unless the host is RoleActivity, which then finishes with
                // this role as its result.
                if (speechInfo != null) {
                    FragmentActivity context = getActivity();
                    if (context != null && context instanceof RoleActivity) {
                        ((RoleActivity) context).setResult(speechInfo);
                    }
                }
            }
        });

        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                final TtsRoleInfo item = mQuickAdapter.getItem(position);
                if (item == null) {
                    return true;
                }
                if (AppAcountCache.isAppManager()) {

                }
                // Returns true in every case, marking the long press as handled.
                return true;
            }
        });

        // EventBus rejects registering the same subscriber twice, so this check keeps a repeated
        // initView from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Delivered on the main thread because the handler changes a view's state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeechResultEvent(SpeechResultEvent resultEvent) {
        if (resultEvent != null) {
            SpeechEventType eventType = resultEvent.getSpeechEventType();
            // Only SpeechFinish matters here; it clears the last tapped button, so a preview that
            // ends on its own shows as stopped again.
            if (eventType == SpeechEventType.SpeechFinish) {
                /************** 播放完成 *************************/
                if (mCurrentItemPlayView != null) {
                    mCurrentItemPlayView.setSelected(false);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onLazyLoad() {
        getRolesByType();
    }

    private void getRolesByType() {
        List<TtsRoleInfo> roles = TtsRoleData.getInstance().getRolesByType(mRoleType);
        // Replaces the whole list, then ends the refresh spinner for both the lazy load and
        // pull-to-refresh.
        mQuickAdapter.setNewData(roles);
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        // Stops any preview so speech does not continue after the page is gone, then unregisters
        // so no events reach the destroyed fragment.
        SpeechManager.getInstance().stop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
