/*
 * Binds each WebSiteInfo into a web host list row: GlideUtils loads the site logo into the icon
 * view as a rectangle, and the site name fills the name text view.
 */
package com.renledex.quting.activity.main.my.review.web;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.WebSiteInfo;
import com.renledex.quting.util.glide.GlideUtils;

public class ReviewWebSiteAdapter extends BaseQuickAdapter<WebSiteInfo, BaseViewHolder> {


    //构造函数
    public ReviewWebSiteAdapter() {
        super(R.layout.activity_review_web_host_item_normal);
    }

    @Override
    protected void convert(BaseViewHolder helper, WebSiteInfo item) {

        ImageView app_icon = (ImageView) helper.getView(R.id.iv_app_icon);
        // The icon is made visible on every bind, so a recycled row never keeps a hidden icon.
        app_icon.setVisibility(View.VISIBLE);
        GlideUtils.loadRectangle(SpeechApplication.getInstance(),item.getWebSiteLogoSeted(),app_icon);

        helper.setText(R.id.tv_web_host_name, item.getWebSiteName());

    }

}
