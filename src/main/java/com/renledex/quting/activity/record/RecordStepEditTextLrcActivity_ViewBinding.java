/*
 * Binds RecordStepEditTextLrcActivity's back and title text views, the text/lyric radio group and
 * its text button, the result EditText and the two action bars to the activity's fields. unbind()
 * nulls them once. Each field comes from a required lookup under the root view, and a repeat
 * unbind throws because the target is already cleared.
 */
package com.renledex.quting.activity.record;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renledex.quting.R;

public class RecordStepEditTextLrcActivity_ViewBinding implements Unbinder {
  private RecordStepEditTextLrcActivity target;

  /**
   * The root is the window's decor view, so binding needs the activity's layout to be set first.
   */
  public RecordStepEditTextLrcActivity_ViewBinding(RecordStepEditTextLrcActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordStepEditTextLrcActivity_ViewBinding(RecordStepEditTextLrcActivity target,
      View source) {
    this.target = target;

    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rg_text_lrc = Utils.findRequiredViewAsType(source, R.id.rg_text_lrc, "field 'rg_text_lrc'", RadioGroup.class);
    target.rb_button_text = Utils.findRequiredViewAsType(source, R.id.rb_button_text, "field 'rb_button_text'", RadioButton.class);
    target.edit_text_result = Utils.findRequiredViewAsType(source, R.id.edit_text_result, "field 'edit_text_result'", EditText.class);
    // The two action bars are bound as plain View, so their layout class can change without
    // touching this binding.
    target.layout_action_copy_send = Utils.findRequiredView(source, R.id.layout_action_copy_send, "field 'layout_action_copy_send'");
    target.layout_action_text_edit = Utils.findRequiredView(source, R.id.layout_action_text_edit, "field 'layout_action_text_edit'");
  }

  @Override
  public void unbind() {
    // The target is nulled first, so a second unbind() reaches the null check and throws instead
    // of clearing again.
    RecordStepEditTextLrcActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_back = null;
    target.tv_title = null;
    target.rg_text_lrc = null;
    target.rb_button_text = null;
    target.edit_text_result = null;
    target.layout_action_copy_send = null;
    target.layout_action_text_edit = null;
  }
}
