/*
 * Routes reading-history writes and reads through the ReadTextModel from DBAllManager, fetching
 * the model again on each call and doing nothing when it is null. The writers record news items,
 * text keyed by id, text keyed by content with a type code, dictionary words parsed from JSON, and
 * news user records. The readers pull recent records of one type code and turn them into trimmed
 * strings or InputTextHistoryInfo entries. Word history is written and read under the same type
 * code, 4194304, so saveHanyuTextToDBHistory and getHanyuFromHistory work as a pair.
 */
package com.renledex.quting.database;

import android.text.TextUtils;

import com.renledex.quting.activity.newtext.input.InputTextHistoryInfo;
import com.renledex.quting.bean.HanyuWordBean;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.database.readtext.ReadTextModel;
import com.renledex.quting.manager.JsonParserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 存入历史记录数据库操作类
 *
 */
public class DBReadTextManager {
    private static final String TAG = "DBReadTextManager";

    private static DBReadTextManager mInstance = null;

    public static DBReadTextManager getInstance() {
        if (mInstance == null) {
            synchronized (DBReadTextManager.class) {
                if (mInstance == null) {
                    mInstance = new DBReadTextManager();
                }
            }

        }
        return mInstance;
    }


    /**
     * 插入到数据库的history表中。
     * @param readTextId
     */
    public void saveToDBHistory(int readTextId, NewsInfo newsInfo) {
        // newsInfo must be non-null, because its getters are called whenever the model exists.
        ReadTextModel database = DBAllManager.getInstance().getReadTextModel();
        if (database != null) {
            // Forwards the news URL, title, contents, logo URL, the caller's id and the news id,
            // in that order.
            database.visitReadTextByUrl(newsInfo.getNewsUrl(),
                    newsInfo.getNewsTitle(),
                    newsInfo.getNewsContents(),
                    newsInfo.getNewsLogoUrl(),
                    readTextId,
                    newsInfo.getNewsId());
        }
    }


    /**
     * 插入到数据库的history表中。
     */
    public void saveTextToDBHistory(int readTextId) {
        ReadTextModel database = DBAllManager.getInstance().getReadTextModel();

        // Ids of zero or below are ignored, so only positive ids reach the model.
        if (database == null || readTextId <= 0) {
            return;
        }

        database.visitReadTextById(readTextId);
    }

    public void saveTextToDBHistory(int textReadType, String readTextId, String readTextContent) {
        // Empty or null content is dropped before the model is touched.
        if (TextUtils.isEmpty(readTextContent)) {
            return;
        }

        ReadTextModel database = DBAllManager.getInstance().getReadTextModel();
        // Stays null for any type other than 4, 2097152, 2048, 4096 or 8192, so other types are
        // stored with no URL.
        String readTextUrl = null;

        // readTextUrl 保存的是字符串资源 id
        if (textReadType == 4) {
            readTextUrl = "2131624318";
        } else if (textReadType == 2097152) {
            readTextUrl = "2131624320";
        } else if (textReadType == 2048 || textReadType == 4096 || textReadType == 8192) {
            readTextUrl = "2131624148";
        }
        // The content check runs first, so a null model only skips the final write.
        if (database != null) {
            database.visitReadTextByText(readTextId, readTextContent,
                    readTextUrl, textReadType);
        }
    }

    public void saveHanyuTextToDBHistory(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // A word is saved only when the JSON parses, its keyword is non-empty and getWordStatus is
        // true. It is stored as type 4194304 with an empty id.
        HanyuWordBean hanyuWordBean = JsonParserManager.parserByGson(result, HanyuWordBean.class);
        if (hanyuWordBean != null && !TextUtils.isEmpty(hanyuWordBean.keyWord) && hanyuWordBean.getWordStatus) {
            saveTextToDBHistory(4194304, "",
                    hanyuWordBean.keyWord);
        }
    }


    /**
     * 获得最近的几个汉字历史记录。
     */
    public List<String> getHanyuFromHistory(int limits) {
        ReadTextModel database = DBAllManager.getInstance().getReadTextModel();
        List<String> readTextContentList = new ArrayList<>();
        if (database != null) {
            // Asks for records of type 4194304, the type saveHanyuTextToDBHistory writes, passing
            // 0 and the caller's limit.
            List<ReadTextInfo> readTextInfoList = database.lastVisitedReadTextInfosByType(4194304, 0, limits);
            if (readTextInfoList != null && readTextInfoList.size() > 0) {
                for (ReadTextInfo readTextInfo : readTextInfoList) {
                    if (readTextInfo != null) {
                        String content = readTextInfo.getReadTextContent();
                        if (!TextUtils.isEmpty(content)) {
                            // Trimming comes before the second emptiness check, so a
                            // whitespace-only entry such as "  " is left out of the result.
                            content = content.trim();
                        }
                        if (!TextUtils.isEmpty(content)) {
                            readTextContentList.add(content);
                        }
                    }
                }
            }

        }

        return readTextContentList;
    }


    /**
     * 获得最近的几个文本历史记录。
     */
    public List<InputTextHistoryInfo> getReadTextFromHistory(int limits) {
        ReadTextModel database = DBAllManager.getInstance().getReadTextModel();
        List<InputTextHistoryInfo> readTextContentList = new ArrayList<>();

        if (database != null) {
            // Empty contents are skipped; every kept record becomes an entry with input type 0
            // that carries its read-text id.
            List<ReadTextInfo> readTextInfoList = database.lastVisitedReadTextInfosByType(8388704, 0, limits);
            if (readTextInfoList != null && readTextInfoList.size() > 0) {
                for (ReadTextInfo readTextInfo : readTextInfoList) {
                    if (readTextInfo != null) {
                        String content = readTextInfo.getReadTextContent();
                        if (!TextUtils.isEmpty(content)) {
                            InputTextHistoryInfo inputTextHistoryInfo = new InputTextHistoryInfo();
                            inputTextHistoryInfo.setInputTextContent(content);
                            inputTextHistoryInfo.setReadTextId(readTextInfo.getReadTextId());
                            inputTextHistoryInfo.setInputTextType(0);
                            readTextContentList.add(inputTextHistoryInfo);
                        }
                    }
                }
            }

        }

        // Returns an empty list, never null, when the model is missing or nothing matches.
        return readTextContentList;
    }



    /**
     * 保存新闻信息到数据库中
     *
     * @param newsUserInfo
     */
    public void saveNewsInfoToDBHistory(NewsUserInfo newsUserInfo) {
        ReadTextModel database = DBAllManager.getInstance().getReadTextModel();
        if (database != null) {
            // newsUserInfo must be non-null; its head image is passed alongside the record itself.
            database.visitReadTextByNewsInfo(newsUserInfo, newsUserInfo.getUserHeadImage());
        }
    }




}
