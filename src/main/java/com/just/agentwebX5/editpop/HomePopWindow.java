/*
 * Long-press image menu for a WebView. showPopWindow reads the WebView's hit test result, fills
 * HomePopAdapter with the three image actions, and shows a PopupWindow near the touch point,
 * placed by PopupWindowUtil. The touched URL is held in mUrl, and a Handler may later replace it
 * with the image src from requestFocusNodeHref. On a JSON string message, that Handler instead
 * stores the string on the adapter and reloads the menu. When a row is tapped, onItemClick
 * dismisses the window and passes the anchor view, popup type, row action, mUrl and stored list
 * position to the listener from the last showPopWindow call.
 */
package com.just.agentwebX5.editpop;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.just.agentwebX5.LogUtils;
import com.just.agentwebX5.R;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePopWindow implements AdapterView.OnItemClickListener {

    private View mView;
    private PopupWindow mPopupWindow;
    private View mParentView;
    /**
     * Set to HOME_POP_TYPE_GET_IMAGE by every public showPopWindow call and reported to the
     * listener as the type.
     */
    private int mPopType;
    private HomePopWindowListener mListener;

    public static final int HOME_POP_TYPE_FANYI = 1;
    public static final int HOME_POP_TYPE_READING = 2;
    public static final int HOME_POP_TYPE_WEB_SET = 3;
    public static final int HOME_POP_TYPE_CHAT_ITEM = 4;    // 聊天长按item
    public static final int HOME_POP_TYPE_CAMERA = 5;
    public static final int HOME_POP_TYPE_RECORD = 6;
    public static final int HOME_POP_TYPE_COLLECTION = 7;
    public static final int HOME_POP_TYPE_COMMENT = 8;
    public static final int HOME_POP_TYPE_PRAISE = 9;
    public static final int HOME_POP_TYPE_ARTICLE = 10;
    public static final int HOME_POP_TYPE_HOME = 11;
    public static final int HOME_POP_TYPE_GET_IMAGE = 12;
    public static final int HOME_POP_TYPE_COLLECTION2 = 13;
    public static final int HOME_POP_TYPE_CONVERSATION_NORMAL = 14;
    public static final int HOME_POP_TYPE_CONVERSATION_TOP = 15; // 置顶
    public static final int HOME_POP_TYPE_CHAT_USER_EIDT = 16;  // 聊天信息编辑

    public static int ACTION_IMAGE_TO_LOOK = 51;
    public static int ACTION_COPY_URL = 52;
    public static int ACTION_TO_SELECT_IMAGE = 53;

    private HomePopAdapter mHomePopAdapter;
    /**
     * URL given to the listener on a click. It starts as the hit test extra and may be replaced by
     * the src that case 2 of the handler receives.
     */
    private String mUrl;

    /**
     * Set only through setListViewPostion and passed unchanged to the listener, so it keeps its
     * last value from one popup to the next.
     */
    private int listviewPostion;
    String TAG = "HomePopWindow";

    private static HomePopWindow mInstance;


    public HomePopWindow(Activity activity) {

        mView = LayoutInflater.from(activity).inflate(R.layout.web_pop_layout, null, false);
        ListView listView = mView.findViewById(R.id.listView);
        mHomePopAdapter = new HomePopAdapter(activity);
        listView.setAdapter(mHomePopAdapter);
        listView.setOnItemClickListener(this);

        // The true last argument makes the popup focusable.
        mPopupWindow = new PopupWindow(mView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.pop_style2);
        mPopupWindow.setTouchable(true);
        // The interceptor returns false, so each touch continues to the popup's normal handling.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }

        });
        mPopupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.web_popup_bg));

        // new Handler() binds to the Looper of the constructing thread, so the constructor must
        // run on a thread that has a Looper.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        // requestFocusNodeHref fills the message data with url, title and src.
                        // The image src is kept when present, and it replaces the extra read from the hit test.
                        Bundle data = msg.getData();
                        String url = (String) data.get("url");
                        String title = (String) data.get("title");
                        String src = (String) data.get("src");
                        String alt = (String) data.get("type");
                        if (!TextUtils.isEmpty(src)) {
                            mUrl = src;
                        }
                        break;

                    // Case 3 expects a JSON string in msg.obj, stores it on the adapter and resets
                    // the rows to the image actions. A null, empty or non-string obj is ignored.
                    case 3:
                        Object obj = msg.obj;
                        if (obj != null && obj instanceof String) {
                            String twoCodeJson = (String) obj;
                            if (!TextUtils.isEmpty(twoCodeJson) && mHomePopAdapter != null) {
                                mHomePopAdapter.setUrlTwoCode(twoCodeJson);
                                mHomePopAdapter.notifyData(getImageUrlEditList());
                            }
                        }

                        break;
                }
            }
        };
    }

    public void setListViewPostion(int position) {
        listviewPostion = position;
    }

    public int getListviewPostion() {
        return listviewPostion;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    /**
     * One menu row: showName is the label, actionName is the code reported on click, and rId is an
     * optional icon resource, where 0 means none.
     */
    public static class PopEditInfo {
        public String showName;
        public int actionName;
        public int rId;
        public String url;

        public PopEditInfo() {
        }

        public PopEditInfo(String showName, int actionName) {
            this.showName = showName;
            this.actionName = actionName;
        }

        public PopEditInfo(String showName, int actionName, int rId) {
            this.showName = showName;
            this.actionName = actionName;
            this.rId = rId;
        }
    }

    private Handler mHandler;
    /**
     * Used as both what and arg1 of the requestFocusNodeHref message, and it matches case 2 of the
     * handler.
     */
    private static final int HIT_TEST_RESULT = 2;

    /**
     * Builds a new list on each call, holding the three image actions in display order: view, copy
     * address, select.
     */
    public static List<PopEditInfo> getImageUrlEditList() {
        List<PopEditInfo> list = new ArrayList<>();
        list.add(new PopEditInfo("查看图片", ACTION_IMAGE_TO_LOOK));
        list.add(new PopEditInfo("复制图片地址", ACTION_COPY_URL));
        list.add(new PopEditInfo("选择图片", ACTION_TO_SELECT_IMAGE));
        return list;
    }

    /**
     * The listener, popup type and mUrl are replaced on every call, even when the hit type leads
     * to no popup.
     */
    public void showPopWindow(HomePopWindowListener listener, final WebView webView, final int x, final int y) {
        mPopType = HOME_POP_TYPE_GET_IMAGE;

        mListener = listener;
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        int type = hitTestResult.getType();
        mUrl = hitTestResult.getExtra();

        // Hit types 1, 6, 7 and 8 and IMAGE_TYPE all show the same image menu; any other type
        // shows nothing.
        if (type == 1 || type == 6 || type == 7 || type == 8) {
            mHomePopAdapter.notifyData(getImageUrlEditList());
            showPopWindow(webView, x, y);
            // For type 8, the popup is already shown when the link URL is requested. If the
            // handler's result arrives before a click, the image src it carries replaces mUrl.
            if (type == 8) {
                // The map holding the WebView travels as msg.obj, but case 2 of the handler reads
                // only the message data bundle.
                HashMap<String, WebView> map = new HashMap<String, WebView>();
                map.put("webview", webView);
                webView.requestFocusNodeHref(mHandler.obtainMessage(HIT_TEST_RESULT, HIT_TEST_RESULT, 0, map));
            }
        } else if (type == WebView.HitTestResult.IMAGE_TYPE) {
            mHomePopAdapter.notifyData(getImageUrlEditList());
            showPopWindow(webView, x, y);
        }
    }

    /**
     * Stores the anchor for onItemClick, places the window with PopupWindowUtil and picks the
     * animation that matches the corner the window opens from.
     */
    private void showPopWindow(View parentView, int x, int y) {
        mParentView = parentView;

        int[] poss = PopupWindowUtil.calculatePopWindowPos(parentView, mView, x, y);

        // 调整左右位置
        poss[0] = poss[0] - 20;
        // poss[0] was just shifted 20 pixels left. Because left and top are 0, the four branches
        // test flag 1 (right, top), 3 (right, bottom), 2 (left, bottom) and 0 (left, top). For
        // example, a touch in the lower right gives 3 and pop_style2.
        int popWindowFlag = poss[2];

        if (popWindowFlag == (PopupWindowUtil.right_flag | PopupWindowUtil.top_flag)) {
            mPopupWindow.setAnimationStyle(R.style.pop_style1);
        } else if (popWindowFlag == (PopupWindowUtil.right_flag | PopupWindowUtil.bottom_flag)) {
            mPopupWindow.setAnimationStyle(R.style.pop_style2);
        } else if (popWindowFlag == (PopupWindowUtil.left_flag | PopupWindowUtil.bottom_flag)) {
            mPopupWindow.setAnimationStyle(R.style.pop_style3);
        } else if (popWindowFlag == (PopupWindowUtil.left_flag | PopupWindowUtil.top_flag)) {
            mPopupWindow.setAnimationStyle(R.style.pop_style4);
        }

        // TOP|LEFT gravity makes poss[0] and poss[1] offsets from the top-left corner of the
        // screen.
        mPopupWindow.showAtLocation(parentView, Gravity.TOP | Gravity.LEFT, poss[0], poss[1]);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing first closes the popup even when the row has no entry or no listener is set.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }

        PopEditInfo popEditInfo = mHomePopAdapter.getItem(position);

        LogUtils.e(TAG, "onItemClick() mListener=" + mListener + "    popEditInfo=" + popEditInfo);

        if (popEditInfo != null && mListener != null) {
            mListener.onEditItemClick(mParentView, mPopType, popEditInfo.actionName, mUrl, listviewPostion);
        }
    }

    public interface HomePopWindowListener {
        void onEditItemClick(View parentView, int type, int actionName, String url, int listviewPostion);
    }
}
