/*
 * Link movement method that claims a touch only when a press or release lands on a ClickableSpan.
 * Any other touch returns false, so the TextView and its parents, such as a list item, still
 * handle it.
 */
package com.renledex.quting.manager.richtext.parser;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只有点在链接上才处理触摸，其余触摸（如列表项的点击）照常交给 TextView 及其父 View
 */
public class MyLinkMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        Layout layout = widget.getLayout();
        // Only down and up are examined; moves, cancels, or a view without a layout fall through
        // to false.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) && layout != null) {
            // Converts the touch point to layout coordinates by removing the total padding and
            // adding the current scroll.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // getOffsetForHorizontal returns the nearest character, so taps in the blank space
            // past a line's right end are rejected here instead of hitting a link at the line end.
            ClickableSpan[] links = x <= layout.getLineRight(line) ? buffer.getSpans(off, off, ClickableSpan.class) : new ClickableSpan[0];
            if (links.length > 0) {
                // The click fires only on ACTION_UP; ACTION_DOWN is consumed so that the matching
                // up event arrives here.
                if (action == MotionEvent.ACTION_UP) links[0].onClick(widget);
                return true;
            }
        }
        // super is never called, so LinkMovementMethod's own selection handling is not used.
        return false;
    }
}
