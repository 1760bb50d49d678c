/*
 * Shows each mp3-to-text record as a row with the file name, update time, a status line, and an
 * optional extra text slot. The status line maps the numeric conversion status to a message. The
 * extra slot is hidden first on every bind, then shown only for the running state, with the stored
 * estimate, and the finished state, with the character count.
 */
package com.renledex.quting.activity.main.my.mp3totext;

import android.app.Activity;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.FileUtil;

public class Mp3ToTextAdapter extends BaseQuickAdapter<ReadTextInfo,BaseViewHolder> {

    private static final String TAG = "TextToMp3Adapter";

    private Activity activity;

    public Mp3ToTextAdapter(Activity activity)
    {
        // Every row uses this one layout.
        super(R.layout.mp3_to_text_item);

        this.activity = activity;
    }


    @Override
    protected void convert(BaseViewHolder helper, ReadTextInfo item) {

        if (item != null){
            helper.setText(R.id.tv_name,FileUtil.getFileNameByPath(item.getReadTextMp3OriginPath()));

            helper.setText(R.id.tv_time, CMStringFormat.getShortTime(item.getReadTextUpdateDate()));
            // Hiding the slot first keeps a recycled row from showing a count left over from its
            // previous item.
            helper.setVisible(R.id.tv_text_num,false);

            int status = item.getReadTextMp3OriginStatus();

            // These values match the constants in Mp3ToTextHelper.Mp3ToTextStatus; status 0
            // matches no branch and leaves the status text as bound before.
            if (status ==  1){
                helper.setText(R.id.tv_mp3_status, "等待转换");
            }else if(status ==  2){
                helper.setVisible(R.id.tv_text_num,true);
                // While running, the slot shows other1, which the helper fills with the
                // estimated-duration text.
                helper.setText(R.id.tv_text_num, item.getReadTextOther1());

                helper.setText(R.id.tv_mp3_status, "正在转换中");

            }else if(status ==  4){
                helper.setText(R.id.tv_mp3_status, "mp3文件丢失，建议删除");
            }else if(status ==  8){
                helper.setText(R.id.tv_mp3_status, "转换失败，可再次尝试");
            }else if(status ==  16){
                helper.setText(R.id.tv_mp3_status, "转换成功");
                helper.setVisible(R.id.tv_text_num,true);
                // A count of characters, for example two characters of content give "2个字", while
                // null or empty content gives "0个字".
                helper.setText(R.id.tv_text_num, TextUtils.isEmpty(item.getReadTextContent())?"0个字":item.getReadTextContent().length()+"个字");

            }

        }

    }

}
