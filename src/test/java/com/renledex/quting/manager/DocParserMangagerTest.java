/*
 * Checks DocParserMangager's readPdf and readWord on files in a temporary folder. A PDF made by
 * writePdf must come back as exactly its text. A file one byte over 1 MB, a plain text file named
 * .doc and a file that does not exist must each give null from the reader they are passed to.
 */
package com.renledex.quting.manager;

import static com.renledex.quting.net.TestSupport.writePdf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

/**
 * 朗读本地文档：读出 PDF 的文字；大于 1MB、不是该格式的文件不读（返回 null）。
 */
@RunWith(RobolectricTestRunner.class)
public class DocParserMangagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsPdfText() throws Exception {
        File pdf = tmp.newFile("a.pdf");
        writePdf(pdf, "Spring morning sleep");
        assertEquals("Spring morning sleep", DocParserMangager.getInstance().readPdf(pdf.getAbsolutePath()));
    }

    @Test
    public void refusesWhatTheReaderRefuses() throws Exception {
        File big = tmp.newFile("big.pdf");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // Only the size matters here: 1024 * 1024 + 1 = 1,048,577 bytes, one byte past 1 MB.
            f.setLength(1024 * 1024 + 1);
        }
        File text = tmp.newFile("notes.doc");
        // Plain UTF-8 text under a .doc name: readPdf and readWord must both return null for it.
        Files.write(text.toPath(), "plain text, not a Word file".getBytes("UTF-8"));
        assertNull(DocParserMangager.getInstance().readPdf(big.getAbsolutePath()));
        assertNull(DocParserMangager.getInstance().readPdf(text.getAbsolutePath()));
        assertNull(DocParserMangager.getInstance().readWord(text.getAbsolutePath()));
        // This file is never created.
        assertNull(DocParserMangager.getInstance().readWord(new File(tmp.getRoot(), "gone.doc").getAbsolutePath()));
    }
}
