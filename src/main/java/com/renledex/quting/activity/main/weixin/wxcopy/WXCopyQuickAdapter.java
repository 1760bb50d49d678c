/*
 * Binds ReadTextInfo rows for the copy-reading list, choosing each row's layout from its item view
 * type through the type-to-layout map filled in the constructor. convert switches on the holder's
 * view type. Type 0 rows show the text record. The ad cases fill the row's adcontainer with an ad.
 * Any other view type is bound with nothing.
 */
package com.renledex.quting.activity.main.weixin.wxcopy;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.ad.QQAdNativeExpress;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.util.CMStringFormat;

import java.util.List;

public class WXCopyQuickAdapter extends BaseMultiItemQuickAdapter<ReadTextInfo, BaseViewHolder> {
    public static final String TAG = "WXCopyQuickAdapter";

    public static final int ITEM_VIEW_WX_COPY_NORMAL = 0;

    /**
     * Banner广告
     */
    public static final int ITEM_VIEW_AD_BANNER = 101;
    public static final int ITEM_VIEW_AD_TU_TOP = 102;
    public static final int ITEM_VIEW_AD_WEN_TOP = 103;
    public static final int ITEM_VIEW_AD_TU_TWO = 104;
    public static final int ITEM_VIEW_AD_TU_TWO2 = 105;
    public static final int ITEM_VIEW_AD_TU_THREE = 106;

    /**
     * Activity handed to the ad loaders when an ad row is bound.
     */
    private Activity mActivity;

    public WXCopyQuickAdapter(Activity activity, List<ReadTextInfo> data) {
        super(data);
        mActivity = activity;
        // Maps each item view type to the layout inflated for it.
        addItemType(ITEM_VIEW_WX_COPY_NORMAL, R.layout.activity_wx_copy_item_normal);
        addItemType(603, R.layout.listitem_ad_small_pic);
        addItemType(604, R.layout.listitem_ad_large_pic);
        addItemType(605, R.layout.listitem_ad_group_pic);
        addItemType(606, R.layout.listitem_ad_large_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadTextInfo item) {
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case ITEM_VIEW_WX_COPY_NORMAL: {
                if (item != null) {
                    // Only type-0 rows go through showReadTextInfo.
                    showReadTextInfo(helper, item);
                }
                break;
            }
            case ITEM_VIEW_AD_BANNER: {
                //Banner广告显示
                RelativeLayout mAdContainer2 = helper.getView(R.id.adcontainer);
                // The banner is requested on every bind, unlike the other ad cases.
                AdsMangers.showBannerAD(mActivity, mAdContainer2, 2);
                break;
            }
            case ITEM_VIEW_AD_WEN_TOP: {
                RelativeLayout mAdContainer = helper.getView(R.id.adcontainer);
                // A recycled holder whose container already holds an ad view keeps it, so an ad is
                // loaded only into an empty container.
                if (mAdContainer.getChildCount() == 0) {
                    QQAdNativeExpress.showADWenTop(mActivity, mAdContainer);
                }
                break;
            }
            case ITEM_VIEW_AD_TU_TWO: {
                RelativeLayout mAdContainer = helper.getView(R.id.adcontainer);
                if (mAdContainer.getChildCount() == 0) {
                    QQAdNativeExpress.showADTuTwo(mActivity, mAdContainer);
                }
                break;
            }
            // Only three-picture rows reach here.
            case ITEM_VIEW_AD_TU_THREE: {
                RelativeLayout mAdContainer = helper.getView(R.id.adcontainer);
                if (mAdContainer.getChildCount() == 0) {
                    QQAdNativeExpress.showADTuThree(mActivity, mAdContainer);
                }
                break;
            }
        }
    }


    /**
     * 显示为朗读时的数据
     */
    private void showReadTextInfo(BaseViewHolder helper, ReadTextInfo item) {
        // Type 4 gets the copy icon and a read-count line built from getVisitTimes, for example
        // "朗读3次" for three visits. Type 2097152 gets a different icon and an empty count. For any
        // other type, the icon and count are left untouched.
        if (item != null) {
            ImageView coverMiew = helper.getView(R.id.iv_favite);
            if (item.getReadTextType() == 4) {
                coverMiew.setImageResource(R.mipmap.my_fregment_copy_icon);
                helper.setText(R.id.tv_read_times, "朗读" + item.getVisitTimes() + "次");
            } else if (item.getReadTextType() == 2097152) {
                coverMiew.setImageResource(R.mipmap.my_fregment_report_time_icon);
                helper.setText(R.id.tv_read_times, "");
            }
            // Title and formatted update date are set for every non-null item, whatever its type.
            helper.setText(R.id.tv_title, item.getReadTextContent());
            helper.setText(R.id.tv_date, CMStringFormat.getLangTime(item.getReadTextUpdateDate()));
        }
    }
}
