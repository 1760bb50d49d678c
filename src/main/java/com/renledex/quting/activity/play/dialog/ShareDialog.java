/*
 * Shows a bottom-sheet dialog with share, refresh, collect, copy-link and report actions for one
 * item, which is a product, an article (ReadTextInfo) or a news entry. Each public showDialog
 * overload sets one content field, clears the other two, stores the listener and then calls the
 * private showDialog. That method creates the Dialog or toggles an existing one, then restores the
 * collect icon's state from PersistTool. onClick hides the dialog, builds share text from
 * whichever content field is set, and sends the click to ShareUtils, CMSendActionHelper, the
 * clipboard, HistoryCollectionNetController or the listener. All state sits on one shared
 * instance, so each showDialog call replaces the content and listener of the one before.
 */
package com.renledex.quting.activity.play.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.bean.HistoryInfo;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.manager.DiscoClipboardManager;
import com.renledex.quting.manager.net.HistoryCollectionNetController;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.share.CMSendActionHelper;
import com.renledex.quting.util.share.ShareUtils;

/**
 * Serves as the click handler for every button in the inflated layout, including cancel, and as
 * the listener for collection requests started from the collect button.
 */
public class ShareDialog implements OnClickListener, HistoryCollectionNetController.HistoryCollectionListener {

    private static final String TAG = "ShareDialog";
    /**
     * The only error type this class passes to onClickItemError; it is used whenever the clicked
     * action has no usable content.
     */
    private static final int ERROR_TYPE_NEWS_TYPE = 1;
    /**
     * 单例
     */
    private static ShareDialog mMainMenuDialog;
    /**
     * Kept between calls; the private showDialog compares its context with the new activity by
     * reference to choose between toggling it and building a new one.
     */
    private Dialog mDialog;
    private View layoutAll;
    /**
     * Set only in createDialog and passed to ShareUtils.getInstance, so WeChat shares use the
     * activity of the most recently created dialog.
     */
    private Activity mActivity;
    private TextView mTextView1Icon;
    private TextView mTextView2Icon;
    private TextView mTextView3Icon;
    private TextView mTextView4Icon;
    /**
     * System-share slot; the product overload swaps its icon and label when the product type is
     * above 400.
     */
    private TextView mTextView20Icon;
    /**
     * 刷新
     */
    private TextView mTextView21Icon;
    /**
     * 收藏
     */
    private TextView mTextView22Icon;

    /**
     * 复制链接icon
     */
    private TextView mTextView23Icon;

    private TextView mTextView24Icon;
    private TextView mTextView1Text;
    private TextView mTextView2Text;
    private TextView mTextView3Text;
    private TextView mTextView4Text;
    private TextView mTextView20Text;
    /**
     * 刷新
     */
    private TextView mTextView21Text;
    /**
     * 收藏
     */
    private TextView mTextView22Text;
    private TextView mTextView24Text;
    /**
     * 复制链接icon
     */
    private TextView mTextView23Text;

    /**
     * 作品详情
     */
    private ProductUserInfo mProductInfo;
    /**
     * 文章详情
     */
    private ReadTextInfo mReadTextInfo;
    /**
     * News content; its URL is used for share text and copy-link, and its news id is used for the
     * collect key.
     */
    private NewsUserInfo mNewsUserInfo;
    /**
     * Replaced by every public showDialog call; each callback is skipped when it is null.
     */
    private ShareDialogListener mShareDialogListener;

    /**
     * 单例
     *
     * @return
     */
    public static ShareDialog getInstance() {
        // Created lazily on the first call and reused afterwards, so every screen shares the same
        // dialog fields.
        if (mMainMenuDialog == null) {
            mMainMenuDialog = new ShareDialog();
        }
        return mMainMenuDialog;
    }

