/*
 * Builds two-way lookups between channel titles and numeric codes from the
 * album_type_name_code_list string array. A lazily created single instance parses the array once
 * in its constructor. After that, the title-to-code and code-to-title lookups read only the maps.
 */
package com.renledex.quting.data;

import android.text.TextUtils;

import com.renledex.quting.R;
import com.renledex.quting.app.SpeechApplication;

import java.util.HashMap;
import java.util.Map;

public class ChannelListData {
    private static ChannelListData mInstance;
    /**
     * This map is static while its partner is per instance, but both are filled only by init, so
     * they stay in step.
     */
    private static Map<Integer, String> mSelectedChannels = new HashMap<>();//频道编码（key）对应频道标题
    private Map<String, Integer> mChannelSelecteds = new HashMap<>();

    public static ChannelListData getInstance() {
        if (mInstance == null) {
            mInstance = new ChannelListData();
        }
        return mInstance;
    }

    private ChannelListData() {
        init();
    }

    private void init() {
        String[] intentConfig = SpeechApplication.getInstance().getResources().getStringArray(R.array.album_type_name_code_list);
        for (int i = 0; i < intentConfig.length; i++) {
            String config = intentConfig[i];
            if (!TextUtils.isEmpty(config)) {
                String[] strings = config.split("-");
                String title = strings[0];
                // Each non-empty entry must have the form title-code, for example "A-5" giving
                // title "A" and code 5. A missing dash or a non-integer code throws here. A later
                // entry with the same code or title replaces the earlier one.
                int code = Integer.parseInt(strings[1]);
                mSelectedChannels.put(code, title);
                mChannelSelecteds.put(title, code);
            }
        }
    }

    public String[] getChannelNames() {
        String[] intentConfig = SpeechApplication.getInstance().getResources().getStringArray(R.array.album_type_name_code_list);
        // The result has one slot per array entry, so positions line up with the resource, and
        // empty entries leave null in their slot.
        String[] channels = new String[intentConfig.length];
        for (int i = 0; i < intentConfig.length; i++) {
            String config = intentConfig[i];
            if (!TextUtils.isEmpty(config)) {
                String[] strings = config.split("-");
                String title = strings[0];
                channels[i] = title;
            }
        }

        return channels;
    }


    public int getChannelCodeByTitle(String channelTitle) {
        // An unknown title makes get return null, and unboxing that null to int throws
        // NullPointerException.
        return mChannelSelecteds.get(channelTitle);
    }


    public String getChannelTitleByCode(int channelCode) {
        return mSelectedChannels.get(channelCode);
    }



}
