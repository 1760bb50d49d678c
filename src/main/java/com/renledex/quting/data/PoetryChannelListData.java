/*
 * Maps poetry channel codes to titles, read once from the poetry_name_code_list_no_follow string
 * array when the lazily created single instance is built.
 */
package com.renledex.quting.data;

import android.text.TextUtils;

import com.renledex.quting.R;
import com.renledex.quting.app.SpeechApplication;

import java.util.HashMap;
import java.util.Map;

public class PoetryChannelListData {
    private static PoetryChannelListData mInstance;
    public static PoetryChannelListData getInstance() {
        if (mInstance == null) {
            mInstance = new PoetryChannelListData();
        }
        return mInstance;
    }


    private PoetryChannelListData() {
        init();
    }


    /**
     * This map is static but filled only by the instance constructor, so it stays empty until
     * getInstance has run once.
     */
    private static Map<Integer, String> mSelectedChannels = new HashMap<>();//频道编码（key）对应频道标题

    private void init() {
        String[] intentConfig = SpeechApplication.getInstance().getResources().getStringArray(R.array.poetry_name_code_list_no_follow);
        for (int i = 0; i < intentConfig.length; i++) {
            String config = intentConfig[i];
            if (!TextUtils.isEmpty(config)) {
                String[] strings = config.split("-");
                String title = strings[0];
                // Entries follow title-code, so "A-3" maps code 3 to "A"; a bad entry throws
                // during construction.
                int code = Integer.parseInt(strings[1]);
                mSelectedChannels.put(code, title);
            }
        }
    }

    /**
     * Returns null for a code not listed in the resource.
     */
    public String getChannelTitleByCode(int channelCode) {
        return mSelectedChannels.get(channelCode);
    }

}
