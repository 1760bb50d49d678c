/*
 * Tests LrcManager's lyric handling: parsing into rows sorted by time with one row per time tag,
 * reading back times written by getSaveString, and the timings and total length of lyrics
 * generated from marked text.
 */
package com.renledex.quting.manager.tts.lrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LrcManagerTest {
    private final LrcManager manager = LrcManager.getInstance();

    @Test
    public void parsesRowsSortedWithOneRowPerTimeTag() {
        // "[ti:]", the blank line and "plain text" give no rows. The last line's two tags give two
        // "first" rows at 1000 and 9000 ms, so sorting yields first, second, first. A tag without
        // a fraction, such as [00:01], still parses.
        List<LrcRow> rows = manager.parseAllLrcText("[ti:]\n[00:05.50]second\n\nplain text\n[00:01][00:09.00]first");
        assertEquals(3, rows.size());
        assertEquals("first", rows.get(0).getRowData());
        assertEquals(1000, rows.get(0).getCurrentRowTime());
        assertEquals("second", rows.get(1).getRowData());
        assertEquals(5500, rows.get(1).getCurrentRowTime());
        assertEquals(9000, rows.get(2).getCurrentRowTime());
        assertNull(manager.parseAllLrcText(""));
    }

    @Test
    public void writtenTimesReadBackTheSame() {
        String line = LrcManager.getSaveString("你好", 65250);
        // 65250 ms is 1 min 5.25 s, written in hundredths as "[01:05.25]".
        assertEquals("[01:05.25]你好", line);
        assertEquals(65250, manager.parseLrcLine(line).get(0).getCurrentRowTime());

        LrcManager.LrcManagerInfo info = manager.excuteCreateLrcAllByMarks("题目", "", "第一句。第二句！",
                LrcManager.DuanwenType.DUAN_WEN_TYPE_BY_JUZI);
        List<LrcRow> rows = manager.parseAllLrcText(info.lrcText);
        // title at 1 ms, then 2*450+250 ms for the title, 4*450+250 for "第一句。"
        assertEquals("第一句。", rows.get(1).getRowData());
        // The delta of 10 covers hundredth-second rounding in the written tags: 1 + 2*450 + 250 =
        // 1151 is stored as [00:01.15] and read back as 1150. Then 1151 + 4*450 + 250 = 3201 comes
        // back as 3200.
        assertEquals(1150, rows.get(1).getCurrentRowTime(), 10);
        assertEquals(3200, rows.get(2).getCurrentRowTime(), 10);
        // the closing blank line at 5251 ms ("[00:05.25]"), plus the 4 s tail
        assertEquals(9250, manager.getLrcManagerInfoFromLrc(info.lrcText).totalTime);
    }
}
