/*
 * getComparator builds the File comparator that FileCategoryHelper.query sorts with before
 * numbering rows. Case-insensitive name order is both the name method and the tie-breaker for type
 * order.
 */
package com.renledex.quting.activity.pickfile;

import java.io.File;
import java.util.Comparator;

/**
 * 文件列表的排序方式：名称(不分大小写)、大小(大的在前)、修改时间(新的在前)、类型(扩展名，再按名称)。
 */
public class FileSortHelper {
    public enum SortMethod {
        name, size, date, type
    }

    public static Comparator<File> getComparator(SortMethod method) {
        Comparator<File> byName = new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        };
        switch (method) {
            case size:
                return new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        // b is compared before a so larger files come first; Long.compare also
                        // avoids the overflow a subtraction could cause.
                        return Long.compare(b.length(), a.length());
                    }
                };
            case date:
                return new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(b.lastModified(), a.lastModified());
                    }
                };
            case type:
                return new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        // Util.getExtension lowercases, so "A.TXT" and "b.txt" tie on type and
                        // fall back to name order. Files with no extension give "" and sort before
                        // all others.
                        int c = Util.getExtension(a.getName()).compareTo(Util.getExtension(b.getName()));
                        return c != 0 ? c : byName.compare(a, b);
                    }
                };
            // The name method lands here.
            default:
                return byName;
        }
    }
}
