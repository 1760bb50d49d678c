/*
 * Reads and writes the system clipboard through the application context. getNowCopyText returns
 * the first clip item as text, or null. getNowCopyTexts gathers every item with non-empty text.
 * copyText replaces the clipboard with a plain-text clip, then shows a toast and passes the same
 * text to MainPopWindow. One lazily created instance is shared through getInstance.
 */
package com.renledex.quting.manager;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.renledex.quting.activity.main.main.MainPopWindow;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoClipboardManager {
    private static final String TAG = "DiscoClipboardManager";

    /**
     * Lazily creates the single shared instance; the null check is repeated under the class lock.
     */
    public static DiscoClipboardManager getInstance() {
        if (mInstance == null) {
            synchronized (DiscoClipboardManager.class) {
                if (mInstance == null) {
                    mInstance = new DiscoClipboardManager();
                }
            }
        }
        return mInstance;
    }

    private static DiscoClipboardManager mInstance;

    /**
     * Below API 11, uses the legacy text clipboard. From 11 on, it takes item 0 of the primary
     * clip and coerces it to text, so URI or intent items still produce a string. Returns null
     * when the service, the clip, the item or the coerced text is missing, or when the clip has no
     * items.
     */
    public String getNowCopyText() {
        if (Build.VERSION.SDK_INT < 11) {
            ClipboardManager cmb = (ClipboardManager) SpeechApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            return cmb.getText().toString();
        } else {
            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) SpeechApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                ClipData mClipData = clipboardManager.getPrimaryClip();
                if (mClipData != null && mClipData.getItemCount() > 0) {
                    ClipData.Item items = mClipData.getItemAt(0);//index 不超过 getItemCount()
                    if (items != null) {
                        CharSequence sequence = items.coerceToText(SpeechApplication.getInstance());
                        if (sequence != null) {
                            return sequence.toString();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Has no API-level branch, and getPrimaryClip is called anew for the check, the count and each
     * item. With no clip, or a clip with zero items, an empty list is returned, never null.
     */
    public List<String> getNowCopyTexts() {
        android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager)
                SpeechApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        List<String> mTextArray = new ArrayList<>();
        if (clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemCount() > 0) {
            int size = clipboardManager.getPrimaryClip().getItemCount();
            LogUtils.e(TAG, "getNowCopyTexts() size=" + size);
            for (int i = 0; i < size; ++i) {//不管是文本还是图片，都会包装成Item对象的
                ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(i);
                CharSequence text = item.coerceToText(SpeechApplication.getInstance());
                // Items whose coerced text is null or empty are dropped, so the list can be
                // shorter than the item count; a clip of three items with one blank yields two
                // strings.
                if (!TextUtils.isEmpty(text)) {
                    mTextArray.add(text.toString());
                }
            }
        }
        return mTextArray;
    }

    /**
     * Writes the text as the clipboard's new content, then confirms with a toast and hands the
     * text to MainPopWindow. Those last two steps run after either branch.
     */
    public void copyText(String text) {
        if (Build.VERSION.SDK_INT < 11) {
            android.content.ClipboardManager cmb = (android.content.ClipboardManager) SpeechApplication.getInstance().getSystemService(Context
                    .CLIPBOARD_SERVICE);
            cmb.setText(text);
        } else {
            android.content.ClipboardManager mClipboardManager = (android.content.ClipboardManager) SpeechApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            // "readMaster" is only the clip's label; readers in this class look at the item text,
            // not the label.
            ClipData mClipData = ClipData.newPlainText("readMaster", text);// Creates a new text clip to put on the clipboard
            mClipboardManager.setPrimaryClip(mClipData);//     Sets the current primary clip on the clipboard.
        }
        ToastUtil.show("复制成功");
        MainPopWindow.getInstance().copy(text);
    }


}
