/*
 * Caches the lyric rows parsed for each product and converts between a playback time and a
 * paragraph id. Call parserLrcText first for a product: the other methods read the cached list,
 * and without it they return null or -1 or do nothing. addLrcRowListId then sets each row's id to
 * the pId of the paragraph whose text matches, and both lookups use those ids. Each lookup stops
 * at the first row that passes its test, so the results depend on the order of the list.
 */
package com.renledex.quting.activity.play.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renledex.quting.activity.play.util.info.NewsHtmlJsonInfo;
import com.renledex.quting.activity.play.util.info.PInfo;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.manager.tts.lrc.LrcManager;
import com.renledex.quting.manager.tts.lrc.LrcRow;
import com.renledex.quting.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductPlauLrcHelper {
    private static final String TAG = "ProductPlauLrcHelper";
    /**
     * Created lazily by getInstance with double-checked locking; one cache is shared through this
     * instance.
     */
    private static ProductPlauLrcHelper mInstance;
    /**
     * The key is the product id as a decimal string, so 42 is stored as "42". The value is the
     * list from LrcManager, and addLrcRowListId changes the rows of that list in place.
     */
    private Map<String, List<LrcRow>> mapData = new HashMap<>();


    public static ProductPlauLrcHelper getInstance() {
        if (mInstance == null) {
            synchronized (ProductPlauLrcHelper.class) {
                if (mInstance == null) {
                    mInstance = new ProductPlauLrcHelper();
                }
            }
        }
        return mInstance;
    }

    public List<LrcRow> parserLrcText(int productId, String lrcText) {
        List<LrcRow> lrcRows;
        // Text is parsed only when it is non-empty and nothing is cached for the id yet. A second
        // call with different text for the same id returns the first list unchanged, and empty
        // text returns whatever is cached, possibly null.
        if (!TextUtils.isEmpty(lrcText) && getLrcRowList(productId) == null) {
            lrcRows = LrcManager.getInstance().parseAllLrcText(lrcText);
            mapData.put(productId + "", lrcRows);
        }
        return getLrcRowList(productId);
    }

    public List<LrcRow> getLrcRowList(int productId) {
        return mapData.get(productId + "");
    }

    public int getItemIdByTime(int productId, long nowTime) {
        List<LrcRow> rowList = getLrcRowList(productId);
        // Returns the id of the last row whose time is before nowTime. With times 0, 5000, 9000
        // and ids 0, 1, 2, a nowTime of 6000 stops at the 9000 row and returns 1. A nowTime of 0
        // returns -1 because the first row already matches, and a time past every row returns the
        // last id.
        int itemIdRetLast = -1;
        if (rowList != null) {
            for (LrcRow row : rowList) {
                if (row != null && row.getCurrentRowTime() >= nowTime) {
                    return itemIdRetLast;
                }
                itemIdRetLast = row.getRowId();
            }

        }
        return itemIdRetLast;
    }

    /**
     * 从指定的 position 找到 时间
     * @param productId
     * @param itemId
     * @return
     */
    public long getTimeByItemId(int productId, int itemId) {
        // Returns the time of the first row whose id is at least itemId, so for ids 0, 0, 3, 5 an
        // itemId of 2 gives the time of the id-3 row; returns -1 when no row qualifies.
        List<LrcRow> rowList = getLrcRowList(productId);
        if (rowList != null) {
            for (LrcRow row : rowList) {
                if (row != null && row.getRowId() >= itemId) {
                    long nowTime = row.getCurrentRowTime();
                    LogUtils.e(TAG,"getTimeByItemId() itemId="+itemId
                            +" time="+nowTime+" data="+row.getRowData());
                    return nowTime;
                }
            }

        }
        return -1;
    }

    /**
     * 匹配索引到 rowItemId
     * @param productId
     * @param newsInfo
     */
    public void addLrcRowListId(int productId,NewsInfo newsInfo) {
        List<LrcRow> rowList = getLrcRowList(productId);
        if (rowList != null && newsInfo != null && newsInfo.getNewsHtmlJson() != null) {
            LogUtils.e(TAG,"addLrcRowListId() getNewsTitle="+newsInfo.getNewsTitle());
            // Paragraph ids come from the item's JSON, which fastjson parses. A row keeps its
            // current id when no paragraph text equals its text exactly.
            NewsHtmlJsonInfo newsHtmlJsonInfo = JSON.parseObject(newsInfo.getNewsHtmlJson(), NewsHtmlJsonInfo.class);
            if (newsHtmlJsonInfo != null) {
                // 由于标题的 id=0 需要在这里手动添加
                PInfo pInfo = new PInfo();
                pInfo.pHtml = newsInfo.getNewsTitle();
                pInfo.pText = newsInfo.getNewsTitle();
                pInfo.pId = 0;
                pInfo.pType = 0;
                if (newsHtmlJsonInfo.contentList != null) {
                    // Putting the title first lets a title row match pId 0 before the scan moves
                    // on to the body paragraphs.
                    newsHtmlJsonInfo.contentList.add(0,pInfo);

                    // Scanning resumes after the last matched paragraph, so rows are matched in
                    // document order and each paragraph is matched at most once.
                    int firstPosition = 0;
                    for (LrcRow row : rowList) {
                        if (row != null && !TextUtils.isEmpty(row.getRowData())) {
                            for (int i = firstPosition; i < newsHtmlJsonInfo.contentList.size(); i++) {
                                PInfo info = newsHtmlJsonInfo.contentList.get(i);
                                LogUtils.e(TAG,"addLrcRowListId() rowdata="+row.getRowData()+" pText="+info.pText);
                                // The inner loop stops at the first match and the next row starts
                                // after it, so a repeated text maps to its next paragraph in order.
                                if (row.getRowData().equals(info.pText)) {
                                    row.setRowId(info.pId);
                                    LogUtils.e(TAG,"addLrcRowListId()="+row.getRowData()+" pId="+info.pId);
                                    firstPosition = i + 1;
                                    break;
                                }

                            }
                        }
                    }
                }
            }
        }
    }
}
