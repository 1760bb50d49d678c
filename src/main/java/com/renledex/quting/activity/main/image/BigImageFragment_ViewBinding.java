/*
 * Binds BigImageFragment's image view from the fragment's root view by id and fails if it is
 * missing or not an ImageView. Unbind clears the field, and a second unbind throws.
 */
package com.renledex.quting.activity.main.image;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renledex.quting.R;

public class BigImageFragment_ViewBinding implements Unbinder {
  private BigImageFragment target;

  public BigImageFragment_ViewBinding(BigImageFragment target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.picture, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BigImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
