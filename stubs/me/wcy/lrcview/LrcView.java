// Stand-in for the unserved lrcview library (me.wcy.lrcview, the app's modified copy): shows LRC lyrics
// ("[mm:ss.xx]text" lines), centred on and highlighting the line that belongs to the play time.
package me.wcy.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcView extends View {
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");
    private final List<Long> mTimes = new ArrayList<>();
    private final List<String> mLines = new ArrayList<>();
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int mCurrent = -1;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        setClickable(true);
    }

    /** Parses the lyric text; a line may carry several time tags, lines are sorted by time. */
    public void loadLrc(String lrc) {
        TreeMap<Long, String> rows = new TreeMap<>();
        if (lrc != null) {
            for (String line : lrc.split("\\r?\\n")) {
                Matcher m = TIME.matcher(line);
                int end = 0;
                List<Long> times = new ArrayList<>();
                while (m.find() && m.start() == end) {
                    times.add(Long.parseLong(m.group(1)) * 60000 + Math.round(Double.parseDouble(m.group(2)) * 1000));
                    end = m.end();
                }
                for (Long t : times) rows.put(t, line.substring(end).trim());
            }
        }
        mTimes.clear();
        mLines.clear();
        for (Map.Entry<Long, String> r : rows.entrySet()) {
            mTimes.add(r.getKey());
            mLines.add(r.getValue());
        }
        mCurrent = -1;
        setContentDescription(null);
        invalidate();
    }

    /** Moves the highlight to the last line that starts at or before time (ms). */
    public void updateTime(long time) {
        int i = -1;
        while (i + 1 < mTimes.size() && mTimes.get(i + 1) <= time) i++;
        if (i == mCurrent) return;
        mCurrent = i;
        // The current line is also what accessibility reads out.
        setContentDescription(i < 0 ? null : mLines.get(i));
        invalidate();
    }

    public void setViewClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, step = mPaint.getTextSize() * 2;
        if (mLines.isEmpty()) {
            mPaint.setColor(Color.WHITE);
            canvas.drawText("暂无歌词", cx, getHeight() / 2f, mPaint);
            return;
        }
        // The list jumps to the current line; unlike the library's view, it neither scrolls
        // smoothly nor can be dragged to seek.
        float y = getHeight() / 2f - Math.max(mCurrent, 0) * step;
        for (int i = 0; i < mLines.size(); i++, y += step) {
            if (y < -step || y > getHeight() + step) continue;
            mPaint.setColor(i == mCurrent ? Color.WHITE : 0x99FFFFFF);
            String line = TextUtils.ellipsize(mLines.get(i), mPaint, getWidth(), TextUtils.TruncateAt.END).toString();
            canvas.drawText(line, cx, y, mPaint);
        }
    }
}
