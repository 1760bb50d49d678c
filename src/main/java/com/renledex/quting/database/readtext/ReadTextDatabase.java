/*
 * Keeps a history of read texts in one SQLite table, one row per item, holding its content, source
 * URL or news id, type bits, status, mp3 paths, favicon and visit counters. Each visit method
 * looks up a row by its own key: content, row id, URL, news id, or type plus content. On a hit it
 * increments the visit count and refreshes the update date; on a miss it builds a ReadTextInfo and
 * inserts it through addReadTextInfoItem, except visitReadTextById, which then does nothing. Query
 * methods turn rows into ReadTextInfo through fromCursor. Every call reaches the database through
 * lazyDatabase, which caches one writable connection and reopens it once it is closed.
 */
package com.renledex.quting.database.readtext;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class ReadTextDatabase extends SQLiteOpenHelper implements ReadTextModel {
    String TAG = "ReadTextDatabase";
    /**
     * Existing installs run onUpgrade when this number is raised, and onUpgrade drops the table,
     * so raising it erases all stored history.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "read_text";
    private static final String TABLE_NAME = "read_text_history";
    private static final String KEY_ID = "read_text_id";
    private static final String KEY_NEWS_ID = "read_text_news_id";
    private static final String KEY_TYPE = "read_text_type";// 阅读类型，见 ReadTextContants.ReadTextTypes
    private static final String KEY_STATUS = "read_text_status";// 阅读状态，见 ReadTextContants.ReadTextStatus
    private static final String KEY_MP3_ORIGIN_PATH = "read_text_mp3_origin_path";// mp3原始链接
    private static final String KEY_MP3_ORIGIN_STATUS = "read_text_mp3_origin_status";
    private static final String KEY_MP3_DOWN_ROLE_ID = "read_text_mp3_down_role_id";
    private static final String KEY_MP3_DOWN_PATH = "read_text_mp3_down_path";// mp3下载完后播放路径
    private static final String KEY_MP3_DOWN_STATUS = "read_text_mp3_down_status";
    private static final String KEY_ORIGIN_URL = "read_text_origin_url";// url地址
    private static final String KEY_CONTENT = "read_text_content";// 阅读的js转的json内容
    private static final String KEY_CONTENT_LRC = "read_text_content_lrc";// 阅读的mp3的歌词内容
    private static final String KEY_CONTENT_HTML_JSON = "read_text_content_html_json";// 阅读的html的js转的json内容
    private static final String KEY_CONTENT_HTML_LABEL = "read_text_content_html_label";// 阅读的html的数据脚本内容
    private static final String KEY_TITLE = "read_text_title";// 阅读文章标题
    private static final String KEY_OTHER1 = "read_text_other1";
    private static final String KEY_OTHER2 = "read_text_other2";
    private static final String KEY_CREATE_DATE = "read_text_create_date";// 创建时间
    private static final String KEY_UPDATE_DATE = "read_text_update_date";// 更新时间
    private static final String KEY_FAVICON_URL = "read_text_favicon_url";// favicon
    private static final String KEY_VISIT_TIMES = "read_text_visit_times";// 访问次数
    /**
     * Holds bytes from BitmapUtil.bitmap2byte, which fromCursor turns back into a Bitmap. The
     * column defaults to NULL when an insert gives no bitmap.
     */
    private static final String KEY_FAVICON = "read_text_favicon";// favicon

    /**
     * Constructs a new instance of {@code SQLiteOpenHelper}.
     *
     * @param context to use to open or create the database
     */
    public ReadTextDatabase(Application context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here has no effect on reads, because fromCursor looks up every column by
        // name. AUTOINCREMENT makes SQLite hand out ids starting at 1 and never reuse the id of a
        // deleted row, so an id of 0 or below never names a row.
        String CREATE_HISTORY_TABLE = "CREATE TABLE " + TABLE_NAME +
                "(" +
                 KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                 KEY_NEWS_ID + " INTEGER," +
                 KEY_TYPE + " INTEGER," +
                 KEY_STATUS + " INTEGER," +
                 KEY_MP3_ORIGIN_PATH + " TEXT," +
                 KEY_MP3_ORIGIN_STATUS + " INTEGER," +
                 KEY_MP3_DOWN_ROLE_ID + " INTEGER," +
                 KEY_MP3_DOWN_PATH + " TEXT," +
                 KEY_MP3_DOWN_STATUS + " INTEGER," +
                 KEY_ORIGIN_URL + " TEXT," +
                 KEY_CONTENT + " TEXT," +
                 KEY_CONTENT_LRC + " TEXT," +
                 KEY_CONTENT_HTML_JSON + " TEXT," +
                 KEY_CONTENT_HTML_LABEL + " TEXT," +
                 KEY_TITLE + " TEXT," +
                 KEY_OTHER1 + " TEXT," +
                 KEY_OTHER2 + " TEXT," +
                 KEY_FAVICON_URL + " TEXT," +
                 KEY_VISIT_TIMES + " INTEGER," +
                 KEY_FAVICON + " BLOB DEFAULT NULL," +
                 KEY_CREATE_DATE + " INTEGER ," +
                 KEY_UPDATE_DATE + " INTEGER )";

        db.execSQL(CREATE_HISTORY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: every upgrade discards all rows and recreates an empty table with
        // the current schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Expects the cursor to sit on a row that carries every column by name. The callers here query
     * with a null projection, which returns all columns.
     */
    private static ReadTextInfo fromCursor(Cursor cursor) {
        ReadTextInfo historyItem = new ReadTextInfo();
        historyItem.setReadTextId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        historyItem.setReadTextNewsId(cursor.getInt(cursor.getColumnIndex(KEY_NEWS_ID)));
        historyItem.setReadTextType(cursor.getInt(cursor.getColumnIndex(KEY_TYPE)));
        historyItem.setReadTextStatus(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));
        historyItem.setReadTextMp3DownStatus(cursor.getInt(cursor.getColumnIndex(KEY_MP3_DOWN_STATUS)));
        historyItem.setReadTextMp3OriginStatus(cursor.getInt(cursor.getColumnIndex(KEY_MP3_ORIGIN_STATUS)));
        historyItem.setReadTextMp3DownRoleId(cursor.getInt(cursor.getColumnIndex(KEY_MP3_DOWN_ROLE_ID)));
        historyItem.setReadTextMp3DownPath(cursor.getString(cursor.getColumnIndex(KEY_MP3_DOWN_PATH)));
        historyItem.setReadTextMp3OriginPath(cursor.getString(cursor.getColumnIndex(KEY_MP3_ORIGIN_PATH)));
        historyItem.setReadTextOriginUrl(cursor.getString(cursor.getColumnIndex(KEY_ORIGIN_URL)));
        historyItem.setReadTextContent(cursor.getString(cursor.getColumnIndex(KEY_CONTENT)));
        historyItem.setReadTextContentLrc(cursor.getString(cursor.getColumnIndex(KEY_CONTENT_LRC)));
        historyItem.setReadTextContentHtmlJson(cursor.getString(cursor.getColumnIndex(KEY_CONTENT_HTML_JSON)));
        historyItem.setReadTextContentHtmlLabel(cursor.getString(cursor.getColumnIndex(KEY_CONTENT_HTML_LABEL)));
        historyItem.setReadTextTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
        historyItem.setReadTextOther1(cursor.getString(cursor.getColumnIndex(KEY_OTHER1)));
        historyItem.setReadTextOther2(cursor.getString(cursor.getColumnIndex(KEY_OTHER2)));
        historyItem.setFaviconUrl(cursor.getString(cursor.getColumnIndex(KEY_FAVICON_URL)));
        // Dates are millisecond values from System.currentTimeMillis, so they and the visit
        // counter are read as long.
        historyItem.setReadTextCreateDate(cursor.getLong(cursor.getColumnIndex(KEY_CREATE_DATE)));
        historyItem.setReadTextUpdateDate(cursor.getLong(cursor.getColumnIndex(KEY_UPDATE_DATE)));
        historyItem.setVisitTimes(cursor.getLong(cursor.getColumnIndex(KEY_VISIT_TIMES)));

        // Turns the favicon blob back into a Bitmap. Rows inserted without a bitmap hold NULL in
        // this column.
        Bitmap favicon = BitmapUtil.byte2bitmap(cursor.getBlob(cursor.getColumnIndex(KEY_FAVICON)));
        historyItem.setBitmap(favicon);

        return historyItem;
    }

    /**
     * One connection shared by all methods. It is replaced only when it is null or closed, for
     * instance after deleteHistory closes it.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Synchronized so two threads can't both find no connection and each open one. Each call
     * checks isOpen, so a closed connection is opened again before use.
     */
    private synchronized SQLiteDatabase lazyDatabase() {
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = getWritableDatabase();
        }

        return mDatabase;
    }

    @Override
    public void deleteHistory() {
        // A null where clause deletes every row. The connection is then closed, and the next call
        // to lazyDatabase opens a new one.
        lazyDatabase().delete(TABLE_NAME, null, null);
        lazyDatabase().close();
    }

    @Override
    public void deleteHistoryItem(String text) {
        // Matches the content column exactly, so every row holding that same text is removed,
        // whatever its type.
        lazyDatabase().delete(TABLE_NAME, KEY_CONTENT + " = ?", new String[] { text });
    }

    @Override
    public void deleteHistoryById(int id) {
        // The id is passed as a string. Because the key column has integer affinity, SQLite
        // compares "5" with row id 5 as a number and still matches.
        lazyDatabase().delete(TABLE_NAME, KEY_ID + " = ?", new String[] { id + "" });
    }

    @Override
    public void visitReadTextByText(String title, String report_text, int type) {
        // Both tests check report_text, so only an empty report_text stops here. An empty or null
        // title goes on and is stored as given.
        if (TextUtils.isEmpty(report_text) && TextUtils.isEmpty(report_text)) {
            return;
        }

        // Matches on content alone, ignoring type, and takes at most one row. If several rows
        // share the text, only the first one returned gets its count raised.
        Cursor cursor = lazyDatabase().query( false, TABLE_NAME,
            null,
            KEY_CONTENT + " = ?", new String[] {report_text},
            null, null, null, "1");
        if (cursor != null && cursor.moveToFirst()) {
            ReadTextInfo historyItem = fromCursor(cursor);
            if (historyItem != null) {
                ContentValues values = new ContentValues();
                long visitTimes = historyItem.getVisitTimes();
                // Only the visit count and update date change. The title and type passed in are
                // not written to an existing row.
                values.put(KEY_VISIT_TIMES, visitTimes+1);
                values.put(KEY_UPDATE_DATE, System.currentTimeMillis());
                lazyDatabase().update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{ historyItem.getReadTextId() + "" });
            }
        } else {
            // The new row has an empty URL and favicon URL. Unlike the other overloads, a null
            // title is not replaced here.
            ReadTextInfo m = new ReadTextInfo("", title, "", report_text, 1, type, 0);
            addReadTextInfoItem(m);
        }
        cursor.close();
    }

    @Override
    public void visitReadTextById(int id) {
        // Ids come from AUTOINCREMENT and start at 1, so a zero or negative id can match nothing.
        if (id <= 0) {
            return;
        }

        Cursor cursor = lazyDatabase().query( false, TABLE_NAME,
                null,
                KEY_ID + " = ?", new String[] {id + ""},
                null, null, null, "1");
        // Unlike the other visit methods, an id with no row adds nothing.
        if (cursor != null && cursor.moveToFirst()) {
            ReadTextInfo historyItem = fromCursor(cursor);
            if (historyItem != null) {
                ContentValues values = new ContentValues();
                long visitTimes = historyItem.getVisitTimes();
                values.put(KEY_VISIT_TIMES, visitTimes+1);
                values.put(KEY_UPDATE_DATE, System.currentTimeMillis());
                lazyDatabase().update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{ historyItem.getReadTextId() + "" });
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void visitReadTextByUrl(String url, String title, String reportText, String faviconUrl, int type, int newsId) {
        if (TextUtils.isEmpty(url)) {
            return;// 若无url,则目前不需要保存
        }

        // The URL is the key, so revisiting the same URL with a different title, text or type only
        // increments the count of the stored row.
        Cursor cursor = lazyDatabase().query( false, TABLE_NAME,
            null,
            KEY_ORIGIN_URL + " = ?", new String[] {url},
            null, null, null, "1");
        if (cursor != null && cursor.moveToFirst()) {
            ReadTextInfo historyItem = fromCursor(cursor);
            if (historyItem != null) {
                ContentValues values = new ContentValues();
                long visitTimes = historyItem.getVisitTimes();
                values.put(KEY_VISIT_TIMES, visitTimes+1);
                values.put(KEY_UPDATE_DATE, System.currentTimeMillis());
                lazyDatabase().update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{ historyItem.getReadTextId() + "" });
            }
        } else {
            // A null title becomes an empty string before the insert. The favicon URL and text are
            // stored as given.
            if (title == null) {
                title = "";
            }
            ReadTextInfo m = new ReadTextInfo(url, title, faviconUrl, reportText, 1, type, 0);
            // The news id is set after construction because the constructor call here carries no
            // news id.
            m.setReadTextNewsId(newsId);
            addReadTextInfoItem(m);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void visitReadTextByNewsInfo(NewsInfo newsInfo, String newsFavIcon) {
        if (newsInfo == null) {
            return;
        }

        // The news id is the key, so seeing the same article again updates its row even if its URL
        // changed.
        Cursor cursor = lazyDatabase().query( false, TABLE_NAME,
                null,
                KEY_NEWS_ID + " = ?", new String[] {newsInfo.getNewsId()+""},
                null, null, null, "1");
        if (cursor != null && cursor.moveToFirst()) {
            ReadTextInfo historyItem = fromCursor(cursor);
            if (historyItem != null) {
                ContentValues values = new ContentValues();
                long visitTimes = historyItem.getVisitTimes();
                values.put(KEY_VISIT_TIMES, visitTimes + 1);
                values.put(KEY_UPDATE_DATE, System.currentTimeMillis());
                lazyDatabase().update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{historyItem.getReadTextId() + ""});
            }
        } else {
            // JsonParserManager pulls the stored text out of the news contents JSON. The type
            // becomes READ_TEXT_TYPE_NEWS_MODE_NEW (2) when the news has a non-empty html label,
            // and READ_TEXT_TYPE_NEWS_MODE_OLD (1) otherwise.
            String contents = JsonParserManager.getContentFromJson(newsInfo.getNewsContents());
            int newsType = ReadTextContants.ReadTextTypes.READ_TEXT_TYPE_NEWS_MODE_OLD;
            if (!TextUtils.isEmpty(newsInfo.getNewsHtmlLabel())) {
                newsType = ReadTextContants.ReadTextTypes.READ_TEXT_TYPE_NEWS_MODE_NEW;
            }
            ReadTextInfo readTextMode = new ReadTextInfo(newsInfo.getNewsUrl(), newsInfo.getNewsTitle(), newsFavIcon, contents, 1, newsType, 0);
            readTextMode.setReadTextNewsId(newsInfo.getNewsId());
            // The html json and label are copied as they are. For an old-mode item the label is
            // null or empty and is stored that way.
            readTextMode.setReadTextContentHtmlJson(newsInfo.getNewsHtmlJson());
            readTextMode.setReadTextContentHtmlLabel(newsInfo.getNewsHtmlLabel());
            addReadTextInfoItem(readTextMode);
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void visitReadTextByText(String title, String content, String faviconUrl, int type) {
        if (TextUtils.isEmpty(content)) {
            return;// 若无内容,则目前不需要保存
        }
        // Type and content together form the key, with type compared for equality rather than by
        // bits. The same text read as type 64 and as type 256 therefore gives two rows. The limit
        // " 0,1" means offset 0 and one row.
        Cursor cursor = lazyDatabase().query(false, TABLE_NAME,
            null,
            KEY_TYPE + " = ? AND " + KEY_CONTENT + " = ?", new String[]{type+"", content},
            null, null, null, " 0,1");
        if (cursor != null && cursor.moveToFirst()) {
            ReadTextInfo res = ReadTextDatabase.fromCursor(cursor);
            if (res != null) {
                ContentValues values = new ContentValues();
                long currentCount = res.getVisitTimes();
                values.put(KEY_VISIT_TIMES, currentCount+1);
                values.put(KEY_UPDATE_DATE, System.currentTimeMillis());
                lazyDatabase().update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{res.getReadTextId() + ""});
            }
        } else {
            if (title == null) {
                title = "";
            }
            ReadTextInfo m = new ReadTextInfo("", title, faviconUrl, content, 1, type, 0);
            addReadTextInfoItem(m);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void updateHistoryItemFavicon(String url, Bitmap bitmap) {
        // Nothing is stored unless both a URL and an image are given.
        if (TextUtils.isEmpty(url) || bitmap == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(KEY_FAVICON, BitmapUtil.bitmap2byte(bitmap));

        // Every row with this URL gets the image, not just one. A URL that matches no row changes
        // nothing.
        lazyDatabase().update(TABLE_NAME, values, KEY_ORIGIN_URL + " = ?", new String[] { url });
    }

    @Override
    public List<ReadTextInfo> findHistoryItemsContaining(String text) {
        List<ReadTextInfo> resultList = new ArrayList<>(5);

        // The text goes into the LIKE pattern without escaping, so % or _ inside it act as
        // wildcards. For example, "a_c" gives the pattern "%a_c%", which also matches "abc". By
        // SQLite's default, LIKE ignores case for ASCII letters.
        String likeParam = "%" + text + "%";

        // Searches the title or URL, not the content, newest created first, and returns at most
        // five rows. The list is empty when nothing matches.
        Cursor cursor = lazyDatabase().query(
                TABLE_NAME,
                null,
                KEY_TITLE + " LIKE ? OR " + KEY_ORIGIN_URL + " LIKE ?",
                new String[] { likeParam, likeParam },
                null,
                null,
                KEY_CREATE_DATE + " DESC",
                "5");

        while(cursor.moveToNext()) {
            ReadTextInfo historyItem = fromCursor(cursor);
            resultList.add(historyItem);
        }
        cursor.close();

        return resultList;
    }

    /**
     * 读取所有的主界面数据
     */
    @Override
    public List<ReadTextInfo> lastHundredVisitedReadTextInfos() {
        List<ReadTextInfo> resultList = new ArrayList<>(100);
        // Reads from offset 0 with a limit of 100, newest update first. The filter is a plain
        // numeric comparison, not a bit test. 1048576 is 0x100000, READ_TEXT_TYPE_LINE_100, so any
        // type at or above it is dropped. A row of type 64 | 0x100000 = 1048640 is dropped too,
        // even though it carries the 64 bit.
        Cursor cursor = lazyDatabase().query(
                TABLE_NAME,
                null,
                KEY_TYPE+"<1048576",//除去字典模块数据
                null,
                null,
                null,
                KEY_UPDATE_DATE + " DESC",
                "0,100");
        while(cursor.moveToNext()) {
            ReadTextInfo historyItem = fromCursor(cursor);
            resultList.add(historyItem);
        }
        cursor.close();
        return resultList;
    }

    @Override
    public List<ReadTextInfo> lastVisitedReadTextInfosByType(int type, int start, int len) {
        List<ReadTextInfo> resultList = new ArrayList<>();
        // Matches by bit overlap, and SQLite's & turns the string argument into an integer. type
        // may combine flags: 4 | 8 = 12 returns rows with bit 4 or bit 8 set, while 0 returns
        // nothing. start is the row offset and len the page size; start 20 with len 10 gives the
        // third page of ten.
        Cursor cursor = lazyDatabase().query(
                TABLE_NAME,
                null,
                KEY_TYPE+" & ? > 0",// 按类型位进行查找
                new String[]{""+type},
                null,
                null,
                KEY_UPDATE_DATE + " DESC",
                start+","+len);
        while(cursor.moveToNext()) {
            ReadTextInfo historyItem = fromCursor(cursor);
            resultList.add(historyItem);
        }
        cursor.close();
        return resultList;
    }

    @Override
    public ReadTextInfo lastHundredVisitedHistoryItem() {
        // Up to 100 rows are queried, but only the first is read: the most recently updated row of
        // any type. Returns null when the table is empty. Unlike lastHundredVisitedReadTextInfos,
        // there is no type filter.
        Cursor cursor = lazyDatabase().query(
                TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                KEY_UPDATE_DATE + " DESC",
                "0,100");
        ReadTextInfo historyItem = null;
        if(cursor.moveToFirst()) {
            historyItem = ReadTextDatabase.fromCursor(cursor);
        }
        cursor.close();

        return historyItem;
    }

    /**
     * Writes every field except the id, which SQLite assigns. Both dates get the same current
     * time, so a new row's update date equals its create date until a visit changes it. The
     * favicon is written only when a bitmap is present; otherwise the column keeps its NULL
     * default. Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    @Override
    public synchronized long addReadTextInfoItem(ReadTextInfo readTextMode) {
        ContentValues values = new ContentValues();
        values.put(KEY_TYPE, readTextMode.getReadTextType());
        values.put(KEY_NEWS_ID, readTextMode.getReadTextNewsId());
        values.put(KEY_STATUS, readTextMode.getReadTextStatus());
        values.put(KEY_MP3_ORIGIN_PATH, readTextMode.getReadTextMp3OriginPath());
        values.put(KEY_MP3_ORIGIN_STATUS, readTextMode.getReadTextMp3OriginStatus());
        values.put(KEY_MP3_DOWN_PATH, readTextMode.getReadTextMp3DownPath());
        values.put(KEY_MP3_DOWN_STATUS, readTextMode.getReadTextMp3DownStatus());
        values.put(KEY_MP3_DOWN_ROLE_ID, readTextMode.getReadTextMp3DownRoleId());
        values.put(KEY_ORIGIN_URL, readTextMode.getReadTextOriginUrl());
        values.put(KEY_CONTENT, readTextMode.getReadTextContent());
        values.put(KEY_CONTENT_LRC, readTextMode.getReadTextContentLrc());
        values.put(KEY_CONTENT_HTML_JSON, readTextMode.getReadTextContentHtmlJson());
        values.put(KEY_CONTENT_HTML_LABEL, readTextMode.getReadTextContentHtmlLabel());
        values.put(KEY_TITLE, readTextMode.getReadTextTitle());
        values.put(KEY_OTHER1, readTextMode.getReadTextOther1());
        values.put(KEY_OTHER2, readTextMode.getReadTextOther2());
        values.put(KEY_FAVICON_URL, readTextMode.getFaviconUrl());
        values.put(KEY_VISIT_TIMES, readTextMode.getVisitTimes());
        long visitTime = System.currentTimeMillis();
        values.put(KEY_CREATE_DATE, visitTime );
        values.put(KEY_UPDATE_DATE, visitTime );
        if (readTextMode.getReadTextBitmap() != null) {
            values.put(KEY_FAVICON, BitmapUtil.bitmap2byte(readTextMode.getReadTextBitmap()));
        }
        return lazyDatabase().insert(TABLE_NAME, null, values);
    }

    @Override
    public synchronized void updateReadTextInfoItem(ReadTextInfo readTextInfo) {
        if (readTextInfo == null) {
            return;
        }

        // Partial update: numbers are written only when above zero and strings only when
        // non-empty. This method therefore can't set a field back to 0, "" or null; a status of
        // READ_TEXT_STATUS_NORMAL (0) leaves the stored status as it is. Dates are never touched
        // here.
        ContentValues values = new ContentValues();
        if (readTextInfo.getReadTextId() > 0) {
            // Writing the id back onto itself changes nothing, but it keeps values non-empty
            // whenever the id is positive. SQLiteDatabase.update rejects empty values.
            values.put(KEY_ID, readTextInfo.getReadTextId());
        }
        if (readTextInfo.getReadTextType() > 0) {
            values.put(KEY_TYPE, readTextInfo.getReadTextType());
        }
        if (readTextInfo.getReadTextNewsId() > 0) {
            values.put(KEY_NEWS_ID, readTextInfo.getReadTextNewsId());
        }
        if (readTextInfo.getReadTextStatus() > 0) {
            values.put(KEY_STATUS, readTextInfo.getReadTextStatus());
        }
        if (readTextInfo.getReadTextMp3OriginStatus() > 0) {
            values.put(KEY_MP3_ORIGIN_STATUS, readTextInfo.getReadTextMp3OriginStatus());
        }
        if (readTextInfo.getReadTextMp3DownStatus() > 0) {
            values.put(KEY_MP3_DOWN_STATUS, readTextInfo.getReadTextMp3DownStatus());
        }
        if (readTextInfo.getReadTextMp3DownRoleId() > 0) {
            values.put(KEY_MP3_DOWN_ROLE_ID, readTextInfo.getReadTextMp3DownRoleId());
        }
        if (!TextUtils.isEmpty(readTextInfo.getReadTextMp3OriginPath())) {
            values.put(KEY_MP3_ORIGIN_PATH, readTextInfo.getReadTextMp3OriginPath());
        }
        if (!TextUtils.isEmpty(readTextInfo.getReadTextMp3DownPath())) {
            values.put(KEY_MP3_DOWN_PATH, readTextInfo.getReadTextMp3DownPath());
        }
        if (!TextUtils.isEmpty(readTextInfo.getReadTextOriginUrl())) {
            values.put(KEY_ORIGIN_URL, readTextInfo.getReadTextOriginUrl());
        }
        if (!TextUtils.isEmpty(readTextInfo.getReadTextContent())) {
            values.put(KEY_CONTENT, readTextInfo.getReadTextContent());
        }
        if (!TextUtils.isEmpty(readTextInfo.getReadTextContentLrc())) {
            values.put(KEY_CONTENT_LRC, readTextInfo.getReadTextContentLrc());
        }
        if (!TextUtils.isEmpty(readTextInfo.getReadTextContentHtmlJson())) {
            values.put(KEY_CONTENT_HTML_JSON, readTextInfo.getReadTextContentHtmlJson());
        }
        if (!TextUtils.isEmpty(readTextInfo.getReadTextContentHtmlLabel())) {
            values.put(KEY_CONTENT_HTML_LABEL, readTextInfo.getReadTextContentHtmlLabel());
        }
        if (!TextUtils.isEmpty(readTextInfo.getReadTextTitle())) {
            values.put(KEY_TITLE, readTextInfo.getReadTextTitle());
        }
        if (!TextUtils.isEmpty(readTextInfo.getReadTextOther1())) {
            values.put(KEY_OTHER1, readTextInfo.getReadTextOther1());
        }
        if (!TextUtils.isEmpty(readTextInfo.getReadTextOther2())) {
            values.put(KEY_OTHER2, readTextInfo.getReadTextOther2());
        }
        if (!TextUtils.isEmpty(readTextInfo.getFaviconUrl())) {
            values.put(KEY_FAVICON_URL, readTextInfo.getFaviconUrl());
        }
        if (readTextInfo.getVisitTimes() > 0) {
            values.put(KEY_VISIT_TIMES, readTextInfo.getVisitTimes());
        }
        if (readTextInfo.getReadTextBitmap() != null) {
            values.put(KEY_FAVICON, BitmapUtil.bitmap2byte(readTextInfo.getReadTextBitmap()));
        }

        // The row is chosen by id. A zero or negative id matches no row, since ids start at 1.
        lazyDatabase().update(TABLE_NAME, values, KEY_ID + " = ?", new String[] { readTextInfo.getReadTextId() + "" });
    }

    /**
     * Column 0 of the projection is KEY_ID, so the result is the row id as text, not the URL or
     * title. Returns null when no row has this URL.
     */
    synchronized String getHistoryItem(String url) {
        Cursor cursor = lazyDatabase().query(TABLE_NAME,
                new String[]{KEY_ID, KEY_ORIGIN_URL, KEY_TITLE},
                KEY_ORIGIN_URL + " = ?",
                new String[]{url},
                null,
                null,
                null,
                "1");
        String res = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                res = cursor.getString(0);
            }
            cursor.close();
        }
        return res;
    }


    /**
     * Loads every row with no limit, newest created first, holding the whole table in memory.
     */
    synchronized List<ReadTextInfo> getAllHistoryItems() {
        List<ReadTextInfo> resultList = new ArrayList<>();
        Cursor cursor = lazyDatabase().query(
                TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                KEY_CREATE_DATE + " DESC");

        while(cursor.moveToNext()) {
            ReadTextInfo historyItem = fromCursor(cursor);
            resultList.add(historyItem);
        }
        cursor.close();

        return resultList;
    }

    /**
     * Counts every row, whatever its type or status.
     */
    synchronized long getHistoryItemsCount() {
        return DatabaseUtils.queryNumEntries(lazyDatabase(), TABLE_NAME);
    }

}
