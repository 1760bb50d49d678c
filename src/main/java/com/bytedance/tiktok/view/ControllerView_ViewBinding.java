/*
 * Butter Knife binding for ControllerView: the constructor looks up thirteen child views by
 * resource ID and stores them in the target's fields, and unbind sets those fields back to null. A
 * lookup throws if its view is missing or has the wrong type, and unbind may run only once per
 * binding.
 */
package com.bytedance.tiktok.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.renledex.quting.R;
import com.renledex.quting.view.AvatarImageView;

public class ControllerView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ControllerView target;
  
  /**
   * Binds against the target itself, for when ControllerView is also the root view to search.
   */
  public ControllerView_ViewBinding(ControllerView target) {
    this(target, target);
  }
  
  /**
   * Looks up each child under view; the quoted field description only appears in the error when a
   * lookup fails.
   */
  public ControllerView_ViewBinding(ControllerView target, View view) {
    this.target = target;
    target.autoLinkTextView = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'autoLinkTextView'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(view, R.id.iv_img_avatar, "field 'ivHead'", AvatarImageView.class);
    target.animationView = Utils.findRequiredViewAsType(view, R.id.lottie_anim, "field 'animationView'", LottieAnimationView.class);
    target.rlLike = Utils.findRequiredViewAsType(view, R.id.rl_like, "field 'rlLike'", RelativeLayout.class);
    // The comment, share and like icons must be IconFontTextView in the layout, or this lookup
    // fails.
    target.ivComment = Utils.findRequiredViewAsType(view, R.id.iv_comment, "field 'ivComment'", IconFontTextView.class);
    target.ivShare = Utils.findRequiredViewAsType(view, R.id.iv_share, "field 'ivShare'", IconFontTextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(view, R.id.iv_like, "field 'ivLike'", IconFontTextView.class);
    target.tvLikecount = Utils.findRequiredViewAsType(view, R.id.tv_likecount, "field 'tvLikecount'", TextView.class);
    target.tvCommentcount = Utils.findRequiredViewAsType(view, R.id.tv_commentcount, "field 'tvCommentcount'", TextView.class);
    target.tvSharecount = Utils.findRequiredViewAsType(view, R.id.tv_sharecount, "field 'tvSharecount'", TextView.class);
    target.tv_back = Utils.findRequiredViewAsType(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.ivFocus = Utils.findRequiredViewAsType(view, R.id.iv_focus, "field 'ivFocus'", ImageView.class);
  }
  
  /**
   * Clears every field the constructor set, so the target stops holding the views.
   */
  @Override
  public void unbind() {
    ControllerView controllerView = this.target;
    if (controllerView != null) {
      // Clearing target first sends any later unbind call to the exception below.
      this.target = null;
      controllerView.autoLinkTextView = null;
      controllerView.ivHead = null;
      controllerView.animationView = null;
      controllerView.rlLike = null;
      controllerView.ivComment = null;
      controllerView.ivShare = null;
      controllerView.tvNickname = null;
      controllerView.ivLike = null;
      controllerView.tvLikecount = null;
      controllerView.tvCommentcount = null;
      controllerView.tvSharecount = null;
      controllerView.tv_back = null;
      controllerView.ivFocus = null;
      return;
    } 
    // Reached when unbind is called a second time.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