    /**
     * 点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Runs before any action. The dialog is showing when a button is clicked, so this toggle
        // hides it.
        dismissDialog();
        // Priority is product, then article with a positive id, then news. Example: product id 42
        // gives "...product_detail?productId=42". An article with id 0 gets no text, because the
        // article overload has already cleared the news field, so shareText stays null.
        String shareText = null;
        if (mProductInfo != null) {
            shareText = "《声读》推荐优秀作品:\nhttps://share.example/product_detail?productId=" + mProductInfo.getProductId();
        } else if (mReadTextInfo != null && mReadTextInfo.getReadTextNewsId() > 0) {
            shareText = "《声读》推荐优秀文章:\nhttps://share.example/articleDetail?articleId=" + mReadTextInfo.getReadTextNewsId();
        } else if (mNewsUserInfo != null) {
            shareText = "《声读》推荐新闻&文章:\n" + mNewsUserInfo.getNewsUrl();
        }

        // textview_cancel has no case here, so clicking it only hides the dialog.
        switch (v.getId()) {
            case R.id.textView_layout0:
                if (mShareDialogListener != null) {
                    mShareDialogListener.onClickItemOK(v.getId());
                }
                break;
            case R.id.textView_layout1://微信好友
                if (mProductInfo != null) {
                    final int productType = mProductInfo.getProductType();
                    // Both bounds are exclusive. Type 120 goes to the listener, while types 110
                    // and 170 are shared directly through ShareUtils.
                    if (productType > 110 && productType < 170) {//特定分类交给回调处理
                        if (mShareDialogListener != null) {
                            mShareDialogListener.onClickItemOK(v.getId());
                        }
                    } else {
                        ShareUtils.getInstance(mActivity).shareProductInfoWXFriend(mProductInfo);
                    }
                } else if (mReadTextInfo != null) {
                    //文章
                    if (mReadTextInfo.getReadTextNewsId() > 0) {
                        // Only articles with a positive news id are shared; any other article is
                        // reported to the listener as an error.
                        ShareUtils.getInstance(mActivity).shareReadTextInfoWXFriend(mReadTextInfo);
                    } else {
                        if (mShareDialogListener != null) {
                            mShareDialogListener.onClickItemError(v.getId(), ERROR_TYPE_NEWS_TYPE);
                        }
                    }
                } else if (mNewsUserInfo != null) {
                    ShareUtils.getInstance(mActivity).sharemNewsUserInfoWXFriend(mNewsUserInfo);
                }
                break;
            case R.id.textView_layout2://微信朋友圈
                LogUtils.e(TAG, "textView_layout2=1");
                if (mProductInfo != null) {//作品详情
                    LogUtils.e(TAG, "textView_layout2=2");
                    ShareUtils.getInstance(mActivity).shareProductInfoWXTimeLine(mProductInfo);
                } else if (mReadTextInfo != null) {//文章
                    LogUtils.e(TAG, "textView_layout2=3");
                    LogUtils.e(TAG, "textView_layout getReadTextNewsId=" + mReadTextInfo.getReadTextNewsId());
                    // Same id rule as the WeChat friend case: an article without a positive id is
                    // reported as an error instead of shared.
                    if (mReadTextInfo.getReadTextNewsId() > 0) {
                        ShareUtils.getInstance(mActivity).shareReadTextInfoWXTimeLine(mReadTextInfo);
                    } else {
                        if (mShareDialogListener != null) {
                            mShareDialogListener.onClickItemError(v.getId(), ERROR_TYPE_NEWS_TYPE);
                        }
                    }
                } else if (mNewsUserInfo != null) {
                    ShareUtils.getInstance(mActivity).sharemNewsUserInfoTimeLine(mNewsUserInfo);
                }
                break;
            case R.id.textView_layout3://微博
                // Weibo and QQ both send the prebuilt shareText, so they depend on the priority
                // rules above. An empty or null text turns into an error callback.
                if (!TextUtils.isEmpty(shareText)) {
                    CMSendActionHelper.getInstance().sendTextToSinaWeibo(shareText);
                } else {
                    if (mShareDialogListener != null) {
                        mShareDialogListener.onClickItemError(v.getId(), ERROR_TYPE_NEWS_TYPE);
                    }
                }
                break;
            case R.id.textView_layout4://QQ好友
                if (!TextUtils.isEmpty(shareText)) {
                    CMSendActionHelper.getInstance().sendTextToQQ(shareText);
                } else {
                    if (mShareDialogListener != null) {
                        mShareDialogListener.onClickItemError(v.getId(), ERROR_TYPE_NEWS_TYPE);
                    }
                }
                break;
            case R.id.textView_layout20://系统分享
                // System share is done here only for products with a type above 400, for example
                // 401. Type 400, articles and news all go to the listener as an OK click.
                if (mProductInfo != null && mProductInfo.getProductType() > 400) {
                    if (!TextUtils.isEmpty(shareText)) {
                        CMSendActionHelper.getInstance().sendTextNOWeichat(shareText, "分享");
                    } else {
                        if (mShareDialogListener != null) {
                            mShareDialogListener.onClickItemError(v.getId(), ERROR_TYPE_NEWS_TYPE);
                        }
                    }
                } else {
                    if (mShareDialogListener != null) {
                        mShareDialogListener.onClickItemOK(v.getId());
                    }
                }
                break;
            case R.id.textView_layout21://刷新
                if (mShareDialogListener != null) {
                    mShareDialogListener.onClickItemOK(v.getId());
                }
                break;
            case R.id.textView_layout22://收藏
                if (mProductInfo != null) {
                    // The icon is flipped first, so the persisted flag and the network request
                    // both carry the new state. Example: product id 7 stores key
                    // "is_shared_product7".
                    mTextView22Icon.setSelected(!mTextView22Icon.isSelected());
                    PersistTool.saveBoolean("is_shared_product" + mProductInfo.getProductId(), mTextView22Icon.isSelected());
                    // This instance is passed as the listener, but its result callbacks are empty,
                    // so the icon keeps the flipped state whatever the request returns.
                    HistoryCollectionNetController.getInstance().excuteAddCollection(mProductInfo.getProductId(), mProductInfo.getProductType(), mTextView22Icon.isSelected(), this);
                } else if (mReadTextInfo != null && mReadTextInfo.getReadTextNewsId() > 0) {
                    mTextView22Icon.setSelected(!mTextView22Icon.isSelected());
                    // Articles and news both use the "is_shared_news" prefix, so an article and a
                    // news entry with the same id share one stored flag.
                    PersistTool.saveBoolean("is_shared_news" + mReadTextInfo.getReadTextNewsId(), mTextView22Icon.isSelected());
                    HistoryCollectionNetController.getInstance().excuteAddNewsInfoCollection(mReadTextInfo.getReadTextNewsId(), mTextView22Icon.isSelected(), this);
                } else if (mNewsUserInfo != null) {//新闻
                    mTextView22Icon.setSelected(!mTextView22Icon.isSelected());
                    // Unlike the article branch and the restore in showDialog, this branch does
                    // not require a positive news id.
                    PersistTool.saveBoolean("is_shared_news" + mNewsUserInfo.getNewsId(), mTextView22Icon.isSelected());
                    HistoryCollectionNetController.getInstance().excuteAddNewsInfoCollection(mNewsUserInfo.getNewsId(), mTextView22Icon.isSelected(), this);
                } else {
                    if (mShareDialogListener != null) {
                        mShareDialogListener.onClickItemError(v.getId(), ERROR_TYPE_NEWS_TYPE);
                    }
                }
                break;
            // The check order differs from shareText: news is checked before article here. A
            // product copies the whole shareText including its prefix, news copies the bare URL,
            // and an article copies its origin URL even when its id is not positive.
            case R.id.textView_layout23://复制链接
                LogUtils.e(TAG, "textView_layout23 0");
                if (mProductInfo != null) {
                    LogUtils.e(TAG, "textView_layout23 1");
                    DiscoClipboardManager.getInstance().copyText(shareText);
                } else if (mNewsUserInfo != null) {
                    LogUtils.e(TAG, "textView_layout23 2");
                    DiscoClipboardManager.getInstance().copyText(mNewsUserInfo.getNewsUrl());
                } else if (mReadTextInfo != null) {
                    LogUtils.e(TAG, "textView_layout23 3");
                    DiscoClipboardManager.getInstance().copyText(mReadTextInfo.getReadTextOriginUrl());
                } else {
                    LogUtils.e(TAG, "textView_layout23 4");
                    if (mShareDialogListener != null) {
                        mShareDialogListener.onClickItemError(v.getId(), ERROR_TYPE_NEWS_TYPE);
                    }
                }
                break;
            case R.id.textView_layout24://举报
                // Only shows a toast when the network is available; this method sends nothing.
                if (PhoneManager.getInstance().checkNetworkEnable()) {
                    ToastUtil.show("举报成功，后台审核中");
                }
                break;
        }
    }

    /**
     * 显示 文章
     *
     * @param activity
     * @param obj
     */
    public void showDialog(Activity activity, ReadTextInfo obj, ShareDialogListener dialogListener) {
        // Clearing the other two fields keeps exactly one content source set, which both onClick
        // and the restore step depend on.
        mReadTextInfo = obj;
        mProductInfo = null;
        mNewsUserInfo = null;
        mShareDialogListener = dialogListener;
        showDialog(activity);
    }

