// Stand-in for the unserved GSYVideoPlayer (com.shuyu.gsyvideoplayer), with the members of the app's
// modified copy (Douyin mode, double click, singleTapConfirmed): a frame around Android's VideoView with
// a cover, title, back and full-screen buttons and a bottom progress bar. The cache flag is not applied.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {
    public interface DoubleClickListener {
        void onDoubleClick(MotionEvent event);
    }

    private final VideoView video;
    private final FrameLayout thumb;
    private final TextView title;
    private final ImageView back, fullscreen;
    private final ProgressBar bottom;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestures;
    private String url;
    private boolean looping, touch, resumePlay;
    private DoubleClickListener doubleClick;
    private GSYVideoProgressListener progressListener;

    /**
     * Progress is polled from VideoView every 300 ms rather than pushed by a player engine;
     * percent is worked in long so positions past about 21,474,836 ms don't overflow int, and
     * secProgress is VideoView's buffer percentage.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int d = video.getDuration(), p = video.getCurrentPosition();
            if (d > 0) {
                int percent = (int) (p * 100L / d);
                bottom.setProgress(percent);
                if (progressListener != null) progressListener.onProgress(percent, video.getBufferPercentage(), p, d);
            }
            handler.postDelayed(this, 300);
        }
    };

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(video = new VideoView(context), new LayoutParams(-1, -1, Gravity.CENTER));
        addView(thumb = new FrameLayout(context), new LayoutParams(-1, -1));
        addView(title = new TextView(context), new LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(back = new ImageView(context), new LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
        addView(fullscreen = new ImageView(context), new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
        addView(bottom = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal), new LayoutParams(-1, -2, Gravity.BOTTOM));
        back.setImageResource(android.R.drawable.ic_media_previous);
        fullscreen.setImageResource(android.R.drawable.ic_menu_crop);
        // Unlike GSYVideoPlayer, no loading or error state is shown: once prepared, only the
        // looping flag is applied and the cover is hidden.
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(looping);
                thumb.setVisibility(GONE);
            }
        });
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                singleTapConfirmed();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClick != null) doubleClick.onDoubleClick(e);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touch && gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title.setText(title);
        GSYVideoManager.add(this);
        return url != null;
    }

    public void setThumbImageView(View view) {
        thumb.removeAllViews();
        thumb.addView(view, new LayoutParams(-1, -1));
    }

    public TextView getTitleTextView() {
        return title;
    }

    public ProgressBar getBottomProgressBar() {
        return bottom;
    }

    public ImageView getBackButton() {
        return back;
    }

    public ImageView getFullscreenButton() {
        return fullscreen;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** Douyin mode: the app draws its own controls, so the standard ones are hidden. */
    public void setIsDouyinMode(boolean douyin) {
        int v = douyin ? GONE : VISIBLE;
        title.setVisibility(v);
        back.setVisibility(v);
        fullscreen.setVisibility(v);
    }

    public void setIsTouchWiget(boolean touch) {
        this.touch = touch;
    }

    public void setOnDoubleClickListener(DoubleClickListener l) {
        doubleClick = l;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener l) {
        progressListener = l;
    }

    /** This player makes no such callbacks. */
    public void setVideoAllCallBack(VideoAllCallBack callBack) {
    }

    public void startPlayLogic() {
        if (url == null) return;
        video.setVideoURI(Uri.parse(url));
        video.start();
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /** Play/pause on a single tap. */
    public void singleTapConfirmed() {
        if (video.isPlaying()) video.pause();
        else video.start();
    }

    public void onVideoPause() {
        resumePlay = video.isPlaying();
        video.pause();
    }

    public void onVideoResume() {
        if (resumePlay) video.start();
    }

    public void release() {
        handler.removeCallbacks(tick);
        video.stopPlayback();
    }
}
