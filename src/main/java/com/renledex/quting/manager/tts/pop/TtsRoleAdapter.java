/*
 * Binds each role entry into a row of the role picker, showing its name as text and its head image
 * from a drawable resource id.
 */
package com.renledex.quting.manager.tts.pop;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.manager.tts.data.TtsRoleInfo;

public class TtsRoleAdapter extends BaseQuickAdapter<TtsRoleInfo, BaseViewHolder> {
    private static final String TAG = "TtsRoleAdapter";

    public TtsRoleAdapter() {
        super(R.layout.pop_tts_role_layout_item);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, TtsRoleInfo ttsRoleInfo) {
        // A null item returns early, so a recycled row keeps the text and image from its previous
        // binding.
        if (ttsRoleInfo == null) {
            return;
        }

        if (ttsRoleInfo != null) {
            baseViewHolder.setText(R.id.tv_name, ttsRoleInfo.getRoleName());

            ImageView iv_person_icon = baseViewHolder.getView(R.id.iv_person_icon);
            iv_person_icon.setImageResource(ttsRoleInfo.getRoleHeadRId());
        }
    }
}
