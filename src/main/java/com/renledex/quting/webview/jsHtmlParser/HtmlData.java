/*
 * Holds static parser settings: a regex of sites that are not parsed, and the status codes stored
 * in HtmlBaseInfo.
 */
package com.renledex.quting.webview.jsHtmlParser;

public class HtmlData {

    private static String mNoNeedParserRegex;

    public static String getNoNeedParserWebsitRegex() {
        // Built on first use and then reused.
        if (mNoNeedParserRegex == null) {
            // Used with String.matches, which must match the whole URL, hence the leading and
            // trailing .*; unescaped dots match any character.
            mNoNeedParserRegex = ".*(fanyi.*.com|translate.google.cn|doudou.in|hgame.com|4399.com|7724.com|wolege.com|play68.com).*";
        }
        return mNoNeedParserRegex;
    }

    /**
     * Values for HtmlBaseInfo's parserStatus, set by HtmlParser.parseHtml_HP.
     */
    public static class ParserStatus {

        public static final int PARSER_NO_START = 0;
        public static final int PARSER_RESULT_OK = 1;
        public static final int PARSER_NO_NEED = 2;
        public static final int PARSER_RESULT_ERROR = 3;
    }
}
