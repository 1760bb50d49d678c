/*
 * Parses and generates LRC-style timed text, where each line starts with one or more [mm:ss.xx]
 * stamps followed by the words shown at that time. In the generating direction, text is split into
 * paragraphs, sentences or comma clauses, each piece gets a stamp, and its character count decides
 * when the next stamp falls; the returned LrcManagerInfo carries the LRC text and a total
 * duration. In the other direction, LRC text is read line by line into LrcRow objects, sorted by
 * time, and rejoined as plain content. Two texts can also be compared sentence by sentence to
 * judge whether one largely repeats the other.
 */
package com.renledex.quting.manager.tts.lrc;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcManager {
    private static final String TAG = "LrcManager";
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static LrcManager mInstance = null;

    public static LrcManager getInstance() {
        if (mInstance == null) mInstance = new LrcManager();
        return mInstance;
    }

    /**
     * Splitting modes for excuteCreateLrcAllByMarks. BY_DUANLUO is matched by equality, while
     * BY_COMMA is tested with AND. So BY_JUZI (2) splits into sentences only, BY_JUZI | BY_COMMA
     * (6) also splits sentences at commas, and BY_DUANLUO | BY_COMMA (5) is not equal to 1 and
     * falls into the sentence path.
     */
    public static class DuanwenType {
        public static final int DUAN_WEN_TYPE_BY_DUANLUO = 0x00000001;//按段落进行处理
        public static final int DUAN_WEN_TYPE_BY_JUZI = 0x00000002;//按句子进行处理
        public static final int DUAN_WEN_TYPE_BY_COMMA = 0x00000004;//按逗号进行处理
    }

    /**
     * Splits both texts at Chinese and ASCII sentence marks. For each original sentence it looks
     * for a match in the other text at the same index, then one before, then one after, counting
     * at most one match per sentence.
     */
    public boolean checkContentRepeat(String orginal, String after) {
        if (TextUtils.isEmpty(orginal) || TextUtils.isEmpty(after)) return false;
        String[] originalChilds = orginal.split("。|；|？|！|\\.|;|\\?|!");
        String[] afterChilds = after.split("。|；|？|！|\\.|;|\\?|!");
        if (originalChilds != null && originalChilds.length > 0 && afterChilds != null && afterChilds.length > 0) {
            int sameCount = 0;
            for (int i = 0; i < originalChilds.length; i++) {
                String currentChild = originalChilds[i];
                if (afterChilds.length > i) {
                    if (checkItemRepeat(currentChild, afterChilds[i])) {
                        sameCount++;
                        continue;
                    }
                }
                int beforeIndex = i - 1;
                // Because beforeIndex must be above 0, the previous-sentence check only runs from
                // i = 2 on; for i = 1, only the same and next positions are tried.
                if (beforeIndex > 0 && afterChilds.length > beforeIndex) {
                    if (checkItemRepeat(currentChild, afterChilds[beforeIndex])) {
                        sameCount++;
                        continue;
                    }
                }
                int nextIndex = i + 1;
                if (nextIndex < afterChilds.length) {
                    if (checkItemRepeat(currentChild, afterChilds[nextIndex])) {
                        sameCount++;
                        continue;
                    }
                }
            }
            // More than 66% of the original sentences must match. With 3 sentences the bound is
            // 1.98, so 2 matches are enough. Trailing empty pieces are dropped by split and are
            // not counted.
            return originalChilds.length * 0.66F < sameCount;
        }
        return false;
    }


    /**
     * Strips Chinese and ASCII commas and the listed space characters, then counts a match when
     * either cleaned text contains the other, so a fragment of a sentence still matches it. Empty
     * input on either side never matches.
     */
    private boolean checkItemRepeat(String child1, String child2) {
        if (!TextUtils.isEmpty(child1) && !TextUtils.isEmpty(child2)) {
            child1 = child1.replaceAll("，|,| | ", "");
            child2 = child2.replaceAll("，|,| | ", "");
            return child1.contains(child2) || child2.contains(child1);
        }
        return false;
    }

    public static void main(String[] args) {
    }

    /**
     * Returns null for empty input or when an exception escapes while reading; otherwise returns
     * the stamped rows of every line, sorted by time, and the list may be empty. Blank lines and
     * lines without a stamp in the expected place are skipped, so header tags such as [ti:]
     * produce no rows.
     */
    public List<LrcRow> parseAllLrcText(String lrcText) {
        if (TextUtils.isEmpty(lrcText)) return null;
        StringReader reader = new StringReader(lrcText);
        BufferedReader br = new BufferedReader(reader);
        String line = "";
        List<LrcRow> rowList = null;
        try {
            rowList = new ArrayList<LrcRow>();
            do {
                line = br.readLine();
                if (line != null && line.trim().length() > 0) {
                    List<LrcRow> lrcRows = parseLrcLine(line);
                    if (lrcRows != null && lrcRows.size() > 0) {
                        for (LrcRow lrcRow : lrcRows) {
                            rowList.add(lrcRow);
                        }
                    }
                }
            } while (line != null);
            if (rowList.size() > 0) {
                // Sorting is needed because one line with several stamps adds rows whose times can
                // be later than rows from following lines.
                Collections.sort(rowList);
            } else {
                Log.d("LrcManager", "rows.size() ==0:");
            }

        } catch (Exception e) {
            rowList = null;
            Log.e(TAG, "歌词解析异常:" + e.getMessage());
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            reader.close();
        }
        return rowList;
    }

    /**
     * Accepts a line only if it starts with '[' and its first ']' sits at index 9 ([mm:ss.xx]) or
     * index 6 ([mm:ss]). The words after the last ']' are shared by every stamp on the line, so
     * "[00:01.00][00:05.00]hi" yields two rows, at 1000 ms and 5000 ms, both reading "hi". Other
     * lines give null.
     */
    public List<LrcRow> parseLrcLine(String lrcLine) {
        try {
            Boolean isLongLrc = lrcLine.indexOf("[") == 0 && lrcLine.indexOf("]") == 9;
            Boolean isShortLrc = lrcLine.indexOf("[") == 0 && lrcLine.indexOf("]") == 6;
            if (isLongLrc || isShortLrc) {
                //解析歌词构造每一行歌词对象
                int pos = lrcLine.lastIndexOf("]") + 1;//歌词内容起始位置
                String content = lrcLine.substring(pos, lrcLine.length());//歌词内容
                //把这一行歌词中的时间内容全部取出用-隔开
                String dt = lrcLine.substring(0, pos);
                dt = dt.replace("[", "-");
                dt = dt.replace("]", "-");
                // Turning both brackets into '-' and splitting leaves the bare stamps with empty
                // pieces between them: "-00:01.00--00:05.00-" gives "", "00:01.00", "",
                // "00:05.00", and the blank check below drops the empty ones.
                String[] arrTime = dt.split("-");

                List<LrcRow> lrcRows = new ArrayList<LrcRow>();
                //把这一行歌词中的时间全部取出，后通过content歌词内容进行一一匹配，每个时间点的歌词相同
                new LrcRow("", "00:00.01", timeConvert("00:00.01"));
                for (String timeText : arrTime) {
                    if (timeText.trim().length() != 0) {
                        // A stamp that timeConvert cannot parse throws, and the whole line then
                        // returns null through the catch.
                        lrcRows.add(new LrcRow(content, timeText, timeConvert(timeText)));
                    }
                }

                return lrcRows;
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.e(TAG, "createRows exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * Rebuilds LRC text from rows: four empty header tags, a blank line, then one stamped line per
     * row in list order. totalTime is the last row's time plus the 4000 ms END_BEFORE tail, or
     * just 4000 when the list is null or empty.
     */
    public LrcManagerInfo excuteCreateLrcAllByLrcRow(List<LrcRow> lrcRows) {
        StringBuilder result = new StringBuilder();
        String rsName = "[ti:]", rsAuthor = "[ar:]", rsCollectName = "[al:]", rsLrcCompoundPersonName = "[by:]";
        result.append(rsName);
        result.append("\n" + rsAuthor);
        result.append("\n" + rsCollectName);
        result.append("\n" + rsLrcCompoundPersonName);
        result.append("\n");
        result.append("\n");
        long currentTime = 0;
        if (lrcRows != null && lrcRows.size() > 0) {
            for (LrcRow lrcRow : lrcRows) {
                currentTime = lrcRow.getCurrentRowTime();
                result.append(getSaveString(lrcRow.getRowData(), currentTime) + "\n");
            }
        }
        LrcManagerInfo lrcManagerInfo = new LrcManagerInfo();
        lrcManagerInfo.lrcText = result.toString();
        lrcManagerInfo.totalTime = currentTime + END_BEFORE;
        return lrcManagerInfo;
    }

    /**
     * Generates LRC from plain text, starting the clock at 1 ms. Title and author each get one
     * row. Each newline-separated body line is then either stamped whole, when the type is exactly
     * BY_DUANLUO, or split into sentences and possibly comma clauses. totalTime is the time
     * reached after the closing empty row plus END_BEFORE.
     */
    public LrcManagerInfo excuteCreateLrcAllByMarks(String title, String author, String duanwen, int duanwenType) {
        StringBuilder result = new StringBuilder();
        String rsName = "[ti:]", rsAuthor = "[ar:]", rsCollectName = "[al:]", rsLrcCompoundPersonName = "[by:]";
        result.append(rsName);
        result.append("\n" + rsAuthor);
        result.append("\n" + rsCollectName);
        result.append("\n" + rsLrcCompoundPersonName);
        result.append("\n");
        result.append("\n");
        long currentTime = 1;
        if (!TextUtils.isEmpty(title)) {
            currentTime = createItemLrc(result, currentTime, title, true);
        }
        if (!TextUtils.isEmpty(author)) {
            currentTime = createItemLrc(result, currentTime, author, true);
        }
        if (!TextUtils.isEmpty(duanwen)) {
            String[] dwRows = duanwen.split("\n");
            if (dwRows != null && dwRows.length > 0) {
                for (int i = 0; i < dwRows.length; i++) {
                    // An empty line from consecutive newlines still becomes a stamped blank row
                    // that advances the time by 550 ms.
                    String row = dwRows[i];
                    if (duanwenType == DuanwenType.DUAN_WEN_TYPE_BY_DUANLUO) {
                        currentTime = createItemLrc(result, currentTime, row, true);
                    } else {
                        boolean splitByComma = (duanwenType & DuanwenType.DUAN_WEN_TYPE_BY_COMMA) > 0;
                        currentTime = createLrcForSentence(result, currentTime, row, splitByComma);
                    }
                }
            } else {
                // Reached when duanwen consists only of newlines, because split drops trailing
                // empty strings and returns an empty array.
                boolean splitByComma = (duanwenType & DuanwenType.DUAN_WEN_TYPE_BY_COMMA) > 0;
                currentTime = createLrcForSentence(result, currentTime, duanwen, splitByComma);
            }
        }
        // The closing empty row ends the text with a timed blank line and adds another 550 ms.
        currentTime = createItemLrc(result, currentTime, "", true);
        LrcManagerInfo lrcManagerInfo = new LrcManagerInfo();
        String resultStr = result.toString();
        lrcManagerInfo.lrcText = resultStr;
        lrcManagerInfo.totalTime = currentTime + END_BEFORE;
        return lrcManagerInfo;
    }

    private static final long START_BEFORE = 1000;// 默认开头停多少毫秒（一秒钟）
    /**
     * Added by createItemLrc after an empty row.
     */
    private static final long SPACE_TIME_LENGTH_FOR_NORMAL = 550;
    private static final long SPACE_TIME_LENGTH_FOR_AUTHOR = 680;
    private static final long SPACE_TIME_LENGTH_FOR_TITLE_NORMAL = 580;
    private static final long SPACE_TIME_LENGTH_FOR_TITLE_LONG = 680;
    private static final long SPACE_TIME_LENGTH_FOR_TITLE_SHORT = 480;
    private static final long start_TIME_LENGTH = 180000;// 三分钟
    private static final long END_BEFORE = 4000;// 默认结尾停多少毫秒（4秒钟）

    /**
     * Splits at sentence marks and re-attaches each mark to the piece before it, using a Matcher
     * over the same marks that advances in step with the pieces. For "Hi. Yo" the pieces are "Hi"
     * and " Yo"; the first find gives "Hi.", and the second find fails, so the last piece keeps no
     * mark.
     */
    private long createLrcForSentence(StringBuilder result, long currentTime, String duanwen, boolean hasComma) {
        if (!TextUtils.isEmpty(duanwen)) {
            String[] sentence = duanwen.split("。|；|？|！|\\.|;|\\?|!");
            if (sentence != null && sentence.length > 0) {
                Matcher mf = Pattern.compile("。|；|？|！|\\.|;|\\?|!").matcher(duanwen);
                for (int j = 0; j < sentence.length; j++) {
                    String dw = sentence[j];
                    if (mf.find()) {
                        dw = dw + mf.group();
                    }
                    if (hasComma) {
                        currentTime = createLrcForComma(result, currentTime, dw);
                    } else {
                        currentTime = createItemLrc(result, currentTime, dw, true);
                    }
                }
            } else {
                // Reached when the text is made only of marks, such as "。。", which split turns
                // into an empty array; the whole text is then stamped as one row.
                currentTime = createItemLrc(result, currentTime, duanwen, true);
            }
        } else {
            currentTime = createItemLrc(result, currentTime, duanwen, true);
        }
        return currentTime;
    }

    /**
     * Uses the same mark re-attachment as createLrcForSentence, but on Chinese and ASCII commas. A
     * clause ending in a Chinese comma passes hasMarks false and gets a 200 ms pause instead of
     * 250. Text made only of commas, or empty text, writes nothing and leaves the time unchanged.
     */
    private long createLrcForComma(StringBuilder result, long currentTime, String sentence) {
        if (!TextUtils.isEmpty(sentence)) {
            String[] childs = sentence.split("，|,");
            if (childs != null && childs.length > 0) {
                Matcher mf = Pattern.compile("，|,").matcher(sentence);
                for (int j = 0; j < childs.length; j++) {
                    String child = childs[j];
                    if (mf.find()) {
                        child = child + mf.group();
                    }
                    currentTime = createItemLrc(result, currentTime, child, !child.endsWith("，"));
                }
            }
        }
        return currentTime;
    }

    /**
     * Writes one stamped line at currentTime and returns the next start time: 450 ms per character
     * of the trimmed text plus 250 (hasMarks) or 200, while empty content writes a bare stamp and
     * adds 550. For example, "你好。" at 1 ms is stamped [00:00.00] and returns 1 + 3 * 450 + 250 =
     * 1601. Whitespace-only text passes the empty check and trims to 0 characters.
     */
    private long createItemLrc(StringBuilder result, long currentTime, String content, boolean hasMarks) {
        if (result != null && !TextUtils.isEmpty(content)) {
            content = content.trim();
            result.append(getSaveString(content, currentTime) + "\n");
            currentTime += content.length() * 450;
            if (hasMarks) {
                currentTime += 250;
            } else {
                currentTime += 200;
            }
        } else {
            result.append(getSaveString(content, currentTime) + "\n");
            currentTime += SPACE_TIME_LENGTH_FOR_NORMAL;
        }
        return currentTime;
    }

    /**
     * Returns an empty info for empty input. Otherwise it keeps the given LRC text, joins every
     * parsed row's words with newlines as contentText, and sets totalTime to the time in the last
     * bracket pair of the raw text plus 4000 ms; a line with two stamps appears twice in
     * contentText.
     */
    public LrcManagerInfo getLrcManagerInfoFromLrc(String lrcText) {
        LrcManagerInfo lrcManagerInfo = new LrcManagerInfo();
        if (TextUtils.isEmpty(lrcText)) return lrcManagerInfo;
        List<LrcRow> lrcRows = parseAllLrcText(lrcText);
        StringBuilder stringBuilder = new StringBuilder();
        if (lrcRows != null && lrcRows.size() > 0)
            for (int i = 0; i < lrcRows.size(); i++) {
                LrcRow lrcRow = lrcRows.get(i);
                if (lrcRow == null) {
                    continue;
                }
                stringBuilder.append(lrcRow.getRowData() + "\n");
            }
        String contentText = stringBuilder.toString();
        lrcManagerInfo.lrcText = lrcText;
        lrcManagerInfo.contentText = contentText;
        lrcManagerInfo.totalTime = parseLastTime(lrcText) + END_BEFORE;
        return lrcManagerInfo;
    }

    /**
     * Returns the text after the last ']' of every non-blank line, skipping lines where only
     * spaces follow it. A line without ']' is returned whole, because lastIndexOf gives -1 and the
     * substring then starts at 0.
     */
    public List<String> parse(String lrcContent) {
        try {
            Boolean isLongLrc = lrcContent.indexOf("[") == 0 && lrcContent.indexOf("]") == 9;
            Boolean isShortLrc = lrcContent.indexOf("[") == 0 && lrcContent.indexOf("]") == 6;
            if (isLongLrc || isShortLrc) {
            }
            String[] lrcInfo = lrcContent.split("\n");

            List<String> listContent = new ArrayList<String>();
            if (lrcInfo != null)
                for (String rows : lrcInfo) {
                    if (rows.trim().length() != 0) {
                        String duanwen = rows.substring(rows.lastIndexOf("]") + 1);
                        if (duanwen != null && duanwen.trim().length() != 0) {
                            listContent.add(duanwen);
                        }
                    }
                }
            return listContent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts the text between the last '[' and the last ']' anywhere in the content into
     * milliseconds, so only the final stamp counts. Returns 0 when the substring or timeConvert
     * throws.
     */
    public long parseLastTime(String lrcContent) {
        try {
            Boolean isLongLrc = lrcContent.indexOf("[") == 0 && lrcContent.indexOf("]") == 9;
            Boolean isShortLrc = lrcContent.indexOf("[") == 0 && lrcContent.indexOf("]") == 6;
            if (isLongLrc || isShortLrc) {
            }
            int lastIndexOfRightBracket = lrcContent.lastIndexOf("]");
            int lastIndexOfLeftBracket = lrcContent.lastIndexOf("[");
            System.out.println("-----lrcRowDada=" + lrcContent);
            System.out.println("-----lastIndexOfRightBracket=" + lastIndexOfRightBracket);
            System.out.println("-----lastIndexOfLeftBracket=" + lastIndexOfLeftBracket);
            String timeStr = lrcContent.substring(lastIndexOfLeftBracket + 1, lastIndexOfRightBracket);
            return timeConvert(timeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Formats milliseconds as a stamp with seconds rounded to hundredths, followed by the text,
     * and returns null for -1. For 65250, the minutes are 65250 / 60000 = 1 and the remainder is
     * 5250 ms, printed as [01:05.25]. Locale.US keeps '.' as the decimal separator that
     * timeConvert expects.
     */
    public static String getSaveString(String nowFormat, long nowTime) {
        if (nowTime == -1) {
            return null;
        }
        int nowsinr = (int) nowTime / 60000;//把当前时间换算成分
        float nowgetr = (nowTime % 60000);// 当前时间减去分的时间和得到秒
        return String.format(Locale.US, "[%02d:%05.2f]%s", nowsinr, nowgetr / 1000, nowFormat);
    }

    /**
     * Gives the same stamp as the method above, with no trailing text.
     */
    public static String getSaveString(long nowTime) {
        if (nowTime == -1) {
            return null;
        }
        int nowsinr = (int) nowTime / 60000;//把当前时间换算成分
        float nowgetr = (nowTime % 60000);// 当前时间减去分的时间和得到秒
        return String.format(Locale.US, "[%02d:%05.2f]", nowsinr, nowgetr / 1000);
    }

    /**
     * True when the last character is Unicode punctuation (\pP). Since '.' does not match line
     * terminators by default, any text containing a newline returns false.
     */
    public static boolean checkEndWithMarks(String content) {
        if (TextUtils.isEmpty(content)) return false;
        Pattern p = Pattern.compile("(.*)\\pP");
        Matcher m = p.matcher(content);
        return m.matches();
    }

    /**
     * "mm:ss.xx" becomes three parts, and the last part is the fraction of a second, so
     * "01:05.25" gives 60000+5000+250 = 65250. "mm:ss" gives minutes and seconds only.
     */
    public long timeConvert(String timeText) {
        String nowx = timeText.replace('.', ':');
        String[] s = nowx.split(":");
        if (s.length == 3) {
            // Prefixing "0." keeps the fraction's scale, so "5" and "50" both give 500 ms and "25"
            // gives 250 ms.
            int s2 = Math.round(Float.parseFloat("0." + s[2]) * 1000);
            int s1 = Integer.valueOf(s[1]) * 1000;
            int s0 = Integer.valueOf(s[0]) * 60 * 1000;
            return s0 + s1 + s2;
        } else {
            // Any split length other than 3 is read as minutes and seconds, so "02:30" gives
            // 120000 + 30000 = 150000; a single part throws an index exception.
            int m01 = Integer.valueOf(s[1]) * 1000;
            int m00 = Integer.valueOf(s[0]) * 60 * 1000;
            return m00 + m01;
        }
    }

    /**
     * An inner, non-static class, so each instance is tied to an LrcManager; the methods here
     * create it through their own instance.
     */
    public class LrcManagerInfo {
        public String lrcText;
        /**
         * Set only by getLrcManagerInfoFromLrc; the two generator methods leave it null.
         */
        public String contentText;
        public long totalTime;//持续时间，单位毫秒
    }

}
