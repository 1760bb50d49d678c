/*
 * Static helpers that set up RecyclerViews and feed paged data into a BaseQuickAdapter. The setup
 * methods give the view a linear, horizontal or grid layout manager, optionally add a divider or
 * spacing decoration, and mark the view fixed-size; calling one again on the same view adds
 * another decoration. getScrolledDistance estimates vertical scroll offset from the first attached
 * child. setAdapterData replaces rows for page 0 and appends them for later pages, then uses the
 * batch size against the page size to decide whether load-more stays open.
 */
package com.renledex.quting.util.recycler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.util.ToastUtil;

import java.util.List;

public class RecyclerViewUtil {

    /**
     * Gap in pixels applied by the grid spacing decoration to each cell.
     */
    private final static int SPACE_DEFAULT = 6;

    /**
     * Column count used when a grid is requested without one.
     */
    private final static int SPAN_COUNT_DEFAULT = 4;


    public static void smoothScrollToPosition(RecyclerView recyclerView, int index) {
        // A null view or a negative index is ignored; index 0 is accepted.
        if (recyclerView != null && index > -1) {
            recyclerView.smoothScrollToPosition(index);
        }
    }

    public static void scrollToPosition(RecyclerView recyclerView, int index) {
        if (recyclerView != null && index > -1) {
            recyclerView.scrollToPosition(index);
        }
    }


    //垂直RecyclerView
    public static void setLayoutManagerLine(RecyclerView recyclerView, Activity ctx) {
        // Uses the exception-catching manager below, so an error while laying out children is
        // printed rather than thrown.
        XLinearLayoutManager layout = new XLinearLayoutManager(ctx);
        layout.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layout);
        // Tells RecyclerView that adapter changes do not alter its own size, letting it skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
    }

    public static void setLayoutManagerLineHorizontal(RecyclerView recyclerView, Context ctx) {
        LinearLayoutManager layout = new LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layout);
        recyclerView.setHasFixedSize(true);
    }

    //垂直RecyclerView + 分隔线
    public static void setLayoutManagerLineDivider(RecyclerView recyclerView, Activity ctx) {
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerView.setHasFixedSize(true);
        // Adds the platform's vertical divider between rows, drawn from the Context's theme.
        recyclerView.addItemDecoration(new DividerItemDecoration(ctx, DividerItemDecoration.VERTICAL));
    }

    //垂直RecyclerView，禁用嵌套滚动
    public static void setLayoutManagerLineDividerScroll(RecyclerView recyclerView, Activity ctx) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);
        // 设置平滑滚动条
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        // 设置自动测量
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        // 禁用嵌套滚动
        recyclerView.setNestedScrollingEnabled(false);
        // Nested scrolling is off so an enclosing scroll container handles the scroll, and
        // auto-measure lets the list size itself to its content.
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    //垂直RecyclerView + 间距
    public static void setLayoutManagerLineDivider(RecyclerView recyclerView, Activity ctx, int space) {
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerView.setHasFixedSize(true);
        // Spacing comes from LineItemDecoration instead of a drawn divider line.
        recyclerView.addItemDecoration(new LineItemDecoration(space));
    }

    //网格RecyclerView
    public static void setLayoutManagerGrid(RecyclerView recyclerView, Activity ctx) {
        setLayoutManagerGrid(recyclerView, ctx, SPAN_COUNT_DEFAULT);
    }

    //网格RecyclerView
    public static void setLayoutManagerGrid(RecyclerView recyclerView, Activity ctx, int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(ctx, spanCount));
        // Every grid uses the fixed 6 px gap whatever the span count passed in.
        recyclerView.addItemDecoration(new SpaceItemDecoration(SPACE_DEFAULT, spanCount));
        recyclerView.setHasFixedSize(true);
    }



    public static int getScrolledDistance(RecyclerView rView) {

        // The cast requires a LinearLayoutManager or a subclass such as GridLayoutManager, and at
        // least one attached child must exist.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rView.getLayoutManager();

        View firstView = rView.getChildAt(0);

        //item高度
        int itemHeight = firstView.getHeight();

        // Assumes every row has the first child's height. Example: first visible position 3,
        // height 100, decorated bottom 40 gives (3 + 1) × 100 − 40 = 360 px scrolled.
        return (linearLayoutManager.findFirstVisibleItemPosition() + 1) * itemHeight - linearLayoutManager.getDecoratedBottom(firstView);

    }


    /**
     * Gives every cell the same left and bottom offset, regardless of which column it sits in.
     */
    static class SpaceItemDecoration extends  RecyclerView.ItemDecoration{
        private int space;
        private int spanCount;

        public SpaceItemDecoration(int space,int spanCount) {
            this.space = space;
            this.spanCount=spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            int position = parent.getChildLayoutPosition(view);
            int line = position % spanCount ;
        }
    }

    static class LineItemDecoration extends RecyclerView.ItemDecoration{

        private int space;

        public LineItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets space below it and the item at position 0 also gets it above, so
            // with space 8 the list starts with an 8 px top gap and all rows are 8 px apart.
            outRect.bottom =  space;
            if ( parent.getChildPosition(view) == 0)
                outRect.top = space;
        }
    }

   /**
    * LinearLayoutManager whose layout pass catches and prints any exception, so a failed layout
    * ends quietly instead of crashing the app.
    */
   public static class XLinearLayoutManager extends LinearLayoutManager{

        public XLinearLayoutManager(Context context) {
            super(context);
        }

        public XLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public XLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * @param page 页码
     */
    public static boolean setAdapterData(List data, int page, BaseQuickAdapter mAdapter){
        // Uses a page size of 10 items.
        return setAdapterData(data, page, mAdapter,10);
    }


    /**
     * Pages are numbered from 0; page 0 replaces the adapter's rows and any later page appends to
     * them.
     */
    public static boolean setAdapterData(List data, int page, BaseQuickAdapter mAdapter, int PAGE_SIZE) {
        if (null != data && data.size() > 0) {
            if (page==0) {
                if (null!=data&&data.size()>0){
                    mAdapter.setNewData(data);
                }else if (mAdapter.getHeaderLayoutCount()==0){
                    mAdapter.setEmptyView(R.layout.layout_no_data_view);
                    ToastUtil.show("无数据");
                }
            } else {
                mAdapter.addData(data);
            }


            // A full batch means more pages may follow, so loading is marked complete; a short
            // batch ends it. Example: PAGE_SIZE 10 with 7 items returned calls loadMoreEnd.
            if (null !=data&&data.size()>=PAGE_SIZE){//如果加载的数据不够 就禁用自动加载
                mAdapter.loadMoreComplete();
            }else {
                mAdapter.loadMoreEnd();
            }

        } else if (page==0) {
           // An empty first page clears the rows, and shows the empty view only when the adapter
           // has no header.
           mAdapter.setNewData(null);
           if (mAdapter.getHeaderLayoutCount()==0) {
               mAdapter.setEmptyView(R.layout.layout_no_data_view);
           }
        } else {
            // An empty later page ends load-more and leaves the rows already shown untouched.
            mAdapter.loadMoreEnd();
        }

        // Returns false on every path, whatever happened to the adapter.
        return false;
    }
}
