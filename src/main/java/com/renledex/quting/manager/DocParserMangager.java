/*
 * Extracts plain text from local Word .doc and PDF files through a lazily created singleton. Each
 * read first passes the readable check: the path must be a regular file of at most 1 MB. The file
 * is then opened with try-with-resources and the extracted text is returned trimmed. Any exception
 * is logged and turned into null, so callers see the same null for a missing, oversized or
 * unparsable file.
 */
package com.renledex.quting.manager;

import com.renledex.quting.util.LogUtils;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hwpf.extractor.WordExtractor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 读出本地 Word(.doc) 和 PDF 文件的文字，供朗读。文件不存在、大于 1MB（朗读的上限）或解析失败时返回 null。
 */
public class DocParserMangager {
    private static final String TAG = "DocParserMangager";
    /**
     * 1024 × 1024 = 1,048,576 bytes; the check is inclusive, so a file of exactly that size is
     * still read.
     */
    private static final long MAX_FILE_SIZE = 1024 * 1024;
    /**
     * volatile so a thread that sees a non-null instance during double-checked locking also sees
     * it fully built.
     */
    private static volatile DocParserMangager instance;

    public static DocParserMangager getInstance() {
        if (instance == null) {
            synchronized (DocParserMangager.class) {
                if (instance == null) {
                    instance = new DocParserMangager();
                }
            }
        }
        return instance;
    }

    private static boolean readable(String path) {
        // A null path yields false without touching the file system; a directory fails isFile.
        File file = path == null ? null : new File(path);
        return file != null && file.isFile() && file.length() <= MAX_FILE_SIZE;
    }

    public String readWord(String path) {
        if (!readable(path)) {
            return null;
        }
        // Both the stream and the extractor are closed on every path, including when parsing
        // throws.
        try (InputStream in = new FileInputStream(path); WordExtractor extractor = new WordExtractor(in)) {
            return extractor.getText().trim();
        } catch (Exception e) {
            LogUtils.e(TAG, "readWord " + e);
            return null;
        }
    }

    public String readPdf(String path) {
        if (!readable(path)) {
            return null;
        }
        // PDFTextStripper reads every page; the loaded document is closed even when extraction
        // fails.
        try (PDDocument document = PDDocument.load(new File(path))) {
            return new PDFTextStripper().getText(document).trim();
        } catch (Exception e) {
            LogUtils.e(TAG, "readPdf " + e);
            return null;
        }
    }
}
