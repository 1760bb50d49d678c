/*
 * Wraps request parameters in an envelope that carries the Base64 text, a per-call nonce and an
 * HMAC-SHA256 signature, and unwraps response envelopes the same way. Both directions go through
 * sign, which signs the encoded text followed by the OKT nonce. Each side must therefore sign the
 * Base64 string exactly as sent, not the raw JSON.
 */
package com.renledex.quting.net;

import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.encrypt.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求加密与应答解码。请求：{app_service_req: Base64(参数JSON), OKT: 随机串,
 * app_service_signinfo: 签名}；应答 AppData 同样以 Base64 携带 JSON，签名 = Base64(HmacSHA256(密钥, resp + OKT))。
 */
public class RequRespUtil {
    private static final String TAG = "RequRespUtil";
    /**
     * HMAC key shared by request signing and response checking.
     */
    private static final String SIGN_KEY = "quting-app-service-sign";

    public static JSONObject encryptReqJson(JSONObject json) {
        JSONObject req = new JSONObject();
        try {
            String data = Base64.encode(json.toString().getBytes(StandardCharsets.UTF_8));
            // The nonce is the Base64 form of the hex System.nanoTime value, and it is signed
            // together with the data.
            String okt = Base64.encode(Long.toHexString(System.nanoTime()).getBytes(StandardCharsets.UTF_8));
            req.put("app_service_req", data);
            req.put("OKT", okt);
            req.put("app_service_signinfo", sign(data, okt));
        } catch (JSONException e) {
            LogUtils.e(TAG, "encryptReqJson " + e);
        }
        return req;
    }

    /**
     * 解出 app_service_resp；checkSign 为 true 时校验签名，否则视为通过。
     */
    public static AppDataDe excuteRepsAppBean(AppData data, boolean checkSign) {
        AppDataDe de = new AppDataDe();
        if (data == null || data.app_service_resp == null) {
            return de;
        }
        try {
            de.app_service_resp_de = new String(Base64.decode(data.app_service_resp), StandardCharsets.UTF_8);
            // With checkSign false the flag is forced true. A missing signinfo makes equals return
            // false, so the check fails.
            de.app_service_sign_check = !checkSign || sign(data.app_service_resp, data.OKT).equals(data.app_service_signinfo);
        } catch (IllegalArgumentException e) {
            // Only decoding errors land here. A failure inside sign is rethrown as
            // IllegalStateException and is not caught.
            LogUtils.e(TAG, "excuteRepsAppBean " + e);
        }
        if (!de.app_service_sign_check) {
            LogUtils.e(TAG, "sign check failed");
        }
        return de;
    }

    static String sign(String data, String okt) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // A null nonce counts as empty, e.g. data abc with no OKT signs exactly abc.
            return Base64.encode(mac.doFinal((data + (okt == null ? "" : okt)).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Algorithm or key errors become unchecked, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }
}
