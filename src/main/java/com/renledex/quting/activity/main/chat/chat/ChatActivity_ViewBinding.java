/*
 * ButterKnife binding for the chat activity. It finds the XhsEmoticonsKeyBoard view by id under
 * the given root, which is the window's decor view by default, and stores it in ekBar. Unbinding
 * nulls the stored target and that field.
 */
package com.renledex.quting.activity.main.chat.chat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.view.keyboard.XhsEmoticonsKeyBoard;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.ekBar = Utils.findRequiredViewAsType(source, R.id.ek_bar, "field 'ekBar'", XhsEmoticonsKeyBoard.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ekBar = null;
  }
}
