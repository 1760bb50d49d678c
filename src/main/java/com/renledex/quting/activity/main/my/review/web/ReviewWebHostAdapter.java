/*
 * Shows one web host per list row through BaseQuickAdapter and registers its three child views as
 * clickable. The row text is built from the host's visit value and URL, and the hosting screen
 * handles the clicks.
 */
package com.renledex.quting.activity.main.my.review.web;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.bean.WebHostInfo;

public class ReviewWebHostAdapter extends BaseQuickAdapter<WebHostInfo, BaseViewHolder> {
    public ReviewWebHostAdapter() {
        super(R.layout.activity_review_web_host_item_normal);
    }

    @Override
    protected void convert(BaseViewHolder helper, WebHostInfo item) {
        helper.addOnClickListener(R.id.tv_web_host_name);
        helper.addOnClickListener(R.id.tv_down_button);
        helper.addOnClickListener(R.id.tv_open_button);
        // The label is the visit value with the URL placed directly after it and no separator
        // between them.
        helper.setText(R.id.tv_web_host_name,item.getWebHostVisitTimes()+item.getWebHostUrl());
    }
}
