/*
 * Turns JSON text into bean objects and reads single values out of JSON objects. Generic
 * conversions go through Gson. The news, comment and image-text parsers read fields one by one
 * with org.json opt getters, so a missing field becomes 0, an empty string or 0L rather than an
 * error. The list parsers hand each array element to the single-object parsers, which return a
 * filled-in object even on bad input. Methods differ in how they fail: some throw JSONException,
 * some return null, and others print the stack trace and return a default value.
 */
package com.renledex.quting.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.renledex.quting.bean.ImageBaiduInfo;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserManager {
    private static final String TAG = "JsonParserManager";

    /**
     * Gson.fromJson returns null for null input and throws JsonSyntaxException on malformed text.
     * A new Gson is built on every call, so no state is shared between calls.
     */
    public static <T> T parserByGson(String jsonStr, Class<T> cls) {
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();
        return gson.fromJson(jsonStr, cls);
    }

    /**
     * Converts one object to another class by writing it to JSON and reading it back, so fields
     * are matched by their JSON names. A source field with no match in cls is dropped, and a
     * target field with no source value keeps its default.
     */
    public static <T> T parserByGson(Object obj, Class<T> cls) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(obj);
        return gson.fromJson(jsonStr, cls);
    }

    public static String getJson(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * Returns null when the text is not valid JSON and an empty list for "[]". A valid top-level
     * value that is not an array makes getAsJsonArray throw IllegalStateException, which is not
     * caught here and reaches the caller.
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
        //解析json字符串
        List<T> lst = null;
        try {
            lst = new ArrayList<T>();
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (final JsonElement elem : array) {
                lst.add(new Gson().fromJson(elem, clazz));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            lst = null;
        }
        return lst;
    }


    /**
     * 解析新闻阅读次数
     *
     * @throws JSONException
     */
    public static int parserNewsTimes(String jsonStr, String key) throws JSONException {
        List<UserCommentInfo> list = new ArrayList<UserCommentInfo>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        // Yields 1 when the key is absent or its value is not a number. Malformed JSON throws
        // JSONException to the caller instead.
        return jsonObject.optInt(key, 1);
    }

    /**
     * Any parse failure is swallowed and 0 is returned, so a stored 0 cannot be told apart from a
     * missing key or broken text.
     */
    public static int getIntFromJson(String json, String key) {
        int ret = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            ret = jsonObject.optInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Always returns an object, never null. For null or empty input it is a fresh ImageBaiduInfo
     * with default fields, and words_result is filled only when errno is 0. For
     * {"errno":0,"data":{"words_result":[{"words":"a"},{"words":"b"}]}} the list holds two
     * entries, with words "a" and "b".
     */
    public static ImageBaiduInfo parseImageBaiduInfo(String json) {
        ImageBaiduInfo imageBaiduInfo = new ImageBaiduInfo();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                imageBaiduInfo.errno = jsonObject.optInt("errno");
                imageBaiduInfo.msg = jsonObject.optString("msg");
                if (imageBaiduInfo.errno == 0) {
                    // If "data" is missing, optJSONObject returns null and the chained call throws
                    // NullPointerException. The catch below absorbs it, leaving errno and msg set
                    // but words_result unassigned.
                    JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("words_result");
                    List<ImageBaiduInfo.ImageBaiduSubInfo> list = new ArrayList<>();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject subJsonObject = jsonArray.optJSONObject(i);
                            ImageBaiduInfo.ImageBaiduSubInfo imageBaiduSubInfo = new ImageBaiduInfo.ImageBaiduSubInfo();
                            imageBaiduSubInfo.words = subJsonObject.optString("words");
                            list.add(imageBaiduSubInfo);
                        }
                    }
                    imageBaiduInfo.words_result = list;

                    LogUtils.d(TAG, "list size=" + list.size());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return imageBaiduInfo;
    }

    /**
     * Malformed text throws JSONException, and a missing or empty "commentList" gives an empty
     * list. A null array element still yields a default UserCommentInfo, because the field parser
     * catches the resulting exception.
     */
    public static List<UserCommentInfo> parserUserCommentInfoList(String jsonStr) throws JSONException {
        List<UserCommentInfo> list = new ArrayList<UserCommentInfo>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONArray jsonArray = jsonObject.optJSONArray("commentList");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(parserUserCommentInfo(jsonArray.optJSONObject(i)));
            }
        }
        return list;
    }

    public static String getContentFromJson(String json) {
        return getContentFromJson(json, "newsContentMain");
    }

    /**
     * Returns null only when the text cannot be parsed; a missing key gives the empty string from
     * optString. For {"newsContentMain":"hi"} the one-argument form returns "hi".
     */
    public static String getContentFromJson(String json, String key) {
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            ret = jsonObject.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static int getContentIntFromJson(String json, String key) {
        int ret = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            ret = jsonObject.optInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    public static String parserToken(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        return jsonObject.optString("upToken");
    }

    /**
     * Reads the comment fields from the top-level object, whereas parserUserCommentOneInfo reads
     * them from the nested "commentInfo" object.
     */
    public static UserCommentInfo parserUserCommentInfoo(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        return parserUserCommentInfo(jsonObject);
    }

    public static UserCommentInfo parserUserCommentOneInfo(String jsonStr) throws JSONException {
        JSONObject obj = new JSONObject(jsonStr);
        // A missing "commentInfo" makes jsonObject null, and parserUserCommentInfo then returns an
        // object with all default fields rather than failing.
        JSONObject jsonObject = obj.optJSONObject("commentInfo");
        return parserUserCommentInfo(jsonObject);
    }

    /**
     * Shared by the comment parsers. Each opt getter gives 0, "" or 0L for an absent field. A null
     * jsonObject throws on the first getter, and the catch turns this into a returned object with
     * default fields, so the result is never null.
     */
    private static UserCommentInfo parserUserCommentInfo(JSONObject jsonObject) {
        UserCommentInfo info = new UserCommentInfo();
        try {
            info.setUserId(jsonObject.optInt("userId"));
            info.setCommentId(jsonObject.optInt("commentId"));
            info.setCommentTargetId(jsonObject.optInt("commentTargetId"));
            info.setCommentReplayTimes(jsonObject.optInt("commentReplayTimes"));
            info.setCommentPraiseTimes(jsonObject.optInt("commentPraiseTimes"));
            info.setUserHeadImage(jsonObject.optString("userHeadImage"));
            info.setUserName(jsonObject.optString("userName"));
            info.setCommentDate(jsonObject.optLong("commentDate"));
            info.setCommentContent(jsonObject.optString("commentContent"));
            info.setCommentContentHtml(jsonObject.optString("commentContentHtml"));
            info.setCommentFatherContent(jsonObject.optString("commentFatherContent"));
            info.setCommentFatherContentHtml(jsonObject.optString("commentFatherContentHtml"));
            info.setCommentFatherId(jsonObject.optInt("commentFatherId"));
            info.setCommentUserId(jsonObject.optInt("commentUserId"));
            info.setCommentType(jsonObject.optInt("commentType"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }


    /**
     * Never returns null. Text that fails to parse gives an empty list, and an exception partway
     * through keeps the items already added. Elements go through parserNewsInfo(JSONObject) in
     * array order.
     */
    public static List<NewsInfo> parserNewsInfoList(String jsonStr, String key) {
        List<NewsInfo> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.optJSONArray(key);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(parserNewsInfo(jsonArray.optJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<NewsInfo> parserNewsInfoList(String jsonStr) {
        return parserNewsInfoList(jsonStr, "newsList");
    }

    public static List<NewsInfo> parserArticleInfosList(String jsonStr) {
        return parserNewsInfoList(jsonStr, "articleList");
    }

    /**
     * Returns null only when the text is not a JSON object; otherwise the JSONObject overload
     * always returns a NewsInfo.
     */
    public static NewsInfo parserNewsInfo(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return parserNewsInfo(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Missing fields fall back to the opt getter defaults. A null argument ends in the catch,
     * which returns a NewsInfo with default fields.
     */
    public static NewsInfo parserNewsInfo(JSONObject jsonObject) {
        NewsInfo newsInfo = new NewsInfo();
        try {

            newsInfo.setNewsId(jsonObject.optInt("newsId"));
            newsInfo.setNewsItemType(jsonObject.optInt("newsItemType"));
            newsInfo.setNewsTitle(jsonObject.optString("newsTitle"));
            newsInfo.setNewsContents(jsonObject.optString("newsContents"));
            newsInfo.setNewsUrl(jsonObject.optString("newsUrl"));
            newsInfo.setNewsLogoUrl(jsonObject.optString("newsLogoUrl"));
            // The logos are stored as the array's own JSON text: ["a.png","b.png"] becomes the
            // string ["a.png","b.png"]. An absent or empty array leaves the field unset.
            JSONArray jsonArray = jsonObject.optJSONArray("newsItemLogos");
            if (jsonArray != null && jsonArray.length() > 0) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.optString(i));
                }
                newsInfo.setNewsItemLogos(jsonArray.toString());
            }
            newsInfo.setNewsAuthor(jsonObject.optString("newsAuthor"));
            newsInfo.setNewsAuthorLogo(jsonObject.optString("newsAuthorLogo"));
            newsInfo.setNewsCommenTimes(jsonObject.optInt("newsCommenTimes"));
            newsInfo.setNewsCreateData(jsonObject.optLong("newsCreateData"));
            newsInfo.setNewsLevel(jsonObject.optString("newsLevel"));
            newsInfo.setNewsType(jsonObject.optInt("newsType"));
            newsInfo.setNewsStatus(jsonObject.optInt("newsStatus"));
            newsInfo.setNewsItemType(jsonObject.optInt("newsItemType"));
            newsInfo.setNewsCreateDaystamp(jsonObject.optLong("newsCreateDaystamp"));
            newsInfo.setNewsOrigin(jsonObject.optString("newsOrigin"));
            newsInfo.setNewsHtmlLabel(jsonObject.optString("newsHtmlLabel"));
            newsInfo.setNewsHtmlJson(jsonObject.optString("newsHtmlJson"));
            newsInfo.setNewsPraiseTimes(jsonObject.optInt("newsPraiseTimes"));
            newsInfo.setNewsReadTimes(jsonObject.optInt("newsReadTimes"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newsInfo;
    }

}
