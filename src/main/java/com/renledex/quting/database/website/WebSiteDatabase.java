/*
 * Stores web-site entries in one SQLite table through SQLiteOpenHelper and implements WebSiteModel
 * over it. Every read and write goes through lazyDatabase, which opens a fresh writable handle
 * whenever the cached one is null or closed, so later calls keep working after deleteChannel
 * closes it. New entries pass through checkAddChannelItem, which skips a site whose host and type
 * already exist and otherwise gives it the next order id after the current highest.
 * getAllChannelItems returns rows whose type shares any bit with the requested value, sorted by
 * order id.
 */
package com.renledex.quting.database.website;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renledex.quting.bean.WebSiteInfo;
import com.renledex.quting.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class WebSiteDatabase extends SQLiteOpenHelper implements WebSiteModel {
    /**
     * Raising this number runs onUpgrade, which drops the table and every stored row.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String DATABASE_NAME = "WebSiteManager";
    private String TAG = "WebSiteDatabase";
    // table name
    private static final String TABLE_HISTORY = "webSite";

    // Table Columns names
    private static final String KEY_ID = "webSiteId";
    private static final String KEY_TYPE = "webSiteType";
    /**
     * These strings are the stored column names, typos included; changing one changes the schema,
     * and existing databases keep the old names until a version change recreates the table.
     */
    private static final String KEY_STATUS = "webSiteStauts";
    private static final String KEY_MAIN_HOST = "webSiteMainHost";
    private static final String KEY_NAME = "webSiteName";
    private static final String KEY_INDRODUCE = "webSiteIndroduce";
    private static final String KEY_ORDER_ID = "webSiteOrderId";
    private static final String KEY_QUALITY = "webSiteQuality";
    private static final String KEY_ADD_FROM = "add_from";
    private static final String KEY_LOGO_DEFAULT = "webSiteLogoDefault";
    private static final String KEY_LOGO_SETED = "webSiteLogoSeted";

    private SQLiteDatabase mDatabase;

    public WebSiteDatabase(Application application) {
        super(application, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The quality column is declared TEXT but written and read as an int; SQLite keeps the
        // value and getInt converts it back when it is numeric.
        String CREATE_HISTORY_TABLE = "CREATE TABLE " + TABLE_HISTORY
                + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_STATUS + " INTEGER,"
                + KEY_TYPE + " INTEGER,"
                + KEY_ORDER_ID + " INTEGER,"
                + KEY_NAME + " TEXT,"
                + KEY_INDRODUCE + " TEXT,"
                + KEY_LOGO_DEFAULT + " TEXT,"
                + KEY_LOGO_SETED + " TEXT,"
                + KEY_MAIN_HOST + " TEXT,"
                + KEY_QUALITY + " TEXT,"
                + KEY_ADD_FROM + " INTEGER"
                + ")";
        db.execSQL(CREATE_HISTORY_TABLE);
        addDefaultHomeIcons(db);
    }

    /**
     * Drops and rebuilds the table for any version change in either direction, so user-added sites
     * are not carried over.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);

        // Create tables again
        onCreate(db);
    }


    /**
     * Empty body, so a newly created table starts with no rows.
     */
    private void addDefaultHomeIcons(SQLiteDatabase db) {
    }

    /**
     * The cursor must sit on a row and include every column read here; the queries in this class
     * that call it pass a null column list, which returns all columns.
     */
    private static WebSiteInfo fromCursor(Cursor cursor) {
        WebSiteInfo info = new WebSiteInfo();
        info.setWebSiteId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        info.setWebSiteOrderId(cursor.getInt(cursor.getColumnIndex(KEY_ORDER_ID)));
        info.setWebSiteType(cursor.getInt(cursor.getColumnIndex(KEY_TYPE)));
        info.setWebSiteStauts(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));
        info.setWebSiteName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
        info.setWebSiteIndroduce(cursor.getString(cursor.getColumnIndex(KEY_INDRODUCE)));
        info.setWebSiteLogoDefault(cursor.getString(cursor.getColumnIndex(KEY_LOGO_DEFAULT)));
        info.setWebSiteLogoSeted(cursor.getString(cursor.getColumnIndex(KEY_LOGO_SETED)));
        info.setWebSiteMainHost(cursor.getString(cursor.getColumnIndex(KEY_MAIN_HOST)));
        info.setWebSiteQuality(cursor.getInt(cursor.getColumnIndex(KEY_QUALITY)));
        return info;
    }

    /**
     * Synchronized so that two threads cannot both find the handle missing and open two of them.
     */
    private synchronized SQLiteDatabase lazyDatabase() {
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = getWritableDatabase();
        }
        return mDatabase;
    }



    /**
     * Issues one UPDATE per item, matched by id, changing only the order column; a null or empty
     * list does nothing. The updates run without a transaction, so a failure partway leaves the
     * earlier ones applied.
     */
    @Override
    public void updateAllChannelItemsOrderId(List<WebSiteInfo> webSiteManagersOsObject) {
        if (webSiteManagersOsObject != null && webSiteManagersOsObject.size() > 0) {
            for (int i = 0; i < webSiteManagersOsObject.size(); i++) {
                WebSiteInfo webSiteManagerOsObject = webSiteManagersOsObject.get(i);
                ContentValues cv = new ContentValues();
                cv.put(KEY_ORDER_ID, webSiteManagerOsObject.getWebSiteOrderId());
                lazyDatabase().update(TABLE_HISTORY, cv, KEY_ID + " = ?",
                        new String[]{webSiteManagerOsObject.getWebSiteId() + ""});
            }
        }
    }

    /**
     * The argument is matched against the id column, so callers must pass the row id as a string;
     * a value matching no id deletes nothing.
     */
    @Override
    public void deleteChannelItem(String historyItemUrl) {
        // Delete row by id
        lazyDatabase().delete(TABLE_HISTORY, KEY_ID + " = ?",
                new String[]{historyItemUrl});


    }


    @Override
    public void deleteChannel() {
        // Deletes all rows and then closes the shared handle; the next call through lazyDatabase
        // reopens it.
        lazyDatabase().delete(TABLE_HISTORY, null, null);
        lazyDatabase().close();
    }

    @Override
    public boolean checkAddChannelItem(WebSiteInfo webSiteInfo) {
        // Only add the site if no row with the same host and type exists yet
        SQLiteDatabase db = lazyDatabase();
        // Fetches at most one row with the same host and type, only to test existence.
        Cursor cursor = db.query(false, TABLE_HISTORY,
                new String[]{KEY_MAIN_HOST}, KEY_MAIN_HOST + " = ? AND " + KEY_TYPE + " = ? ",
                new String[]{webSiteInfo.getWebSiteMainHost(), webSiteInfo.getWebSiteType() + ""}, null, null,
                null, "1");

        if (cursor.getCount() <= 0) {
            // Example: if the highest stored order id is 4 the new site gets 5; in an empty table
            // it gets 1. Any order id the caller set is overwritten.
            WebSiteInfo maxItem = getLastChannelItem();
            if (maxItem != null) {
                webSiteInfo.setWebSiteOrderId(maxItem.getWebSiteOrderId() + 1);
            } else {
                webSiteInfo.setWebSiteOrderId(1);
            }
            addChannelItem(webSiteInfo);
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }

    }

    @Override
    public void addChannelItemList(List<WebSiteInfo> forShortcutCards) {
        if (forShortcutCards != null && forShortcutCards.size() > 0) {
            for (int i = 0; i < forShortcutCards.size(); i++) {
                WebSiteInfo site = forShortcutCards.get(i);
                // This index is replaced inside checkAddChannelItem whenever the site is inserted,
                // so stored order follows insertion sequence; it only remains on objects skipped
                // as duplicates.
                site.setWebSiteOrderId(i);
                checkAddChannelItem(site);
            }
        }
    }

    private synchronized void addChannelItem(WebSiteInfo siteInfo) {
        ContentValues values = new ContentValues();
        // The object's id goes straight into the primary key; if a row already holds that id,
        // insert returns -1 and stores nothing, and that result is not checked here.
        values.put(KEY_ID, siteInfo.getWebSiteId());
        values.put(KEY_ORDER_ID, siteInfo.getWebSiteOrderId());
        values.put(KEY_NAME, siteInfo.getWebSiteName());
        values.put(KEY_TYPE, siteInfo.getWebSiteType());
        values.put(KEY_INDRODUCE, siteInfo.getWebSiteIndroduce());
        values.put(KEY_LOGO_DEFAULT, siteInfo.getWebSiteLogoDefault());
        values.put(KEY_LOGO_SETED, siteInfo.getWebSiteLogoSeted());
        values.put(KEY_MAIN_HOST, siteInfo.getWebSiteMainHost());
        values.put(KEY_QUALITY, siteInfo.getWebSiteQuality());

        lazyDatabase().insert(TABLE_HISTORY, null, values);
        LogUtils.e(TAG, "addChannelItem()  type=" + siteInfo.getWebSiteType() + " name=" + siteInfo.getWebSiteName());
    }


    private synchronized WebSiteInfo getLastChannelItem() {

        SQLiteDatabase db = lazyDatabase();
        // Descending order with a limit of 1 yields the row with the highest order id, or an empty
        // cursor when the table is empty.
        Cursor cursor = db.query(TABLE_HISTORY, null, null,
                null, null, null, KEY_ORDER_ID + " DESC", "1");

        WebSiteInfo maxItem = null;

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            maxItem = fromCursor(cursor);
        }

        cursor.close();
        return maxItem;
    }

    @Override
    public synchronized List<WebSiteInfo> getAllChannelItems(int type) {
        List<WebSiteInfo> result = new ArrayList<>();

        SQLiteDatabase db = lazyDatabase();
        Cursor cursor = db.query(TABLE_HISTORY, null,
                KEY_TYPE + " & ? > 0", new String[]{type + ""}, null, null, KEY_ORDER_ID + " ASC");
        while (cursor.moveToNext()) {
            result.add(fromCursor(cursor));
        }

        cursor.close();
        return result;
    }



    /**
     * Returns the number of stored web sites
     */
    public synchronized long getHistoryItemsCount() {

        // Counts every row regardless of type.
        return DatabaseUtils.queryNumEntries(lazyDatabase(), TABLE_HISTORY);
    }

}
