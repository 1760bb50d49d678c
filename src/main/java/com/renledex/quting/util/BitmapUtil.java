/*
 * Converts bitmaps to and from byte arrays, shrinks them under a size limit, captures views and
 * writes JPEG files. Loading from the network is handed to GlideUtils. saveBitmap reports its
 * result synchronously through the listener on the calling thread.
 */
package com.renledex.quting.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.util.glide.GlideUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片转换：字节数组、缩放、压缩、控件截图、保存文件、网络加载。
 */
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    public interface GlideLoadListener {
        void loadOK(Bitmap bitmap);

        void loadError(String error);
    }

    public interface SaveBitmapListener {
        void onSaveBitmapOK(File file);

        void onSaveBitmapError(String error);
    }

    public static byte[] bitmap2byte(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap byte2bitmap(byte[] bytes) {
        // Null, empty or undecodable input gives null.
        return bytes == null || bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if (needRecycle) {
            // Recycling happens after compression, so the returned bytes are intact but the bitmap
            // can no longer be drawn.
            bmp.recycle();
        }
        return out.toByteArray();
    }

    /**
     * 按比例缩小，直到 JPEG 不超过 maxSizeKb
     */
    public static Bitmap imageZoom(Bitmap bitmap, int maxSizeKb) {
        Bitmap result = bitmap;
        // Size is counted in whole KB by integer division, so 1535 bytes counts as 1. Each pass
        // shrinks by a quarter, e.g. 400x300 to 300x225 then 225x168. The loop stops at width 1,
        // so it always ends.
        while (result.getWidth() > 1 && bmpToByteArray(result, false).length / 1024 > maxSizeKb) {
            result = zoomImage(result, result.getWidth() * 3 / 4, result.getHeight() * 3 / 4);
        }
        return result;
    }

    public static Bitmap zoomImage(Bitmap bitmap, int newWidth, int newHeight) {
        // Sizes are clamped to at least 1 pixel because createScaledBitmap rejects zero.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, newWidth), Math.max(1, newHeight), true);
    }

    public static Bitmap getViewBitmap(View view) {
        // A view that has not been measured has zero size. It is captured as a 1x1 bitmap instead
        // of throwing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void loadBitmap(String url, GlideLoadListener listener) {
        GlideUtils.loadBitmap(SpeechApplication.getInstance(), url, listener);
    }

    public static void saveBitmap(Bitmap bitmap, File file, SaveBitmapListener listener) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            LogUtils.e(TAG, "saveBitmap " + e);
            listener.onSaveBitmapError(String.valueOf(e.getMessage()));
            return;
        }
        // Success is reported only after the stream has been closed.
        listener.onSaveBitmapOK(file);
    }
}
