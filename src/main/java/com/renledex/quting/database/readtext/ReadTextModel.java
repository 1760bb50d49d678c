/*
 * Declares the storage operations for read-text records. A visit can be recorded from an id, a
 * news item with a channel name, raw text with or without a URL, or the older URL-and-fields form.
 * Other methods list recent records, filter by type and status with a limit, add and update
 * records, search or delete by URL or id, clear everything, and store a favicon bitmap for a URL.
 */
package com.renledex.quting.database.readtext;

import android.graphics.Bitmap;

import com.renledex.quting.bean.NewsInfo;

import java.util.List;

public interface ReadTextModel {
    public void visitReadTextById(int id);
    /**
     * Marked deprecated; the other visit methods take a NewsInfo or plain title and text instead
     * of separate URL fields.
     */
    @Deprecated
    public void visitReadTextByUrl(String url, String title, String faviconUrl, String content, int type,int status);

    public void visitReadTextByNewsInfo(NewsInfo newsInfo, String channenName);
    public void visitReadTextByText(String title, String shareContent, int type);
    public void visitReadTextByText(String title, String shareContent,String url, int type);

    public List<ReadTextInfo> lastHundredVisitedReadTextInfos();

    /**
     * Returns list of most recently visited ReadText items of the given type and status.
     *
     * @return list of {@link ReadTextInfo}
     */
    public List<ReadTextInfo> lastVisitedReadTextInfosByType(int type, int status, int limit);


    public long addReadTextInfoItem(ReadTextInfo readTextInfo);
    public void updateReadTextInfoItem(ReadTextInfo readTextInfo);

    public List<ReadTextInfo> findHistoryItemsContaining(String url);

    public void updateHistoryItemFavicon(String url, Bitmap favicon);

    public void deleteHistoryItem(String url);

    public void deleteHistoryById(int id);

    public void deleteHistory();

    public ReadTextInfo lastHundredVisitedHistoryItem();
}
