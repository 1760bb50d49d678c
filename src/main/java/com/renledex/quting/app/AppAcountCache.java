/*
 * Keeps the login session in PersistTool keys (login flag, token, name, id, password flag and the
 * full user JSON) plus an in-memory UserInfo parsed from that JSON on demand. login writes the
 * keys and then parses the JSON, and logout clears the keys and the in-memory copy. The profile
 * getters all go through getUserInfo, which parses the stored JSON again whenever the cached
 * object is null, for example after a process restart. When there is no user, each getter returns
 * a fixed fallback. getWebHeaders builds request headers from constants and the stored token.
 */
package com.renledex.quting.app;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.bean.constant.UserConstants;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;

import java.util.HashMap;
import java.util.Map;

public class AppAcountCache {
    private static final String TAG = "AppAcountCache";
    private static UserInfo mUserInfo;

    /**
     * Builds a new map on every call and reads the token at that moment, so after logout the Token
     * header is an empty string.
     */
    public static Map<String, String> getWebHeaders() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Request-From", AppAcountCache.getRequestFrom());//请求来源，android传1
        map.put("Api-Version", getAppApiVersion());//请求API版本
        map.put("Token", getLoginToken());
        map.put("Content-Type", getContentType());
        return map;
    }

    public static String getAppApiVersion() {
        return "1";
    }

    public static String getContentType() {
        return "application/json";
    }

    public static String getRequestFrom() {
        return "1";
    }

    /**
     * 登录后台的相关缓存
     */

    private static final String LOGIN_IS_LOGINED = "LOGIN_IS_LOGINED_70";
    /**
     * Persisted flag for whether the logged-in user has a non-empty password.
     */
    private static final String LOGIN_IS_SET_PASSWORD = "LOGIN_IS_SET_PASSWORD";

    /**
     * Raw JSON of the logged-in user; it is the single source from which mUserInfo is rebuilt.
     */
    private static final String LOGIN_USER_ALL_JSON = "LOGIN_USER_ALL_JSON";

    public static void setLoginUserJson(String json) {
        PersistTool.saveString(LOGIN_USER_ALL_JSON, json);
    }

    public static String getLoginUserJson() {
        return PersistTool.getString(LOGIN_USER_ALL_JSON, "");
    }

    /**
     * mUserInfo is cleared here, so getters that use getUserInfo() return their defaults until the
     * next login.
     */
    public static void logout() {
        mUserInfo = null;
        AppAcountCache.setLoginIsLogined(false);
        AppAcountCache.setLoginUserName("");
        AppAcountCache.setLoginToken("");
        AppAcountCache.setLoginUserJson("");
        PersistTool.saveBoolean("initWebSiteOK", false);
    }

    /**
     * The keys are written before initUserInfo because initUserInfo reads the JSON just saved;
     * with an empty json the previous in-memory user is left in place.
     */
    public static void login(UserInfo bean, String json) {
        AppAcountCache.setLoginIsLogined(true);
        AppAcountCache.setLoginToken(bean.getUserToken());
        AppAcountCache.setLoginUserName(bean.getUserName());
        AppAcountCache.setLoginUserId(bean.getUserId());
        AppAcountCache.setLoginUserJson(json);
        // True only when bean is non-null and its password is non-empty.
        AppAcountCache.setLoginIsSetPassword(bean != null && !TextUtils.isEmpty(bean.getUserPassword()));
        //初始化用户的相关信息
        initUserInfo();
    }

    /**
     * Parses only when stored JSON exists; otherwise mUserInfo keeps its current value, which is
     * null after logout.
     */
    private static void initUserInfo() {
        if (!TextUtils.isEmpty(AppAcountCache.getLoginUserJson())) {
            mUserInfo = JsonParserManager.parserByGson(AppAcountCache.getLoginUserJson(), UserInfo.class);
        }
    }

    /**
     * Lazy access: the first getter after mUserInfo is null triggers a parse of the persisted
     * JSON, so callers never need to call initUserInfo themselves.
     */
    private static UserInfo getUserInfo() {
        if (mUserInfo == null) {
            initUserInfo();
        }
        return mUserInfo;
    }

    public static int getUserPermissions() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserPermissions();
        } else {
            return 0;
        }
    }

    /**
     * Worked example: with permissions 6 (binary 110) and arguments (1, 4), 6 is not 1, 6&1 = 0
     * and 6&4 = 4 > 0, so the result is true; with no user the permissions are 0 and the result is
     * false.
     */
    public static boolean hasThePermission(int... hasPermission) {
        int userPermissions = getUserPermissions();
        // a permission value of 1 grants everything
        boolean rst = userPermissions == 1;
        if (!rst) {
            for (int cur : hasPermission) {
                rst = (userPermissions & cur) > 0;
                if (rst) {
                    break;
                }
            }
        }
        return rst;
    }

    public static String getUserAuthResult() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserAuthResult();
        }
        return "";
    }

    public static int getAuthStatus() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserAuthStatus();
        } else {
            return 0;
        }
    }

    /**
     * True when the permissions equal 1 or share a bit with USER_PERMISSION_SUPER.
     */
    public static boolean isAppManager() {
        return hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_SUPER
        );
    }

    public static String getLoginHeadUrl() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserHeadImage();
        } else {
            return "";
        }
    }

    public static long getBrithDay() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserMyBirthday();
        } else {
            return 0;
        }
    }

    public static String getUserLocation() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            LogUtils.e(TAG, "getUserLocation=" + userInfo.getUserLocation());
            return userInfo.getUserLocation();
        } else {
            return "";
        }
    }

    /**
     * Changes the cached object and writes it back to the stored JSON with Gson, so the new URL
     * survives a restart; it does nothing when there is no user.
     */
    public static void setLoginHeadUrl(String headUrl) {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            userInfo.setUserHeadImage(headUrl);
            String json = new Gson().toJson(userInfo);
            setLoginUserJson(json);
        }
    }

    public static String getLoginPhone() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            LogUtils.e(TAG, "userInfo=" + userInfo.getUserPhone());
            return userInfo.getUserPhone();
        } else {
            return "";
        }
    }

    public static String getLoginUserIntergral() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserIntegral();
        }
        return "";
    }

    /**
     * Falls back to a fixed default image when there is no user or the user's background is empty.
     */
    public static String getLoginHeadBgUrl() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserHeadImageBg())) {
            return userInfo.getUserHeadImageBg();
        } else {
            return "http://cdn.example/my_banner_bg.jpg";
        }
    }


    /**
     * Without a user this returns "0", unlike the other text getters, which return "".
     */
    public static String getLoginUserSign() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserSign();
        } else {
            return "0";
        }
    }

    public static String getLoginUserFansNum() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            // Appending "" turns the numeric count into text.
            return userInfo.getUserFansNum() + "";
        } else {
            return "0";
        }
    }

    public static String getLoginUserFollowNum() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserFollowNum() + "";
        } else {
            return "0";
        }
    }

    public static int getUserType() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserType();
        } else {
            return 0;
        }
    }

    public static int getLoginUserProductNumTotal() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserProductNumTotal();
        } else {
            return 0;
        }
    }

    public static String getLoginUserAlbumNum() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserAlbumNum() + "";
        } else {
            return "0";
        }
    }

    public static String getLoginUserAlbumNumTotal() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserAlbumNumTotal() + "";
        } else {
            return "0";
        }
    }

    public static String getLoginUserPraiseNum() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserPraiseNum() + "";
        } else {
            return "0";
        }
    }

    public static String getLoginUserAge() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            LogUtils.e(TAG, "getLoginUserAge=" + userInfo.getUserAge());
            return userInfo.getUserAge() + "";
        } else {
            return "";
        }
    }

    public static String getLoginUserIndroduce() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserIntroduce();
        } else {
            return "";
        }
    }

    /**
     * Returns 1 when no user is loaded.
     */
    public static int getLoginUserSex() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserSex();
        } else {
            return 1;
        }
    }


    /**
     * Stored apart from the user JSON; getLoginIsLogined reads only this flag and does not check
     * mUserInfo.
     */
    public static void setLoginIsLogined(boolean hasLogin) {
        PersistTool.saveBoolean(LOGIN_IS_LOGINED, hasLogin);
    }

    public static boolean getLoginIsLogined() {
        return PersistTool.getBoolean(LOGIN_IS_LOGINED, false);
    }

    public static void setLoginIsSetPassword(boolean isSetPassword) {
        PersistTool.saveBoolean(LOGIN_IS_SET_PASSWORD, isSetPassword);
    }

    public static boolean getLoginIsSetPassword() {
        return PersistTool.getBoolean(LOGIN_IS_SET_PASSWORD, false);
    }

    private static final String LOGIN_TOKEN = "LOGIN_TOKEN";

    /**
     * Reads the token from PersistTool on every call and logs the calling thread's name.
     */
    public static synchronized String getLoginToken() {
        String strR = PersistTool.getString(LOGIN_TOKEN, "");
        LogUtils.e(TAG, Thread.currentThread().getName() + "getLoginToken");
        return strR;
    }

    private static final String LOGIN_USER_NAME = "LOGIN_USER_NAME";

    public static void setLoginUserName(String username) {
        PersistTool.saveString(LOGIN_USER_NAME, username);
    }

    public static String getLoginUserName() {
        return PersistTool.getString(LOGIN_USER_NAME, "");
    }

    public static void setLoginToken(String token) {
        LogUtils.e(TAG, Thread.currentThread().getName() + "setLoginToken");
        PersistTool.saveString(LOGIN_TOKEN, token);
    }

    private static final String LOGIN_USER_ID = "LOGIN_USER_ID";

    /**
     * Returns 0 when no id has been stored.
     */
    public static int getLoginUserId() {
        int myUserId = PersistTool.getInt(LOGIN_USER_ID, 0);
        LogUtils.e(TAG, "getLoginUserId() myUserId=" + myUserId);
        return myUserId;
    }

    public static void setLoginUserId(int id) {
        LogUtils.e(TAG, "setLoginUserId() id=" + id);
        PersistTool.saveInt(LOGIN_USER_ID, id);
    }

    /**
     * String concatenation converts the stored value to text, whatever its type.
     */
    public static String getLoginUserWxid() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserWxIdQt() + "";
        } else {
            return "";
        }
    }
}
