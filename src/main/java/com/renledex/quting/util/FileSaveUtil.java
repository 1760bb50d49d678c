/*
 * Creates and writes files on external storage, mostly under the fixed SDCARD folder. The three
 * getters return empty camera or cut JPEG files there, savaBitmapToSd writes a bitmap as PNG and
 * returns its path, and saveTxt appends text to a timestamped file in a separate folder. Except
 * saveTxt, each method first checks that storage is mounted and creates the folder if missing,
 * returning null when either step fails.
 */
package com.renledex.quting.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileSaveUtil {
	/** 获得Log信息用的 */
    private static final String TAG = "FileSaveUtil";

	/**
	 * 获取保存图片的文件
	 */
	public static File getImageFile() {
		// Returns null when external storage is not mounted, so callers must handle a null file.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { return null; }
		File dir = new File(SDCARD);
		if (!dir.exists()) {
			dir.mkdirs();// 递归建立文件夹
		}
		File file = new File(SDCARD, "my_camera" + ".jpg");
		try {
			// createNewFile returns false when the file already exists, so the same file is
			// returned and reused rather than replaced.
			file.createNewFile();
			return file;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 获取保存图片的文件
	 */
	public static File getImageFile(int i) {
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { return null; }
		File dir = new File(SDCARD);
		if (!dir.exists()) {
			dir.mkdirs();// 递归建立文件夹
		}
		// The index is appended to the name, so i=2 gives my_camera2.jpg and several images can
		// exist at once.
		File file = new File(SDCARD, "my_camera" + i +".jpg");
		try {
			file.createNewFile();
			return file;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 获取截图图片的文件
	 */
	public static File getCutImageFile() {
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { return null; }
		File dir = new File(SDCARD);
		if (!dir.exists()) {
			dir.mkdirs();// 递归建立文件夹
		}
		File file = new File(SDCARD, "my_cut" + ".jpg");
		try {
			file.createNewFile();
			return file;
		} catch (Exception e) {
		}
		return null;
	}


    public static String savaBitmapToSd(Bitmap bitmap, String filename) {
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { return null; }
		File dir = new File(SDCARD);
		if (!dir.exists()) {
			dir.mkdirs();// 递归建立文件夹
		}
        // SDCARD ends with a slash, so "a.png" becomes a path ending in /camera/read/a.png.
        String fileurl = SDCARD + filename;
        File file = new File(fileurl);  //fileurl是整张图片的存放路径

        // An old file with the same name is deleted first, so the new bitmap replaces it.
        if(file.exists()) {
            boolean r = file.delete();
            LogUtils.e(TAG, "r=" + r);
        }
        FileOutputStream fos;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
        } catch (Exception e) {
            return null;
        }
        // With a null bitmap the empty file stays and its path is still returned.
        if (null != bitmap) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos); //写入SD卡中
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileurl;
    }


    public static void saveTxt(String contents) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
            String date = sdf.format(new Date(System.currentTimeMillis()));
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/泉涌趣听/泉涌趣听_html");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Colons become dashes only in the file name; the header line inside keeps them.
            File file = new File(dir.getAbsolutePath(), date.replace(":", "-")+"_html.txt");
            // Append mode means two calls in the same second write into one file.
            FileWriter fileWriter = new FileWriter(file, true);
            fileWriter.write("\r\n"+ date +"\r\n");
            fileWriter.write(contents);
            fileWriter.flush();
            fileWriter.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Static initialisation runs before any static method here is called, so SDCARD is ready in
     * every method above.
     */
    private static String SDCARD = Environment.getExternalStorageDirectory() +"/Android/data/com/camera/read/";
}
