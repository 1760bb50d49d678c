/*
 * Feeds a ListView with the rows of a popup menu. notifyData swaps in the caller's list of
 * PopEditInfo entries and triggers a redraw. getView inflates pop_item rows, reusing recycled
 * views through a ViewHolder, and shows each entry's label and, when it has one, its drawable. A
 * separate string can be parked on the adapter and read back by other code.
 */
package com.renledex.quting.util.dialogs.editpop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.app.SpeechApplication;

import java.util.List;

/**
 * 首页弹出编辑对话框适配器
 */
public class HomePopAdapter extends BaseAdapter {

    private static final String TAG = "CreditReportAdapter";
    private List<HomePopData.PopEditInfo> mList = null;
    private String mUrlTwoCode;

    /**
     * Holds the caller's list itself rather than a copy; null is accepted and yields zero rows.
     */
    public void notifyData(List<HomePopData.PopEditInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }
    
    public String getUrlTwoCode() {
        return mUrlTwoCode;
    }

    public void setUrlTwoCode(String mUrlTwoCode) {
        this.mUrlTwoCode = mUrlTwoCode;
    }

    @Override
    public int getCount() {
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public HomePopData.PopEditInfo getItem(int position) {
        // Any position at or beyond the end, or any position while the list is null or empty,
        // gives null. getView and the window's click handler both check for that.
        if (mList != null && mList.size() > 0 && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);

        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(SpeechApplication.getInstance());
            convertView = inflater.inflate(R.layout.pop_item, parent, false);
            holder = new ViewHolder();
            holder.menu_item_id = convertView.findViewById(R.id.menu_item_id);
            holder.menu_item_icon = convertView.findViewById(R.id.menu_item_icon);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HomePopData.PopEditInfo homeListData = getItem(position);
        // A null item leaves a recycled row showing whatever it held before.
        if (homeListData != null) {
            holder.menu_item_id.setText(homeListData.showName);
            // Both branches set visibility because a recycled row may come from an entry in the
            // other state; an rId of 0 or less means no icon.
            if (homeListData.rId > 0) {
                holder.menu_item_icon.setVisibility(View.VISIBLE);
                holder.menu_item_icon.setBackgroundResource(homeListData.rId);
            } else {
                holder.menu_item_icon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView menu_item_id;
        TextView menu_item_icon;
    }
}
