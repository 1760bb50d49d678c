/*
 * Declares the web-site store: adding with a duplicate check or in bulk, rewriting order ids,
 * deleting one entry or all, and listing entries by type.
 */
package com.renledex.quting.database.website;

import com.renledex.quting.bean.WebSiteInfo;

import java.util.List;

public interface WebSiteModel {
    public void deleteChannelItem(String url);
    public void deleteChannel();
    public boolean checkAddChannelItem(WebSiteInfo siteInfo);
    public void addChannelItemList(List<WebSiteInfo> forShortcutCards);

    public void updateAllChannelItemsOrderId(List<WebSiteInfo> forShortcutCards);
    public List<WebSiteInfo> getAllChannelItems(int showInChannel);
}
