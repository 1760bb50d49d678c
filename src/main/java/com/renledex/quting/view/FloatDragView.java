/*
 * Builds a round text button, adds it to a caller-supplied RelativeLayout, and lets the user drag
 * it around and tap it to toggle between reading and paused. The constructor measures the screen
 * once, and addFloatDragView builds the button, anchors it bottom-right and wires its click and
 * touch listeners, so it must run before setPause, setShowBack, isReading or setVisibility. During
 * a drag the touch listener moves the view with layout() inside clamped bounds. On release it pins
 * the spot as top-left margins and animates the button to the nearer side edge, whose end handler
 * rewrites the margins and records the spot in lastPosition. The button's selected flag is the
 * shared state: selected means paused or back, unselected means reading, and each tap reports it
 * to the listener.
 */
package com.renledex.quting.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.CMButtonLockUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ScreenViewUtil;

/**
 *
 * 抽离可拖拽悬浮按钮
 *
 * 需要添加在 relativeLayout 之上，设置参数使用;
 *
 */
public class FloatDragView implements View.OnClickListener {

    private final String TAG = "FloatDragView";
    //界面屏幕的宽高
    private int mScreenWidth = -1;
    /**
     * Holds -1 until setScreenHW fills it, and the height excludes the status bar, so drag
     * clamping uses the area below it.
     */
    private int mScreenHeight = -1;
    //使用全局变量记住上一次的关系之间
    private int relativeMoveX, relativeMoveY;
    /**
     * This is the value onTouch returns, and true on the up event of a real drag consumes it so no
     * click follows.
     */
    private boolean isIntercept = false; //是否拦截Touch事件传递机制
    //记录第一次移动的点
    private int startDownX, startDownY;
    private Activity context;
    /**
     * Chooses the bottom clamp in ACTION_MOVE: the full measured height when true, a lower limit
     * when false.
     */
    private boolean isFullScreen = false;   //是否是全屏模式

    public interface OnFloatDragViewListener {
        void onClickSelected(boolean selected);
    }

    /**
     * Set by addFloatDragView and called without a null check on every tap, so it must be non-null
     * by then.
     */
    private OnFloatDragViewListener mListener;

    private TextView imageView;
    private RelativeLayout mRelativeLayout;

    /**
     * The screen is measured before anything else, and lastPosition starts at {0,0}, which
     * setFloatDragViewParams treats as use the default bottom-right anchor.
     */
    public FloatDragView(Activity context) {
        setScreenHW(context);
        this.context = context;
        lastPosition = new int[]{0, 0};
    }

    /**
     * The layout must be a RelativeLayout because the button's params use its alignment rules, and
     * this returns itself so calls can be chained.
     */
    public FloatDragView addFloatDragView(RelativeLayout relativeLayout, OnFloatDragViewListener listener) {
        this.mListener = listener;
        imageView = getFloatDragView();
        this.mRelativeLayout = relativeLayout;
        relativeLayout.addView(imageView);
        return this;
    }

    public void setVisibility(int v) {
        imageView.setVisibility(v);
    }

    /**
     * A paused state is marked as selected and shows the read label, so the next tap means resume,
     * while not paused shows the pause label.
     */
    public void setPause(boolean isPause) {
        mImageView.setSelected(isPause);
        if (isPause) {
            mImageView.setText("朗读");
        } else {
            mImageView.setText("暂停");
        }
    }

    /**
     * This also marks the button selected, so isReading reports false while the back label is
     * shown.
     */
    public void setShowBack() {
        mImageView.setText("回退");
        mImageView.setSelected(true);
    }

    public void setFullScreen(boolean mFullScreen) {
        isFullScreen = mFullScreen;
    }

    public boolean isReading() {
        return !mImageView.isSelected();
    }

    private TextView mImageView;

