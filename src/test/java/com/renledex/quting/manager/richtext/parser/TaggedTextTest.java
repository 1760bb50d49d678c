/*
 * Checks that the markup UserTag and TopicTag emit through formatData, once passed through
 * MyHtml.fromHtml with an HtmlTagHandler, becomes a Spanned with one ClickableSpan per tag and an
 * ImageSpan over the emoji code. Clicking a span hands that tag's TagBean to the handler's
 * listener. A second run puts the text through LinkUtil.replaceUrl first, so a bare web address
 * also becomes a link. Parser.convert then yields only the visible text.
 */
package com.renledex.quting.manager.richtext.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;

import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.manager.richtext.tag.TagBean;
import com.renledex.quting.manager.richtext.tag.TopicTag;
import com.renledex.quting.manager.richtext.tag.UserTag;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class TaggedTextTest {

    @Test
    public void aTaggedCommentGetsClickableUserAndTopicLinks() {
        // The input is built from the tags' own formatted output, so this test follows whatever
        // markup formatData produces rather than a hand-written copy.
        String comment = "听" + new UserTag("7", "小明", 1).formatData().formatCharSequence() + "说"
                + new TopicTag("新闻", 3, 2).formatData().formatCharSequence() + "[微笑]";
        final List<TagBean> clicked = new ArrayList<>();
        HtmlTagHandler handler = new HtmlTagHandler();
        handler.setmHtmlTagHandlerClickListener((view, tagBean) -> clicked.add(tagBean));
        Spanned text = MyHtml.fromHtml(comment, null, handler, 0xFF3366CC);

        assertEquals("听@小明说\u00a0#新闻#\u00a0[微笑]", text.toString());
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("@小明", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Each span is clicked with a null view, so the click path must not need the view. The
        // clicked list fills in click order, so index 0 is the user and index 1 is the topic.
        links[0].onClick(null);
        links[1].onClick(null);
        // The user link carries link type "2" and its name keeps the '@' prefix; the topic link
        // carries type "4".
        assertEquals("2", clicked.get(0).getLinkType());
        assertEquals("7", clicked.get(0).getId());
        assertEquals("@小明", clicked.get(0).getName());
        assertEquals("4", clicked.get(1).getLinkType());
        assertEquals("3", clicked.get(1).getId());

        ImageSpan[] emoji = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, emoji.length);
        assertEquals("[微笑]", text.subSequence(text.getSpanStart(emoji[0]), text.getSpanEnd(emoji[0])).toString());
    }

    @Test
    public void aPlainAddressBecomesAWebLinkButATagsOwnAddressDoesNot() {
        String comment = "看 https://news.example/a?id=1 和" + new UserTag("7", "小明", 1).formatData().formatCharSequence();
        final List<TagBean> clicked = new ArrayList<>();
        HtmlTagHandler handler = new HtmlTagHandler();
        handler.setmHtmlTagHandlerClickListener((view, tagBean) -> clicked.add(tagBean));
        // replaceUrl runs before fromHtml and must leave the address already inside the tag's href
        // alone, which is why exactly two links are expected.
        Spanned text = MyHtml.fromHtml(com.renledex.quting.manager.richtext.utils.LinkUtil.replaceUrl(comment), null, handler, -1);

        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(null);
        // A plain web link has no link type, and its address fills both href and name.
        assertNull(clicked.get(0).getLinkType());
        assertEquals("https://news.example/a?id=1", clicked.get(0).getHref());
        assertEquals("https://news.example/a?id=1", clicked.get(0).getName());
        assertEquals("看 https://news.example/a?id=1 和@小明", new Parser().convert(comment).toString());
    }
}
