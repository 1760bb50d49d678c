/*
 * Binds the publish-step views of RecordStep3Activity, such as the background and head images, the
 * mention-aware text editor, the info text views, the agreement checkbox and the product-type
 * radio group, to the activity's fields. unbind() releases them. Construction assigns every field
 * from a required lookup under the root view, and unbind nulls the same set once, then refuses
 * further calls.
 */
package com.renledex.quting.activity.record;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renledex.quting.R;
import com.mentions.edit.MentionEditText;

public class RecordStep3Activity_ViewBinding implements Unbinder {
  private RecordStep3Activity target;

  /**
   * Defaults the root to the window's decor view, which only holds these ids after the activity
   * has set its layout.
   */
  public RecordStep3Activity_ViewBinding(RecordStep3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is absent or the view does not match the requested
   * class, so a layout change that drops or retypes one of these views fails here rather than
   * later.
   */
  public RecordStep3Activity_ViewBinding(RecordStep3Activity target, View source) {
    this.target = target;

    target.mImageViewBG = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mImageViewBG'", ImageView.class);
    target.iv_head_image = Utils.findRequiredViewAsType(source, R.id.iv_head_image, "field 'iv_head_image'", ImageView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_content, "field 'mEditText'", MentionEditText.class);
    target.mTextViewPath = Utils.findRequiredViewAsType(source, R.id.tv_files_path, "field 'mTextViewPath'", TextView.class);
    target.mTextViewLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTextViewLocation'", TextView.class);
    target.mTextViewClass = Utils.findRequiredViewAsType(source, R.id.tv_class_content, "field 'mTextViewClass'", TextView.class);
    target.mTextViewArticleAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album_content, "field 'mTextViewArticleAlbum'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkBox_agreement, "field 'mCheckBox'", CheckBox.class);
    target.rg_product_types = Utils.findRequiredViewAsType(source, R.id.rg_product_types, "field 'rg_product_types'", RadioGroup.class);
    target.rb_button_album_product = Utils.findRequiredViewAsType(source, R.id.rb_button_album_product, "field 'rb_button_album_product'", RadioButton.class);
    target.rb_button_sale_product = Utils.findRequiredViewAsType(source, R.id.rb_button_sale_product, "field 'rb_button_sale_product'", RadioButton.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target before nulling the fields makes unbind one-shot: a repeat call finds
    // null and throws IllegalStateException.
    RecordStep3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewBG = null;
    target.iv_head_image = null;
    target.mEditText = null;
    target.mTextViewPath = null;
    target.mTextViewLocation = null;
    target.mTextViewClass = null;
    target.mTextViewArticleAlbum = null;
    target.mCheckBox = null;
    target.rg_product_types = null;
    target.rb_button_album_product = null;
    target.rb_button_sale_product = null;
  }
}
