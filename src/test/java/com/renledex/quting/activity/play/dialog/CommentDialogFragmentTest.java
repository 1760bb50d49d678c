/*
 * A Robolectric test of the comment dialog's emoji panel, shown on a bare AppCompatActivity with a
 * send listener that captures the comment. It opens the panel and picks emojis from the grid in
 * the dialog's first child fragment. It checks that each pick inserts a bracketed name at the
 * cursor and shows it as an ImageSpan. The grid's last cell deletes a whole emoji, and sending
 * passes the plain bracketed text.
 */
package com.renledex.quting.activity.play.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.mentions.edit.MentionEditText;
import com.renledex.quting.R;
import com.renledex.quting.app.SpeechApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class CommentDialogFragmentTest {

    @Test
    public void pickedEmojisShowAsImagesAndAreSentByName() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Setting the theme before the dialog is shown means the dialog's views inflate with it.
        activity.setTheme(R.style.AppTheme);
        CommentDialogFragment dialog = new CommentDialogFragment();
        // A one-element array lets the lambda store the comment it receives.
        final String[] sent = new String[1];
        dialog.setSendCommentListener((comment, commentAt, fatherId, parentAt, newrAt, edit) -> {
            sent[0] = comment;
            return true;
        });
        dialog.showDialog(activity.getSupportFragmentManager(), 0, null, false);
        // Idling commits the dialog's fragment transaction, so getView is no longer null.
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getView();
        MentionEditText edit = root.findViewById(R.id.bar_edit_text);
        View panel = root.findViewById(R.id.ll_emotion_layout);

        root.findViewById(R.id.emotion_button).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // The emoji grid is the root view of the dialog's first child fragment, which exists only
        // after the panel opens and the looper runs.
        GridView grid = (GridView) dialog.getChildFragmentManager().getFragments().get(0).getView();
        edit.setText("好");
        // The cursor sits after "好", so the emojis are inserted from index 1.
        edit.setSelection(1);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        Editable text = edit.getText();
        assertEquals("好[微笑][撇嘴]", text.toString());
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        // The first span covers "[微笑]", indices 1 to 5, i.e. four characters drawn as one image.
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(5, text.getSpanEnd(spans[0]));

        // The last grid cell is the delete key; it removes the whole "[撇嘴]" token before the
        // cursor, not a single character.
        int delete = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, delete, delete);
        assertEquals("好[微笑]", text.toString());

        root.findViewById(R.id.bar_btn_send).performClick();
        // The listener receives the bracketed names, not the images.
        assertEquals("好[微笑]", sent[0]);
    }
}
