/*
 * Praise record from PraiseInfo, extended with the praising user's name, avatar, avatar
 * background, auth status and user type; all are plain public fields with getters.
 */
package com.renledex.quting.bean;

/**
 * 点赞记录加上点赞用户的资料；条目类型（praiseType）由 PraiseInfo 给出。
 */
public class PraiseUserInfo extends PraiseInfo {
    public String userName;
    public String userHeadImage;
    public String userHeadImageBg;
    public int userAuthStatus;
    public int userType;

    public String getUserName() {
        return userName;
    }

    public String getUserHeadImage() {
        return userHeadImage;
    }

    public String getUserHeadImageBg() {
        return userHeadImageBg;
    }

    public int getUserAuthStatus() {
        return userAuthStatus;
    }

    public int getUserType() {
        return userType;
    }
}
