/*
 * Backs a DragGrid with a list of WebSiteInfo tiles that the user can reorder, add to and delete
 * from. getView inflates one tile per position, showing the site name and a logo taken either from
 * a URL or from a drawable id. The grid calls exchange while dragging, and every edit mutates
 * channelList in place, calls notifyDataSetChanged and sets isListChanged. channelList starts out
 * null and is first supplied by notifyAllListDate, which must run before any add, exchange or
 * remove.
 */
package com.renledex.quting.activity.main.websits;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.bean.WebSiteInfo;
import com.renledex.quting.util.UrlUtils;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.view.DragGrid;

import java.util.List;

public class WebSitesDragAdapter extends BaseAdapter implements DragGrid.DragAdapterListener {
    private static final String TAG = "WebSitesDragAdapter";
    /**
     * getChannnelLst and notifyAllListDate hand the list over by reference, so the caller and this
     * adapter share one list.
     */
    public List<WebSiteInfo> channelList;
    private Context context;
    private int holdPosition;
    private TextView item_text;
    private boolean isItemShow = false;
    private boolean isChanged = false;
    /**
     * Set by addItem, exchange, removeItem and remove, and cleared nowhere in this class;
     * notifyAllListDate leaves it untouched.
     */
    private boolean isListChanged = false;
    boolean isVisible = true;

    // 要删除的position
    public int remove_position = -1;

    public WebSitesDragAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public WebSiteInfo getItem(int position) {
        // Returns null for a null list, an empty list or a negative position; a position at or
        // past size() still goes to List.get.
        if (channelList != null && channelList.size() > 0 && position > -1) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so item_text ends up
        // pointing at the last tile bound.
        final View view = LayoutInflater.from(context).inflate(R.layout.channel_app_icon_item, null);

        ImageView logo = view.findViewById(R.id.text_item_app_icon);

        item_text = view.findViewById(R.id.text_view_app_name);

        WebSiteInfo item = getItem(position);

        if (item != null) {

            item_text.setText(item.getWebSiteName());

            // An empty logo string leaves the layout's default image; a string that is neither an
            // http URL nor a number makes parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(item.getWebSiteLogoSeted())) {
                // 网络地址用Glide加载，否则按资源id处理
                if (UrlUtils.isHttpUrl(item.getWebSiteLogoSeted())) {
                    GlideUtils.loadRectangleBig(context, item.getWebSiteLogoSeted(),logo);
                } else {
                    logo.setImageResource(Integer.parseInt(item.getWebSiteLogoSeted()));
                }
            }
        }


        return view;
    }

    /**
     * 添加频道
     */
    public void addItem(WebSiteInfo channel) {
        channelList.add(channel);
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 拖动变更频道排序
     */
    @Override
    public void exchange(int startPosition, int endPosition) {
        holdPosition = endPosition;
        WebSiteInfo dragItem = getItem(startPosition);
        Log.d(TAG, "startPostion=" + startPosition + ";endPosition=" + endPosition);
        // The item is inserted before the old copy is removed, with an offset for the shift;
        // [A,B,C,D,E] with start 1, end 3 becomes [A,B,C,D,B,E] then [A,C,D,B,E], while start 3,
        // end 1 becomes [A,D,B,C,D,E] then [A,D,B,C,E].
        if (startPosition < endPosition) {
            channelList.add(endPosition + 1, dragItem);
            channelList.remove(startPosition);
        } else {
            channelList.add(endPosition, dragItem);
            channelList.remove(startPosition + 1);
        }
        isChanged = true;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 获取频道列表
     */
    public List<WebSiteInfo> getChannnelLst() {
        return channelList;
    }

    @Override
    public void doNotifyDataSetChanged() {
        notifyDataSetChanged();
    }

    /**
     * 删除指定position的频道
     */
    public boolean removeItem(int remove_position) {
        this.remove_position = remove_position;

        // Valid indexes are 0 to size()-1; anything else returns false without touching the list.
        if (channelList == null || channelList.size() <= remove_position || remove_position <= -1) {
            return false;
        }

        channelList.remove(this.remove_position);

        this.remove_position = -1;

        isListChanged = true;

        notifyDataSetChanged();
        return true;
    }

    public void remove() {
        // Uses whatever the caller last wrote into the public remove_position field, so that value
        // must be a valid index at this point.
        channelList.remove(remove_position);
        remove_position = -1;
        isListChanged = true;
        notifyDataSetChanged();
    }

    public void notifyAllListDate(List<WebSiteInfo> list) {
        // The passed list is used as is and not copied.
        channelList = list;
        notifyDataSetChanged();
    }

    public boolean isVisible() {
        return isVisible;
    }

    public boolean isListChanged() {
        return isListChanged;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    @Override
    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }
}
