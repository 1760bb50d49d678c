/*
 * Holds the attributes of one link tag in rich text: its type, link type, id and href are fixed at
 * construction, while the displayed text is set later.
 */
package com.renledex.quting.manager.richtext.tag;

/**
 * 富文本中一个链接标签（a/text）的属性；name 是标签内的文字
 */
public class TagBean {
    private final String type;
    private final String linkType;
    private final String id;
    private final String href;
    /**
     * Left null by the constructor until setName supplies the tag's inner text.
     */
    private String name;

    public TagBean(String type, String linkType, String id, String href) {
        this.type = type;
        this.linkType = linkType;
        this.id = id;
        this.href = href;
    }

    public String getType() {
        return type;
    }

    /**
     * 见 TagLinkConstants：2 用户，4 话题，8 网页；普通链接为 null
     */
    public String getLinkType() {
        return linkType;
    }

    public String getId() {
        return id;
    }

    public String getHref() {
        return href;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
