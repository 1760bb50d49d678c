/*
 * Drives a MentionEditText holding one user tag and one topic tag inserted around typed text. It
 * compares three views of the same content: the visible text, the markup from
 * getFormatCharSequence, and the insert-data map. A second test cuts into a tag and then calls
 * clearAll.
 */
package com.renledex.quting.manager.richtext.tag;

import static org.junit.Assert.assertEquals;

import android.text.Editable;


import com.mentions.edit.MentionEditText;
import com.renledex.quting.app.SpeechApplication;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class MentionTagTest {
    private final UserTag user = new UserTag("7", "小明", 1);
    private final TopicTag topic = new TopicTag("新闻", 3, 2);

    /**
     * The selection is moved before each insert so both tags land after the typed text, giving the
     * order "听@小明说#新闻#" that every assertion relies on.
     */
    private MentionEditText typed() {
        MentionEditText edit = new MentionEditText(RuntimeEnvironment.getApplication());
        edit.setText("听");
        edit.setSelection(1);
        edit.insert(user);
        edit.getText().append("说");
        edit.setSelection(edit.length());
        edit.insert(topic);
        return edit;
    }

    @Test
    public void insertedTagsGoOutInTheirLinkForm() {
        MentionEditText edit = typed();
        assertEquals("听@小明说#新闻#", edit.getText().toString());
        // The user tag's markup is spelled out literally, with its query separators escaped as
        // &amp; and id, type and link_type repeated as attributes. The topic is compared through
        // its own formatData.
        assertEquals("听<a href='https://community.example/locallink/person_page?id=7&amp;type=1&amp;name=小明&amp;link_type=2'"
                        + " id='7' type='1' link_type='2'>@小明</a>说"
                        + topic.formatData().formatCharSequence(),
                edit.getFormatCharSequence().toString());
        // The map's values come back in insertion order, user first.
        assertEquals(Arrays.asList(user, topic), new ArrayList<>(edit.getInsertData().values()));
    }

    @Test
    public void aTagCutIntoLeavesWholeAndIsNotSent() {
        MentionEditText edit = typed();
        Editable text = edit.getText();
        // Removing only the last character takes the whole "@小明" out of the text and drops the
        // user from the insert data. A cut tag therefore disappears entirely and never reaches the
        // markup.
        text.delete(3, 4); // the last character of "@小明"
        assertEquals("听说#新闻#", text.toString());
        assertEquals(Arrays.asList(topic), new ArrayList<>(edit.getInsertData().values()));
        assertEquals("听说" + topic.formatData().formatCharSequence(), edit.getFormatCharSequence().toString());
        // clearAll empties both the insert data and the markup, leaving an empty string.
        edit.clearAll();
        assertEquals(0, edit.getInsertData().size());
        assertEquals("", edit.getFormatCharSequence().toString());
    }
}
