/*
 * Asks the robot a question through the `chatWithRobot` endpoint and turns the decrypted XML reply
 * into display text. The shared instance is itself the Retrofit callback. `sendQuestion` stores
 * the listener in `mListener`, so each reply goes to the listener passed to the most recent call.
 * On a reply whose `retCode` is "0000", `onResponse` decrypts the data and pull-parses it into a
 * `RobotChatInfo`. It then strips tags and renames the robot in `filterContent` before handing the
 * text to the listener.
 */
package com.renledex.quting.manager.chat;

import android.text.TextUtils;
import android.util.Xml;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.PhoneManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RobotChatWithXiaoI implements Callback<AppBean<AppData>> {

    private static String TAG = "ChatWithXiaoI";

    private RobotChatManager.ChatManagerReqeustListener mListener;

    private static RobotChatWithXiaoI mChatWithXiaoI;
    private Call<ResponseBody> mCall;

    public static RobotChatWithXiaoI getInstance() {
        if (mChatWithXiaoI == null) {
            mChatWithXiaoI = new RobotChatWithXiaoI();
        }
        return mChatWithXiaoI;
    }

    public void sendQuestion(String question, RobotChatManager.ChatManagerReqeustListener listener) {
        // The listener is stored before the network check so that the offline error below reaches
        // it.
        mListener = listener;
        // When the network check fails, no request is built and `onReqeustError` is called at once
        // with "无网络".
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            OKHttpManager based = OKHttpManager.getInstance();
            JSONObject params = based.buildRequstParamJson();
            try {
                params.put("chatUserQuestion", question);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject encryptReqJson = RequRespUtil.encryptReqJson(params);
            Call<AppBean<AppData>> call = based.getAppBusiness().chatWithRobot(based.buildRequestFormBody(encryptReqJson.toString()));
            if (call != null) {
                // `this` is the callback, so the reply is routed to `onResponse` or `onFailure` on
                // the shared instance.
                call.enqueue(this);
            }
        } else {
            if (mListener != null) {
                mListener.onReqeustError("无网络");
            }
        }

    }

    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        // An unsuccessful HTTP response ends here without notifying the listener.
        if (!response.isSuccessful()) {
            return;
        } else {
            // Any exception thrown while decrypting or parsing, including from a null body, is
            // caught and printed, so the listener simply gets no call.
            try {
                AppBean<AppData> body = response.body();
                if ("0000".equals(body.retCode)) {
                    // 需要解密处理 检验数据身份
                    AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(body.data, false);
                    RobotChatInfo robotChatInfo2 = paraseChatXml(appDataDe.app_service_resp_de);
                    // The parsed info is null when the decrypted text is empty or contains no
                    // `Response` element, and in that case the listener is not called.
                    if (robotChatInfo2 != null) {
                        String filterContent = filterContent(robotChatInfo2.getContent());
                        if (mListener != null) {
                            // When filtering leaves null or empty text, the listener gets the
                            // fallback string "语音聊天也不知道噢！" instead.
                            mListener.onReqeustSuccess(TextUtils.isEmpty(filterContent) ? "语音聊天也不知道噢！" : filterContent);
                        }
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable throwable) {
        if (mListener != null) {
            mListener.onReqeustError(throwable.toString());
        }
    }

    /**
     * Null or empty input is returned unchanged. Otherwise every `<...>` span is removed and "小i"
     * is then replaced with "语音聊天". For example, "<p>我是小i</p>" becomes "我是小i" and then "我是语音聊天".
     */
    private String filterContent(String source) {
        if (TextUtils.isEmpty(source)) {
            return source;
        } else {
            return source.replaceAll("<[^>]*>", "").replaceAll("小i", "语音聊天");
        }
    }

    /**
     * Walks the XML with a pull parser. Each `Response` start tag creates a new `RobotChatInfo`,
     * so a later `Response` replaces an earlier one. `Type` and `Content` fill the current object.
     * If `Type` or `Content` appears before any `Response`, the null object throws inside the try,
     * and that value is skipped.
     */
    private RobotChatInfo paraseChatXml(String xmlInfo) {
        if (TextUtils.isEmpty(xmlInfo)) {
            return null;
        }
        // 这个是pull解析器，另外还有dom等...
        XmlPullParser parser = Xml.newPullParser();
        RobotChatInfo robotChatInfo = null;
        // 获取要解析的内容
        ByteArrayInputStream bis = new ByteArrayInputStream(xmlInfo.getBytes());

        // 给解析器设置要解析的内容以及编码方式
        try {
            // If `setInput` fails, the error is printed and parsing continues; the following
            // `getEventType` or `next` calls then decide whether the loop runs.
            parser.setInput(bis, "UTF-8");
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        }

        // 获取文件的解析类型
        int eventType = 0;
        try {
            // A failure to read the first event is treated as end of document, so the loop is
            // skipped and null is returned.
            eventType = parser.getEventType();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            eventType = XmlPullParser.END_DOCUMENT;
        }

        // 循环对文件进行解析
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:// 文档开始事件
                    break;
                case XmlPullParser.START_TAG:// 开始元素事件
                    String name = parser.getName();
                    try {
                        // Tag names are compared case-sensitively, so `response` or `content`
                        // would not match.
                        if (name.equals("Response")) {
                            robotChatInfo = new RobotChatInfo();
                        } else if (name.equals("Type")) {
                            // `nextText` reads the element's text and leaves the parser on its end
                            // tag, so the `next()` below moves past that element.
                            String type = parser.nextText();
                            robotChatInfo.setType(type);
                        } else if (name.equals("Content")) {
                            String content = parser.nextText();
                            robotChatInfo.setContent(content);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case XmlPullParser.END_TAG:// 结束元素事件

                    break;
                default:
                    break;
            }
            try {
                // If next() throws, eventType is forced to END_DOCUMENT so the loop ends with what
                // has been parsed so far.
                eventType = parser.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                eventType = XmlPullParser.END_DOCUMENT;
            } catch (IOException e) {
                e.printStackTrace();
                eventType = XmlPullParser.END_DOCUMENT;
            }
        }
        // The result may be partly filled, for example holding `Type` but no `Content`, if the
        // document ended or failed early.
        return robotChatInfo;
    }
}
