/*
 * Static helpers around fastjson: a prefix check for JSON-looking text, parsing into one object or
 * a list of a given class, serializing an object, and extracting a nested object as text. For an
 * empty string, the parse helpers return null instead of calling the parser.
 */
package com.renledex.quting.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renledex.quting.util.LogUtils;
import com.qq.e.comm.util.StringUtil;

import java.util.List;

public class FastJsonHelper {
    private static final String TAG = "FastJsonHelper";

    /**
     * 判断是否是json格式
     *
     * @return true, 是
     */
    public static boolean isJsonString(String json) {
        // Checks only the first character. "{abc" passes even though it is not valid JSON, while
        // null, "" or " {}" with a leading space fail.
        if (TextUtils.isEmpty(json)
                || !(json.startsWith("{") | json.startsWith("["))) {
            LogUtils.e(TAG, "is not json=" + json);
            return false;
        }
        return true;
    }

    /**
     * 将json串转成java对象
     */
    public static <T> T parserJsonToObject(String jsons, Class<T> cls) {
        // Empty input gives null rather than an exception; malformed non-empty text goes straight
        // to fastjson.
        if (StringUtil.isEmpty(jsons)) {
            return null;
        }
        return JSON.parseObject(jsons, cls);

    }

    /**
     * 将json串转成java对象列表
     */
    public static <T> List<T> parserJsonToList(String jsons, Class<T> cls) {
        if (StringUtil.isEmpty(jsons)) {
            return null;
        }
        return JSONObject.parseArray(jsons, cls);

    }

    /**
     * 将json串转成java对象列表
     */
    public static <T> List<T> parserJsonToList(String jsons, Class<T> cls, String objectName) {
        // Parses the outer object, takes the array stored under objectName, re-serializes it and
        // parses that into a list of cls. For {"items":[{...},{...}]} and objectName "items" it
        // yields two elements.
        if (StringUtil.isEmpty(jsons)) {
            return null;
        }
        JSONObject json = JSON.parseObject(jsons);
        JSONArray array = json.getJSONArray(objectName);
        String objectArray = array.toJSONString();
        return JSONObject.parseArray(objectArray, cls);

    }

    /**
     * 将java对象转成json串，
     */
    public static String parserObjectToJson(Object obj) {
        // A null object gives null, not the text "null".
        if (obj == null) {
            return null;
        }
        return JSON.toJSONString(obj);
    }


    public static String getContentFromJson(String json, String key) {
        // A null json or key gives null. Otherwise the value under key must be a JSON object, and
        // it is returned re-serialized as a string.
        if (json == null || key == null) {
            return null;
        }
        return JSON.parseObject(json).getJSONObject(key).toJSONString();
    }
}
