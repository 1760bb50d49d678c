/*
 * Binds each TtsRoleInfo into a role_layout_item row, showing the number and name, the trait text
 * and the head image. It also registers the play/pause button so RoleFragment's child-click
 * listener receives its taps.
 */
package com.renledex.quting.manager.tts.role;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.manager.tts.data.TtsRoleInfo;

public class RoleAdapter extends BaseQuickAdapter<TtsRoleInfo, BaseViewHolder> {

    private static final String TAG = "RoleAdapter";

    public RoleAdapter() {
        super(R.layout.role_layout_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, TtsRoleInfo item) {
        if (item == null || item == null) {
            return;
        }

        helper.addOnClickListener(R.id.iv_play_pause);
        // Rows are reused, so the button is reset to the not-playing state on every bind.
        helper.getView(R.id.iv_play_pause).setSelected(false);
        helper.setText(R.id.tv_name, item.getRoleNO() + "，"+ item.getRoleName());
        helper.setText(R.id.tv_introduce, item.getRoleIntroduceTrait());

        ImageView personIcon = (ImageView)helper.getView(R.id.iv_person_icon);
        personIcon.setImageResource(item.getRoleHeadRId());
    }
}
