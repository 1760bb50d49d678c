/*
 * Connects FriendInfoActivity's four @BindView fields to their views, looking each one up by id
 * under a root view and requiring it to exist with the expected type. unbind sets the fields back
 * to null and forgets the target, so a second unbind throws IllegalStateException.
 */
package com.renledex.quting.activity.main.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renledex.quting.R;

public class FriendInfoActivity_ViewBinding implements Unbinder {
  private FriendInfoActivity target;

  public FriendInfoActivity_ViewBinding(FriendInfoActivity target) {
    // With no root given, the activity window's decor view is searched, which covers the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public FriendInfoActivity_ViewBinding(FriendInfoActivity target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.head_icon, "field 'mImageView'", ImageView.class);
    target.mtextView_user_name = Utils.findRequiredViewAsType(source, R.id.textView_user_name, "field 'mtextView_user_name'", TextView.class);
    target.textView_user_location = Utils.findRequiredViewAsType(source, R.id.textView_user_location, "field 'textView_user_location'", TextView.class);
    target.textView_user_nike_name = Utils.findRequiredViewAsType(source, R.id.textView_user_nike_name, "field 'textView_user_nike_name'", TextView.class);
  }

  @Override
  public void unbind() {
    FriendInfoActivity target = this.target;
    // A cleared target marks bindings that were already released, so a repeated unbind fails at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mtextView_user_name = null;
    target.textView_user_location = null;
    target.textView_user_nike_name = null;
  }
}
