package com.renledex.quting.activity.play.util.info;

/**
 * One paragraph of parsed article content. pId is the id that lyric rows are matched to.
 */
public class PInfo {
    public String pHtml;//         原文
    public String pText;//          解析后的文字
    public int pId;//        标签id
    public int pType;//      0:文字 1:图片
}
