/*
 * Lazily creates and caches three database helpers, for read text, bookmarks and websites, in
 * static fields, each built with the application instance as context. Once a helper is created,
 * every later getter call returns that same object.
 */
package com.renledex.quting.database;

import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.database.bookmark.BookmarkDatabase;
import com.renledex.quting.database.readtext.ReadTextDatabase;
import com.renledex.quting.database.readtext.ReadTextModel;
import com.renledex.quting.database.website.WebSiteDatabase;
import com.renledex.quting.database.website.WebSiteModel;

public class DBAllManager {

    private static WebSiteModel mChannelModel;
    private static ReadTextModel mHistoryModel;
    private static BookmarkDatabase mBookmarkDatabase;

    private static DBAllManager mDBManager = null;


    public static DBAllManager getInstance() {
        if (mDBManager == null) {
            mDBManager = new DBAllManager();
        }

        return mDBManager;
    }


    /**
     * Builds the read-text and bookmark helpers up front; the website helper is only built on the
     * first getWebSiteDatabase call.
     */
    private DBAllManager() {
        getReadTextModel();
        getBookmarkDatabase();
    }


    public ReadTextModel getReadTextModel() {
        if (mHistoryModel == null) {
            mHistoryModel = new ReadTextDatabase(SpeechApplication.getInstance());
        }

        return mHistoryModel;
    }

    public BookmarkDatabase getBookmarkDatabase() {
        if (mBookmarkDatabase == null) {
            mBookmarkDatabase = new BookmarkDatabase(SpeechApplication.getInstance());
        }

        return mBookmarkDatabase;
    }


    public WebSiteModel getWebSiteDatabase() {
        if (mChannelModel == null) {
            mChannelModel = new WebSiteDatabase(SpeechApplication.getInstance());
        }

        return mChannelModel;
    }

}
