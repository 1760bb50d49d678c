/*
 * Shows one comment as a header row (avatar, name, time, praise count and emotion-rendered
 * content) and lets the user toggle a praise on it. The host calls setIReadingPresenterUrl to
 * supply the presenter and news id, and the praise click does nothing while the presenter is null.
 * showUserCommentInfo fills the child views from a UserCommentInfo and wires the praise click.
 * showPraiseTextView renders the count and selected state, both at bind time and after each
 * toggle.
 */
package com.renledex.quting.activity.play.comment;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.activity.readtext.presenter.IReadTextPresenter;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.view.emotionkeyboard.SpanStringUtils;

public class SecondCommentBiGTitleView extends LinearLayout {
    private static final String TAG = "SecondCommentBiGTitleView";
    /**
     * News id passed to the presenter with each praise change; it stays 0 until
     * setIReadingPresenterUrl is called.
     */
    private int mNewsId;
    private Context mContext;

    private IReadTextPresenter mIReadingPresenter;

    public void setIReadingPresenterUrl(IReadTextPresenter IReadingPresenter, int newsId) {
        mIReadingPresenter = IReadingPresenter;
        mNewsId = newsId;
    }

    public SecondCommentBiGTitleView(Context context) {
        // Layout inflation and the mContext assignment happen only on this constructor path; the
        // two- and three-argument constructors go straight to the LinearLayout super constructor.
        this(context, null);
        initView();
        // Assigned after initView, which uses getContext() instead of this field;
        // showUserCommentInfo uses it for image loading and emotion spans.
        mContext = context;

    }

    public SecondCommentBiGTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondCommentBiGTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        inflate(getContext(), R.layout.activity_new_reading_item_commnet_big_title, this);
        LogUtils.e(TAG, "NewReadingContentView =" + this);

        findViewById(R.id.tv_report).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    /**
     * A null item leaves every view unchanged. An empty image, name or content, or a null date,
     * skips only that view, which keeps whatever text or image it held before.
     */
    public void showUserCommentInfo(final UserCommentInfo item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.getUserHeadImage())) {
                GlideUtils.loadRound(mContext, item.getUserHeadImage(), (ImageView) findViewById(R.id.iv_avatar));
            }
            if (!TextUtils.isEmpty(item.getUserName())) {
                ((TextView) findViewById(R.id.tv_name)).setText(item.getUserName());
            }
            if (item.getCommentDate() != null) {
                ((TextView) findViewById(R.id.tv_time)).setText(CMStringFormat.getShortTime(item.getCommentDate()) + "·");
            }
            // Drawn from the item's current checked flag and count, so the selected state is right
            // before any tap.
            showPraiseTextView(item.isChecked(), (TextView) findViewById(R.id.tv_like_count), item.getCommentPraiseTimes());
            if (!TextUtils.isEmpty(item.getCommentContent())) {
                SpannableString spannableString = SpanStringUtils.getEmotionContent(1, mContext, (TextView) findViewById(R.id.tv_content), item.getCommentContent());
                ((TextView) findViewById(R.id.tv_content)).setText(spannableString);
            }
            // The listener captures this item, so every tap reads and updates the same object;
            // binding another item replaces the listener.
            findViewById(R.id.tv_like_count).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mIReadingPresenter != null) {
                        boolean checked = item.isChecked();
                        // A tap moves the count by one. Unchecked with 3 praises becomes checked
                        // with 4; checked with 4 becomes unchecked with 3.
                        int times = checked ? item.getCommentPraiseTimes() - 1 : item.getCommentPraiseTimes() + 1;
                        showPraiseTextView(!checked, (TextView) view, times);
                        item.setCommentPraiseTimes(times);
                        // The presenter receives the state from before the tap, and the item's
                        // flag is flipped afterwards, so the next tap reverses this one.
                        mIReadingPresenter.doAddOrUpdatePraiseInfo(mNewsId, item.getCommentId(), checked, 4);
                        item.setCheckedStatusToInfo(!checked);
                    }
                }
            });
        }
    }

    public void showPraiseTextView(boolean checked, TextView textView, int commentPraiseTimes) {
        if (textView != null) {
            // A count of zero shows the word label instead of a number; any other value is shown
            // as digits.
            if (commentPraiseTimes == 0)
                textView.setText("赞");
            else
                textView.setText(commentPraiseTimes + "");
            // The checked flag is mapped onto the view's selected state.
            textView.setSelected(checked);
        } else {
            ToastUtil.show("2textview is null");
        }
    }

}
