/*
 * Renders saved ReadTextInfo entries as wx_audio_item rows. Each row shows the head image of the
 * TTS role recorded for the entry's download, its title and its short-formatted update time. The
 * start and share views are registered as child click targets, so taps on them go to the adapter's
 * item-child click listener rather than being handled here.
 */
package com.renledex.quting.activity.main.weixin.audio;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.manager.tts.data.TtsRoleData;
import com.renledex.quting.manager.tts.data.TtsRoleInfo;
import com.renledex.quting.util.CMStringFormat;

public class WXAudioAdapter extends BaseQuickAdapter<ReadTextInfo, BaseViewHolder> {
    private static final String TAG = "WXAudioAdapter";

    private Activity activity;

    public WXAudioAdapter(Activity activity) {
        super(R.layout.wx_audio_item);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadTextInfo item) {

        if (item != null) {

            ImageView imageRole = helper.getView(R.id.tts_role_logo);
            int roleId = item.getReadTextMp3DownRoleId();
            TtsRoleInfo ttsInfo = TtsRoleData.getInstance().getTtsRoleInfoByNo(roleId);
            // For a role number that TtsRoleData does not know, the image view keeps whatever it
            // already showed.
            if (ttsInfo != null) {
                imageRole.setImageResource(ttsInfo.getRoleHeadRId());
            }
            helper.setText(R.id.tv_name, item.getReadTextTitle());

            helper.setText(R.id.tv_time, CMStringFormat.getShortTime(item.getReadTextUpdateDate()));

            // Registers these ids with BaseQuickAdapter so clicks are reported with the row
            // position.
            helper.addOnClickListener(R.id.tv_start);

            helper.addOnClickListener(R.id.tv_share);

        }
    }


}
