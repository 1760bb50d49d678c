// Stand-in for the unpublished tiktok demo UI (com.bytedance.tiktok): a TextView whose text is an icon glyph.
package com.bytedance.tiktok.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconFontTextView extends TextView {
    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
