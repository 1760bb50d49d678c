/*
 * Holds one read-text record as a mutable bean. It carries ids, title and origin URL, the body
 * text in plain, Lrc and HTML forms, audio paths and statuses, counters, timestamps, an optional
 * bitmap and list-display state (position and folder flag). Through MultiItemEntity, a multi-type
 * list adapter picks each row's layout from readTextItemType via getItemType. Sorting and equality
 * use different fields: compareTo orders by title ignoring case and then by origin URL, while
 * equals and hashCode use origin URL, title, folder, position and the folder flag.
 */
package com.renledex.quting.database.readtext;

import android.graphics.Bitmap;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ReadTextInfo implements Comparable<ReadTextInfo>, MultiItemEntity {

    private int readTextId;

    public int getReadTextCommentTimes() {
        return readTextCommentTimes;
    }

    public void setReadTextCommentTimes(int readTextCommentTimes) {
        this.readTextCommentTimes = readTextCommentTimes;
    }

    public void setReadTextPraiseTimes(int readTextPraiseTimes) {
        this.readTextPraiseTimes = readTextPraiseTimes;
    }

    private int readTextCommentTimes;
    private int readTextPraiseTimes;

    private int readTextNewsId;
    public int getReadTextNewsId() {
        return readTextNewsId;
    }

    public void setReadTextNewsId(int readTextNewsId) {
        this.readTextNewsId = readTextNewsId;
    }

    public void setReadTextItemType(int readTextItemType) {
        this.readTextItemType = readTextItemType;
    }

    public int getReadTextItemType() {
        return readTextItemType;
    }

    /**
     * Returned as-is by getItemType, so a record whose type is never set reports item type 0 to
     * the adapter.
     */
    private int readTextItemType = 0;


    public void setReadTextMp3OriginStatus(int readTextMp3OriginStatus) {
        this.readTextMp3OriginStatus = readTextMp3OriginStatus;
    }

    public void setReadTextMp3DownStatus(int readTextMp3DownStatus) {
        this.readTextMp3DownStatus = readTextMp3DownStatus;
    }

    public void setReadTextMp3DownRoleId(int readTextMp3DownRoleId) {
        this.readTextMp3DownRoleId = readTextMp3DownRoleId;
    }

    private int readTextMp3OriginStatus;
    private int readTextMp3DownStatus;
    private int readTextMp3DownRoleId;


    /**
     * Like the other string fields, this starts as "" rather than null, but its setter stores
     * whatever it is given, null included.
     */
    private String readTextMp3DownPath = "";

    public void setReadTextMp3DownPath(String readTextMp3DownPath) {
        this.readTextMp3DownPath = readTextMp3DownPath;
    }

    public void setReadTextMp3OriginPath(String readTextMp3OriginPath) {
        this.readTextMp3OriginPath = readTextMp3OriginPath;
    }

    private String readTextMp3OriginPath = "";




    private String readTextOriginUrl = "";
    private int readTextStatus;
    private long readTextVisitTimes;
    private int readTextType;



    private String readTextContent = "";
    private String readTextContentLrc = "";

    public String getReadTextContentHtmlLabel() {
        return readTextContentHtmlLabel;
    }

    public String getReadTextContentHtmlJson() {
        return readTextContentHtmlJson;
    }

    private String readTextContentHtmlJson = "";
    private String readTextContentHtmlLabel = "";

    public void setReadTextContentHtmlJson(String readTextContentHtmlJson) {
        this.readTextContentHtmlJson = readTextContentHtmlJson;
    }

    public void setReadTextContentHtmlLabel(String readTextContentHtmlLabel) {
        this.readTextContentHtmlLabel = readTextContentHtmlLabel;
    }



    private String readTextFolder = "";
    private String readTextFaviconUrl = "";


    private String readTextTitle = "";
    private String readTextOther1 = "";
    private String readTextOther2 = "";

    public void setReadTextOther1(String readTextOther1) {
        this.readTextOther1 = readTextOther1;
    }

    public void setReadTextOther2(String readTextOther2) {
        this.readTextOther2 = readTextOther2;
    }

    public String getReadTextOther1() {
        return readTextOther1;
    }

    public String getReadTextOther2() {
        return readTextOther2;
    }



    private Bitmap readTextBitmap = null;
    private long readTextCreateDate;
    private long readTextUpdateDate;
    /**
     * Both fields have two setter pairs writing the same storage (setmPosition/setPosition,
     * setmIsFolder/setIsFolder). Both also feed equals and hashCode, so changing either after the
     * record is placed in a HashSet or used as a HashMap key makes it unfindable there.
     */
    private int mPosition = 0;
    private boolean mIsFolder = false;

    public void setmPosition(int position) {
        this.mPosition = position;
    }

    public int getmPosition() {
        return this.mPosition;
    }

    public void setmIsFolder(boolean isFolder) {
        this.mIsFolder = isFolder;
    }


    /**
     * Leaves every string field at "" and every number at 0, so compareTo, equals and hashCode
     * work on a bare instance.
     */
    public ReadTextInfo() {
    }

    /**
     * Sets only the URL and title; everything else keeps its default. Unlike setReadTextOriginUrl
     * and setReadTextTitle, null is not replaced with "" here, so callers must pass non-null
     * values for compareTo, equals and hashCode to work.
     */
    public ReadTextInfo(String originUrl,String readTextTitle,
                        int cardType) {
        this.readTextOriginUrl = originUrl;
        this.readTextTitle = readTextTitle;
        this.readTextBitmap = null;

    }



    /**
     * Fills the text form of a record; the bitmap stays null and the content, favicon and URL are
     * stored without any null check.
     */
    public ReadTextInfo(String originUrl, String readTextTitle,
                        String readTextFaviconUrl, String readTextContent,
                        long readTextVisitTimes, int readTextType, int readTextStatus) {
        this.readTextOriginUrl = originUrl;
        this.readTextTitle = readTextTitle;
        this.readTextContent = readTextContent;
        this.readTextFaviconUrl = readTextFaviconUrl;
        this.readTextVisitTimes = readTextVisitTimes;
        this.readTextType = readTextType;
        this.readTextStatus = readTextStatus;
    }



    /**
     * Image variant of the constructor above: content and favicon keep their "" defaults and the
     * given bitmap is kept by reference.
     */
    public ReadTextInfo(String originUrl, String readTextTitle,
                        Bitmap readTextBitmap, long readTextVisitTimes, int readTextType, int readTextStatus) {
        this.readTextOriginUrl = originUrl;
        this.readTextTitle = readTextTitle;
        this.readTextBitmap = readTextBitmap;
        this.readTextVisitTimes = readTextVisitTimes;
        this.readTextType = readTextType;
        this.readTextStatus = readTextStatus;
    }

    public void setReadTextType(int type) {
        this.readTextType = type;
    }

    public int getReadTextType() {
        return this.readTextType;
    }

    public void setReadTextStatus(int status) {
        this.readTextStatus = status;
    }

    public int getReadTextStatus() {
        return this.readTextStatus;
    }


    public void setReadTextId(int id) {
        this.readTextId = id;
    }

    public int getReadTextId() {
        return this.readTextId;
    }

    public String getReadTextContent() {
        return readTextContent;
    }

    public void setReadTextContent(String readTextContent) {
        this.readTextContent = readTextContent;
    }

    public String getFaviconUrl() {
        return readTextFaviconUrl;
    }

    public void setFaviconUrl(String faviconUrl) {
        this.readTextFaviconUrl = faviconUrl;
    }

    public void setReadTextCreateDate(long date) {
        this.readTextCreateDate = date;
    }

    public void setReadTextUpdateDate(long date) {
        this.readTextUpdateDate = date;
    }

    public long getReadTextCreateDate() {
        return this.readTextCreateDate;
    }

    public long getReadTextUpdateDate() {
        return this.readTextUpdateDate;
    }

    public long getVisitTimes() {
        return readTextVisitTimes;
    }

    public void setVisitTimes(long times) {
        this.readTextVisitTimes = times;
    }

    public void setBitmap(Bitmap bitmap) {
        readTextBitmap = bitmap;
    }


    /**
     * Null becomes "" because equals and hashCode call methods on this field directly.
     */
    public void setFolder(String folder) {
        if (folder == null)
            folder = "";
        readTextFolder = folder;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public int getPosition() {
        return this.mPosition;
    }

    public String getFolder() {
        return readTextFolder;
    }

    public Bitmap getReadTextBitmap() {
        return readTextBitmap;
    }

    public String getReadTextOriginUrl() {
        return readTextOriginUrl;
    }

    /**
     * The null-to-"" guard keeps compareTo, equals and hashCode from failing on this field.
     */
    public void setReadTextOriginUrl(String url) {
        if (url == null)
            url = "";
        this.readTextOriginUrl = url;
    }

    public int getReadTextMp3OriginStatus() {
        return readTextMp3OriginStatus;
    }

    public int getReadTextMp3DownStatus() {
        return readTextMp3DownStatus;
    }

    public int getReadTextMp3DownRoleId() {
        return readTextMp3DownRoleId;
    }

    public String getReadTextMp3DownPath() {
        return readTextMp3DownPath;
    }

    public String getReadTextMp3OriginPath() {
        return readTextMp3OriginPath;
    }

    public String getReadTextTitle() {
        return readTextTitle;
    }

    /**
     * Same guard as the URL setter, since the title is the first key in compareTo and part of
     * equals and hashCode.
     */
    public void setReadTextTitle(String title) {
        if (title == null)
            title = "";

        this.readTextTitle = title;
    }

    public void setIsFolder(boolean isFolder) {
        this.mIsFolder = isFolder;
    }

    public boolean isFolder() {
        return this.mIsFolder;
    }

    @Override
    public String toString() {
        return this.readTextTitle;
    }

    @Override
    public int compareTo(ReadTextInfo other) {
        // Example: titles "News" and "news" compare as 0, so the URLs decide; "a.com" before
        // "b.com" gives a negative result. Two records that differ only in position, folder or
        // title case can compare as 0 while equals is false, so a TreeSet keeps just one of them.
        int result = this.readTextTitle.compareToIgnoreCase(other.readTextTitle);
        if (result == 0) {
            result = this.readTextOriginUrl.compareTo(other.readTextOriginUrl);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || getClass() != o.getClass()) return false;

        ReadTextInfo otherInfo = (ReadTextInfo) o;

        // Case-sensitive string comparisons on five fields; the id, content, counters and dates
        // are ignored, so two rows with different ids but the same URL, title, folder and list
        // state are equal.
        return mPosition == otherInfo.mPosition
                && mIsFolder == otherInfo.mIsFolder
                && readTextOriginUrl.equals(otherInfo.readTextOriginUrl)
                && readTextTitle.equals(otherInfo.readTextTitle)
                && readTextFolder.equals(otherInfo.readTextFolder);
    }

    @Override
    public int hashCode() {
        // Mixes the same five fields that equals compares, each step multiplying by 31, so equal
        // records always hash alike; the folder flag adds 1 when set and 0 otherwise.
        int result = readTextOriginUrl.hashCode();
        result = 31 * result + readTextTitle.hashCode();
        result = 31 * result + readTextFolder.hashCode();
        result = 31 * result + mPosition;
        result = 31 * result + (mIsFolder ? 1 : 0);
        return result;
    }

    @Override
    public int getItemType() {
        return readTextItemType;
    }

    public void setReadTextContentLrc(String readTextContentLrc) {
        this.readTextContentLrc = readTextContentLrc;
    }

    public String getReadTextContentLrc() {
        return readTextContentLrc;
    }
}
