// Stand-in for the unserved kakrot tiktok widgets (org.kakrot.tiktok): a NestedScrollView that, when
// pulled down at its top, stretches the target (header) image and springs it back on release.
package org.kakrot.tiktok.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

public class ScaleScrollView extends NestedScrollView {
    private ImageView mTarget;
    private int mHeight;
    private float mDownY;
    private boolean mScaling;

    public ScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setTargetView(ImageView target) {
        mTarget = target;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTarget != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                if (!mScaling && getScrollY() == 0) {
                    mScaling = true;
                    mDownY = ev.getY();
                    mHeight = mTarget.getHeight();
                }
                int dy = (int) ((ev.getY() - mDownY) * 0.5f);
                if (mScaling && dy > 0) {
                    setTargetHeight(mHeight + dy);
                    return true;
                }
                if (mScaling) setTargetHeight(mHeight);
                mScaling = false;
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScaling) {
                mScaling = false;
                ValueAnimator back = ValueAnimator.ofInt(mTarget.getHeight(), mHeight).setDuration(200);
                back.addUpdateListener(a -> setTargetHeight((Integer) a.getAnimatedValue()));
                back.start();
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setTargetHeight(int height) {
        ViewGroup.LayoutParams lp = mTarget.getLayoutParams();
        lp.height = height;
        mTarget.setLayoutParams(lp);
    }
}
