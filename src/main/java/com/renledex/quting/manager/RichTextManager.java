/*
 * Renders HTML-like text into a TextView with clickable spans. Each `setText` overload ends in the
 * four-argument version, which fixes the link colour. That version installs a link movement method
 * and builds an `HtmlTagHandler` whose click listener opens a screen based on the tapped
 * `TagBean`. It then sets the text parsed by `MyHtml.fromHtml`. The default colour is read once,
 * when the manager is constructed.
 */
package com.renledex.quting.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.activity.topic.TopicDetailActivity;
import com.renledex.quting.activity.userhome.UserHomeActivity;
import com.renledex.quting.manager.richtext.parser.HtmlTagHandler;
import com.renledex.quting.manager.richtext.parser.MyHtml;
import com.renledex.quting.manager.richtext.parser.MyLinkMovementMethod;
import com.renledex.quting.manager.richtext.tag.TagBean;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.webview.agentwebX5.WebViewActivity;

/**
 * 文本处理类，可以处理原来的文本，解析其中的url,@A等,并把处理后的结果添加到view上
 */
public class RichTextManager {

    private static final String TAG = "RichTextManager";

    /**
     * Lazily created on the first `getInstance` call and reused afterwards; the constructor is
     * public, so other instances can still be made directly.
     */
    private static RichTextManager mInstance;

    public static RichTextManager getInstance() {
        if (mInstance == null) {
            mInstance = new RichTextManager();
        }
        return mInstance;
    }

    /**
     * Resolved from `R.color.link_blue` in the constructor and used by the three-argument
     * `setText`; `setTextColorWhite` bypasses it by passing `Color.WHITE`.
     */
    private int mTextColor;

    public RichTextManager() {
        mTextColor = CMAndroidViewUtil.getColor(R.color.link_blue);
    }

    public void setText(final Activity activity, TextView textView, String text) {
        setText(activity, textView, text, mTextColor);
    }

    public void setTextColorWhite(final Activity activity, TextView textView, String text) {
        setText(activity, textView, text, Color.WHITE);
    }

    /**
     * 设置富文本textview
     *
     * @param activity
     * @param textView
     * @param text
     */
    public void setText(final Activity activity, TextView textView, String text, final int textColor) {
        // On a null activity or view, or null or empty text, the method returns before touching
        // the view, so the view keeps its previous text and movement method.
        if (activity == null || textView == null || TextUtils.isEmpty(text)) {
            return;
        }
        // 设置点击
        textView.setMovementMethod(new MyLinkMovementMethod());
        // A new handler is built per call, so the colour and the captured activity belong to this
        // view only.
        HtmlTagHandler tagHandler = new HtmlTagHandler();
        tagHandler.setTextColor(textColor);
        tagHandler.setmHtmlTagHandlerClickListener(new HtmlTagHandler.HtmlTagHandlerClickListener() {
            @Override
            public void onClick(View v, TagBean tagBean) {

                /**
                 * 点击处理
                 */
                LogUtils.e(TAG, "type=" + tagBean.getLinkType());
                if (tagBean != null) {
                    // A tag with no link type but a non-empty href opens the web view. A tag with
                    // no link type and an empty href matches none of the branches below and does
                    // nothing.
                    if (tagBean.getLinkType() == null && !TextUtils.isEmpty(tagBean.getHref())) {
                        WebViewActivity.startActivity(activity, tagBean.getHref());
                    } else if ("4".equals(tagBean.getLinkType())) {
                        // `Integer.parseInt` throws `NumberFormatException` if the tag id is not a
                        // decimal integer, for example "12a".
                        TopicDetailActivity.startActivity(activity, Integer.parseInt(tagBean.getId()), tagBean.getName());
                    } else if ("2".equals(tagBean.getLinkType())) {
                        UserHomeActivity.startActivity(activity, tagBean.getName(),
                                Integer.parseInt(tagBean.getId()));
                    } else if ("8".equals(tagBean.getLinkType())) {
                    }
                } else {
                    LogUtils.e(TAG, "tagBean=null");
                }
            }
        });
        // The same colour goes both to the handler and to the parser.
        textView.setText(MyHtml.fromHtml(text, null, tagHandler, textColor));
    }

}
