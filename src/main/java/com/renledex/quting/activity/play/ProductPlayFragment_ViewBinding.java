/*
 * Connects ProductPlayFragment's view fields and click handlers to views found in its layout, and
 * releases them again in unbind. Each clickable view gets a DebouncingOnClickListener that
 * forwards to the fragment's handler and suppresses rapid repeat clicks. The clickable views are
 * kept in the view7f… fields so unbind can detach their listeners. unbind clears the target
 * fragment's fields. It can succeed only once per binding.
 */
package com.renledex.quting.activity.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renledex.quting.R;
import com.warkiz.widget.IndicatorSeekBar;

public class ProductPlayFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are set here; it is nulled by unbind to mark the binding as
     * cleared.
     */
    private ProductPlayFragment target;

    /**
     * Each view7f… field keeps one clickable view so its listener can be removed on unbind.
     */
    private View view7f090269;

    private View view7f0906e7;

    private View view7f0906ed;

    private View view7f090674;

    private View view7f09068e;

    private View view7f090247;

    private View view7f090715;

    private View view7f090714;

    private View view7f090657;

    public ProductPlayFragment_ViewBinding(final ProductPlayFragment target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with the quoted description if the id is absent from the layout or
        // the view has another type.
        target.mAllBGView = Utils.findRequiredViewAsType(source, R.id.tv_all_bg, "field 'mAllBGView'", ImageView.class);
        // The view is first found generically so the same instance can serve as both the field and
        // the click source.
        view = Utils.findRequiredView(source, R.id.iv_pause, "field 'mPauseButton' and method 'onPauseOnClick'");
        target.mPauseButton = Utils.castView(view, R.id.iv_pause, "field 'mPauseButton'", ImageView.class);
        view7f090269 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPauseOnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_person_name, "field 'mTextViewName' and method 'onPersonNameClick'");
        target.mTextViewName = Utils.castView(view, R.id.tv_person_name, "field 'mTextViewName'", TextView.class);
        view7f0906e7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPersonNameClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_praise, "field 'mTextViewPraise' and method 'onPraiseOnClick'");
        target.mTextViewPraise = Utils.castView(view, R.id.tv_praise, "field 'mTextViewPraise'", TextView.class);
        view7f0906ed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPraiseOnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_comment, "field 'mTextViewComment' and method 'onCommentOnClick'");
        target.mTextViewComment = Utils.castView(view, R.id.tv_comment, "field 'mTextViewComment'", TextView.class);
        view7f090674 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCommentOnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_follow_me, "field 'mTextViewFollow' and method 'onFollowClick'");
        target.mTextViewFollow = Utils.castView(view, R.id.tv_follow_me, "field 'mTextViewFollow'", TextView.class);
        view7f09068e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_head_image, "field 'mHeadImageView' and method 'onPersonHeadClick'");
        target.mHeadImageView = Utils.castView(view, R.id.iv_head_image, "field 'mHeadImageView'", ImageView.class);
        view7f090247 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPersonHeadClick(v);
            }
        });
        // The seek bar is bound only as a field, with no click handler.
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.seekBar_read, "field 'mProgressBar'", IndicatorSeekBar.class);
        // The share and back views are bound only for clicks; no fragment field holds them.
        view = Utils.findRequiredView(source, R.id.tv_share2, "method 'onShareOnClick2'");
        view7f090715 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareOnClick2(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onShareOnClick'");
        view7f090714 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareOnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onBackClick'");
        view7f090657 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ProductPlayFragment target = this.target;
        // A second unbind throws, because the target was already nulled by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the binding no longer refers to the
        // fragment.
        this.target = null;

        // Nulling the fields means the fragment stops holding views from the released layout.
        target.mAllBGView = null;
        target.mPauseButton = null;
        target.mTextViewName = null;
        target.mTextViewPraise = null;
        target.mTextViewComment = null;
        target.mTextViewFollow = null;
        target.mHeadImageView = null;
        target.mProgressBar = null;

        // The listeners capture the target fragment, so each one is removed before its view
        // reference is dropped.
        view7f090269.setOnClickListener(null);
        view7f090269 = null;
        view7f0906e7.setOnClickListener(null);
        view7f0906e7 = null;
        view7f0906ed.setOnClickListener(null);
        view7f0906ed = null;
        view7f090674.setOnClickListener(null);
        view7f090674 = null;
        view7f09068e.setOnClickListener(null);
        view7f09068e = null;
        view7f090247.setOnClickListener(null);
        view7f090247 = null;
        view7f090715.setOnClickListener(null);
        view7f090715 = null;
        view7f090714.setOnClickListener(null);
        view7f090714 = null;
        view7f090657.setOnClickListener(null);
        view7f090657 = null;
    }
}
