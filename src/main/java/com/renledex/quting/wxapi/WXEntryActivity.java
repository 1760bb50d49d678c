/*
 * Receives the results the WeChat SDK delivers after login or share requests. Each incoming
 * intent, whether from creation, a new intent or an activity result, goes to the SDK's
 * handleIntent, which calls back onReq or onResp here. A successful login passes the authorization
 * code to AppWXApi.getWXToken, and a cancellation or denial shows a failure toast. Other error
 * codes do nothing.
 */
package com.renledex.quting.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXEntryActivity";
	/**
	 * Compared with resp.getType() to tell login replies from share replies.
	 */
	private final static int RETURN_MSG_TYPE_LOGIN = 1; // 登陆
    private final static int RETURN_MSG_TYPE_SHARE = 2; // 分享

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.e(TAG, "WXEntryActivity -> onCreate()  ");
		AppWXApi.getWXAPI().handleIntent(getIntent(), this);
		// Closes at once after the handoff; the token exchange continues in AppWXApi's static
		// callbacks.
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtils.e(TAG, "WXEntryActivity -> onStart()  ");
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppWXApi.getWXAPI().handleIntent(data, this);
    }

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.e(TAG, "WXEntryActivity -> onNewIntent()  ");
		// Keeps getIntent pointing at the newest intent.
		setIntent(intent);
        AppWXApi.getWXAPI().handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtils.e(TAG, "错误码 : " + resp.errCode);
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
		case BaseResp.ErrCode.ERR_USER_CANCEL:
            if (RETURN_MSG_TYPE_SHARE == resp.getType()) {
                ToastUtil.show("分享失败");
            } else {
                ToastUtil.show("登录失败");
            }

			break;
		case BaseResp.ErrCode.ERR_OK:
            int type = resp.getType();
            switch (type){
                // The cast below relies on a login-type reply being a SendAuth.Resp.
                case RETURN_MSG_TYPE_LOGIN:
                    // 用户同意
                    SendAuth.Resp sendResp = (SendAuth.Resp)resp;
                    String code = sendResp.code;
                    String openId = sendResp.openId;
                    String transaction = sendResp.transaction;
                    String url = sendResp.url;
                    // The code is logged only as present or null.
                    LogUtils.e(TAG,"code = "+(code == null ? "null" : "***"));
                    LogUtils.e(TAG,"openId = "+openId);
                    LogUtils.e(TAG,"url = "+url);
                    AppWXApi.getWXToken(code);
                    break;
                case RETURN_MSG_TYPE_SHARE:
                    ToastUtil.show("微信分享成功");
                    finish();
                    break;
            }

			break;
		}
	}
}