    /**
     * The button is created once, and later calls return the same instance without redoing any of
     * the setup below.
     */
    private TextView getFloatDragView() {
        if (mImageView != null) {
            return mImageView;
        } else {
            mImageView = new TextView(context);
        }
        mImageView.setClickable(true);
        RelativeLayout.LayoutParams rLlayoutParams = new RelativeLayout.LayoutParams(100, 100);
        rLlayoutParams.setMargins(10, 10, 10, 10);
        mImageView.setLayoutParams(rLlayoutParams);
        mImageView.setText("暂停");
        mImageView.setGravity(Gravity.CENTER);
        mImageView.setTextSize(16);
        mImageView.setTextColor(Color.WHITE);
        mImageView.setPadding(5, 5, 5, 5);
        mImageView.setFocusable(true);
        CMAndroidViewUtil.setBackgroundOfVersion(mImageView,
                CMAndroidViewUtil.getDrawable(R.drawable.circle_read_bg));
        // This replaces the 100x100 params set just above with WRAP_CONTENT params, so the size
        // comes from the text and padding.
        setFloatDragViewParams(mImageView);
        mImageView.setOnClickListener(this);
        //移动拖动的时候不能有点击事件（但是移动的距离很小的时候是可以有的）
        setFloatDragViewTouch(mImageView);
        return mImageView;
    }

    //记录之前的上一次位置
    private int[] lastPosition;
    /**
     * These gaps are used for both the default bottom-right anchor and for edge snapping.
     */
    private int mMarginLeftRight = 20;
    private int mMarginBottom = 50;

    @Override
    public void onClick(View v) {
        // The button does not toggle its own selection here, so the listener receives the current
        // flag and the caller changes it through setPause or setShowBack.
        CMButtonLockUtil.lockBtnOneSecond(v);
        mListener.onClickSelected(mImageView.isSelected());
    }

