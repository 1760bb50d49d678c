/*
 * Delegates to the timeline publisher's GlideEngine, so both pickers load images through one
 * implementation.
 */
package com.renledex.quting.activity.image;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * 图片选择器的图片加载引擎（Glide），与说说发布用同一个
 */
public class GlideEngine {
    public static ImageEngine createGlideEngine() {
        return com.renledex.quting.activity.main.chat.timeline.publish.GlideEngine.createGlideEngine();
    }
}
