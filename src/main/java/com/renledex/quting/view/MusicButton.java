/*
 * Makes a circular image spin one full turn every ten seconds while playing, using a single
 * rotation ObjectAnimator that init builds from every constructor, and the public state field
 * tracks which of the three states the spin is in.
 */
package com.renledex.quting.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import de.hdodenhof.circleimageview.CircleImageView;

public class MusicButton extends CircleImageView {
    private ObjectAnimator objectAnimator;
    public int state;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;

    public MusicButton(Context context) {
        super(context);
        init();
    }

    public MusicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        state = STATE_STOP;
        // A rotation from 0 to 360 with linear timing and infinite RESTART repeats gives a steady
        // spin with no easing where one turn meets the next.
        objectAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        objectAnimator.setDuration(10000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    public void playMusic() {
        // Starting from STOP begins at angle 0, starting from PAUSE continues from the current
        // angle, and nothing happens when the state is already PLAYING.
        if (state == STATE_STOP) {
            objectAnimator.start();
            state = STATE_PLAYING;
        } else if (state == STATE_PAUSE) {
            objectAnimator.resume();
            state = STATE_PLAYING;
        }
    }

    public void playPause() {
        objectAnimator.pause();
        state = STATE_PAUSE;
    }

    public void stopMusic() {
        objectAnimator.end();
        state = STATE_STOP;
    }
}