    /**
     * A non-zero lastPosition places the view by top-left margins, otherwise it is anchored
     * bottom-right with a 20 px right gap and a 50 px bottom gap.
     */
    private void setFloatDragViewParams(View view) {
        int moveX = lastPosition[0];
        int moveY = lastPosition[1];
        if (moveX != 0 || moveY != 0) {
            LogUtils.d(TAG, "moveX=" + moveX + " moveY=" + moveY);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(moveX, moveY, 0, 0);
            view.setLayoutParams(layoutParams1);
        } else {
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(0, 0, mMarginLeftRight, mMarginBottom);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.setLayoutParams(layoutParams1);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setFloatDragViewTouch(TextView imageView) {
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Clearing the flag on each press lets a tap after a drag click again, and
                        // the two recorded points serve different uses: the start point for the
                        // total distance on release, the relative point for per-move deltas.
                        isIntercept = false;
                        startDownX = relativeMoveX = (int) event.getRawX();
                        startDownY = relativeMoveY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - relativeMoveX;
                        int dy = (int) event.getRawY() - relativeMoveY;
                        LogUtils.e(TAG,"ACTION_MOVE() dy=" + dy);
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;
                        // Each clamp keeps the view's width or height by moving the opposite edge
                        // along with the clamped one.
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (right > mScreenWidth) {
                            right = mScreenWidth;
                            left = right - v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (isFullScreen) {
                            if (bottom > mScreenHeight) {
                                bottom = mScreenHeight;
                                top = bottom - v.getHeight();
                            }
                        } else {
                            LogUtils.e(TAG,"ACTION_MOVE() bottomLayout="+mRelativeLayout.getBottom()
                                    + "topLayout"+mRelativeLayout.getTop() + " mScreenHeight="+mScreenHeight
                                    + " bottom="+bottom +" top="+top);
                            //不是全屏，悬浮窗只能总内容中拖动，即两倍高度
                            if (bottom > (mScreenHeight - ((bottom-top)*2))) {
                                // Example: with mScreenHeight 1800 and a 100 px tall view, bottom
                                // is capped at 1800 - 200 = 1600 and top becomes 1500.
                                bottom = (mScreenHeight -(bottom-top)*2);
                                top = bottom - v.getHeight();
                            }
                        }
                        // layout() moves the view without touching its params, so a later layout
                        // pass of the parent would put it back, which is why the release writes
                        // margins.
                        v.layout(left, top, right, bottom);
                        relativeMoveX = (int) event.getRawX();
                        relativeMoveY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Example: a release 3 px right and 4 px down from the press stays within
                        // 5 px on both axes, so onTouch returns false and the click fires; a
                        // release 6 px away horizontally returns true and swallows the click.
                        int relativeMoveLastX = (int) event.getRawX() - startDownX;
                        int relativeMoveLastY = (int) event.getRawY() - startDownY;
                        relativeMoveLastX = Math.abs(relativeMoveLastX);
                        relativeMoveLastY = Math.abs(relativeMoveLastY);
                        if (5 < relativeMoveLastX || 5 < relativeMoveLastY) {
                            isIntercept = true;
                        } else {
                            isIntercept = false;
                        }
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        //第二个参数为最终所在的位置信息，效果是被拉动的图片到那个位置后直接放到那个位置，一般为图片边界
                        layoutParams.setMargins(v.getLeft(), v.getTop(), 0, 0);
                        // Turning the current drawn position into margins makes the spot survive
                        // re-layout before the snap animation starts.
                        v.setLayoutParams(layoutParams);
                        //有倾向的帮其挪动到屏幕的左右两边，动画操作
                        setImageViewNearEdge(v);
                        break;
                }
                // During press and move this is false, so the view's default touch handling still
                // receives those events and can detect a click.
                return isIntercept;
            }
        });
    }

    /**
     * 动画移动到屏幕左边或右边
     */
    private void setImageViewNearEdge(final View v) {
        //当手指拖动之后让imageei靠近屏幕的左边和右边
        if (v.getLeft() < ScreenViewUtil.getScreenSize(context).x / 2) {
            // Example: with left at 300 and a 20 px gap the view shifts by -280 and ends at x 20,
            // and fillAfter holds it there until the end handler runs.
            TranslateAnimation expandAction = new TranslateAnimation(0, -v.getLeft() + mMarginLeftRight,
                    0, 0);
            expandAction.setDuration(300);
            expandAction.setRepeatCount(0);
            expandAction.setFillAfter(true);
            expandAction.setRepeatMode(0);
            expandAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The animation is cleared first so its translation is not applied on top of
                    // the new margins set below.
                    v.clearAnimation();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    int top = v.getTop();
                    if(v.getWidth()>v.getHeight()){
                        top = v.getTop()-v.getWidth();
                    }
                    layoutParams.setMargins(mMarginLeftRight, top, 0, 0);
                    v.setLayoutParams(layoutParams);
                    // The x coordinate is recorded as 0, while the applied margin is 20.
                    lastPosition[0] = 0;
                    lastPosition[1] = v.getTop();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            v.startAnimation(expandAction);
        } else {
            // Example: on a 1080 px wide screen, a 100 px wide view at left 500 shifts by 1080 -
            // 500 - 100 - 20 = 460 and ends at left 960.
            TranslateAnimation expandAction = new TranslateAnimation(0,
                    ScreenViewUtil.getScreenSize(context).x - v.getLeft()
                            - v.getWidth() - mMarginLeftRight,
                    0, 0);
            expandAction.setDuration(300);
            expandAction.setRepeatCount(0);
            expandAction.setRepeatMode(0);
            expandAction.setFillAfter(true);
            expandAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    v.clearAnimation();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    LogUtils.e(TAG,"top ="+v.getTop());
                    LogUtils.e(TAG,"getWidth ="+v.getWidth() +"getHeight="+v.getHeight());
                    int top = v.getTop();
                    if(v.getWidth()>v.getHeight()){
                        top = v.getTop()-v.getWidth();
                    }
                    layoutParams.setMargins(ScreenViewUtil.getScreenSize(context).x - v.getWidth()
                            - mMarginLeftRight, top, 0, 0);
                    v.setLayoutParams(layoutParams);
                    // The x coordinate is recorded as screen width minus view width, without the
                    // 20 px gap that the margin uses.
                    lastPosition[0] = ScreenViewUtil.getScreenSize(context).x - v.getWidth();
                    lastPosition[1] = v.getTop();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            v.startAnimation(expandAction);
        }
    }

    /**
     * 设置屏幕的宽高
     *
     * @param activity
     */
    private void setScreenHW(Activity activity) {

        // The fields start at -1, so the screen is measured only on the first call.
        if (mScreenHeight < 0) {
            Point size = ScreenViewUtil.getScreenSize(activity);
            mScreenWidth = size.x;
            mScreenHeight = size.y - ScreenViewUtil.getStatusBarHeight(activity);
        }
    }

}
