// Stand-in for the unpublished tiktok demo UI (com.bytedance.tiktok): the layer over the video. A tap
// plays or pauses, a double tap likes (a heart pops up where it was tapped), a swipe up opens comments.
package com.bytedance.tiktok.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LikeView extends RelativeLayout {
    private final GestureDetector mDetector;
    private OnLikeListener mLikeListener;
    private OnPlayPauseListener mPlayPauseListener;

    public interface OnLikeListener {
        void onLikeListener();

        void onScrollTopListener();
    }

    public interface OnPlayPauseListener {
        void onPlayOrPause();
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPlayPauseListener != null) mPlayPauseListener.onPlayOrPause();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showHeart(e.getX(), e.getY());
                if (mLikeListener != null) mLikeListener.onLikeListener();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (e1 != null && e1.getY() - e2.getY() > 100 && Math.abs(vy) > Math.abs(vx)) {
                    if (mLikeListener != null) mLikeListener.onScrollTopListener();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnLikeListener(OnLikeListener listener) {
        mLikeListener = listener;
    }

    public void setOnPlayPauseListener(OnPlayPauseListener listener) {
        mPlayPauseListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    private void showHeart(float x, float y) {
        final TextView heart = new TextView(getContext());
        heart.setText("♥");
        heart.setTextColor(Color.RED);
        heart.setTextSize(80);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        heart.measure(0, 0);
        heart.setX(x - heart.getMeasuredWidth() / 2f);
        heart.setY(y - heart.getMeasuredHeight());
        heart.animate().scaleX(1.6f).scaleY(1.6f).alpha(0f).translationYBy(-200).setDuration(600)
                .withEndAction(() -> removeView(heart)).start();
    }
}
