/*
 * Builds a script call string from Java data.
 */
package com.just.agentwebX5.jsbridge;

import org.json.JSONArray;

import java.util.List;

/**
 * 注入网页的脚本
 */
public class JsConstants {

    /**
     * 把最近查过的汉语词交给汉语查询页的 showHistoryList(词数组)，页面没有该函数时不做事
     */
    public static String getSearchHanyuWordJsHistoryList(List<String> words) {
        // JSONArray turns the list into a quoted, escaped array literal, such as ["a","b"].
        return "if(typeof showHistoryList==='function'){showHistoryList(" + new JSONArray(words) + ");}";
    }
}
