/*
 * Turns the tags inserted into a rich-text edit into server records. Only TopicTag entries lead to
 * a request, sent through TopicRelationController; UserTag entries make none.
 */
package com.renledex.quting.manager.net;

import android.text.style.ForegroundColorSpan;

import com.renledex.quting.manager.richtext.tag.TopicTag;
import com.renledex.quting.manager.richtext.tag.UserTag;
import com.renledex.quting.util.LogUtils;
import com.mentions.edit.listener.InsertData;

import java.util.Map;

public class InsertDataController {
    private final static String TAG = "InsertDataController";

    private static InsertDataController mInstance;

    /**
     * Lazily creates the singleton, rechecking null inside the class lock.
     */
    static public InsertDataController getInstance() {
        if (mInstance == null) {
            synchronized (InsertDataController.class) {
                if (mInstance == null) {
                    mInstance = new InsertDataController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Walks every value in the span-to-tag map. A null or empty map only logs a size of 0.
     */
    public void excuteInsertDataMap(Map<ForegroundColorSpan, InsertData> map, int beginPos, int endPos, int targetId) {
        if (map != null && map.size() > 0) {
            LogUtils.e(TAG, "excuteInsertDataMap() map size=" + map.size());
            for (InsertData insertData : map.values()) {
                if (insertData instanceof TopicTag) {
                    TopicTag topicTag = (TopicTag) insertData;
                    // Each topic gets its own request with the same text range and targetId, the
                    // fixed code 2 and no listener, so its result is never reported back.
                    TopicRelationController.getInstance().excuteAddTopicRelationInfo(topicTag.getTopicId(), beginPos, endPos, targetId, 2, null);

                } else if (insertData instanceof UserTag) {
                    UserTag userTAG = (UserTag) insertData;
                    // user tags are not sent to the server
                    userTAG.getUserId().toString();
                }
            }
        } else {
            LogUtils.e(TAG, "excuteInsertDataMap() map size=0");
        }
    }
}
