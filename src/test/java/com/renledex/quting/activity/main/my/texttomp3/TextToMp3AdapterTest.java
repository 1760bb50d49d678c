/*
 * Exercises TextToMp3Adapter on a bare RecyclerView inside a Robolectric activity. page builds
 * ReadTextInfo rows, RecyclerViewUtil.setAdapterData feeds them as numbered pages of 20, and
 * showEnd scrolls to the last row and lays it out so the adapter's load-more check runs. The test
 * checks row binding and the child-click position, then that a full page leads to exactly one
 * load-more request and a short page to none.
 */
package com.renledex.quting.activity.main.my.texttomp3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renledex.quting.R;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字转mp3列表：每页 20 条绑定到行，行内“播放”报告行号，满页滑到底请求下一页，不足一页后不再请求。
 */
@RunWith(RobolectricTestRunner.class)
public class TextToMp3AdapterTest {

    /**
     * Titles run from "文本"+from to "文本"+(from+count-1), so page(20, 5) yields 文本20 to 文本24, which
     * the final getItem(24) assertion relies on.
     */
    private static List<ReadTextInfo> page(int from, int count) {
        List<ReadTextInfo> list = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            ReadTextInfo info = new ReadTextInfo();
            info.setReadTextTitle("文本" + i);
            info.setReadTextUpdateDate(System.currentTimeMillis());
            list.add(info);
        }
        return list;
    }

    private static void showEnd(RecyclerView rv) {
        // Scrolling alone does not bind the last row: the fixed 480x800 measure and layout create
        // its view holder, and idling the main looper runs any posted load-more callback before
        // the caller counts loads.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesBindRowsAndStopAfterShortPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        activity.setContentView(rv);
        // Wired as TextToMp3ListActivity does it.
        TextToMp3Adapter adapter = new TextToMp3Adapter(activity);
        rv.setAdapter(adapter);
        adapter.setEnableLoadMore(false);
        // Single-element arrays let the lambdas below store values that the test reads back.
        int[] started = {-1};
        int[] loads = {0};
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.tv_start) started[0] = position;
        });
        adapter.setOnLoadMoreListener(() -> loads[0]++, rv);
        RecyclerViewUtil.setLayoutManagerLineDivider(rv, activity);

        // Page index 0 with page size 20 makes a full first page of 20 rows.
        RecyclerViewUtil.setAdapterData(page(0, 20), 0, adapter, 20);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("文本1", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.tv_start).performClick();
        assertEquals(1, started[0]);

        showEnd(rv);
        assertEquals(1, loads[0]);

        // Page index 1 with only 5 items appends to the 20 already shown; since 5 is less than the
        // page size, scrolling to the end must leave loads at 1.
        RecyclerViewUtil.setAdapterData(page(20, 5), 1, adapter, 20);
        showEnd(rv);
        assertEquals("文本24", adapter.getItem(24).getReadTextTitle());
        assertEquals(1, loads[0]);
    }
}
