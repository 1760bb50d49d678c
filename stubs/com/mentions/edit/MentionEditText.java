// Stand-in for the unserved Mentions library (com.mentions): an EditText that holds @user and #topic
// tags as whole, coloured units and gives the text with each tag in its formatted (sent) form.
package com.mentions.edit;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.mentions.edit.listener.InsertData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MentionEditText extends EditText {
    private final Map<ForegroundColorSpan, InsertData> mTags = new LinkedHashMap<>();
    private boolean mFixing;

    public MentionEditText(Context context) {
        this(context, null);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) { dropBrokenTags(s); }
        });
    }

    /** Inserts the tag's text at the cursor (replacing a selection) as one coloured unit. */
    public void insert(InsertData data) {
        CharSequence text = data.charSequence();
        if (text == null || text.length() == 0) return;
        Editable e = getText();
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        ForegroundColorSpan span = new ForegroundColorSpan(data.getColor());
        mFixing = true;
        e.replace(start, end, text);
        e.setSpan(span, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFixing = false;
        mTags.put(span, data);
        setSelection(start + text.length());
    }

    /** The tags still in the text, in text order. */
    public Map<ForegroundColorSpan, InsertData> getInsertData() {
        Map<ForegroundColorSpan, InsertData> map = new LinkedHashMap<>();
        for (ForegroundColorSpan span : sortedSpans()) map.put(span, mTags.get(span));
        return map;
    }

    /** The text with every tag replaced by its formatted form. */
    public CharSequence getFormatCharSequence() {
        Editable e = getText();
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        for (ForegroundColorSpan span : sortedSpans()) {
            sb.append(e, pos, e.getSpanStart(span)).append(mTags.get(span).formatData().formatCharSequence());
            pos = e.getSpanEnd(span);
        }
        return sb.append(e, pos, e.length());
    }

    public void clearAll() {
        mTags.clear();
        setText("");
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The cursor never rests inside a tag: it moves to the tag's nearer edge.
        if (mTags == null || selStart != selEnd) return;
        Editable e = getText();
        for (ForegroundColorSpan span : mTags.keySet()) {
            int s = e.getSpanStart(span), t = e.getSpanEnd(span);
            if (selStart > s && selStart < t) {
                setSelection(selStart - s < t - selStart ? s : t);
                return;
            }
        }
    }

    private List<ForegroundColorSpan> sortedSpans() {
        final Editable e = getText();
        List<ForegroundColorSpan> list = new ArrayList<>();
        for (ForegroundColorSpan span : mTags.keySet()) {
            if (e.getSpanStart(span) >= 0) list.add(span);
        }
        Collections.sort(list, (a, b) -> e.getSpanStart(a) - e.getSpanStart(b));
        return list;
    }

    // A tag whose text was cut into is removed whole; a tag whose text is gone is forgotten.
    private void dropBrokenTags(Editable e) {
        if (mFixing) return;
        mFixing = true;
        for (ForegroundColorSpan span : new ArrayList<>(mTags.keySet())) {
            int s = e.getSpanStart(span), t = e.getSpanEnd(span);
            if (s < 0) {
                mTags.remove(span);
            } else if (!e.subSequence(s, t).toString().equals(mTags.get(span).charSequence().toString())) {
                mTags.remove(span);
                e.removeSpan(span);
                e.delete(s, t);
            }
        }
        mFixing = false;
    }
}
