/*
 * Binds the album introduction fragment's text and image views to its fields, and sends clicks on
 * the follow view to the fragment's onFollowClick. The constructor looks up each view by id in the
 * given source view and casts it to the field's type. It throws if a view is missing or has the
 * wrong type. The follow view is also kept in mFollowView so that unbind can detach its listener.
 * unbind clears the target first, so it can run only once.
 */
package com.renledex.quting.activity.main.product.album.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renledex.quting.R;

public class AlbumDetailIntroduceFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here means the bindings are already cleared, and a second
   * unbind throws.
   */
  private AlbumDetailIntroduceFragment target;

  private View mFollowView;

  public AlbumDetailIntroduceFragment_ViewBinding(
      final AlbumDetailIntroduceFragment target, View source) {
    this.target = target;

    View view;
    target.mTextViewIntroduce = Utils.findRequiredViewAsType(source, R.id.album_introduce_content, "field 'mTextViewIntroduce'", TextView.class);
    target.mTextViewPerson = Utils.findRequiredViewAsType(source, R.id.person_introduce_content, "field 'mTextViewPerson'", TextView.class);
    target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.iv_head_image, "field 'mHeadImageView'", ImageView.class);
    target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'mTextViewName'", TextView.class);
    target.mTextViewFansNum = Utils.findRequiredViewAsType(source, R.id.tv_person_fans_num, "field 'mTextViewFansNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow_me, "field 'mTextViewFollow' and method 'onFollowClick'");
    target.mTextViewFollow = Utils.castView(view, R.id.tv_follow_me, "field 'mTextViewFollow'", TextView.class);
    // Kept apart from the target's field so unbind can still reach the view and remove its
    // listener after that field is nulled.
    mFollowView = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive in quick succession, so a
    // rapid double tap calls onFollowClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AlbumDetailIntroduceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewIntroduce = null;
    target.mTextViewPerson = null;
    target.mHeadImageView = null;
    target.mTextViewName = null;
    target.mTextViewFansNum = null;
    target.mTextViewFollow = null;

    mFollowView.setOnClickListener(null);
    mFollowView = null;
  }
}
