/*
 * Binds the views of RecordStep2Activity's recording layout to the activity's fields and clears
 * them again. It implements ButterKnife's Unbinder. The constructor looks up each required view by
 * id under a root view and assigns it to the target's field. unbind() nulls those same fields and
 * forgets the target, so a binding can be cleared only once.
 */
package com.renledex.quting.activity.record;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renledex.quting.R;
import com.renledex.quting.view.NumAddReduceView;

import me.wcy.lrcview.LrcView;

public class RecordStep2Activity_ViewBinding implements Unbinder {
  private RecordStep2Activity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  public RecordStep2Activity_ViewBinding(RecordStep2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of the wrong class stops binding with an
   * exception that names the field in the quoted description.
   */
  public RecordStep2Activity_ViewBinding(RecordStep2Activity target, View source) {
    this.target = target;

    target.mLrcView = Utils.findRequiredViewAsType(source, R.id.lrc_view, "field 'mLrcView'", LrcView.class);
    target.mCheckBoxStart = Utils.findRequiredViewAsType(source, R.id.button_start, "field 'mCheckBoxStart'", CheckBox.class);
    target.mSeekBarRead = Utils.findRequiredViewAsType(source, R.id.read_seekBar_volume, "field 'mSeekBarRead'", SeekBar.class);
    target.mSeekBarMusic = Utils.findRequiredViewAsType(source, R.id.music_seekBar_volume, "field 'mSeekBarMusic'", SeekBar.class);
    target.mNumAddReduceView1 = Utils.findRequiredViewAsType(source, R.id.num_reduce_view, "field 'mNumAddReduceView1'", NumAddReduceView.class);
    target.mNumAddReduceView2 = Utils.findRequiredViewAsType(source, R.id.num_add_view, "field 'mNumAddReduceView2'", NumAddReduceView.class);
    target.mTextViewTryListen = Utils.findRequiredViewAsType(source, R.id.tv_button_try_listen, "field 'mTextViewTryListen'", TextView.class);
    target.textview_time_show = Utils.findRequiredViewAsType(source, R.id.textview_time_show, "field 'textview_time_show'", TextView.class);
    // These five fields are bound as plain View with no cast, so the layout may use any view class
    // for them.
    target.layout_start_time = Utils.findRequiredView(source, R.id.layout_start_time, "field 'layout_start_time'");
    target.layout_end_time = Utils.findRequiredView(source, R.id.layout_end_time, "field 'layout_end_time'");
    target.layout_read_volume = Utils.findRequiredView(source, R.id.layout_read_volume, "field 'layout_read_volume'");
    target.layout_music_volume = Utils.findRequiredView(source, R.id.layout_music_volume, "field 'layout_music_volume'");
    target.progress_coverting_music = Utils.findRequiredView(source, R.id.progress_coverting_music, "field 'progress_coverting_music'");
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before the views are cleared, so a
    // second unbind() hits the null check and throws.
    RecordStep2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the destroyed view tree be collected while the activity
    // object may still be referenced.
    target.mLrcView = null;
    target.mCheckBoxStart = null;
    target.mSeekBarRead = null;
    target.mSeekBarMusic = null;
    target.mNumAddReduceView1 = null;
    target.mNumAddReduceView2 = null;
    target.mTextViewTryListen = null;
    target.textview_time_show = null;
    target.layout_start_time = null;
    target.layout_end_time = null;
    target.layout_read_volume = null;
    target.layout_music_volume = null;
    target.progress_coverting_music = null;
  }
}
