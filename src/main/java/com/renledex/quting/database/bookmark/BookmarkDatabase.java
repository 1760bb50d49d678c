/*
 * Stores bookmarks as rows of one SQLite table, each row holding a URL, content, title, favicon
 * URL, favicon image bytes, folder name and position. It maps rows to and from ReadTextInfo
 * objects. Every query goes through lazyDatabase, which reopens the writable handle when it is
 * closed. URL-based lookup, delete and update first try the URL as given and fall back to the same
 * URL with its trailing slash added or removed. Folders are not rows of their own: they exist only
 * as distinct non-empty folder values on bookmark rows.
 */
package com.renledex.quting.database.bookmark;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.util.BitmapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 书签数据库
 *
 */
public class BookmarkDatabase extends SQLiteOpenHelper implements BookmarkModel {

    private static final String TAG = "BookmarkDatabase";

    private static final String DATABASE_NAME = "bookmarkManager";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_BOOKMARK = "bookmark";
    private static final String KEY_ID = "id";
    private static final String KEY_URL = "url";
    private static final String KEY_FAVICON_URL = "favicon_url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_FAVICON = "favicon";
    private static final String KEY_FOLDER = "folder";
    private static final String KEY_POSITION = "position";
    private final String DEFAULT_BOOKMARK_TITLE = "未定义";
    /**
     * A cached writable handle; use lazyDatabase to reach it so that a closed handle is reopened.
     */
    private SQLiteDatabase mDatabase;

    public BookmarkDatabase(Application context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized on this helper, so the check and reopen run for one caller at a time.
     */
    private synchronized SQLiteDatabase lazyDatabase() {
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = getWritableDatabase();
        }

        return mDatabase;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column autoincrements, so inserts never set it, and the favicon blob defaults to
        // NULL.
        String CREATE_BOOKMARKS_TABLE = "CREATE TABLE " +
                DatabaseUtils.sqlEscapeString(TABLE_BOOKMARK) +
                "(" +
                DatabaseUtils.sqlEscapeString(KEY_ID) + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                DatabaseUtils.sqlEscapeString(KEY_URL) + " TEXT," +
                DatabaseUtils.sqlEscapeString(KEY_CONTENT) + " TEXT," +
                DatabaseUtils.sqlEscapeString(KEY_FAVICON_URL) + " TEXT," +
                DatabaseUtils.sqlEscapeString(KEY_TITLE) + " TEXT," +
                DatabaseUtils.sqlEscapeString(KEY_FAVICON) + " BLOB DEFAULT NULL," +
                DatabaseUtils.sqlEscapeString(KEY_FOLDER) + " TEXT," +
                DatabaseUtils.sqlEscapeString(KEY_POSITION) + " INTEGER" +
                ")";
        db.execSQL(CREATE_BOOKMARKS_TABLE);
    }

    /**
     * Any version change throws away every stored bookmark, because the table is dropped rather
     * than migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if exists
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseUtils.sqlEscapeString(TABLE_BOOKMARK));
        // Creating tables again
        onCreate(db);
    }

    /**
     * The id is not included, so an insert gets a fresh id and an update leaves the row's id
     * unchanged. The favicon bitmap is stored as bytes from BitmapUtil.
     */
    private static ContentValues bindBookmarkToContentValues(ReadTextInfo bookmark) {
        final ContentValues values = new ContentValues(4);

        values.put(KEY_TITLE, bookmark.getReadTextTitle());
        values.put(KEY_URL, bookmark.getReadTextOriginUrl());
        values.put(KEY_CONTENT, bookmark.getReadTextContent());
        values.put(KEY_FOLDER, bookmark.getFolder());
        values.put(KEY_FAVICON_URL, bookmark.getFaviconUrl());
        values.put(KEY_FOLDER, bookmark.getFolder());
        values.put(KEY_POSITION, bookmark.getPosition());

        values.put(KEY_FAVICON, BitmapUtil.bitmap2byte(bookmark.getReadTextBitmap()));

        return values;
    }

