/*
 * Walks the external storage tree on the calling thread and keeps files that pass the chosen
 * category's extension filter. It sorts them with FileSortHelper and packs them into an in-memory
 * MatrixCursor. mCurCategory only records the caller's current choice, while query uses the
 * category it is given.
 */
package com.renledex.quting.activity.pickfile;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 按分类查找外部存储中的本地文件：文档(txt/doc/pdf)、音频(mp3)。跳过隐藏目录。
 * 结果为游标，列依次为 _id、_data(路径)、_size、date_modified、_display_name(名称)，按给定方式排序。
 */
public class FileCategoryHelper {
    public enum FileCategory {
        Music, Doc
    }

    private static final String[] COLUMNS = {"_id", "_data", "_size", "date_modified", "_display_name"};
    private static final FilenameExtFilter MUSIC_FILTER = new FilenameExtFilter(new String[]{"mp3"});
    private static final FilenameExtFilter DOC_FILTER = new FilenameExtFilter(new String[]{"txt", "doc", "pdf"});

    private FileCategory mCurCategory = FileCategory.Doc;

    public FileCategoryHelper(Context context) {
    }

    public FileCategory getCurCategory() {
        return mCurCategory;
    }

    public void setCurCategory(FileCategory category) {
        mCurCategory = category;
    }

    public Cursor query(FileCategory category, FileSortHelper.SortMethod sort) {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), category == FileCategory.Music ? MUSIC_FILTER : DOC_FILTER, files);
        Collections.sort(files, FileSortHelper.getComparator(sort));
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (int i = 0; i < files.size(); i++) {
            File f = files.get(i);
            // _id is the row index after sorting, so ids change with the sort order. date_modified
            // is divided by 1000 to turn milliseconds into seconds.
            cursor.addRow(new Object[]{i, f.getAbsolutePath(), f.length(), f.lastModified() / 1000, f.getName()});
        }
        return cursor;
    }

    private static void collect(File dir, FilenameExtFilter filter, List<File> out) {
        // The filter decides what listFiles returns, so a directory is walked only if the filter
        // lets it through. A null result, from an unreadable path or a non-directory, ends this
        // branch.
        File[] children = dir.listFiles(filter);
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                // Dot-named directories are skipped, but dot-named files that pass the filter are
                // still collected.
                if (!f.getName().startsWith(".")) {
                    collect(f, filter, out);
                }
            } else {
                out.add(f);
            }
        }
    }
}
