/*
 * Shows a user avatar with an optional background frame and an optional verification badge, all
 * inflated from one layout. Each convenience setter takes one kind of user bean, or a bare URL,
 * and forwards to one of two full setImageUrlAddV overloads. A user counts as verified when the
 * bean's auth status equals 2. Verification shows the badge and, when a background URL is present,
 * the background frame. A user type above 100 switches the badge to its blue variant. The
 * seven-argument overload also chooses between round and rectangular loading and has a different
 * empty-URL placeholder.
 */
package com.renledex.quting.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renledex.quting.R;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.bean.PraiseUserInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.util.glide.GlideUtils;

public class AvatarImageView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "AvatarImageView";
    /**
     * Root of the inflated layout. The avatar, background and badge image views are looked up
     * inside it.
     */
    private ViewGroup mContentView;

    private ImageView mImageViewPerson;
    private ImageView mImageViewBigBg;
    private ImageView iv_v;

    public ImageView getImageViewPerson() {
        return mImageViewPerson;
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated without a parent and added below with -1/-1, i.e. MATCH_PARENT
        // for both width and height, so it fills this LinearLayout.
        mContentView = (ViewGroup) View.inflate(context, R.layout.view_avatar_image, null);
        mImageViewPerson = (ImageView) mContentView.findViewById(R.id.tv_person_icon);
        mImageViewBigBg = (ImageView)mContentView.findViewById(R.id.iv_big_bg);
        iv_v = (ImageView)mContentView.findViewById(R.id.iv_v);
        addView(mContentView, -1, -1);
    }

    /**
     * Puts back the circular default placeholder, the same image the seven-argument overload uses
     * for an empty URL.
     */
    public void reSetDefault() {
        mImageViewPerson.setImageResource(R.mipmap.ic_circle_default);
    }

    public void setImageUrlAddV(ProductUserInfo productUserInfo) {
        setImageUrlAddV(productUserInfo, 0);
    }

    /**
     * Uses the five-argument overload, so an empty head-image URL falls back to ic_launcher rather
     * than ic_circle_default.
     */
    public void setImageUrlAddV(ProductUserInfo productUserInfo, int color) {
        setImageUrlAddV(productUserInfo.getUserHeadImage(), color, productUserInfo.getUserHeadImageBg(),
                (productUserInfo.getUserAuthStatus() == 2 ? true : false), productUserInfo.getUserType());
    }

    public void setImageUrlAddV(UserInfo userInfo) {
        // Passes colour 0, which fails the opaque-colour range check, so the avatar loads round
        // with no border.
        setImageUrlAddV(userInfo.getUserHeadImage(), 0, userInfo.getUserHeadImageBg(),
                (userInfo.getUserAuthStatus() == 2 ? true : false), userInfo.getUserType(),false,false);
    }

    public void setImageUrlAddV(PraiseUserInfo praiseUserInfo) {
        setImageUrlAddV(praiseUserInfo.getUserHeadImage(), 0, praiseUserInfo.getUserHeadImageBg(),
                (praiseUserInfo.getUserAuthStatus() == 2 ? true : false), praiseUserInfo.getUserType(),false,false);
    }

    public void setImageUrlAddV(NewsUserInfo newsUserInfo) {
        setImageUrlAddV(newsUserInfo.getUserHeadImage(), 0, newsUserInfo.getUserHeadImageBg(),
                (newsUserInfo.getUserAuthStatus() == 2 ? true : false), newsUserInfo.getUserType(),false,false);
    }

    /**
     * With a null background URL, isAuth false and type 0, only the avatar is set, and both the
     * frame and the badge end up GONE.
     */
    public void setImageUrlAddV(String url) {
        setImageUrlAddV(url, 0, null, false, 0,false,false);
    }

    public void setImageUrlAddV(UserCommentInfo userCommentInfo) {
        setImageUrlAddV(userCommentInfo.getUserHeadImage(), 0, userCommentInfo.getUserHeadImageBg(),
                (userCommentInfo.getUserAuthStatus() == 2 ? true : false), userCommentInfo.getUserType(),false,false);
    }

    /**
     * 大矩形专用
     * @param userInfo
     */
    public void setImageUrlAddVRectBig(UserInfo userInfo) {
        // Both flags true select the GlideUtils.loadRectangleBig path, unless a border colour in
        // range is given, and here it is 0.
        setImageUrlAddV(userInfo.getUserHeadImage(), 0, userInfo.getUserHeadImageBg(),
                (userInfo.getUserAuthStatus() == 2 ? true : false), userInfo.getUserType(),true,true);
    }

    public void setImageUrlAddVRect(ProductUserInfo productUserInfo) {
        // isRoundRect true and isBig false select GlideUtils.loadRectangle for the avatar.
        setImageUrlAddV(productUserInfo.getUserHeadImage(), 0, productUserInfo.getUserHeadImageBg(),
                (productUserInfo.getUserAuthStatus() == 2 ? true : false), productUserInfo.getUserType(),true,false);
    }

    public void setImageUrlAddV(String url, boolean isAuth, int userType) {
        setImageUrlAddV(url, 0, null, isAuth, userType, false, false);
    }

    public void setImageUrlAddV(UserInfo userInfo, int color) {
        setImageUrlAddV(userInfo.getUserHeadImage(), color, userInfo.getUserHeadImageBg(),
                (userInfo.getUserAuthStatus() == 2 ? true : false), userInfo.getUserType(),false,false);
    }

    /**
     * ducorBorderColor decides whether the avatar gets a 2-wide border. Any value outside the
     * opaque range, such as 0, loads a plain round image.
     */
    public void setImageUrlAddV(String url, int ducorBorderColor, String bgImageUrl, boolean isAuth, int userType) {
        if ((!TextUtils.isEmpty(url) && (mImageViewPerson != null))) {
            // As signed ints, 0xff000000 is -16777216 and 0xffffffff is -1, so only colours with
            // full alpha pass. For example, 0xFFFF0000 (-65536) passes, while 0 or 0x80FF0000 does
            // not.
            if ((ducorBorderColor >= 0xff000000) && (ducorBorderColor <= 0xffffffff)) {
                GlideUtils.loadRound(getContext(), url, mImageViewPerson, 2, ducorBorderColor);
            } else {
                GlideUtils.loadRound(getContext(), url, mImageViewPerson);
            }
        } else {
            // An empty or null URL shows ic_launcher in this overload.
            mImageViewPerson.setImageResource(R.mipmap.ic_launcher);
        }

        // The background frame needs both verification and a non-empty background URL. Otherwise
        // it is hidden with GONE, so it takes no space.
        if ((isAuth && !TextUtils.isEmpty(bgImageUrl)) && (mImageViewBigBg != null)) {
            GlideUtils.loadRound(getContext(), bgImageUrl, mImageViewBigBg);
            mImageViewBigBg.setVisibility(View.VISIBLE);
        } else {
            mImageViewBigBg.setVisibility(View.GONE);
        }

        // Visibility is set on every call, so a view reused for an unverified user loses a badge
        // left over from an earlier user.
        iv_v.setVisibility(isAuth ? View.VISIBLE : View.GONE);

        if (isAuth) {
            // Types 101 and above get the blue badge and 100 or below the standard one. The image
            // is only swapped while the badge is visible.
            if (userType > 100) {
                iv_v.setImageResource(R.mipmap.add_v_blue);
            } else {
                iv_v.setImageResource(R.mipmap.add_v);
            }
        }
    }

    /**
     * Precedence for the avatar is: border colour in range gives a bordered round image, otherwise
     * isRoundRect gives a rectangle (big or normal by isBig), otherwise a plain round image. isBig
     * is ignored unless isRoundRect is true and no border applies.
     */
    public void setImageUrlAddV(String url, int ducorBorderColor, String bgImageUrl
            , boolean isAuth, int userType,boolean isRoundRect,boolean isBig) {
        if ((!TextUtils.isEmpty(url) && (mImageViewPerson != null))) {
            if ((ducorBorderColor >= 0xff000000) && (ducorBorderColor <= 0xffffffff)) {
                GlideUtils.loadRound(getContext(), url, mImageViewPerson, 2, ducorBorderColor);
            } else if (isRoundRect){
                if (!isBig){
                    GlideUtils.loadRectangle(getContext(),url,mImageViewPerson);
                }else{
                    GlideUtils.loadRectangleBig(getContext(),url,mImageViewPerson);
                }

            }else{
                GlideUtils.loadRound(getContext(), url, mImageViewPerson);
            }
        } else {
            // This overload's empty-URL placeholder is ic_circle_default, the same image
            // reSetDefault uses.
            mImageViewPerson.setImageResource(R.mipmap.ic_circle_default);
        }

        if ((isAuth && !TextUtils.isEmpty(bgImageUrl)) && (mImageViewBigBg != null)) {
            GlideUtils.loadRound(getContext(), bgImageUrl, mImageViewBigBg);
            mImageViewBigBg.setVisibility(View.VISIBLE);
        } else {
            mImageViewBigBg.setVisibility(View.GONE);
        }

        iv_v.setVisibility(isAuth ? View.VISIBLE : View.GONE);

        if (isAuth) {
            if (userType > 100) {
                iv_v.setImageResource(R.mipmap.add_v_blue);
            } else {
                iv_v.setImageResource(R.mipmap.add_v);
            }
        }
    }



    @Override
    public void onClick(View view) {
        // No view id has a case, so every click falls to default and does nothing.
        switch (view.getId()) {
            default:
                break;
        }
    }
}
