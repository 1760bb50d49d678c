/*
 * Process-wide handler for emoticon panel taps that edits whichever EditText was attached last.
 * Each panel gets its listener from getOnItemClickListener. An item's emoticon name is inserted as
 * an image span, and a null item acts as backspace. Until an EditText is attached, taps are
 * ignored.
 */
package com.renledex.quting.view.emotionkeyboard;

import android.content.Context;
import android.text.Editable;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * 表情面板的点击：表情插入到绑定的输入框光标处，删除键整块删掉光标前的表情
 */
public class GlobalOnItemClickManagerUtils {
    /**
     * Created lazily with double-checked locking; volatile makes the finished object visible to
     * other threads.
     */
    private static volatile GlobalOnItemClickManagerUtils mInstance;
    private final Context mContext;
    private EditText mEditText;

    private GlobalOnItemClickManagerUtils(Context context) {
        mContext = context;
    }

    public static GlobalOnItemClickManagerUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (GlobalOnItemClickManagerUtils.class) {
                if (mInstance == null) {
                    // Keeps only the application context, so the singleton holds no Activity;
                    // contexts passed on later calls are ignored.
                    mInstance = new GlobalOnItemClickManagerUtils(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    public void attachToEditText(EditText editText) {
        mEditText = editText;
    }

    /**
     * 面板适配器的 getItem 给出表情名，删除键为 null
     */
    public AdapterView.OnItemClickListener getOnItemClickListener(final int emotionType) {
        return (parent, view, position, id) -> {
            if (mEditText == null) return;
            String name = (String) parent.getAdapter().getItem(position);
            Editable text = mEditText.getText();
            // Selection start is -1 when there is no selection, so it is clamped to 0.
            int cursor = Math.max(mEditText.getSelectionStart(), 0);
            if (name != null) {
                text.insert(cursor, SpanStringUtils.getEmotionContent(emotionType, mContext, mEditText, name));
            } else if (cursor > 0) {
                String before = text.subSequence(0, cursor).toString();
                int start = before.lastIndexOf('[');
                // Example: in hi[微笑] with the cursor at 6, start is 2 and the name is known, so
                // 2..6 goes in one step. After plain text, or after an unknown token such as [x],
                // one character is deleted.
                boolean emotion = before.endsWith("]") && start >= 0
                        && EmotionUtils.getImgByName(emotionType, before.substring(start)) != null;
                text.delete(emotion ? start : cursor - 1, cursor);
            }
        };
    }
}
