/*
 * Binds LocationPoi entries to rows of activity_location_item, switching on type: type 1 shows
 * only tv_no, and any other type shows tv_title with the name and tv_content with the address.
 */
package com.renledex.quting.activity.location;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;

public class LocationAdapter extends BaseQuickAdapter<LocationPoi,BaseViewHolder>
{
    private static final String TAG="LocationAdapter";
    private Activity activity;

    public LocationAdapter(Activity activity) {
        super(R.layout.activity_location_item);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationPoi item) {
        // setGone shows a view when passed true and makes it GONE when passed false, so each
        // branch leaves only its own views visible. Type 1 rows skip setting text because those
        // views are hidden.
        if(item.getType()==1){
            helper.setGone(R.id.tv_title,false);
            helper.setGone(R.id.tv_content,false);
            helper.setGone(R.id.tv_no,true);
        }else {
            helper.setGone(R.id.tv_title,true);
            helper.setGone(R.id.tv_content,true);
            helper.setGone(R.id.tv_no,false);
            helper.setText(R.id.tv_title, item.getName());
            helper.setText(R.id.tv_content, item.getAddress());
        }
    }
}
