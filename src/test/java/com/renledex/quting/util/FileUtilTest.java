/*
 * Checks that FileUtil first detects a txt file's charset and then decodes the file with it, for
 * GBK, UTF-8, UTF-8 with a byte-order mark, and UTF-16LE with a mark.
 */
package com.renledex.quting.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * 朗读本地 txt：先识别编码再读出文字（首页选文件的流程）。
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String read(byte[] bytes) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), bytes);
        String path = file.getAbsolutePath();
        // The file is read in the same two steps the app uses: getCharset on the path, then
        // getFileOutputString with that charset.
        return FileUtil.getFileOutputString(path, FileUtil.getCharset(path));
    }

    @Test
    public void readsTxtInItsOwnCharset() throws Exception {
        String text = "床前明月光，疑是地上霜。";
        assertEquals(text, read(text.getBytes("GBK")));
        assertEquals(text, read(text.getBytes("UTF-8")));
        byte[] body = text.getBytes("UTF-8");
        byte[] withBom = new byte[body.length + 3];
        // EF BB BF is the UTF-8 byte-order mark; the expected text excludes it, so the reader must
        // drop it.
        withBom[0] = (byte) 0xEF;
        withBom[1] = (byte) 0xBB;
        withBom[2] = (byte) 0xBF;
        System.arraycopy(body, 0, withBom, 3, body.length);
        assertEquals(text, read(withBom));
        assertEquals(text, read(("\uFEFF" + text).getBytes("UTF-16LE")));
    }
}
