/*
 * One entry in a follow or fans list: the inherited follow relation plus the other user's name,
 * avatar, sign and fan count, tagged with a list item type.
 */
package com.renledex.quting.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 关注/粉丝列表的一项：关注关系加上对方用户的资料。
 */
public class FansUserInfo extends FansInfo implements MultiItemEntity {
    public String userName;
    public String userHeadImage;
    public String userSign;
    public int userFansNum;
    public int itemType;//列表条目类型，0 为普通条目

    public String getUserName() {
        return userName;
    }

    public String getUserHeadImage() {
        return userHeadImage;
    }

    public String getUserSign() {
        return userSign;
    }

    public int getUserFansNum() {
        return userFansNum;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
