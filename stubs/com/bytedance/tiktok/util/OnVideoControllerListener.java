// Stand-in for the unpublished tiktok demo UI (com.bytedance.tiktok): taps on the video controller.
package com.bytedance.tiktok.util;

public interface OnVideoControllerListener {
    void onHeadClick();

    void onLikeClick();

    void onCommentClick();

    void onShareClick();

    void onFollowClick();

    void onRecordClick();

    void onBackClick();
}
