/*
 * Lets login presenters signal a start, report input errors and fetch the Retrofit callback for
 * results.
 */
package com.renledex.quting.activity.acount.login;

import retrofit2.Callback;

public interface ILoginView {

    /**
     * 登录开始
     * @param loginMode
     */
    void onTryLoginStart(int loginMode);

    /**
     * 登录数据检查错误
     * @param errorMsg
     */
    public void onTryLoginError(String errorMsg);

    public Callback getCallBack();
}
