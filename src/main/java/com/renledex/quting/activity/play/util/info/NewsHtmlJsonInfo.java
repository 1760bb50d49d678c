/*
 * Target type for fastjson when it parses an item's paragraph JSON.
 */
package com.renledex.quting.activity.play.util.info;

import java.util.List;

public class NewsHtmlJsonInfo {
    public String title;// 标题
    public List<PInfo> contentList;
}
