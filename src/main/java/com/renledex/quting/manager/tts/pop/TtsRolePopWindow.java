/*
 * Shows one shared popup holding a horizontal list of voice roles and reports the user's pick to a
 * caller-supplied listener. The view, list and popup are built once, in the private constructor,
 * on the first getInstance call. showPopWindow then swaps in the list data and the listener and
 * places the window above the given point. A tap closes the popup and either forwards the chosen
 * role or asks for more voices. Each show replaces the listener field, so only the most recent
 * caller receives clicks.
 */
package com.renledex.quting.manager.tts.pop;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.manager.tts.data.TtsRoleInfo;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import java.util.List;

public class TtsRolePopWindow {
    private static final String TAG = "TtsRolePopWindow";

    /**
     * Created on the first getInstance call with no locking; the popup and its inflated view live
     * as long as this instance.
     */
    private static TtsRolePopWindow mInstance;

    private TtsRoleAdapter mTtsRoleAdapter;
    private PopupWindow mPopupWindow;
    /**
     * Inflated once from the application context when the singleton is built; the same view backs
     * every showing.
     */
    private View mView = LayoutInflater.from(SpeechApplication.getInstance()).inflate(R.layout.pop_tts_role_layout, null, false);
    private TtsRolePopWindowLisenter mTtsRolePopWindowLisenter;

    public static TtsRolePopWindow getInstance() {
        if (mInstance == null) {
            mInstance = new TtsRolePopWindow();
        }
        return mInstance;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    private TtsRolePopWindow() {
        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLineHorizontal(recyclerView, SpeechApplication.getInstance());
        mTtsRoleAdapter = new TtsRoleAdapter();
        recyclerView.setAdapter(mTtsRoleAdapter);
        mTtsRoleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks are ignored while no listener is set, and the popup then stays open.
                if (mTtsRolePopWindowLisenter != null) {
                    mPopupWindow.dismiss();//所有item，点击都关闭窗口

                    TtsRoleInfo info = mTtsRoleAdapter.getItem(position);
                    if (info != null) {
                        // Role type 2048 marks the entry that opens more voices instead of
                        // selecting a role.
                        if (info.getRoleType() == 2048) {
                            mTtsRolePopWindowLisenter.onClickGetMore();//更多声音
                        } else {
                            mTtsRolePopWindowLisenter.onGetTtsRoleInfo(info);
                        }
                    }
                }
            }
        });

        // The width spans the parent, the height fits the content, and the final true makes the
        // window focusable.
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //设置动画
        mPopupWindow.setAnimationStyle(R.style.pop_style3);
        mPopupWindow.setTouchable(true);

        mPopupWindow.setTouchInterceptor(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                return false;
            }
        });
        mPopupWindow.setBackgroundDrawable(SpeechApplication.getInstance().getResources().getDrawable(R.drawable.popup_bg));
    }

    public void showPopWindow(List<TtsRoleInfo> ttsRoleInfoList, View parentView, int x, int y, TtsRolePopWindowLisenter ttsRolePopWindowLisenter) {
        mTtsRolePopWindowLisenter = ttsRolePopWindowLisenter;
        //设置加载数据
        if (ttsRoleInfoList != null) {
            // A null list keeps whatever data the adapter held from the previous showing.
            mTtsRoleAdapter.setNewData(ttsRoleInfoList);
        }
        // Measured unconstrained so that getMeasuredHeight gives the content's natural height
        // before the window is laid out.
        mView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);

        parentView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);

        int popHeight = mView.getMeasuredHeight();

        int parentViewHeight = parentView.getMeasuredHeight();

        LogUtils.e(TAG, "y=" + y + "    popHeight=" + popHeight + " parentViewHeight=" + parentViewHeight);

        // Lifts the popup by its own height plus 60 pixels, so y=500 with popHeight=200 gives
        // moveBottomY=240. With RIGHT|TOP gravity, x counts in from the right edge and y counts
        // down from the top.
        int moveBottomX = x, moveBottomY = y - popHeight - 60;
        mPopupWindow.showAtLocation(parentView, Gravity.RIGHT | Gravity.TOP, moveBottomX, moveBottomY);
    }


    /**
     * Both callbacks fire after the popup has been dismissed: one for a chosen role, one for the
     * more-voices entry.
     */
    public interface TtsRolePopWindowLisenter {

        void onGetTtsRoleInfo(TtsRoleInfo info);

        void onClickGetMore();
    }

}
