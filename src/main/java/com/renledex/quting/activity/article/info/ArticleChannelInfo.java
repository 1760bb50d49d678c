/*
 * Channel entry for a picker. Title and code are fixed at construction, and checked is the only
 * mutable state, starting false.
 */
package com.renledex.quting.activity.article.info;

/**
 * 文章频道：名称、频道编号，及在频道选择中是否选中
 */
public class ArticleChannelInfo {
    private final String title;
    private final int code;
    private boolean checked;

    public ArticleChannelInfo(String title, int code) {
        this.title = title;
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public int getCode() {
        return code;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
