// Stand-in for the unpublished tiktok demo UI (com.bytedance.tiktok, the app's copy): the controls over
// a playing video (author, text, like/comment/share counts, follow badge, record disc, back), bound by
// the committed ControllerView_ViewBinding; taps go to the OnVideoControllerListener.
package com.bytedance.tiktok.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.tiktok.util.OnVideoControllerListener;
import com.renledex.quting.R;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.manager.net.FansNetController;
import com.renledex.quting.manager.net.PraiseNetController;
import com.renledex.quting.view.AvatarImageView;

import butterknife.ButterKnife;

public class ControllerView extends RelativeLayout implements View.OnClickListener {
    TextView autoLinkTextView;
    AvatarImageView ivHead;
    LottieAnimationView animationView;
    RelativeLayout rlLike;
    IconFontTextView ivComment;
    IconFontTextView ivShare;
    TextView tvNickname;
    IconFontTextView ivLike;
    TextView tvLikecount;
    TextView tvCommentcount;
    TextView tvSharecount;
    TextView tv_back;
    ImageView ivFocus;

    private OnVideoControllerListener mListener;
    private ProductUserInfo mInfo;
    private boolean mLiked;
    private int mLikes;

    public ControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.tiktok_controller_view, this);
        ButterKnife.bind(this);
        for (View v : new View[]{ivHead, ivFocus, rlLike, ivComment, ivShare, animationView, tv_back}) {
            v.setOnClickListener(this);
        }
    }

    public void setListener(OnVideoControllerListener listener) {
        mListener = listener;
    }

    public void setVideoData(ProductUserInfo info) {
        mInfo = info;
        ivHead.setImageUrlAddV(info);
        tvNickname.setText("@" + info.getProductUserName());
        autoLinkTextView.setText(info.getProductRecommendText());
        tvCommentcount.setText(String.valueOf(info.getProductCommentTimes()));
        mLiked = PraiseNetController.getInstance().isProductPraised(info.getProductId());
        mLikes = info.getProductPraiseTimes();
        showLike();
        setIsFollow(FansNetController.getInstance().isFollowProductUserId(info.getProductUserId()));
    }

    /** Likes the video; with toggle an existing like is taken back (a double tap only likes). */
    public void like(boolean toggle) {
        if (mInfo == null || (mLiked && !toggle)) return;
        mLiked = !mLiked;
        mLikes = Math.max(0, mLikes + (mLiked ? 1 : -1));
        PraiseNetController.getInstance().excuteProductPraise(mInfo.getProductId(), mLiked, mInfo.getProductUserId());
        showLike();
    }

    public void setIsFollow(boolean isFollow) {
        ivFocus.setVisibility(isFollow ? GONE : VISIBLE);
    }

    private void showLike() {
        ivLike.setTextColor(mLiked ? Color.RED : Color.WHITE);
        tvLikecount.setText(String.valueOf(mLikes));
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) return;
        if (v == ivHead) mListener.onHeadClick();
        else if (v == ivFocus) mListener.onFollowClick();
        else if (v == rlLike) mListener.onLikeClick();
        else if (v == ivComment) mListener.onCommentClick();
        else if (v == ivShare) mListener.onShareClick();
        else if (v == animationView) mListener.onRecordClick();
        else if (v == tv_back) mListener.onBackClick();
    }
}
