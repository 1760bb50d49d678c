/*
 * Connects a ReviewProductPlayFragment to its inflated view. It looks up each required view by id,
 * fills the fragment's view fields and attaches debouncing click listeners that forward to the
 * fragment's handler methods. The eight clickable views are kept in clickViews so unbind can
 * detach their listeners. unbind also clears the fields and may run only once.
 */
package com.renledex.quting.activity.main.my.review.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renledex.quting.R;

/**
 * Binds the fragment's views and click handlers from the inflated layout, as ButterKnife's generated
 * bindings do (the annotation processor is not run: the other bindings are committed, this one was not).
 */
public class ReviewProductPlayFragment_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind; unbind uses null here to detect a second call.
     */
    private ReviewProductPlayFragment target;

    /**
     * Slots 0 to 7 are filled in the order the listeners are set below. The size must match that
     * count, because unbind visits every slot and would throw on an empty one.
     */
    private final View[] clickViews = new View[8];

    public ReviewProductPlayFragment_ViewBinding(final ReviewProductPlayFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in source, and its message names the field and
        // method given in this description string.
        view = Utils.findRequiredView(source, R.id.iv_head_image, "field 'mHeadImageView' and method 'onPersonHeadClick'");
        // castView checks that the view is an ImageView and reports the field on a mismatch.
        target.mHeadImageView = Utils.castView(view, R.id.iv_head_image, "field 'mHeadImageView'", ImageView.class);
        clickViews[0] = view;
        // The debouncing listener ignores a click that arrives before the previous click's
        // re-enable post has run, so a fast double tap reaches onPersonHeadClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPersonHeadClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_person_name, "field 'mTextViewName' and method 'onPersonNameClick'");
        target.mTextViewName = Utils.castView(view, R.id.tv_person_name, "field 'mTextViewName'", TextView.class);
        clickViews[1] = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPersonNameClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pause, "field 'mPauseButton' and method 'onPauseOnClick'");
        target.mPauseButton = Utils.castView(view, R.id.iv_pause, "field 'mPauseButton'", ImageView.class);
        clickViews[2] = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPauseOnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_follow_me, "field 'mTextViewFollow' and method 'onFollowClick'");
        target.mTextViewFollow = Utils.castView(view, R.id.tv_follow_me, "field 'mTextViewFollow'", TextView.class);
        clickViews[3] = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowClick(v);
            }
        });
        // These two views have no click handler, so they are found and cast in one step and are
        // not stored in clickViews.
        target.mAllBGView = Utils.findRequiredViewAsType(source, R.id.tv_all_bg, "field 'mAllBGView'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.seekBar_read, "field 'mProgressBar'", ProgressBar.class);
        // The three buttons and the back arrow have no field on the fragment; only their listeners
        // are bound.
        view = Utils.findRequiredView(source, R.id.iv_button1, "method 'onButton1OnClick'");
        clickViews[4] = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButton1OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_button2, "method 'onButton2OnClick'");
        clickViews[5] = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButton2OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_button3, "method 'onButton3OnClick'");
        clickViews[6] = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButton3OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
        clickViews[7] = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ReviewProductPlayFragment target = this.target;
        // A second call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeadImageView = null;
        target.mTextViewName = null;
        target.mPauseButton = null;
        target.mTextViewFollow = null;
        target.mAllBGView = null;
        target.mProgressBar = null;

        // Depends on the constructor having filled every slot.
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
    }
}