    /**
     * 显示 默认 新闻
     *
     * @param activity
     * @param obj
     */
    public void showDialog(Activity activity, NewsUserInfo obj, ShareDialogListener dialogListener) {
        mNewsUserInfo = obj;
        mReadTextInfo = null;
        mProductInfo = null;
        mShareDialogListener = dialogListener;
        // Must run before the icon update below. The views are only created inside createDialog,
        // so on the first call mTextView21Icon would still be null.
        showDialog(activity);
        mTextView21Icon.setBackgroundResource(R.mipmap.dialog_share_refresh);
        mTextView21Text.setText("刷新");
    }

    /**
     * 显示对话框
     *
     * @param activity
     */
    private void showDialog(Activity activity) {
        // When the context matches, dismissDialog toggles the dialog: it shows it if hidden and
        // hides it if showing. Otherwise a new dialog with fresh views replaces the old one and is
        // shown.
        if (mDialog != null && activity == mDialog.getContext()) {
            dismissDialog();//show orDismiss
        } else {
            mDialog = createDialog(activity);
            mDialog.show();
        }
        // Reads the collect flag with default false, using the same keys the collect button
        // writes. A news entry with a non-positive id leaves the icon's previous selection
        // unchanged.
        if (mTextView22Icon != null) {
            if (mProductInfo != null) {
                boolean isSelected = PersistTool.getBoolean("is_shared_product" + mProductInfo.getProductId(), false);
                mTextView22Icon.setSelected(isSelected);
            } else if (mReadTextInfo != null && mReadTextInfo.getReadTextNewsId() > 0) {
                boolean isSelected = PersistTool.getBoolean("is_shared_news" + mReadTextInfo.getReadTextNewsId(), false);
                mTextView22Icon.setSelected(isSelected);
            } else if (mNewsUserInfo != null && mNewsUserInfo.getNewsId() > 0) {
                boolean isSelected = PersistTool.getBoolean("is_shared_news" + mNewsUserInfo.getNewsId(), false);
                mTextView22Icon.setSelected(isSelected);
            }
        }
    }