    /**
     * Reads by column name from the cursor's current row, so the cursor must already be
     * positioned; the id column is not copied.
     */
    private static ReadTextInfo bindCursorToHistoryItem(Cursor cursor) {
        ReadTextInfo bookmark = new ReadTextInfo();

        bookmark.setReadTextOriginUrl(cursor.getString(cursor.getColumnIndex(KEY_URL)));
        bookmark.setReadTextContent(cursor.getString(cursor.getColumnIndex(KEY_CONTENT)));
        bookmark.setFaviconUrl(cursor.getString(cursor.getColumnIndex(KEY_FAVICON_URL)));
        bookmark.setReadTextTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
        bookmark.setFolder(cursor.getString(cursor.getColumnIndex(KEY_FOLDER)));
        bookmark.setPosition(cursor.getInt(cursor.getColumnIndex(KEY_POSITION)));
        bookmark.setBitmap(BitmapUtil.byte2bitmap(cursor.getBlob
                (cursor.getColumnIndex(KEY_FAVICON))));

        return bookmark;
    }

    /**
     * Walks from the cursor's current position to the end and then closes it, so callers must not
     * use the cursor afterwards.
     */
    private static List<ReadTextInfo> bindCursorToHistoryItemList(Cursor cursor) {
        List<ReadTextInfo> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(bindCursorToHistoryItem(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Remove the last slash from a URL if it exists, or add it if it does not
     *
     * @param url to change
     * @return copy of the original url with a slash added or removed
     */
    private static String alternateSlashUrl(String url) {
        // For example "a.com/" becomes "a.com" and "a.com" becomes "a.com/"; an empty string
        // becomes "/".
        if (url.endsWith("/")) {
            return url.substring(0, url.length() - 1);
        } else {
            return url + "/";
        }
    }

    /**
     * Runs at most two single-row queries and returns an open cursor that the caller must close. A
     * match on the exact URL wins over the slash-toggled form.
     */
    private Cursor queryWithOptionalEndSlash(String url) {
        // First, try the query with the url exactly as given
        Cursor cursor = lazyDatabase().query(TABLE_BOOKMARK, null, KEY_URL + "=? ", new String[]{url},
                null, null, null, "1");

        if (cursor.getCount() == 0) {
            // If no cursor elements are found, now try the alternate slash URL
            cursor.close();
            String urlDup = alternateSlashUrl(url);

            cursor = lazyDatabase().query(TABLE_BOOKMARK, null, KEY_URL + "=?", new String[]{urlDup},
                    null, null, null, "1");
        }
        return cursor;
    }

    /**
     * Both URL and content must match, so the same URL with different content counts as absent.
     */
    private Cursor queryWithOptionalEndSlashAndContent(String url, String content) {
        // First, try the query with the url exactly as given
        Cursor cursor = lazyDatabase().query(TABLE_BOOKMARK, null, KEY_URL + "=? AND " + KEY_CONTENT + " =?",
                new String[]{url, content},
                null, null, null, "1");

        if (cursor.getCount() == 0) {
            // If no cursor elements are found, now try the alternate slash URL
            cursor.close();
            String urlDup = alternateSlashUrl(url);

            cursor = lazyDatabase().query(TABLE_BOOKMARK, null, KEY_URL + "=? AND " + KEY_CONTENT + " =?",
                    new String[]{urlDup, content},
                    null, null, null, "1");
        }
        return cursor;
    }

    /**
     * Removes every row with the exact URL; the slash-toggled form is tried only when that removes
     * nothing. So if both forms are stored, only the exact form goes.
     */
    private int deleteWithOptionalEndSlash(String url) {
        int rowsDeleted = 0;

        // First, try the delete with the url exactly as given
        rowsDeleted = lazyDatabase().delete(TABLE_BOOKMARK, KEY_URL + "=?", new String[]{url});

        if (rowsDeleted == 0) {
            // If no rows are changed, now try the alternate slash URL
            String urlDup = alternateSlashUrl(url);

            rowsDeleted = lazyDatabase().delete(TABLE_BOOKMARK, KEY_URL + "=?", new String[]{urlDup});
        }

        return rowsDeleted;
    }

    /**
     * Updates every row matching the exact URL, falling back to the slash-toggled form only when
     * no row changed. It returns the count from whichever attempt ran last.
     */
    private int updateWithOptionalEndSlash(String url, ContentValues values) {
        int rowsUpdated = 0;

        // First, try the update with the url exactly as given
        rowsUpdated = lazyDatabase().update(TABLE_BOOKMARK, values, KEY_URL + "=?", new String[]{url});

        if (rowsUpdated == 0) {
            // If no rows are changed, now try the alternate slash URL
            String urlDup = alternateSlashUrl(url);

            rowsUpdated = lazyDatabase().update(TABLE_BOOKMARK, values, KEY_URL + "=?", new String[]{urlDup});
        }

        return rowsUpdated;
    }

    /**
     * Method used to find if bookmark exists.
     *
     * @param url to search for
     * @return bookmark if it exists
     */
    @Override
    public ReadTextInfo findBookmarkForUrl(String url) {
        // Returns an empty ReadTextInfo, not null, when neither URL form is stored.
        ReadTextInfo bookmark = new ReadTextInfo();

        Cursor cursor = queryWithOptionalEndSlash(url);

        if (cursor.moveToFirst()) {
            bookmark = bindCursorToHistoryItem(cursor);
        }

        cursor.close();
        return bookmark;
    }

    /**
     * Method used to check if a url is bookmarked or not.
     *
     * @param url url to test
     * @return true if URL is bookmark, false if not
     */
    @Override
    public Boolean isBookmark(String url) {
        // True when either the given URL or its slash-toggled form is stored.
        Cursor cursor = queryWithOptionalEndSlash(url);

        boolean isBookmark = cursor.moveToFirst();
        cursor.close();

        return isBookmark;
    }

    /**
     * Method used to add a bookmark to the database.
     *
     * @param bookmark bookmark to add
     * @return true if the bookmark was inserted
     */
    @Override
    public boolean addBookmarkIfNotExists(ReadTextInfo bookmark) {
        // The duplicate check uses URL plus content, so one URL can hold several rows with
        // different content. The method returns false both for a duplicate and for a failed
        // insert.
        Cursor cursor = queryWithOptionalEndSlashAndContent(bookmark.getReadTextOriginUrl(), bookmark.getReadTextContent());

        boolean isExist = cursor.moveToFirst();
        if (isExist) {
            cursor.close();
            return false;
        }
        cursor.close();
        long count = lazyDatabase().insert(TABLE_BOOKMARK, null, bindBookmarkToContentValues(bookmark));
        if (count != -1) {
            return true;
        }
        return false;
    }


    @Override
    public void addBookmarkList(List<ReadTextInfo> bookmarkList) {
        // All inserts share one transaction; if any insert throws, endTransaction runs without
        // success and none of them are kept. Duplicates are skipped without error.
        lazyDatabase().beginTransaction();
        try {
            for (ReadTextInfo bookmark : bookmarkList) {
                addBookmarkIfNotExists(bookmark);
            }
            lazyDatabase().setTransactionSuccessful();
        } finally {
            lazyDatabase().endTransaction();
        }
    }

    @Override
    public Boolean deleteBookmark(ReadTextInfo bookmark) {
        // Matches on URL only, so every row with that URL is removed whatever its content.
        return deleteWithOptionalEndSlash(bookmark.getReadTextOriginUrl()) > 0;
    }

    @Override
    public void renameFolder(String oldFolderName, String newFolderName) {
        ContentValues value = new ContentValues(1);
        value.put(KEY_FOLDER, newFolderName);

        // Moves every bookmark in the old folder; the result is not checked.
        lazyDatabase().update(TABLE_BOOKMARK, value, KEY_FOLDER + "=?", new String[]{oldFolderName});
    }

    @Override
    public void deleteFolder(String folderName) {
        // Bookmarks are not deleted: they move to the empty folder name, which the folder listings
        // skip.
        renameFolder(folderName, "");
    }

    @Override
    public void deleteAllBookmarks() {
        lazyDatabase().delete(TABLE_BOOKMARK, null, null);
    }

    /**
     * Save the given values for the given bookmark item.
     *
     * @param oldBookmark the old bookmark item
     * @param newBookmark the new bookmark item to change to
     */
    @Override
    public void editBookmark(ReadTextInfo oldBookmark, ReadTextInfo newBookmark) {
        // Replaces an empty title with the default before binding; a null title would throw here.
        if (newBookmark.getReadTextTitle().isEmpty()) {
            newBookmark.setReadTextTitle(DEFAULT_BOOKMARK_TITLE);
        }

        ContentValues values = bindBookmarkToContentValues(newBookmark);

        // Rows are found by the old URL, so the new bookmark may carry a different URL.
        updateWithOptionalEndSlash(oldBookmark.getReadTextOriginUrl(), values);
    }

    @Override
    public List<ReadTextInfo> getAllBookmarks() {

        // Descending id puts the most recently inserted bookmarks first.
        Cursor cursor = lazyDatabase().query(TABLE_BOOKMARK, null, null, null, null, null,
                KEY_ID + " DESC");

        return bindCursorToHistoryItemList(cursor);
    }

    @Override
    public List<ReadTextInfo> getBookmarksFromFolderSorted(String folder) {
        // A null folder is treated as "", which selects bookmarks that have no folder.
        String[] selection = {folder == null ? "" : folder};
        List<ReadTextInfo> list = bindCursorToHistoryItemList(lazyDatabase().query
                (TABLE_BOOKMARK, null, KEY_FOLDER + "=?", selection, null, null, null));

        // Sorted by ReadTextInfo's own compareTo.
        Collections.sort(list);

        return list;
    }


    @Override
    public List<ReadTextInfo> getFoldersSorted() {
        // Distinct folder values become folder entries that use the name as both title and URL;
        // empty and null names are skipped.
        Cursor cursor = lazyDatabase().query(true, TABLE_BOOKMARK,
                new String[]{KEY_FOLDER}, null,
                null, null, null, null, null);

        List<ReadTextInfo> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String folder = cursor.getString(cursor.getColumnIndex(KEY_FOLDER));

            if (TextUtils.isEmpty(folder)) {
                continue;
            }
            ReadTextInfo bookmarkItem = new ReadTextInfo();
            bookmarkItem.setIsFolder(true);
            bookmarkItem.setReadTextTitle(folder);
            bookmarkItem.setReadTextOriginUrl(folder);

            list.add(bookmarkItem);
        }
        cursor.close();

        Collections.sort(list);

        return list;
    }

    @Override
    public List<String> getFolderNames() {
        // Same distinct scan as getFoldersSorted, but it returns bare names in query order without
        // sorting.
        Cursor cursor = lazyDatabase().query(true, TABLE_BOOKMARK,
                new String[]{KEY_FOLDER}, null,
                null, null, null, null, null);

        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) {
            String folder = cursor.getString(cursor.getColumnIndex(KEY_FOLDER));

            if (TextUtils.isEmpty(folder)) {
                continue;
            }
            names.add(folder);
        }
        cursor.close();

        return names;
    }

    @Override
    public long count() {
        // Counts every row in the table, whatever its folder.
        return DatabaseUtils.queryNumEntries(lazyDatabase(), TABLE_BOOKMARK);
    }
}
