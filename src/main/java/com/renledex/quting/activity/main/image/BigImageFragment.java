/*
 * Shows one full-size image, loaded by Glide from the URL in the fragment's arguments under
 * IMG_URL, and gives the image view a transition name for shared-element animations. Loading
 * starts from initView, so onLazyLoad has nothing to do.
 */
package com.renledex.quting.activity.main.image;

import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.renledex.quting.R;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.util.glide.GlideUtils;

public class BigImageFragment extends BaseFragment {
    public static final String IMG_URL = "imgUrl";
    public static final String TRANSIT_PIC = "picture";
    @BindView(R.id.picture)
    public ImageView mImageView;

    @Override
    public void initView(View view) {
        loadData();
    }

    @Override
    public void onLazyLoad() {

    }

    protected void loadData() {
        // Arguments must be set before the view is created, as ImageViewPagerActivity does for
        // each page.
        String imgUrl = getArguments().getString(IMG_URL);
        ViewCompat.setTransitionName(mImageView, TRANSIT_PIC);
        GlideUtils.load(getActivity(), imgUrl, mImageView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_big_image;
    }


}
