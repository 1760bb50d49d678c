/*
 * List adapter for the popup menu. HomePopWindow supplies a list of PopEditInfo through
 * notifyData, and each row shows the entry's showName plus an optional background icon.
 */
package com.just.agentwebX5.editpop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.just.agentwebX5.R;

import java.util.List;

public class HomePopAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<HomePopWindow.PopEditInfo> mList = null;

    private static final String TAG = "CreditReportAdapter";
    /**
     * JSON string stored by HomePopWindow's handler before it reloads the image menu; the adapter
     * only keeps it for getUrlTwoCode.
     */
    private String mUrlTwoCode;

    public HomePopAdapter(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws the rows.
     */
    public void notifyData(List<HomePopWindow.PopEditInfo> list) {
        mList = list;
        this.notifyDataSetChanged();
    }

    public String getUrlTwoCode() {
        return mUrlTwoCode;
    }

    public void setUrlTwoCode(String urlTwoCode) {
        mUrlTwoCode = urlTwoCode;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows.
        int count = 0;
        if (mList != null && mList.size() > 0) {
            count = mList.size();
        }
        return count;
    }

    @Override
    public HomePopWindow.PopEditInfo getItem(int position) {
        // A missing list, or a position at or beyond the list size, gives null. Both getView and
        // HomePopWindow.onItemClick treat null as no entry.
        if (mList != null && mList.size() > 0 && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        ViewHolder viewHolder;
        // Recycled rows reuse the ViewHolder stored in the view's tag instead of looking up the
        // two views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.web_pop_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.menu_item_id = convertView.findViewById(R.id.menu_item_id);
            viewHolder.menu_item_icon = convertView.findViewById(R.id.menu_item_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HomePopWindow.PopEditInfo popEditInfo = getItem(position);
        if (popEditInfo != null) {
            viewHolder.menu_item_id.setText(popEditInfo.showName);
            // A positive rId becomes the icon view's background. A zero rId, the default from the
            // two-argument PopEditInfo constructor, hides the icon with GONE, so it takes no
            // space.
            if (popEditInfo.rId > 0) {
                viewHolder.menu_item_icon.setVisibility(View.VISIBLE);
                viewHolder.menu_item_icon.setBackgroundResource(popEditInfo.rId);
            } else {
                viewHolder.menu_item_icon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView menu_item_id, menu_item_icon;
    }
}
