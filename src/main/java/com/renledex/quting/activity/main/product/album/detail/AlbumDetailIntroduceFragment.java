/*
 * Shows the introduction tab of an album: the album text and the author's name, avatar, fan count,
 * introduction and follow button. Author data arrives three ways: from the creation arguments,
 * from the activity forwarding a network result to onGetUserSuccess, or from the login cache in
 * onLazyLoad when the author is the logged-in user. Long-pressing either text copies it, tapping
 * the author opens their home page, and the follow button toggles following after network and
 * login checks.
 */
package com.renledex.quting.activity.main.product.album.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.userhome.UserHomeActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.manager.DiscoClipboardManager;
import com.renledex.quting.manager.net.FansNetController;
import com.renledex.quting.manager.net.UserNetController;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.glide.GlideUtils;

public class AlbumDetailIntroduceFragment extends BaseFragment implements UserNetController.UserNetControllerListener, View.OnLongClickListener, View.OnClickListener {

    public static final String PARAM_ALBUM_INTRODUCE = "PARAM_ALBUM_INTRODUCE";
    public static final String PARAM_USER_INFO = "PARAM_USER_INFO";
    @BindView(R.id.tv_person_name)
    public TextView mTextViewName;

    @BindView(R.id.iv_head_image)
    public ImageView mHeadImageView;

    @BindView(R.id.tv_person_fans_num)
    public TextView mTextViewFansNum;

    @BindView(R.id.tv_follow_me)
    public TextView mTextViewFollow;

    @BindView(R.id.album_introduce_content)
    public TextView mTextViewIntroduce;

    @BindView(R.id.person_introduce_content)
    public TextView mTextViewPerson;

    /**
     * Album introduction text from the arguments, copied on long press.
     */
    private String mIntroduce;
    /**
     * Id of the author shown here; it decides between the own-account and follow-button paths.
     */
    private int mUserId;

    /**
     * Does nothing for the user's own album. Otherwise it flips the follow state, sends the
     * request, and updates the button at once without waiting for a reply. For example, an
     * unselected button sends follow=true and becomes selected.
     */
    @OnClick(R.id.tv_follow_me)
    public void onFollowClick(View view) {
        if (mUserId == AppAcountCache.getLoginUserId()) {
            return;
        }

        if (!checkNetEnableLogined()) {
            return;
        }

        boolean currentFollow = !view.isSelected();
        FansNetController.getInstance().excuteFollowInfo(currentFollow, AppAcountCache.getLoginUserId(), mUserId);
        view.setSelected(currentFollow);
        mTextViewFollow.setText(currentFollow ? "已关注" : "关注");
    }

    /**
     * Returns true only with a network connection and a logged-in account. Without a network it
     * shows an error toast; when logged out it opens the login screen. Both of those cases return
     * false.
     */
    private boolean checkNetEnableLogined() {
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            if (AppAcountCache.getLoginIsLogined()) {
                return true;
            } else {
                startActivity(new Intent(getContext(), LoginActivity.class));
            }
        } else {
            ToastUtil.showNetError();
        }
        return false;
    }


    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If "userId" is absent, the author defaults to the logged-in user, which leads
            // onLazyLoad into the own-account path.
            mUserId = bundle.getInt("userId", AppAcountCache.getLoginUserId());
            mIntroduce = bundle.getString(PARAM_ALBUM_INTRODUCE);
            UserInfo userInfo = bundle.getParcelable(PARAM_USER_INFO);
            if (userInfo != null) {
                // A UserInfo passed in the arguments is shown right away through the same path as
                // a network result; the 0 user id is not read there.
                onGetUserSuccess(userInfo, 0);
            }

        }

        mTextViewIntroduce.setText(mIntroduce);

        mTextViewIntroduce.setOnLongClickListener(this);
        mTextViewPerson.setOnLongClickListener(this);

        view.findViewById(R.id.iv_head_image).setOnClickListener(this);
        view.findViewById(R.id.tv_person_name).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_detail_introduce;
    }

    /**
     * Returns true in every case, so the long press is consumed and no click follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.album_introduce_content: {
                DiscoClipboardManager.getInstance().copyText(mIntroduce);
            }
            break;
            case R.id.person_introduce_content:{
                // Copies the introduction text shown in mTextViewPerson for the displayed author.
                DiscoClipboardManager.getInstance().copyText(mTextViewPerson.getText().toString());
            }
            break;


        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_image:
            case R.id.tv_person_name: {
                String name = mTextViewName.getText().toString();
                UserHomeActivity.startActivity(getActivity(), name, mUserId);
            }
            break;
        }
    }


    /**
     * For the user's own album, everything is filled from the account cache and the follow button
     * reads as an edit label. For another author, only the follow state is refreshed, from
     * FansNetController's local record.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();

        if (mUserId == AppAcountCache.getLoginUserId()) {

            if (mTextViewPerson != null) {
                mTextViewPerson.setText(AppAcountCache.getLoginUserIndroduce());
            }

            if (mTextViewName != null) {
                mTextViewName.setText(AppAcountCache.getLoginUserName());
            }

            if (mTextViewFansNum != null) {
                mTextViewFansNum.setText(AppAcountCache.getLoginUserFansNum() + "粉丝");
            }

            if (mTextViewFollow != null) {
                mTextViewFollow.setText("编辑");
            }

            GlideUtils.load(getActivity(), AppAcountCache.getLoginHeadUrl(), mHeadImageView);

        } else if (mTextViewFollow != null) {
            boolean isFollow = FansNetController.getInstance().isFollowProductUserId(mUserId);
            mTextViewFollow.setSelected(isFollow);
            mTextViewFollow.setText(isFollow ? "已关注" : "关注");
        }
    }

    /**
     * The activity may call this at any time, so each view is null-checked before use. The follow
     * state here comes from the user record, where 1 means followed.
     */
    @Override

    public void onGetUserSuccess(UserInfo userInfo, int userId) {

        if (userInfo != null) {
            if (mTextViewPerson != null) {
                mTextViewPerson.setText(userInfo.getUserIntroduce());
            }

            if (mTextViewName != null) {
                mTextViewName.setText(userInfo.getUserName());
            }

            if (mTextViewFansNum != null) {
                mTextViewFansNum.setText(userInfo.getUserFansNum() + "粉丝");
            }

            if (mHeadImageView != null) {
                GlideUtils.load(getActivity(), userInfo.getUserHeadImage(), mHeadImageView);
            }

            if (mTextViewFollow != null) {
                boolean isFollow = userInfo.getUserIsFollow() == 1;
                mTextViewFollow.setSelected(isFollow);
                mTextViewFollow.setText(isFollow ? "已关注" : "关注");
            }
        }
    }

    @Override
    public void onGetUserError(String msg) {

    }
}
