/*
 * Splits text into lines and keeps a single shared instance whose content list and image map are
 * handed out through the getters.
 */
package com.renledex.quting.manager;

import android.text.TextUtils;

import com.renledex.quting.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsContentParser {
    private static final String TAG = "NewsContentParser";

    private List<String> mListContent;
    private Map<String, Integer> mListImage;

    public List<String> getListContent() {
        return mListContent;
    }

    public Map<String, Integer> getListImage() {
        return mListImage;
    }

    private static NewsContentParser mInstance;

    private NewsContentParser() {
        mListContent = new ArrayList<>();
        mListImage = new HashMap<>();
    }


    public static NewsContentParser getInstance() {
        if (mInstance == null) {
            mInstance = new NewsContentParser();
        }
        return mInstance;
    }

    /**
     * Returns a new list on each call, and null or empty content gives an empty list. For "a\n\nb"
     * the result is ["a", "", "b"]. Trailing newlines add nothing, because String.split drops
     * trailing empty strings.
     */
    public ArrayList<String> parseContentToReview(String content) {
        LogUtils.d(TAG, "parseContent()");
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            String[] strs = content.split("\n");
            if (strs != null && strs.length > 0) {
                for (int i = 0; i < strs.length; i++) {
                    if (strs[i] != null) {
                        list.add(strs[i]);
                    } else {
                        list.add("");
                    }
                }
            } else {
                mListContent.add(content);
            }
        }

        return list;
    }
}
