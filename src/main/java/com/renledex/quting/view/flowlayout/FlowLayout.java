/*
 * Places children left to right and starts a new row when the next child, counted with its
 * margins, would cross the right padding edge. Measuring and layout share one routine, place. It
 * runs once to compute the needed size and once in onLayout to position the children, so both
 * agree when the width is the same. Children must carry MarginLayoutParams, which the layout-param
 * overrides ensure. GONE children are skipped and take no space.
 */
package com.renledex.quting.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子 View 从左到右排，一行放不下就换行
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width there is no wrap limit, so every child stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // widthUsed is 0 because rows are not known yet. measureChildWithMargins itself
                // subtracts this view's padding and the child's margins.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        int[] size = place(maxWidth, false);
        // EXACTLY keeps the given width. Otherwise the width is the widest row plus padding,
        // capped at the available width. Height is resolved against its spec: for example, content
        // of 300 under AT_MOST 200 gives 200.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(size[0], maxWidth),
                resolveSize(size[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // place reads getMeasuredWidth and getMeasuredHeight, so the children must already have
        // been measured by onMeasure.
        place(r - l, true);
    }

    /**
     * 按宽度 width 逐行摆放子 View（layout 为 true 时真正摆放），返回所需的 {宽, 高}
     */
    private int[] place(int width, boolean layout) {
        // Rows wrap against this right edge, which is the width minus the right padding.
        int right = width - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row wraps only if it already holds a child, so a child wider than the row sits
            // alone on its own row and overflows. Example: width 300, no padding, three children
            // 120 wide. The third starts at x 240, and 240 + 120 > 300, so it moves down by the
            // first row's height.
            if (x + cw > right && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (layout) {
                int cl = x + lp.leftMargin, ct = y + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            }
            x += cw;
            // Tracks the farthest right edge reached, which already includes the left padding.
            usedWidth = Math.max(usedWidth, x);
            lineHeight = Math.max(lineHeight, ch);
        }
        // The last row's height was never added to y, so it is added here together with the bottom
        // padding.
        return new int[]{usedWidth + getPaddingRight(), y + lineHeight + getPaddingBottom()};
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Other params fail this check, so addView converts them through
        // generateLayoutParams(LayoutParams). That keeps the MarginLayoutParams cast in place from
        // failing.
        return p instanceof MarginLayoutParams;
    }
}
