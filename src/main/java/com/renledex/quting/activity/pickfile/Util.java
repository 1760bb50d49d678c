/*
 * Static helpers for the file picker. GetFileInfo builds a FileInfo from a path and returns null
 * when the file does not exist. getExtension and getMimeType look only at the name, and
 * convertStorage formats byte counts for the list rows.
 */
package com.renledex.quting.activity.pickfile;

import java.io.File;
import java.util.Locale;

/**
 * 本地文件工具：由路径取文件信息，按扩展名得 MIME 类型，大小格式化。
 */
public class Util {
    public static FileInfo GetFileInfo(String filePath, String fileName) {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        FileInfo info = new FileInfo();
        info.filePath = filePath;
        // A null fileName falls back to the name on disk.
        info.fileName = fileName == null ? file.getName() : fileName;
        info.fileSize = (int) file.length();
        info.isHidden = file.isHidden();
        info.mimeType = getMimeType(file.getName());
        info.modifiedDate = file.lastModified();
        return info;
    }

    public static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        // Returns the text after the last dot, lowercased: "a.tar.GZ" gives "gz", "README" gives
        // "" and "x." gives "".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * 只认得选择页会列出的几种文件，其它返回 null
     */
    public static String getMimeType(String name) {
        switch (getExtension(name)) {
            case "txt":
                return "text/plain";
            case "doc":
                return "application/msword";
            case "pdf":
                return "application/pdf";
            case "mp3":
                return "audio/mpeg";
            default:
                return null;
        }
    }

    public static String convertStorage(long size) {
        if (size >= 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1f MB", size / 1024f / 1024f);
        }
        // Binary units with one decimal: 1536 gives "1.5 KB", 1048576 gives "1.0 MB" and 1023
        // gives "1023 B".
        return size >= 1024 ? String.format(Locale.ROOT, "%.1f KB", size / 1024f) : size + " B";
    }
}
