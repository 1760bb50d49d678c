// Stand-in for the cloud text recognition (Baidu OCR) whose reply JsonParserManager.parseImageBaiduInfo
// reads, which can't be had: Debian's tesseract-ocr with the simplified Chinese data (chi_sim) reads the
// image, and the lines it finds come back in the cloud's reply form
// {"errno":0,"msg":"success","data":{"words_result_num":n,"words_result":[{"words":"..."}]}}.
package ocrengine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class TesseractOcr {

    /**
     * @param imagePath a PNG or JPEG file
     * @return the reply; errno is not 0 (and msg tells why) when the image can't be read
     */
    public static String recognize(String imagePath) {
        JSONObject reply = new JSONObject();
        try {
            // --psm 6: the photo is taken as one block of text (the automatic layout loses short lines)
            Process p = new ProcessBuilder("tesseract", imagePath, "stdout", "-l", "chi_sim", "--psm", "6")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (InputStream is = p.getInputStream()) {
                byte[] b = new byte[8192];
                for (int n; (n = is.read(b)) > 0; ) bos.write(b, 0, n);
            }
            if (p.waitFor() != 0) throw new Exception("tesseract exit " + p.exitValue());
            JSONArray words = new JSONArray();
            for (String line : new String(bos.toByteArray(), StandardCharsets.UTF_8).split("\n")) {
                // tesseract sets spaces between Chinese characters; the cloud gives none
                line = line.replaceAll("(?<=[\\p{IsHan}\\p{InCJKSymbolsAndPunctuation}\\p{InHalfwidthAndFullwidthForms}])\\s+"
                        + "(?=[\\p{IsHan}\\p{InCJKSymbolsAndPunctuation}\\p{InHalfwidthAndFullwidthForms}])", "").trim();
                if (!line.isEmpty()) words.put(new JSONObject().put("words", line));
            }
            reply.put("errno", 0).put("msg", "success").put("data",
                    new JSONObject().put("words_result_num", words.length()).put("words_result", words));
        } catch (Exception e) {
            try {
                reply.put("errno", 1).put("msg", "" + e.getMessage());
            } catch (Exception ignored) {
            }
        }
        return reply.toString();
    }
}
