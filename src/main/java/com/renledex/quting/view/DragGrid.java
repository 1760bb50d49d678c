/*
 * Grid that lets the user long-press an item and drag a floating snapshot of it to rearrange the
 * grid. A long press records the start position, puts a scaled, translucent copy of the item in a
 * window overlay and hides the real cell. Move events then drag the overlay and animate
 * neighbouring cells one slot over. When the animation ends, the adapter swaps the data. Up or
 * cancel removes the overlay and makes the adapter show the hidden cell again. The adapter must
 * implement DragAdapterListener, and DragGridMoveListener receives start, drag, exchange, drop and
 * end callbacks.
 */
package com.renledex.quting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;

public class DragGrid extends GridView {
    private static final String TAG = "DragGrid";
    /**
     * Used for row and column arithmetic in the long-press and move logic. It must match the
     * grid's actual column count for the animations to land on the right cells.
     */
    private int nColumns = 4;//拖动的列数
    private DragGridMoveListener mListener;
    /**
     * True while swap animations are running. Move events skip OnMove until the last animation's
     * end handler clears it.
     */
    private boolean isMoving = false;

    public DragGrid(Context context) {
        super(context);
        init(context);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setDragGridMoveListener(DragGridMoveListener listener) {
        this.mListener = listener;
    }

    //初始化
    public void init(Context context) {
        // Field initialisers have already run when this is called from a constructor, so the
        // default of 15 is converted from dp to pixels here. mVerticalSpacing is used as declared.
        mHorizontalSpacing = CMAndroidViewUtil.dip2px(context, mHorizontalSpacing);
    }

    //点击时候的x,y坐标
    public int downX;
    public int downY;

    //屏幕坐标与控件内坐标的偏移量
    int dragOffsetX;
    int dragOffsetY;

    //拖动item的起始位置
    public int dragPosition;
    /**
     * Index of the cell being animated in each step of the OnMove loop.
     */
    private int holdPosition;

    //交换的两个item
    private int startPosition;
    private int dropPosition;

    //（交换对象ID）、最后一个动画的ID
    private String LastAnimationID;

    //item总数、行数和余数
    private int itemTotalCount;
    private int nRows;
    private int Remainder;

    private int itemWidth;//后续的动画需要
    private int itemHeight;//后续的动画需要

    //拖动时候ImageView的预览阴影，和它的坐标
    private View dragImageView = null;
    /**
     * The real cell under the finger, made invisible while its snapshot floats in the overlay.
     */
    private ViewGroup dragItemView = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams windowParams = null;
    /**
     * Where the touch sits inside the dragged cell, so the overlay keeps the same grab point under
     * the finger.
     */
    private int win_view_x;
    private int win_view_y;
    public int windowX;
    public int windowY;

    /**
     * Overlay size factor: a 100x120 snapshot becomes a 120x144 window.
     */
    private double dragScale = 1.2;

    //设置item和item之间的横向间距,默认15
    private int mHorizontalSpacing = 15;

    //设置item和item之间的纵向间距,默认15
    private int mVerticalSpacing = 15;

    //开头不可拖动的条目数量
    private int mNoMoreNum = 1;

    //末位是否能移动，false不能，true能移动
    private boolean mLastOneMoveEnable = false;

    /**
     * On every ACTION_DOWN the touch point is stored and a fresh long-click listener is installed,
     * built around this down event. The long press therefore knows where the finger went down.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            windowX = (int) ev.getX();
            windowY = (int) ev.getY();

            setOnItemClickListener(ev);
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Replaces the grid's long-click listener on each down event. Despite the name, it sets a
     * long-click handler, not a click one.
     */
    public void setOnItemClickListener(final MotionEvent ev) {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int x = (int) ev.getX();
                int y = (int) ev.getY();

                startPosition = position;
                dragPosition = position;

                int count = parent.getCount();
                // With 10 items and the defaults, only positions 1 to 8 can be picked up: 0 is
                // below mNoMoreNum and 9 is the last item.
                if (startPosition >= mNoMoreNum && (mLastOneMoveEnable || position != count - 1)) {
                    // getChildAt works on visible children, so the adapter position is shifted by
                    // the first visible position.
                    ViewGroup item = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());

                    final TextView appNameView = item.findViewById(R.id.text_view_app_name);
                    if (appNameView != null) {
                        appNameView.setSelected(true);
                        appNameView.setEnabled(false);
                    }

                    itemHeight = item.getHeight();
                    itemWidth = item.getWidth();

                    itemTotalCount = getCount();
                    int more = itemTotalCount / nColumns;
                    Remainder = itemTotalCount % nColumns;//取余
                    // Ceiling division: 10 items in 4 columns give 10/4 = 2 with remainder 2, so
                    // nRows is 3.
                    if (Remainder != 0) {
                        nRows = more + 1;
                    } else {
                        nRows = more;
                    }

                    if (dragPosition != AdapterView.INVALID_POSITION) {//INVALID_POSITION在AdapterView中是-1
                        // Touch offset inside the cell. For example, a touch at x=130 on a cell
                        // whose left edge is 100 gives 30, and startDrag subtracts it from the raw
                        // x.
                        win_view_x = windowX - item.getLeft();
                        win_view_y = windowY - item.getTop();

                        dragOffsetX = (int) (ev.getRawX() - x);
                        dragOffsetY = (int) (ev.getRawY() - y);

                        //被拖动的item
                        dragItemView = item;

                        //重新生成拖动item的绘制缓存
                        dragItemView.destroyDrawingCache();
                        dragItemView.setDrawingCacheEnabled(true);

                        //通过getDrawingCache()得到了当前item的镜像！（item的所有东西都转换成了bmp）
                        Bitmap bm = Bitmap.createBitmap(dragItemView.getDrawingCache());

                        //震动一下
                        PhoneManager.getInstance().vibrate();

                        //调用影像建立程序 窗口坐标等
                        startDrag(bm, (int) ev.getRawX(), (int) ev.getRawY());

                        // The adapter is told to hide the cell's content and the cell itself turns
                        // invisible, which leaves the empty slot where it was.
                        hideDropItem();

                        dragItemView.setVisibility(View.INVISIBLE);

                        isMoving = false;

                        //告诉父组件不要更改我的触摸事件。
                        requestDisallowInterceptTouchEvent(true);

                        if (mListener != null) {
                            mListener.onGridViewDragStart();
                        }
                        // Returning true consumes the long press. Returning false for fixed or
                        // last items leaves normal handling in place.
                        return true;
                    }
                }

                return false;
            }
        });
    }

    //拖动过程中的触摸处理
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drag handling runs only while an overlay exists. Otherwise the event goes straight to
        // the superclass.
        if (dragImageView != null && dragPosition != AdapterView.INVALID_POSITION) {
            super.onTouchEvent(ev);

            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //控件内的位置
                    downX = (int) ev.getX();
                    windowX = (int) ev.getX();
                    //控件内的位置
                    downY = (int) ev.getY();
                    windowY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    onDrag(x, y, (int) ev.getRawX(), (int) ev.getRawY());

                    // No new shift starts while the previous animations are still running.
                    if (!isMoving) {
                        //移动过程中的动画交换
                        OnMove(x, y);
                    }

                    pointToPosition(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    // The overlay is removed before onDrop so that the cell the adapter shows
                    // again is not covered by the floating copy.
                    stopDrag();//取消dragview
                    onDrop(x, y, (int) ev.getRawX(), (int) ev.getRawY());
                    requestDisallowInterceptTouchEvent(false);
                    if (mListener != null) {
                        mListener.onGridViewDragEnd();
                    }
                    break;
                // Cancel restores the hidden cell like a drop, but does not report a drop
                // position.
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();//取消dragview
                    ((DragAdapterListener) getAdapter()).setShowDropItem(true);
                    ((DragAdapterListener) getAdapter()).doNotifyDataSetChanged();
                    requestDisallowInterceptTouchEvent(false);
                    if (mListener != null) {
                        mListener.onGridViewDragEnd();
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    //拖动的真正处理在这个里面
    private void onDrag(int x, int y, int raw_x, int raw_y) {
        if (dragImageView != null) {
            // Each move makes the overlay translucent (alpha 0.6) and places it so the grab offset
            // stays under the finger.
            windowParams.alpha = 0.6f;
            windowParams.x = raw_x - win_view_x;
            windowParams.y = raw_y - win_view_y;
            windowManager.updateViewLayout(dragImageView, windowParams);
        }

        if (mListener != null) {
            mListener.onGridViewDrag(raw_x, raw_y);
        }
    }

    //放下拖动的item
    private void onDrop(int x, int y, int raw_x, int raw_y) {
        LogUtils.d(TAG, "x=" + x + " y=" + y);
        // The position under the finger is read before the adapter is refreshed. The listener gets
        // dragPosition, which OnMove has already set to the last position swapped into.
        int tmpPosition = pointToPosition(x, y);
        DragAdapterListener adapter = (DragAdapterListener) getAdapter();
        adapter.setShowDropItem(true);
        adapter.doNotifyDataSetChanged();
        if (mListener != null) {
            mListener.onGridViewDrop(raw_x, raw_y, dragPosition);
        }
        dropPosition = tmpPosition;
    }

    //建立影像
    public void startDrag(Bitmap bm, int x, int y) {
        // Removes any overlay left from an earlier drag, so only one floating view exists at a
        // time.
        stopDrag();

        windowParams = new WindowManager.LayoutParams();
        // With TOP|LEFT gravity, x and y are absolute offsets from the screen's top-left corner,
        // matching the raw coordinates.
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.x = x - win_view_x;
        windowParams.y = y - win_view_y;
        windowParams.width = ((int) (dragScale * bm.getWidth()));
        windowParams.height = ((int) (dragScale * bm.getHeight()));
        // NOT_TOUCHABLE lets touches pass through the overlay to the grid beneath, which keeps
        // receiving the move events.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;//透明化
        windowParams.windowAnimations = 0;

        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bm);

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(imageView, windowParams);

        dragImageView = imageView;
    }

    //结束拖动
    private void stopDrag() {
        // Safe to call repeatedly: only an existing overlay is removed, and the reference is
        // cleared.
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec this large lets the grid measure the full height of all its rows, so it
        // can sit inside a scrolling parent. Shifting right by 2 keeps the size within the 30 bits
        // a MeasureSpec holds.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    //隐藏掉条目位置空出来的那个地方
    private void hideDropItem() {

        // Unlike the casts in onDrop and in the cancel and move paths, this checks the adapter
        // type before using it.
        if ((getAdapter() != null) && (getAdapter() instanceof DragAdapterListener)) {

            ((DragAdapterListener) getAdapter()).setShowDropItem(false);
        }
    }

    //item之间拖动的动画
    public Animation getMoveAnimation(float toXDelta, float toYDelta) {
        // Deltas are relative to the cell's own size, so 1.0 moves it one cell width or height.
        // fillAfter keeps it at the target until the adapter refresh redraws the grid.
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                toXDelta, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, toYDelta);
        mTranslateAnimation.setFillAfter(true);
        mTranslateAnimation.setDuration(300);
        return mTranslateAnimation;
    }

    public void setNoMoreNum(int end) {
        mNoMoreNum = end;
    }

    //拖动过程(移动)中横纵交换代码
    public void OnMove(int x, int y) {
        int itemCount = getCount();
        int tmpPosition = pointToPosition(x, y);//判断滑动到哪个位置了

        //开头不可拖动的条目、末位、无效位置以及当前拖动位置都不处理
        if (tmpPosition <= mNoMoreNum - 1 || mLastOneMoveEnable || (itemCount - 1 == tmpPosition || tmpPosition == AdapterView.INVALID_POSITION || tmpPosition == dragPosition)) {
            return;
        }

        dropPosition = tmpPosition;

        if (dragPosition != startPosition) {
            dragPosition = startPosition;
        }

        int offset;//是正的就向前挪动了，是负的就向后挪动了
        if (dragPosition != startPosition && dragPosition == dropPosition) {
            offset = 0;
        } else {
            // Offset is target minus source. Dragging from 2 to 5 gives 3, so cells 3, 4 and 5
            // each shift back one slot.
            offset = dropPosition - dragPosition;
        }

        if (offset == 0) {
            return;
        }

        int abOffset = Math.abs(offset);

        if (tmpPosition != dragPosition) {
            ViewGroup dragView = (ViewGroup) getChildAt(dragPosition);
            dragView.setVisibility(View.INVISIBLE);

            // One slot expressed in units of the cell's own width, including the gap. For example,
            // 30 px spacing on a 150 px cell gives 1.2.
            float x_vlaue = (((float) mHorizontalSpacing) / itemWidth + 1.0f);
            float y_vlaue = (((float) mVerticalSpacing) / itemHeight + 1.0f);

            Log.d("x_vlaue", "x_vlaue = " + x_vlaue);

            for (int i = 0; i < abOffset; i++) {
                float to_x = 0.0f;
                float to_y = 0.0f;

                if (offset > 0) {
                    holdPosition = dragPosition + i + 1;

                    // A cell at column 0 that moves back into the previous row goes 3 columns
                    // right and one row up, with 3 equal to nColumns - 1 for the default 4. In the
                    // 2-to-5 example, cell 4 does this, while cells 3 and 5 move one column left.
                    if ((dragPosition / nColumns) != (holdPosition / nColumns) && (holdPosition % nColumns) == 0) {//跨越边界了
                        to_x = x_vlaue * 3;
                        to_y = -y_vlaue;
                    } else {
                        to_x = -x_vlaue;
                    }

                } else {
                    holdPosition = dragPosition - i - 1;

                    // Mirror case: a cell at the last column that moves forward into the next row
                    // goes 3 columns left and one row down.
                    if ((dragPosition / nColumns) != (holdPosition / nColumns) && (holdPosition % nColumns) == (nColumns - 1)) {//跨越边界了
                        to_x = -x_vlaue * 3;
                        to_y = y_vlaue;
                    } else {
                        to_x = x_vlaue;
                    }
                }

                ViewGroup hoverItem = (ViewGroup) this.getChildAt(holdPosition);
                Animation moveAnimation = getMoveAnimation(to_x, to_y);
                hoverItem.startAnimation(moveAnimation);
                // Only the animation on the drop cell is remembered, so the exchange below runs
                // once per shift, not once per moved cell.
                if (holdPosition == dropPosition) {
                    LastAnimationID = moveAnimation.toString();
                }
                moveAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                        isMoving = true;//在开始的时候，禁止再次滑动
                    }

                    public void onAnimationRepeat(Animation arg0) {
                    }

                    public void onAnimationEnd(Animation arg0) {
                        // After the last animation ends, the listener and adapter swap start and
                        // drop, and both indices move to the drop position. Later moves are
                        // measured from there.
                        if (arg0.toString().equalsIgnoreCase(LastAnimationID)) {
                            if (mListener != null) {
                                mListener.onGridExchange(startPosition, dropPosition);
                            }

                            DragAdapterListener adapter = (DragAdapterListener) getAdapter();
                            adapter.exchange(startPosition, dropPosition);
                            startPosition = dropPosition;
                            dragPosition = dropPosition;
                            isMoving = false;
                        }
                    }
                });
            }
        }
    }

    /**
     * Callbacks for the drag lifecycle: start after a long press, drag with raw screen coordinates
     * on each move, exchange after each completed shift, drop with raw coordinates and the current
     * position, and end on up or cancel.
     */
    public interface DragGridMoveListener {
        void onGridViewDragStart();

        void onGridViewDragEnd();

        void onGridExchange(int s, int e);

        void onGridViewDrop(int x, int y, int pos);

        void onGridViewDrag(int x, int y);
    }

    /**
     * 给外部的adapter 调用
     */
    public interface DragAdapterListener {
        void exchange(int startPosition, int endPosition);

        void setShowDropItem(boolean showItem);

        void doNotifyDataSetChanged();
    }

}
