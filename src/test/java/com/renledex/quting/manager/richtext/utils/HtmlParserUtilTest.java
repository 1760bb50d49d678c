/*
 * Checks that HtmlParserUtil.parseStart reads the attributes of a custom tag from inside an
 * Html.TagHandler callback. It also checks that parseStart returns an empty map rather than
 * failing when the reader lacks the parser fields it looks into.
 */
package com.renledex.quting.manager.richtext.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Html;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HtmlParserUtilTest {

    @Test
    public void readsTheAttributesOfACustomTag() {
        Map<String, String> seen = new HashMap<>();
        Html.fromHtml("<p>读 <user id=\"110\" name=\"张三\">@张三</user> 的文章</p>", Html.FROM_HTML_MODE_LEGACY, null,
                (opening, tag, output, reader) -> {
                    // handleTag runs for both the opening and the closing tag; only the opening
                    // call has attributes to read.
                    if (opening && tag.equals("user")) {
                        seen.putAll(HtmlParserUtil.parseStart(tag, output, reader));
                    }
                });
        assertEquals("110", seen.get("id"));
        assertEquals("张三", seen.get("name"));
        // Exactly two entries means no keys beyond the tag's own attributes are added.
        assertEquals(2, seen.size());
    }

    @Test
    public void aReaderWithoutTheParserFieldsGivesAnEmptyMap() {
        // XMLFilterImpl is a bare SAX XMLReader with none of the parser's internal fields, and
        // output is null; the result must still be an empty map.
        assertTrue(HtmlParserUtil.parseStart("user", null, new org.xml.sax.helpers.XMLFilterImpl()).isEmpty());
    }
}
