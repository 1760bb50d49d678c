package com.renledex.quting.webview.jsHtmlParser;

import android.text.TextUtils;

import com.renledex.quting.util.LogUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlParser {

    private static HtmlParser mHtmlParser;
    private String mHtmlTitle;
    /**
     * Cleared in place by resetHtmlData rather than replaced, so any holder of this reference sees
     * it emptied by the next parse.
     */
    private ArrayList<String> itemsToSpeech;
    private HtmlBaseInfo mHtmlBaseInfo;
    private static final String TAG = "HtmlParser";

    public static HtmlParser getInstance() {
        if (mHtmlParser == null) {
            mHtmlParser = new HtmlParser();
        }
        return mHtmlParser;
    }

    public HtmlParser() {
        itemsToSpeech = new ArrayList<>();
        mHtmlBaseInfo = new HtmlBaseInfo();
    }

    /**
     * Starts a new HtmlBaseInfo, whose status defaults to PARSER_NO_START. The list is always
     * non-null after construction, so the title is cleared too.
     */
    private void resetHtmlData() {
        mHtmlBaseInfo = new HtmlBaseInfo();
        if (itemsToSpeech != null) {
            itemsToSpeech.clear();
            mHtmlTitle = null;
        }
    }

    /**
     * Returns the whole result, not just the items, and returns the same object on each call until
     * the next reset. For example, 4 items set the detail-page flag to true, while 3 items leave
     * it false.
     */
    public HtmlBaseInfo getItemsToSpeech() {
        mHtmlBaseInfo.setItemsToSpeech(itemsToSpeech);
        mHtmlBaseInfo.setHtmlTitle(mHtmlTitle);
        mHtmlBaseInfo.setIsNewsDetailPage(itemsToSpeech.size() > 3);
        return mHtmlBaseInfo;
    }

    public void clearALL() {
        this.resetHtmlData();
    }

    /**
     * Skips empty HTML, an empty URL and URLs that match the no-need regex, clearing the earlier
     * results and marking the parse PARSER_NO_NEED.
     */
    public void parseHtml_HP(String allHtml, String url) {
        LogUtils.e(TAG, "parseHtml_HP() url=" + url + ": allHtml=" + allHtml);
        String urlFilter = HtmlData.getNoNeedParserWebsitRegex();
        // A null or empty html, a null or empty url, or a url matching the skip regex takes the
        // else branch.
        if (!TextUtils.isEmpty(allHtml)
                && !TextUtils.isEmpty(url)
                && !url.matches(urlFilter)) {
            resetHtmlData();
            if (!TextUtils.isEmpty(allHtml)) {
                // Every whitespace character is removed, including spaces between words, so "Hello
                // world" becomes "Helloworld". Removing newlines also lets the later patterns'
                // dots match across what were separate lines.
                allHtml = allHtml.replaceAll("\\s*|\t|\r|\n", "");
            }
            // The title comes from headings before the body text is collected.
            parseHtml_H(allHtml);
            if(!TextUtils.isEmpty(url)&&url.matches(".*(thepaper.cn|thepaper.cn).*")){
                parseHtml_BR(allHtml, url);
            }else{
                parseHtml_P_img(allHtml, url);
            }
            // Set even when no heading or body item was found.
            mHtmlBaseInfo.setParserStatus(HtmlData.ParserStatus.PARSER_RESULT_OK);
        } else {
            resetHtmlData();
            mHtmlBaseInfo.setParserStatus(HtmlData.ParserStatus.PARSER_NO_NEED);
        }

    }

    /**
     * Splits on 。, ., newline, ； and ？ and keeps the non-empty pieces, so "A。B.C" gives A, B and
     * C. Content without 。 or . is added whole.
     */
    private void parseContentToList(String content) {
        LogUtils.e(TAG, "parseContentToList()");
        if (!TextUtils.isEmpty(content)) {
            if (content.contains("。") || content.contains(".")) {
                String splitRules = "。|\\.|\n|；|？";
                String[] items = content.split(splitRules);
                if (items != null && items.length > 0) {
                    LogUtils.e(TAG, "size==" + items.length);
                    for (int i = 0; i < items.length; i++) {
                        String item = items[i];
                        if (!TextUtils.isEmpty(item)) {
                            itemsToSpeech.add(item);
                        }
                    }
                }
            } else {
                itemsToSpeech.add(content);
            }
        }
    }

    private void parseHtml_BR(String allHtml, String url) {
        LogUtils.e(TAG, "parseHtml_BR() ");
        // Group 1 lazily captures the text up to each br, with or without a slash, so
        // "a<br>b<br/>" yields "a" and "b". Any tags inside a piece are stripped later.
        String brRules = "(.*?)<br\\s*/?>";
        Pattern patternP = Pattern.compile(brRules);
        Matcher matcherP = patternP.matcher(allHtml);
        // groupCount() reports the pattern's number of capture groups, which is 1 here, not the
        // number of matches.
        LogUtils.e(TAG, "parseHtml_BR() size=" + matcherP.groupCount());
        boolean isBreak = false;
        int count = 0;
        while (matcherP.find()) {
            count++;
            String itemP = matcherP.group(1);
            if (count < 10) {
                LogUtils.e(TAG, count + "br add before item=" + itemP);
            }
            // A footer marker ends collection, and every later piece is dropped.
            isBreak = checkPBreak(itemP, url);
            if (isBreak) {
                break;
            } else {
                addToItemsToSpeech(count, itemP);
            }
        }
    }

    private void parseHtml_H(String allHtml) {
        LogUtils.e(TAG, "parseHtml_H() ");
        // Group 2 lazily captures a heading's inner HTML, so "<h1><a>Title</a></h1>" gives
        // "<a>Title</a>", which deleteBaoqian turns into "Title". Only the first non-empty heading
        // is kept.
        String hRules = "<h[0-6].*?>(|\t|\n|\n)+(.*?)(|\t|\r|\n)+</h[0-6]>";
        Pattern patternH = Pattern.compile(hRules);
        Matcher matcherH = patternH.matcher(allHtml);
        while (matcherH.find()) {
            String itemH = deleteBaoqian(matcherH.group(2));
            if (!TextUtils.isEmpty(itemH)) {
                mHtmlTitle = itemH;
                break;
            }
        }
    }

    private void parseHtml_P_img(String allHtml, String url) {

        LogUtils.e(TAG, "parseHtml_P_img() html=" + allHtml);
        // Group 2 is the paragraph's inner HTML. For example, "<p>Hi<b>x</b></p>" gives
        // "Hi<b>x</b>", which addToItemsToSpeech turns into "Hix".
        String pRules = "<p.*?>(|\t|\r|\n)?(.*?)(|\t|\r|\n)?</p>";
        Pattern patternP = Pattern.compile(pRules);
        Matcher matcherP = patternP.matcher(allHtml);
        boolean isBreak = false;
        int count = 0;
        while (matcherP.find()) {
            count++;
            String itemP = matcherP.group(2);
            if (count < 10) {
                LogUtils.e(TAG, count + "p add before itemP=" + itemP);
                String itemImage = "";
                LogUtils.e(TAG, count + "p add before itemImage=" + itemImage);
                if (!TextUtils.isEmpty(itemImage)) {
                    String imagePatterRegex = "src\\s*=\\s*\"?(.*?)(\"|>|\\s+)";
                    Pattern imgePatter = Pattern.compile(imagePatterRegex);
                    Matcher imgeMatcher = imgePatter.matcher("");
                    if (imgeMatcher.find()) {
                        LogUtils.e(TAG, "srcUrl=" + imgeMatcher.group(1));
                    }
                }
            }
            // The first item with a footer marker stops the loop and is not added.
            isBreak = checkPBreak(itemP, url);
            if (isBreak) {
                break;
            } else {
                addToItemsToSpeech(count, itemP);
            }
        }
    }

    private boolean checkPBreak(String item, String url) {
        boolean isBreak = false;
        if (!TextUtils.isEmpty(item)) {
            if (item.matches(".*(©|Copyright|长按二维码向我转账).*")) {
                LogUtils.e(TAG, "isBreak = true");
                isBreak = true;
            }
        }
        return isBreak;
    }

    /**
     * Items that become empty after tag stripping, such as a paragraph holding only tags, are not
     * added.
     */
    private void addToItemsToSpeech(int count, String item) {
        String add = item;
        if (!TextUtils.isEmpty(add)) {
            add = deleteBiaoqianAndGetImageUrl(add);
            if (!TextUtils.isEmpty(add)) {
                itemsToSpeech.add(add);
                LogUtils.e(TAG, itemsToSpeech.size() + "add() OK item=" + add);
            }
        }
    }

    /**
     * Removes every tag and each "&nbsp" from the heading text; a null or empty input is returned
     * unchanged.
     */
    @Deprecated
    private String deleteBaoqian(String startHtml) {
        String result = startHtml;
        if (!TextUtils.isEmpty(result)) {
            result = result.replaceAll("<[^>]*>|&nbsp", "");
        }
        return result;
    }

    /**
     * If any src attribute is present, only its value is returned and the rest of the item's text
     * is dropped; otherwise the tags and &nbsp are stripped.
     */
    private static String deleteBiaoqianAndGetImageUrl(String startHtml) {
        String result = startHtml;
        // The value ends at the first quote, '>' or whitespace. For example, "<imgsrc=\"a.jpg\"/>"
        // gives a.jpg, which still matches after whitespace removal joins the tag name and
        // attribute.
        String regex = "src\\s*=\\s*\"?(.*?)(\"|>|\\s+)";
        Pattern pattern0 = Pattern.compile(regex);
        Matcher matcher1 = pattern0.matcher(startHtml);
        if (matcher1.find()) {
            result = matcher1.group(1);
        } else {
            String biaoqianRegex = "<[^>]*>|&nbsp";//去掉<> | &nbsp
            result = startHtml.replaceAll(biaoqianRegex, "");
        }
        return result;
    }
}
