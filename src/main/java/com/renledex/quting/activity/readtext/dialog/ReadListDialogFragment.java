/*
 * Shows a bottom-anchored dialog listing the last hundred visited read texts from the database,
 * with the item being read highlighted. showDialog passes the reading id and playing flag as
 * arguments, and onCreateView reads them, builds the list in initView, then initDatas loads the
 * rows, scrolls to the current item and writes a "position/total" counter. Tapping a row hands it
 * to the listener and closes the dialog, while the delete button removes the entry from both the
 * database and the list. showNewItemReading moves the highlight while the dialog is open, and
 * getHistoryItem looks up an item or its successor in a fresh database query.
 */
package com.renledex.quting.activity.readtext.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.util.ScreenViewUtil;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ReadListDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "ReadListDialogFragment";
    private ReadListAdapter mReadListAdapter;
    private ViewGroup dialogView = null;

    /**
     * Last row the user tapped; getNextHistoryItemByMode returns it, and only looks up the reading
     * id when it is still null.
     */
    private ReadTextInfo mReadTextInfo;
    private ReadingListDialogListener mReadingListener;
    private TextView tv_read_num_total;
    /**
     * Taken from the arguments in onCreateView and replaced by showNewItemReading.
     */
    private int readingId;
    private RecyclerView recyclerview;
    private boolean isPlaying;

    public void setReadingListDialogListener(ReadingListDialogListener listener) {
        this.mReadingListener = listener;
    }

    /**
     * The arguments carry the id and flag to onCreateView. If this instance is already added, it
     * is first removed in its own transaction and then added again by show under TAG.
     */
    public void showDialog(FragmentManager fragmentManager, int id, boolean isPlay) {
        Bundle bundle = new Bundle();
        bundle.putInt("readingId", id);
        bundle.putBoolean("isPlaying", isPlay);
        this.setArguments(bundle);
        if (this.isAdded()) {
            fragmentManager.beginTransaction().remove(this).commit();
        }

        super.show(fragmentManager, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the dialog is built, so the bottom-sheet style applies to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once the dialog window exists, its size is set here to full width and a fixed height of
        // 400 dp converted to pixels.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                ScreenViewUtil.dp2px(getActivity(), 400));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested before the content view is attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView = (ViewGroup) inflater.inflate(R.layout.fragment_dialog_read_list, container, false);
        Window window = this.getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Anchors the window to the bottom edge of the screen at full width.
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
        getDialog().setCanceledOnTouchOutside(true);
        Bundle bundle = getArguments();
        // With no arguments, readingId stays 0 and isPlaying stays false.
        if (bundle != null) {
            this.readingId = bundle.getInt("readingId");
            this.isPlaying = bundle.getBoolean("isPlaying");
        }
        // initView must come first because it creates the adapter and the RecyclerView that
        // initDatas fills and scrolls.
        initView(dialogView);
        initDatas();

        AdsMangers.showBannerAD(getActivity(), dialogView.findViewById(R.id.adcontainer), 1);

        return dialogView;
    }


    /**
     * Sets up the list with an empty adapter and the row and delete click handlers, but loads no
     * data.
     */
    protected void initView(View rootview) {
        tv_read_num_total = rootview.findViewById(R.id.tv_read_num_total);
        rootview.findViewById(R.id.tv_read_close).setOnClickListener(this);

        recyclerview = rootview.findViewById(R.id.rv_comment);
        RecyclerViewUtil.setLayoutManagerLine(recyclerview, getActivity());
        List<ReadTextInfo> list = new ArrayList<>();
        mReadListAdapter = new ReadListAdapter(getActivity(), list);
        recyclerview.setAdapter(mReadListAdapter);
        mReadListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards getItem against positions outside the current data.
                if (position >= 0 && mReadListAdapter.getItemCount() > position) {
                    mReadTextInfo = mReadListAdapter.getItem(position);
                    // Without a listener the tap is recorded but the dialog stays open.
                    if (null != mReadTextInfo && null != mReadingListener) {
                        mReadingListener.onReadingDialogItemClick(mReadTextInfo);
                        dismiss();
                    }
                }
            }
        });

        mReadListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view != null) {
                    if (view.getId() == R.id.text_view_delete) {
                        // This local variable shadows the field, so deleting a row does not change
                        // what getNextHistoryItemByMode returns.
                        ReadTextInfo mReadTextInfo = mReadListAdapter.getItem(position);
                        if (mReadTextInfo != null) {
                            // The entry is deleted from the database first and then removed from
                            // the adapter at the same position.
                            DBAllManager.getInstance().getReadTextModel().deleteHistoryById(mReadTextInfo.getReadTextId());
                            mReadListAdapter.remove(position);
                        }
                    }
                }
            }
        });
    }

    private void initDatas() {
        // The reading state is set before addData, so the first bind already shows the highlight.
        mReadListAdapter.setReadingItem(readingId, isPlaying);

        List<ReadTextInfo> list = DBAllManager.getInstance().getReadTextModel().lastHundredVisitedReadTextInfos();
        mReadListAdapter.addData(list);
        // Tells the adapter there are no further pages to load.
        mReadListAdapter.loadMoreEnd();

        // The last matching index wins. For five items with the current one at index 2, the list
        // scrolls to 2 and the counter reads "3/5"; if nothing matches, the index stays 0 and it
        // reads "1/5".
        int positionCount = 0;
        for (int i = 0; i < list.size(); i++) {
            ReadTextInfo info = list.get(i);
            if (readingId == info.getReadTextId()) {
                positionCount = i;
            }
        }

        smoothMoveToPosition(recyclerview, positionCount);
        tv_read_num_total.setText((positionCount + 1) + "/" + list.size());
    }

    /**
     * Always marks the new item as playing. Before the view exists the adapter is null, so only
     * the id is stored and initDatas picks it up later.
     */
    public void showNewItemReading(int id) {
        this.readingId = id;
        if (mReadListAdapter != null) {
            mReadListAdapter.setReadingItem(id, true);
            // Rebinds every row so the old highlight is cleared and the new one is drawn.
            mReadListAdapter.notifyDataSetChanged();
            List<ReadTextInfo> dataList = mReadListAdapter.getData();
            int positionCount = 0;
            for (int i = 0; i < dataList.size(); i++) {
                ReadTextInfo info = dataList.get(i);
                if (readingId == info.getReadTextId()) {
                    positionCount = i;
                }
            }
            smoothMoveToPosition(recyclerview, positionCount);
            tv_read_num_total.setText((positionCount + 1) + "/" + dataList.size());
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_read_close) {
            dismiss();
        }
    }

    /**
     * Once a row has been tapped it keeps returning that row; otherwise it returns the history
     * entry whose id equals readingId, or null.
     */
    public ReadTextInfo getNextHistoryItemByMode() {
        if (mReadTextInfo == null) {
            mReadTextInfo = getHistoryItem(false, false, readingId);
        }
        return mReadTextInfo;
    }

    /**
     * Queries the database on each call. With ids [7, 4, 9]: isNext false with id 4 returns 4;
     * isNext true with id 4 returns 9; with id 9 it returns 7 when isLoop is set and null
     * otherwise. An id that is missing returns null.
     */
    public ReadTextInfo getHistoryItem(boolean isNext, boolean isLoop, int id) {
        List<ReadTextInfo> list = DBAllManager.getInstance().getReadTextModel().lastHundredVisitedReadTextInfos();
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ReadTextInfo info = list.get(i);
                if (id == info.getReadTextId()) {
                    if (!isNext) {
                        return info;
                    } else {
                        // Steps to the entry after the match; every branch then returns or breaks,
                        // so the loop never resumes.
                        i += 1;
                        if (i >= list.size()) {
                            if (isLoop)
                                return list.get(0);
                            break;
                        } else {
                            return list.get(i);
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * 滑动到指定位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {

        // Adapter positions of the first and last attached children, which approximate the visible
        // range.
        final int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        final int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        // A target above or below the attached range uses smoothScrollToPosition, which stops as
        // soon as the row is in view.
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            //在屏幕中
            int childIndex = position - firstItem;
            if (childIndex >= 0 && childIndex < mRecyclerView.getChildCount()) {
                // Top is measured from the RecyclerView's top edge, so scrolling by it moves the
                // row to the top; a top of 240 px scrolls the list 240 px down.
                int top = mRecyclerView.getChildAt(childIndex).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
        }
    }


    /**
     * Receives the row the user tapped, just before the dialog dismisses itself.
     */
    public interface ReadingListDialogListener {
        void onReadingDialogItemClick(ReadTextInfo info);
    }
}
