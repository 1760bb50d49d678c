/*
 * Holds one search result: a type code that also serves as its list item type, the target's JSON
 * text, and an object that the adapter fills in after parsing that JSON.
 */
package com.renledex.quting.activity.search.gloable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renledex.quting.util.encrypt.Base64;

public class SearchInfo implements MultiItemEntity {
    private int searchType;
    private String searchTargetJson;
    private Object searchTargetObj;

    @Override
    public int getItemType() {
        // The adapter uses this value both to pick the row layout and to choose the bind method,
        // so it must match one of the type codes the adapter registers.
        return searchType;
    }

    public String getSearchTargetJson() {
        return searchTargetJson;
    }

    public void setSearchTargetJson(String searchTargetJson) {
        if (searchTargetJson != null) {
            // A null argument is ignored and the previous value is kept. Otherwise the value is
            // passed through Base64.decode and the bytes are turned into a String with the
            // platform default charset.
            this.searchTargetJson = new String(Base64.decode(searchTargetJson));
        }
    }

    public void setSearchTargetObj(Object searchTargetObj) {
        this.searchTargetObj = searchTargetObj;
    }

    public Object getSearchTargetObj() {
        return searchTargetObj;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public int getSearchType() {
        return searchType;
    }
}
