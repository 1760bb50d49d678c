/*
 * Shows a bottom-anchored share sheet with two rows of icon cells and a cancel button, and reports
 * which cell was tapped to a caller-supplied listener. One of three public showDialog overloads
 * stores the item to share (a ReadTextInfo, ProductInfo or NewsUserInfo), clears the other two and
 * hands off to the private showDialog. That method either reuses the existing Dialog for the same
 * Activity or builds a new one through createDialog, then marks the cell-22 icon selected from a
 * persisted per-item flag. All fields live on one lazily created shared instance, so each show
 * call overwrites the state left by the previous one.
 */
package com.renledex.quting.activity.play.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.bean.HistoryInfo;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.bean.ProductInfo;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.manager.net.HistoryCollectionNetController;
import com.renledex.quting.util.PersistTool;

public class ShareFileDialog implements View.OnClickListener, HistoryCollectionNetController.HistoryCollectionListener {

    private static final String TAG = "ShareFileDialog";

    /**
     * onClickItemOK receives the id of the tapped view, so callers compare type against the R.id
     * values wired up in createDialog, including textview_cancel.
     */
    public interface ShareDialogListener {
        void onClickItemOK(int type);

        void onClickItemError(int type, int errorType);
    }

    private View layoutAll;
    private TextView mTextView1Icon;
    private TextView mTextView2Icon;
    private TextView mTextView3Icon;
    private TextView mTextView4Icon;
    private TextView mTextView20Icon;
    private TextView mTextView21Icon;
    private TextView mTextView22Icon;
    private TextView mTextView23Icon;
    private TextView mTextView1Text;
    private TextView mTextView2Text;
    private TextView mTextView3Text;
    private TextView mTextView4Text;
    private TextView mTextView20Text;
    private TextView mTextView21Text;
    private TextView mTextView22Text;
    private TextView mTextView23Text;

    /**
     * Single shared instance returned by getInstance; its bean, listener and view fields are
     * overwritten on every showDialog call.
     */
    private static ShareFileDialog mMainMenuDialog;
    private Dialog mDialog;
    private ShareDialogListener mShareDialogListener;
    private ReadTextInfo mReadTextInfo;
    private ProductInfo mProductInfo;
    private NewsUserInfo mNewsUserInfo;
    /**
     * Set in createDialog to the Activity the current Dialog was built for.
     */
    private Activity mActivity;

    private static final int ERROR_TYPE_NEWS_TYPE = 1;

    /**
     * Lazily creates the shared instance on first call and returns the same object after that.
     */
    public static ShareFileDialog getInstance() {
        if (mMainMenuDialog == null) {
            mMainMenuDialog = new ShareFileDialog();
        }
        return mMainMenuDialog;
    }

    @Override
    public void onClick(View v) {
        // Every cell and the cancel button land here; the dialog is closed before the listener
        // runs, so a listener that opens the sheet again starts from a dismissed dialog.
        dismissDialog();
        if (mShareDialogListener != null) {
            mShareDialogListener.onClickItemOK(v.getId());
        }
    }

    /**
     * Clearing the product and news fields matters because the private showDialog checks them in
     * order (product, then read text, then news) to pick the persisted flag key.
     */
    public void showDialog(Activity activity, ReadTextInfo bean, ShareDialogListener shareDialogListener) {
        mReadTextInfo = bean;
        mProductInfo = null;
        mNewsUserInfo = null;
        mShareDialogListener = shareDialogListener;
        showDialog(activity);
    }

    /**
     * The icon and label changes come after showDialog because the TextView fields only exist once
     * createDialog has run; on a reused dialog these changes stay on the views until a new Dialog
     * is created.
     */
    public void showDialog(Activity activity, ProductInfo bean, ShareDialogListener shareDialogListener) {
        mProductInfo = bean;
        mReadTextInfo = null;
        mNewsUserInfo = null;
        mShareDialogListener = shareDialogListener;
        showDialog(activity);

        //如果是系统产品
        if ((mProductInfo != null) && (mProductInfo.getProductType() > 400)) {
            mTextView20Icon.setBackgroundResource(R.mipmap.dialog_share_more);
            mTextView20Text.setText("系统");
        }
    }

    /**
     * Cell 21 is switched to the refresh icon and text on every news-user show, and the change
     * stays on the views if the same dialog is later reused.
     */
    public void showDialog(Activity activity, NewsUserInfo bean, ShareDialogListener shareDialogListener) {
        mNewsUserInfo = bean;
        mReadTextInfo = null;
        mProductInfo = null;
        mShareDialogListener = shareDialogListener;
        showDialog(activity);
        mTextView21Icon.setBackgroundResource(R.mipmap.dialog_share_refresh);
        mTextView21Text.setText("刷新");
    }

