/*
 * Binds each permission row: the name, a start box showing the stored state, and an end box
 * showing the edited state. It also routes end-box taps to the activity's child-click listener.
 */
package com.renledex.quting.activity.main.my.review.permissions;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.bean.PermissionUserInfo;

public class PermissionUserAdapter extends BaseQuickAdapter<PermissionUserInfo, BaseViewHolder> {


    private int permissions;

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    public PermissionUserAdapter() {
        super(R.layout.activity_permission_user_item_normal);
    }

    @Override
    protected void convert(BaseViewHolder helper, PermissionUserInfo item) {
        // Without this registration the activity's child-click listener never sees end-box taps,
        // and toggles would not reach the row.
        helper.addOnClickListener(R.id.checkBox_end);

        if (item!=null){
            helper.setText(R.id.tv_permission_name,item.getPermissionName());
            helper.setChecked(R.id.checkBox_start,item.isPermissionHasStart());
            helper.setChecked(R.id.checkBox_end,item.isPermissionHasEnd());
        }
    }

}
