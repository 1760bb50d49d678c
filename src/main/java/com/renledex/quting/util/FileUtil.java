/*
 * Finds and creates the app's storage folders, builds file names and extensions from paths, and
 * reads, copies and deletes files. The folders are a Camera folder under DCIM, a quting folder
 * under Downloads, and the app's external files folder, falling back to internal storage. Every
 * folder getter goes through dir(), so callers can write into the returned folder without creating
 * it first. Reading text takes two calls: getCharset scans the whole file to choose an encoding,
 * then getFileOutputString decodes the file with that encoding and drops a leading BOM.
 */
package com.renledex.quting.util;

import android.os.Environment;
import android.text.TextUtils;

import com.renledex.quting.app.SpeechApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具：相册、下载、应用目录，文件名、扩展名、文本编码识别与读取、复制删除。
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Creates the folder and any missing parents when it does not exist. The result of mkdirs is
     * not checked, so the same File comes back whether or not creation worked.
     */
    private static File dir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * getExternalFilesDir returns null when shared storage is not available, so internal storage
     * is used in that case.
     */
    private static File appDir() {
        File dir = SpeechApplication.getInstance().getExternalFilesDir(null);
        return dir != null ? dir : SpeechApplication.getInstance().getFilesDir();
    }

    /**
     * 系统相册目录，保存的图片视频在这里
     */
    public static File getCameraImagePath() {
        return dir(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"));
    }

    /**
     * 下载目录，导出的音频在这里
     */
    public static File getDownMp3sPath() {
        return dir(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "quting"));
    }

    /**
     * The name inside the app folder is fixed, so every call returns the same path.
     */
    public static File getRecordMp4File() {
        return new File(dir(appDir()), "record.mp4");
    }

    public static File getUpdateImageOfVideo() {
        return new File(dir(appDir()), "video_image.jpg");
    }

    /**
     * 按时间生成的文件名（不含扩展名）
     */
    public static String getFileIdName() {
        // The digits run together from year down to milliseconds, which gives a 17-digit string.
        // Two calls within the same millisecond return the same name.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }

    public static String getFileNameByPath(String path) {
        // Keeps everything after the last '/'. With no slash, lastIndexOf returns -1, so the whole
        // path comes back. A trailing slash gives "".
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 扩展名，带点，如 ".jpg"；地址的参数部分不算，没有扩展名返回 ""
     */
    public static String getImageFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Cuts at the first '?' or '#' before taking the last segment. For "dir/pic.jpg?x=1" the
        // split gives "dir/pic.jpg", the name is "pic.jpg" and the result is ".jpg". Searching
        // only the last segment means a dot in a folder name is never taken as the extension.
        String name = getFileNameByPath(path.split("[?#]")[0]);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * A missing file is ignored, and the boolean returned by File.delete is dropped.
     */
    public static void delete(String path) {
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }

    /**
     * Both streams are closed by try-with-resources, even when an exception occurs. Any exception,
     * for example a missing source, is logged and reported as false.
     */
    public static boolean copy(File src, File dest) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream and never returns 0 for a non-empty buffer, so the
            // loop stops only at end of file.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "copy " + e);
            return false;
        }
    }

    /**
     * 文本文件编码：有 BOM 按 BOM，能按 UTF-8 解码为 UTF-8，否则 GBK
     */
    public static String getCharset(String path) {
        try {
            // The whole file is loaded into memory. A missing or unreadable file throws here,
            // which lands in the catch and yields "GBK".
            byte[] b = Files.readAllBytes(new File(path).toPath());
            // FF FE at the start marks little-endian UTF-16, and FE FF marks big-endian. A UTF-8
            // BOM needs no check of its own because it is valid UTF-8.
            if (b.length >= 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xFE) {
                return "UTF-16LE";
            }
            if (b.length >= 2 && (b[0] & 0xff) == 0xFE && (b[1] & 0xff) == 0xFF) {
                return "UTF-16BE";
            }
            // The REPORT actions make the decoder throw on any invalid byte sequence instead of
            // substituting a character. That exception is what selects GBK. Pure ASCII decodes
            // without error, so ASCII files report UTF-8.
            StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b));
            return "UTF-8";
        } catch (Exception e) {
            return "GBK";
        }
    }

    /**
     * 按 charset 读出整个文件，去掉开头的 BOM；读不了返回 null
     */
    public static String getFileOutputString(String path, String charset) {
        try {
            // Java keeps a BOM in the decoded text as U+FEFF for both UTF-8 and the explicit
            // UTF-16LE/BE charsets, so one check strips it in every case. An unknown charset name
            // throws and returns null.
            String text = new String(Files.readAllBytes(new File(path).toPath()), charset);
            return text.startsWith("\uFEFF") ? text.substring(1) : text;
        } catch (Exception e) {
            LogUtils.e(TAG, "getFileOutputString " + e);
            return null;
        }
    }
}
