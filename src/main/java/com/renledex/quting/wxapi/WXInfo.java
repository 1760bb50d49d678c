/*
 * Holds the profile fields getUserMesg reads and sends to observers.
 */
package com.renledex.quting.wxapi;

public class WXInfo {
    public String openid;
    public String nickname;
    public int sex;
    public String headimgurl;
    public String unionid;
}
