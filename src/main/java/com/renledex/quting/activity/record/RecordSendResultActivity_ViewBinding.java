/*
 * Binds the activity's title, back, result and ad-container views to its fields by id, looking
 * them up in the window's decor view when no root view is given. unbind clears those fields and
 * drops the target, so a second call throws IllegalStateException.
 */
package com.renledex.quting.activity.record;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renledex.quting.R;

public class RecordSendResultActivity_ViewBinding implements Unbinder {
  private RecordSendResultActivity target;

  public RecordSendResultActivity_ViewBinding(RecordSendResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordSendResultActivity_ViewBinding(RecordSendResultActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is missing from the
    // layout or the view has another type.
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTextViewTitle'", TextView.class);
    target.mTextViewBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTextViewBack'", TextView.class);
    target.mTextViewResult = Utils.findRequiredViewAsType(source, R.id.tv_send_result, "field 'mTextViewResult'", TextView.class);
    target.adcontainer = Utils.findRequiredViewAsType(source, R.id.adcontainer, "field 'adcontainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    RecordSendResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewTitle = null;
    target.mTextViewBack = null;
    target.mTextViewResult = null;
    target.adcontainer = null;
  }
}
