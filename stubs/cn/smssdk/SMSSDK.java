// Stand-in for MobTech's SMSSDK (not served; a sign-in service): keeps one random code per phone number,
// "sends" it to that phone's inbox (getInbox, as the user would read it) and checks a submitted code
// against it. Results reach the registered EventHandlers on the main thread.
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    private static final List<EventHandler> HANDLERS = new ArrayList<>();
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Map<String, String> INBOX = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static String appKey;

    public static void initSDK(Context context, String key, String secret) {
        appKey = key;
    }

    public static synchronized void registerEventHandler(EventHandler h) {
        HANDLERS.add(h);
    }

    public static synchronized void unregisterEventHandler(EventHandler h) {
        HANDLERS.remove(h);
    }

    public static void getVerificationCode(String country, String phone) {
        if (appKey == null || phone == null || !phone.matches("\\d{5,15}")) {
            post(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("手机号码错误"));
            return;
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        synchronized (SMSSDK.class) {
            CODES.put(country + phone, code);
            INBOX.put(phone, "您的验证码是" + code);
        }
        post(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    /** 验证码只能用一次 */
    public static void submitVerificationCode(String country, String phone, String code) {
        String sent;
        synchronized (SMSSDK.class) {
            sent = CODES.get(country + phone);
            if (sent != null && sent.equals(code)) CODES.remove(country + phone);
        }
        if (sent != null && sent.equals(code)) {
            Map<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new IllegalStateException("验证码错误"));
        }
    }

    /** 手机收到的最后一条短信 */
    public static synchronized String getInbox(String phone) {
        return INBOX.get(phone);
    }

    private static void post(int event, int result, Object data) {
        List<EventHandler> l;
        synchronized (SMSSDK.class) {
            l = new ArrayList<>(HANDLERS);
        }
        // Handlers run on the main looper here, while SMSSDK calls afterEvent on a background
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventHandler h : l) h.afterEvent(event, result, data);
        });
    }
}
