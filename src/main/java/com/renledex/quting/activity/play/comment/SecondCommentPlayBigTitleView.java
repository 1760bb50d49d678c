/*
 * Shows one comment on a played product as a header row (avatar, name, time, praise count and
 * emotion-rendered content) and lets the user toggle a praise on it. The host supplies the
 * presenter through setIReadingPresenterId, and the praise click does nothing until that presenter
 * is set. showUserCommentInfo binds a ProductPlayInfo and wires the click. showPraiseTextView
 * renders the count and selected state at bind time and after each toggle.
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
import com.renledex.quting.activity.play.presenter.IProductPlayPresenter;
import com.renledex.quting.bean.ProductPlayInfo;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.view.emotionkeyboard.SpanStringUtils;

public class SecondCommentPlayBigTitleView extends LinearLayout {
    private static final String TAG = "SecondCommentBiGTitleView";
    private Context mContext;

    private IProductPlayPresenter mIReadingPresenter;
    private int mProductId;

    public void setIReadingPresenterId(IProductPlayPresenter IReadingPresenter, int productId) {
        mIReadingPresenter = IReadingPresenter;
        mProductId = productId;
    }

    public SecondCommentPlayBigTitleView(Context context) {
        // Layout inflation and the mContext assignment happen only on this constructor path; the
        // other two constructors only reach the LinearLayout super constructor.
        this(context, null);
        initView();
        // Set after initView, which relies on getContext(); image loading and emotion spans in
        // showUserCommentInfo read this field.
        mContext = context;

    }

    public SecondCommentPlayBigTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondCommentPlayBigTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * A null item changes nothing. An empty image, name or content skips only that view, leaving
     * its previous value in place.
     */
    public void showUserCommentInfo(final ProductPlayInfo item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.getUserHeadImage())) {
                GlideUtils.loadRound(mContext, item.getUserHeadImage(), (ImageView) findViewById(R.id.iv_avatar));
            }
            if (!TextUtils.isEmpty(item.getUserName())) {
                ((TextView) findViewById(R.id.tv_name)).setText(item.getUserName());
            }
            // The time is numeric here, so zero or a negative value shows no time at all.
            if (item.getCommentData() > 0) {
                ((TextView) findViewById(R.id.tv_time)).setText(CMStringFormat.getShortTime(item.getCommentData()) + "·");
            }
            showPraiseTextView(item.isChecked(), (TextView) findViewById(R.id.tv_like_count), item.getCommentPraiseTimes());
            if (!TextUtils.isEmpty(item.getCommentContent())) {
                SpannableString spannableString = SpanStringUtils.getEmotionContent(1, mContext, (TextView) findViewById(R.id.tv_content), item.getCommentContent());
                ((TextView) findViewById(R.id.tv_content)).setText(spannableString);
            }
            // The captured item is read and updated on every tap; binding another item installs a
            // new listener.
            findViewById(R.id.tv_like_count).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mIReadingPresenter != null) {
                        boolean checked = item.isChecked();
                        // The count moves by one per tap. Unchecked with 3 becomes checked with 4;
                        // checked with 4 becomes unchecked with 3.
                        int times = checked ? item.getCommentPraiseTimes() - 1 : item.getCommentPraiseTimes() + 1;
                        showPraiseTextView(!checked, (TextView) view, times);
                        item.setCommentPraiseTimes(times);
                        // The action code comes from the state before the tap: 2 when removing a
                        // praise, 1 when adding one. The item's flag is flipped only after the
                        // call.
                        mIReadingPresenter.doAddOrUpdatePraiseInfo(item.getCommentUserId(), item.getCommentNewsId(), item.getId(), checked ? 2 : 1, 4);
                        item.setCheckedStatusToInfo(!checked);
                    }
                }
            });
        }
    }

    public void showPraiseTextView(boolean checked, TextView textView, int commentPraiseTimes) {
        if (textView != null) {
            // Zero shows the word label; every other count is shown as digits.
            if (commentPraiseTimes == 0)
                textView.setText("赞");
            else
                textView.setText(commentPraiseTimes + "");
            // The checked flag is reflected as the view's selected state.
            textView.setSelected(checked);
        } else {
            ToastUtil.show("2textview is null");
        }
    }

}
