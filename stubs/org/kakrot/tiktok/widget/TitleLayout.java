// Stand-in for the unserved kakrot tiktok widgets (org.kakrot.tiktok): a title bar whose centred
// title text and colour follow the page scroll; its other children come from the layout.
package org.kakrot.tiktok.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleLayout extends FrameLayout {
    private final TextView mTitle;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitle = new TextView(context);
        mTitle.setTextSize(17);
        mTitle.setSingleLine();
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleColor(Integer color) {
        mTitle.setTextColor(color);
    }

    /** Whether the bar itself takes touches (otherwise they reach what lies beneath it). */
    public void setEnabledClick(boolean enabled) {
        setClickable(enabled);
    }
}
