/*
 * Compresses one image at a time with the Luban library into a fixed folder under external storage
 * and reports the result through LubanListener. checkFilesDirOK prepares that folder by creating
 * it if needed and deleting the files already in it, and excuteCompress writes new compressed
 * files there. The listener receives the original path, the compressed path and the analysisType
 * string, which is passed through unchanged.
 */
package com.renledex.quting.manager;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class LubanManager {
    private static final String TAG = "LubanManager";

    /**
     * Lazily created by getInstance; the instance holds no other state.
     */
    private static LubanManager mInstance;
    private static final String FILES_TARGET_PATH = Environment.getExternalStorageDirectory().getPath()
            + "/Read_Manager/imagesCatch/";

    public interface LubanListener {
        void onCompressImageStart();

        void onCompressImageSuccess(String path, String newPath, String analysisType);

        void onCompressImageError(String path, String error);
    }

    public static LubanManager getInstance() {
        if (mInstance == null) {
            mInstance = new LubanManager();
        }
        return mInstance;
    }

    public void checkFilesDirOK() {
        File directory = new File(FILES_TARGET_PATH);
        if (!directory.exists()) {
            Log.e(TAG, "mkdirs");
            directory.mkdirs();
        }


        // Clears the files left in the folder so that earlier compressed outputs don't pile up.
        // This also runs when the folder was just created, in which case there is nothing to
        // delete.
        final File[] files = directory.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        }
    }


    /**
     * Luban runs the job and calls the listener callbacks. ignoreBy(100) leaves files under 100 KB
     * uncompressed, and the filter keeps empty paths and GIFs out of compression.
     */
    public void excuteCompress(final String path, final String analysisType, final LubanListener listener) {
        final List<String> list = new ArrayList<>();
        list.add(path);
        Luban.with(SpeechApplication.getInstance())
                .load(list)
                .ignoreBy(100)
                .setTargetDir(LubanManager.FILES_TARGET_PATH)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // A path ending in .GIF is also excluded, because the test is made on the
                        // lower-cased path.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        LogUtils.e(TAG, "excuteCompress() onStart  ");
                        if (listener != null) {
                            listener.onCompressImageStart();
                        }
                    }

                    @Override
                    public void onSuccess(int index, File file) {
                        LogUtils.e(TAG, "excuteCompress() onSuccess path=" + file.getAbsolutePath());
                        if (listener != null && file != null) {
                            // Passes the caller's original path, not the one Luban reports, so the
                            // caller can match the result to its request. The index is ignored
                            // since the list holds one path.
                            listener.onCompressImageSuccess(path, file.getAbsolutePath(), analysisType);
                        }
                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        LogUtils.e(TAG, "testluban() onError=" + e.toString());
                        if (listener != null) {
                            listener.onCompressImageError(path, e.toString());
                        }
                    }
                }).launch();
    }
}
