/*
 * Binds each ReadTextInfo into a text-to-mp3 list row: the speaking role's head image, the title,
 * and the update time in short form. The start, share and more buttons are registered as child
 * clicks, so their taps go to whatever OnItemChildClickListener the hosting screen sets on this
 * adapter.
 */
package com.renledex.quting.activity.main.my.texttomp3;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.manager.tts.data.TtsRoleData;
import com.renledex.quting.manager.tts.data.TtsRoleInfo;
import com.renledex.quting.util.CMStringFormat;

public class TextToMp3Adapter extends BaseQuickAdapter<ReadTextInfo, BaseViewHolder> {

    private Activity activity;

    public TextToMp3Adapter(Activity a) {
        super(R.layout.text_to_mp3_item);
        activity = a;
    }

    private static final String TAG = "TextToMp3Adapter";



    @Override
    protected void convert(BaseViewHolder helper, ReadTextInfo item) {
        if(item==null){
            return;
        }
        //根据item 内容 刷新列表项
        ImageView tts_role_logo = (ImageView) helper.getView(R.id.tts_role_logo);
        int readTextMp3DownRoleId = item.getReadTextMp3DownRoleId();
        // The role is looked up by the number stored on the item. With no match the image is left
        // unchanged, so a recycled row can keep the previous row's head image.
        TtsRoleInfo ttsRoleInfoByNo = TtsRoleData.getInstance().getTtsRoleInfoByNo(readTextMp3DownRoleId);
        if(ttsRoleInfoByNo!=null){
            tts_role_logo.setImageResource(ttsRoleInfoByNo.getRoleHeadRId());
        }
        helper.setText(R.id.tv_name, item.getReadTextTitle());
        helper.setText(R.id.tv_time, CMStringFormat.getShortTime(item.getReadTextUpdateDate()));

        helper.addOnClickListener(R.id.tv_start);
        helper.addOnClickListener(R.id.tv_share);
        helper.addOnClickListener(R.id.tv_more);
    }
}
