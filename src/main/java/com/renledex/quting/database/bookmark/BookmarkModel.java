/*
 * Declares bookmark storage over ReadTextInfo records: lookup by URL, adding one or many, editing
 * and deleting, and folder-level rename, delete and listing. Storage and sort order belong to the
 * implementations; callers depend only on these signatures.
 */
package com.renledex.quting.database.bookmark;

import com.renledex.quting.database.readtext.ReadTextInfo;

import java.util.List;

/**
 * 书签的存取：按网址查找，按文件夹分组。
 */
public interface BookmarkModel {
    ReadTextInfo findBookmarkForUrl(String url);

    Boolean isBookmark(String url);

    boolean addBookmarkIfNotExists(ReadTextInfo bookmark);

    void addBookmarkList(List<ReadTextInfo> bookmarkList);

    Boolean deleteBookmark(ReadTextInfo bookmark);

    void renameFolder(String oldFolderName, String newFolderName);

    void deleteFolder(String folderName);

    void deleteAllBookmarks();

    void editBookmark(ReadTextInfo oldBookmark, ReadTextInfo newBookmark);

    List<ReadTextInfo> getAllBookmarks();

    List<ReadTextInfo> getBookmarksFromFolderSorted(String folder);

    List<ReadTextInfo> getFoldersSorted();

    List<String> getFolderNames();

    long count();
}
