/*
 * Opens file streams for decoding and mixing, logging and returning null instead of throwing, so
 * callers must test for null.
 */
package com.renledex.quting.manager.tts.pcm.mp3Topcm;

import com.renledex.quting.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 解码、混音用到的文件流；打不开时返回 null
 */
public class Mp3ToPcmFileFunction {
    private static final String TAG = "Mp3ToPcmFileFunction";

    public static FileInputStream GetFileInputStreamFromFile(String fileUrl) {
        try {
            // A missing or unreadable file raises FileNotFoundException, a kind of IOException,
            // and so yields null.
            return new FileInputStream(fileUrl);
        } catch (IOException e) {
            LogUtils.e(TAG, "GetFileInputStreamFromFile() " + e);
            return null;
        }
    }

    //输出文件所在目录不存在时先建好
    public static FileOutputStream GetFileOutputStreamFromFile(String fileUrl) {
        try {
            File parent = new File(fileUrl).getParentFile();
            if (parent != null) {
                // The mkdirs result is ignored; if the directory cannot be made, the constructor
                // below fails and null is returned. An existing file is truncated.
                parent.mkdirs();
            }
            return new FileOutputStream(fileUrl);
        } catch (IOException e) {
            LogUtils.e(TAG, "GetFileOutputStreamFromFile() " + e);
            return null;
        }
    }
}