    /**
     * 显示 作品
     *
     * @param activity
     * @param obj
     */
    public void showDialog(Activity activity, ProductUserInfo obj, ShareDialogListener dialogListener) {
        mProductInfo = obj;
        mReadTextInfo = null;
        mNewsUserInfo = null;
        mShareDialogListener = dialogListener;
        showDialog(activity);
        // Runs after the private showDialog so that mTextView20Icon exists. For types of 400 or
        // below the label is left as it is.
        if (mProductInfo != null && mProductInfo.getProductType() > 400) {
            mTextView20Icon.setBackgroundResource(R.mipmap.dialog_share_more);
            mTextView20Text.setText("系统");
        }
    }

    /**
     * 切换显示状态
     */
    private void dismissDialog() {
        // Acts as a toggle rather than a plain dismiss: a hidden dialog is shown again.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            } else {
                mDialog.show();
            }
        }
    }

    /**
     * 创建dialog
     *
     * @param activity
     * @return
     */
    private Dialog createDialog(Activity activity) {
        // Views are rebuilt each time this runs, so every view field below points into the newest
        // dialog.
        mActivity = activity;
        final Dialog dialogT = new Dialog(activity, R.style.MMTheme_DataSheet);
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_main_share_url, null);
        // A minimum width far larger than any screen makes the sheet stretch across the whole
        // window.
        layout.setMinimumWidth(10000);
        layoutAll = layout.findViewById(R.id.layout_all);
        mTextView1Icon = (TextView) layout.findViewById(R.id.textView_icon1);
        mTextView2Icon = (TextView) layout.findViewById(R.id.textView_icon2);
        mTextView3Icon = (TextView) layout.findViewById(R.id.textView_icon3);
        mTextView4Icon = (TextView) layout.findViewById(R.id.textView_icon4);
        mTextView20Icon = (TextView) layout.findViewById(R.id.textView_icon20);
        mTextView21Icon = (TextView) layout.findViewById(R.id.textView_icon21);
        mTextView22Icon = (TextView) layout.findViewById(R.id.textView_icon22);
        mTextView23Icon = (TextView) layout.findViewById(R.id.textView_icon23);

        mTextView1Text = (TextView) layout.findViewById(R.id.textView_icon1_text);
        mTextView2Text = (TextView) layout.findViewById(R.id.textView_icon2_text);
        mTextView3Text = (TextView) layout.findViewById(R.id.textView_icon3_text);
        mTextView4Text = (TextView) layout.findViewById(R.id.textView_icon4_text);
        mTextView20Text = (TextView) layout.findViewById(R.id.textView_icon20_text);
        mTextView21Text = (TextView) layout.findViewById(R.id.textView_icon21_text);
        mTextView22Text = (TextView) layout.findViewById(R.id.textView_icon22_text);
        mTextView23Text = (TextView) layout.findViewById(R.id.textView_icon23_text);


        // Every action button and the cancel button share the single onClick above, which tells
        // them apart by view id.
        layout.findViewById(R.id.textView_layout0).setOnClickListener(this);
        layout.findViewById(R.id.textView_layout1).setOnClickListener(this);
        layout.findViewById(R.id.textView_layout2).setOnClickListener(this);
        layout.findViewById(R.id.textView_layout3).setOnClickListener(this);
        layout.findViewById(R.id.textView_layout4).setOnClickListener(this);
        layout.findViewById(R.id.textView_layout20).setOnClickListener(this);
        layout.findViewById(R.id.textView_layout21).setOnClickListener(this);
        layout.findViewById(R.id.textView_layout22).setOnClickListener(this);
        layout.findViewById(R.id.textView_layout23).setOnClickListener(this);
        layout.findViewById(R.id.textView_layout24).setOnClickListener(this);
        layout.findViewById(R.id.textview_cancel).setOnClickListener(this);

        // Anchors the window to the bottom edge before the content is set, and lets a touch
        // outside the sheet cancel it.
        final WindowManager.LayoutParams windowAttributes = dialogT.getWindow().getAttributes();
        windowAttributes.x = 0;
        windowAttributes.y = -1000;
        windowAttributes.gravity = Gravity.BOTTOM;
        dialogT.onWindowAttributesChanged(windowAttributes);
        dialogT.setCanceledOnTouchOutside(true);
        dialogT.setContentView(layout);
        return dialogT;
    }

    /**
     * 回调
     */
    public interface ShareDialogListener {
        /**
         * 点击了操作按钮
         */
        void onClickItemOK(int viewId);

        /**
         * 操作出错
         */
        void onClickItemError(int viewId, int errorType);
    }


    /**
     * Collection results and errors are ignored; the collect icon and persisted flag are not
     * changed after the request.
     */
    @Override
    public void onExcuteHistoryCollectionNetOK(int typeChange, HistoryInfo info) {
    }

    @Override
    public void onExcuteHistoryCollectionNetError(String errorMessage) {

    }
}
