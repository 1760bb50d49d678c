/*
 * Holds one category entry as public, unvalidated fields: its icon, a flag string and whether it
 * is selected.
 */
package com.renledex.quting.view.emotionkeyboard.model;

import android.graphics.drawable.Drawable;

/**
 * 表情面板底部的一个表情分类
 */
public class ImageModel {
    public Drawable icon;
    public String flag;
    public boolean isSelected;
}
