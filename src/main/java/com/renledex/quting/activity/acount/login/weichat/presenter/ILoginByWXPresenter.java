/*
 * Takes WeChat user fields and starts a sign-in with them.
 */
package com.renledex.quting.activity.acount.login.weichat.presenter;

public interface ILoginByWXPresenter {
    /**
     * 登陆操作
     */
    void doLogin( String wxId,  String userName,  int sex,  String headImgUrl,  String unionId);
}