    private void showDialog(Activity activity) {
        // When a Dialog already exists for this same Activity it is reused, and dismissDialog
        // toggles it: hidden becomes shown and showing becomes dismissed. For a new or different
        // Activity a fresh Dialog is built, which rebinds all view fields.
        if (mDialog != null && activity == mDialog.getContext()) {
            dismissDialog();
        } else {
            mDialog = createDialog(activity);
            mDialog.show();
        }
        // Only cell 22 reflects stored state; a missing flag reads as false, so the icon starts
        // unselected.
        if (mTextView22Icon != null) {
            if (mProductInfo != null) {
                // The key is the prefix plus the product id, e.g. product 12 reads
                // "is_shared_product12".
                boolean isSelect = PersistTool.getBoolean("is_shared_product" + mProductInfo.getProductId(), false);
                mTextView22Icon.setSelected(isSelect);
            } else if ((mReadTextInfo != null) && (mReadTextInfo.getReadTextNewsId() > 0)) {
                boolean isSelect = PersistTool.getBoolean("is_shared_news" + mReadTextInfo.getReadTextNewsId(), false);
                mTextView22Icon.setSelected(isSelect);
            } else if ((mNewsUserInfo != null) && (mNewsUserInfo.getNewsId() > 0)) {
                boolean isSelect = PersistTool.getBoolean("is_shared_news" + mNewsUserInfo.getNewsId(), false);
                mTextView22Icon.setSelected(isSelect);
            }
        }
    }

    /**
     * Toggles visibility instead of only closing: a showing dialog is dismissed, a hidden one is
     * shown again.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            } else {
                mDialog.show();
            }
        }
    }


    private Dialog createDialog(Activity activity) {
        mActivity = activity;
        // MMTheme_DataSheet supplies the dialog style; the layout is inflated with no parent and
        // attached later by setContentView.
        Dialog dialog = new Dialog(activity, R.style.MMTheme_DataSheet);
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout rootView = (LinearLayout) mInflater.inflate(R.layout.dialog_main_share_file, null);
        // A minimum width larger than any screen makes the root layout take the widest width the
        // dialog window allows.
        rootView.setMinimumWidth(10000);

        layoutAll = rootView.findViewById(R.id.layout_all);

        mTextView1Icon = (TextView) rootView.findViewById(R.id.textView_icon1);
        mTextView2Icon = (TextView) rootView.findViewById(R.id.textView_icon2);
        mTextView3Icon = (TextView) rootView.findViewById(R.id.textView_icon3);
        mTextView4Icon = (TextView) rootView.findViewById(R.id.textView_icon4);

        mTextView20Icon = (TextView) rootView.findViewById(R.id.textView_icon20);
        mTextView21Icon = (TextView) rootView.findViewById(R.id.textView_icon21);
        mTextView22Icon = (TextView) rootView.findViewById(R.id.textView_icon22);
        mTextView23Icon = (TextView) rootView.findViewById(R.id.textView_icon23);

        mTextView1Text = (TextView) rootView.findViewById(R.id.textView_icon1_text);
        mTextView2Text = (TextView) rootView.findViewById(R.id.textView_icon2_text);
        mTextView3Text = (TextView) rootView.findViewById(R.id.textView_icon3_text);
        mTextView4Text = (TextView) rootView.findViewById(R.id.textView_icon4_text);

        mTextView20Text = (TextView) rootView.findViewById(R.id.textView_icon20_text);
        mTextView21Text = (TextView) rootView.findViewById(R.id.textView_icon21_text);
        mTextView22Text = (TextView) rootView.findViewById(R.id.textView_icon22_text);
        mTextView23Text = (TextView) rootView.findViewById(R.id.textView_icon23_text);

        //第一行
        rootView.findViewById(R.id.textView_layout0).setOnClickListener(this);
        rootView.findViewById(R.id.textView_layout1).setOnClickListener(this);
        rootView.findViewById(R.id.textView_layout2).setOnClickListener(this);
        rootView.findViewById(R.id.textView_layout3).setOnClickListener(this);
        rootView.findViewById(R.id.textView_layout4).setOnClickListener(this);

        //第二行
        rootView.findViewById(R.id.textView_layout20).setOnClickListener(this);
        rootView.findViewById(R.id.textView_layout21).setOnClickListener(this);
        rootView.findViewById(R.id.textView_layout22).setOnClickListener(this);
        rootView.findViewById(R.id.textView_layout23).setOnClickListener(this);
        rootView.findViewById(R.id.textView_layout24).setOnClickListener(this);


        //取消按钮
        rootView.findViewById(R.id.textview_cancel).setOnClickListener(this);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();

        // Bottom gravity pins the sheet to the lower edge of the screen, and x = 0 keeps it
        // horizontally centred within that gravity.
        wl.x = 0;
        wl.y = -1000;

        wl.gravity = Gravity.BOTTOM;
        // The changed attributes take effect only after being pushed back to the dialog here,
        // before the content view is set.
        dialog.onWindowAttributesChanged(wl);
        // A tap outside closes the sheet without calling the listener, unlike the cancel button,
        // which goes through onClick.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(rootView);
        return dialog;
    }


    @Override
    public void onExcuteHistoryCollectionNetOK(int netType, HistoryInfo historyInfo) {


    }

    @Override
    public void onExcuteHistoryCollectionNetError(String errorMessage) {

    }


}
