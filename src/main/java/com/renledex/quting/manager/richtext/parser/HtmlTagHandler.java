/*
 * Turns custom markup into styled spans while Android's Html parser builds the text. For each
 * opening text or a tag, it reads the attributes into a TagBean and leaves it as a zero-length
 * marker at the current end. The matching closing tag turns the text written since that marker
 * into a ClickableSpan, which passes the TagBean, named after that text, to the click listener.
 * When the closing html tag arrives, bracketed emotion names in the output are overlaid with image
 * spans.
 */
package com.renledex.quting.manager.richtext.parser;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.renledex.quting.R;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.manager.richtext.tag.TagBean;
import com.renledex.quting.manager.richtext.utils.HtmlParserUtil;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.view.emotionkeyboard.EmotionUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.XMLReader;

public class HtmlTagHandler implements Html.TagHandler {
    private static final String TAG = "HtmlTagHandler";
    private static final String TEXT = "text";
    private static final String ID = "id";
    private static final String TYPE = "type";
    private static final String LinkType = "link_type";
    private static final String A = "a";
    private static final String HREF = "href";
    private static final String HTML = "html";
    private HtmlTagHandlerClickListener mHtmlTagHandlerClickListener;
    /**
     * The default link color. It is read inside updateDrawState each time a link is drawn, so
     * setTextColor also recolors links that already exist.
     */
    private int mTextColor = CMAndroidViewUtil.getColor(R.color.link_blue);

    /**
     * An underline span whose draw state turns underlining off. The Parcel constructor ignores its
     * parcel.
     */
    public static class NoUnderlineSpan extends UnderlineSpan {

        public NoUnderlineSpan() {
            super();
        }

        public NoUnderlineSpan(Parcel src) {
            super();
        }

        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    public void setmHtmlTagHandlerClickListener(HtmlTagHandlerClickListener listener) {
        mHtmlTagHandlerClickListener = listener;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Tag names are compared case-insensitively. Only text, a and html are handled; every
        // other tag is left to the parser.
        if ((tag.toLowerCase().equals(TEXT) || tag.toLowerCase().equals(A))) {
            if (opening) {// 标签起始
                Map<String, String> map = HtmlParserUtil.parseStart(tag, output, xmlReader);
                for(Map.Entry<String, String> entry : map.entrySet()) {
                }
                String   id = map.get(ID);
                // A missing or empty id attribute becomes "0".
                if (TextUtils.isEmpty(id)){
                    id = "0";
                }
                String   tagType = map.get(TYPE);
                String   tagLinkType = map.get(LinkType);
                String   href = map.get(HREF);
                TagBean tagBean = new TagBean (tagType,tagLinkType,id,href);
                 final TagBean finalTagBean = tagBean;
                // The marker is zero-length with SPAN_MARK_MARK, so its start stays at this offset
                // while the tag's content is appended after it. endTag relies on that start.
                output.setSpan(finalTagBean,output.length(), output.length(), Spannable.SPAN_MARK_MARK);

            } else {// end
                endTag(tag, output, xmlReader);
            }
        } else if (tag.toLowerCase().equals(HTML)) {
          // 处理表情
          if (!opening){// 标签结尾
            // \[([\u4e00-\u9fa5\w])+\] 正则表达式只能匹配 [\u4e00-\u9fa5\w]+中的字符
            String regex = "\\[([\u4e00-\u9fa5\\w])+\\]";
            // The pattern matches a bracketed run of CJK or word characters, for example
            // "[smile]". Matching runs over the full output at this point.
            Matcher m = Pattern.compile(regex).matcher(output.toString());
            Resources res = SpeechApplication.getInstance().getResources();
            while (m.find()){// 查找表情字符
              String tempText = m.group();// 表情ID
              int icon_start = m.start();
              int type = 1;
              Integer resID = EmotionUtils.getImgByName(type,tempText);// 表情对应图片ID
              // Names with no image (a null id) stay as plain bracketed text.
              if (resID != null){
                Bitmap mBitmap = BitmapFactory.decodeResource(res, resID);// 根据对应的图片Id获取对应的 Bitmap
                // The bracket text stays in the output but is drawn as the bitmap across its exact
                // match range.
                output.setSpan(new ImageSpan(SpeechApplication.getInstance(), mBitmap), icon_start ,icon_start +tempText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              }
            }
          }
        }
    }

    private void endTag(String tag, final Editable output, final XMLReader xmlReader) {

        int len = output.length();
        // The marker is taken as the last TagBean span that getSpans returns. Closed markers are
        // removed below, so only open ones remain.
        Object obj = getLast(output, TagBean.class);
        int where = output.getSpanStart(obj);
        // If the tag enclosed no text, where equals len, no link is made and the marker stays.
        // With no marker at all, getSpanStart gives -1 and the null check below skips it.
        if (where != len) {
            final TagBean t = (TagBean) obj;
            if (t != null) {
                output.removeSpan(obj);
                // The name is the text between the marker and the current end. For example, a
                // marker at 5 with length 11 gives characters 5 to 10.
                t.setName(output.toString().substring(where, len));
                output.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        LogUtils.e(TAG, "ClickableSpan() OK!" + "1" + " onClick()  ");
                        if (mHtmlTagHandlerClickListener != null){
                            mHtmlTagHandlerClickListener.onClick(widget, t);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        if (ds != null) {
                            ds.setColor(mTextColor);
                            ds.setUnderlineText(false);
                        }
                    }
                }, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

      public void setTextColor(int textColor) {
    	  mTextColor = textColor;
      }

    
    /**
     * Returns null when the text holds no span of the given kind.
     */
    private Object getLast(Spanned text, Class<?> kind) {
        Object[] objs = text.getSpans(0, text.length(), kind);

        if (objs.length == 0) {
            return null;
        } else {
            return objs[objs.length - 1];
        }
    }

    /**
     * Receives the clicked view and the TagBean built from that link's attributes and text.
     */
    public interface HtmlTagHandlerClickListener {
        public void onClick(View view, TagBean mTagBean);
    }
}
