/*
 * Holds the link type codes 2, 4 and 8 for user, topic and web links; the tag classes write the
 * same numbers as strings.
 */
package com.renledex.quting.manager.richtext.tag;

public class TagLinkConstants {
    /**
     * 标志：链接（跳转至用户主页）：标签类型
     */
    public final static int TAG_LINK_TYPE_USER = 2;

    /**
     * 标志：链接（跳转至主题页）：标签类型
     */
    public final static int TAG_LINK_TYPE_TOPIC = 4;

    /**
     * 标志：链接（跳转H5网页）：标签类型
     */
    public final static int TAG_LINK_TYPE_URL = 8;
}
