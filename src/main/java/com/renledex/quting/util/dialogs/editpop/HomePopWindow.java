/*
 * Shows one shared context menu as a PopupWindow and reports the chosen entry back to a listener.
 * A numeric popup type decides which HomePopData list the menu offers. A caller either passes a
 * type and an anchor view, or passes a WebView whose long-press hit test decides whether the
 * image/link menu appears and supplies the url. Both paths store the listener, type and anchor in
 * the single instance, fill the adapter, get a screen position and flag mask from PopupWindowUtil,
 * pick an animation and show the window. An item click dismisses the window and forwards the
 * stored type, url and list position together with the entry's action id.
 */
package com.renledex.quting.util.dialogs.editpop;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renledex.quting.R;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.util.LogUtils;

import java.util.HashMap;

public class HomePopWindow implements AdapterView.OnItemClickListener {

    /**
     * Popup type codes are passed to showPopWindow and handed back in onEditItemClick. Each code
     * that showPopWindow recognises selects a different HomePopData list by equality. The numbers
     * are not in order, so a new code must not reuse an existing value.
     */
    public static final int HOME_POP_TYPE_ARTICLE = 10;
    public static final int HOME_POP_TYPE_CAMERA = 5;
    public static final int HOME_POP_TYPE_CHAT_ITEM = 4;
    public static final int HOME_POP_TYPE_CHAT_RECEIVE = 18;
    public static final int HOME_POP_TYPE_CHAT_SEND = 17;
    public static final int HOME_POP_TYPE_CHAT_USER_EIDT = 16;
    public static final int HOME_POP_TYPE_COLLECTION = 7;
    public static final int HOME_POP_TYPE_COLLECTION2 = 13;
    public static final int HOME_POP_TYPE_COMMENT = 8;
    public static final int HOME_POP_TYPE_CONVERSATION_NORMAL = 14;
    public static final int HOME_POP_TYPE_CONVERSATION_TOP = 15;
    public static final int HOME_POP_TYPE_FANYI = 1;
    public static final int HOME_POP_TYPE_GET_IMAGE = 12;
    public static final int HOME_POP_TYPE_HOME = 11;
    public static final int HOME_POP_TYPE_CHAT_ADD_FRIEND_JOIN_GROUP = 21;
    public static final int HOME_POP_TYPE_CHAT_ADD_FRIEND_JOIN_CREATE_GROUP = 22;
    public static final int HOME_POP_TYPE_PRAISE = 9;
    public static final int HOME_POP_TYPE_READING = 2;
    public static final int HOME_POP_TYPE_RECORD = 6;
    public static final int HOME_POP_TYPE_SEND_PRODUCT = 19;
    public static final int HOME_POP_TYPE_WEB_SET = 3;
    public static final int HOME_POP_TYPE_EDIT_TOPIC = 31;
    public static final int HOME_POP_TYPE_MY_HISTORY = 32;
    public static final int HOME_POP_TYPE_USER_MANAGER = 33;
    public static final int HOME_POP_TYPE_SEARCH_IMGEAS = 34;
    public static final int HOME_POP_TYPE_TEXT_TO_MP3_MORE = 35;
    public static final int HOME_POP_TYPE_WX_AUDIO_MORE = 36;

    /**
     * Created on the first getInstance call and then shared by all callers, so its listener, type,
     * url and anchor belong to whichever caller showed the menu last.
     */
    private static HomePopWindow mInstance;

    String TAG = "HomePopWindow";

    private HomePopAdapter mHomePopAdapter;
    private PopupWindow mPopupWindow;
    private View mParentView;
    private HomePopWindowListener mListener;
    
    /**
     * mPopType and mUrl are captured when the window is shown and read back in onItemClick.
     * listviewPostion changes only through its setter, so a caller that needs it must set it
     * before the user taps an item.
     */
    private int mPopType;
    private String mUrl;
    private int listviewPostion;

    private View mView;
    
    private Handler mHandler;

    public void setListViewPostion(int listviewPostion) {
		this.listviewPostion = listviewPostion;
	}
    
    public int getListviewPostion() {
		return listviewPostion;
	}
    
    public PopupWindow getPopupWindow() {
		return mPopupWindow;
	}

    /**
     * The first call also inflates views and creates a Handler on the calling thread, so it has to
     * happen on a thread with a Looper, normally the main thread.
     */
    public static HomePopWindow getInstance() {
        if (mInstance == null) {
            mInstance = new HomePopWindow();
        }
        return mInstance;
    }

    private HomePopWindow() {
        // Inflated without a parent so PopupWindowUtil can measure it with unspecified specs
        // before it is attached.
        mView = LayoutInflater.from(SpeechApplication.getInstance()).inflate(R.layout.pop_layout, null, false);
        ListView listView = mView.findViewById(R.id.listView);

        mHomePopAdapter = new HomePopAdapter();
        listView.setAdapter(mHomePopAdapter);
        listView.setOnItemClickListener(this);

        // The last argument makes the window focusable, so it receives key events such as back and
        // closes on them.
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.pop_style2);

        mPopupWindow.setTouchable(true); // 设置popupwindow可点击
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 设置背景图片， 必须设置，不然无法触摸外部dismiss
        mPopupWindow.setBackgroundDrawable(SpeechApplication.getInstance().getResources().getDrawable(R.drawable.popup_bg));

        // Bound to the constructing thread's Looper. As message 2 it gets the asynchronous reply
        // from requestFocusNodeHref. As message 3 it gets a string, which is stored on the adapter
        // before the image/link list is reloaded.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch(msg.what) {
                    // The image src is kept when present; it overwrites the hit-test extra so a
                    // linked image reports the image source rather than the link target.
                    case 2:    // 记录触发超链接时各种信息，进行其他操作
                        String url = (String) msg.getData().get("url");
                        String title = (String) msg.getData().get("title");
                        String src = (String) msg.getData().get("src");
                        String type = (String) msg.getData().get("type");
                        if (!TextUtils.isEmpty(src)) {
                            mUrl = src;
                        }
                        break;
                    case 3:
                        // Non-string or empty payloads are ignored, leaving the adapter as it was.
                        if (msg.obj != null && msg.obj instanceof String) {
                            String info = (String) msg.obj;
                            if (!TextUtils.isEmpty(info) && mHomePopAdapter != null) {
                                mHomePopAdapter.setUrlTwoCode(info);
                                mHomePopAdapter.notifyData(HomePopData.getInstance().getImageUrlEditList());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * If popType matches none of the branches, the adapter keeps whatever list it showed last.
     * mUrl is not touched here, so the url later handed to the listener is the one left by the
     * WebView overload or by message 2.
     */
    public void showPopWindow(int popType, View parentView, int position_x, int position_y,HomePopWindowListener listener) {
        mListener = listener;
        LogUtils.e(TAG, "showPopWindow() mListener="+mListener);
        mPopType = popType;
        if (popType == HOME_POP_TYPE_HOME) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getHomeList());
        } else if(popType == HOME_POP_TYPE_FANYI) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getFanyiEditList());
        } else if(popType == HOME_POP_TYPE_READING) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getReadingEditList());
        } else if(popType == HOME_POP_TYPE_WEB_SET) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getWebSetEditList());
        } else if(popType == HOME_POP_TYPE_CHAT_ITEM) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getChatItemEditList());
        } else if(popType == HOME_POP_TYPE_CAMERA) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getCameraEditList());
        } else if(popType == HOME_POP_TYPE_RECORD) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getRecordEditList());
        } else if(popType == HOME_POP_TYPE_COLLECTION) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getCollectionEditList());
        } else if (popType == HOME_POP_TYPE_COLLECTION2) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getCollectionEditList2());
        } else if(popType == HOME_POP_TYPE_COMMENT) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getCommentEditList());
        } else if(popType == HOME_POP_TYPE_PRAISE) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getPriaseEditList());
        } else if (popType == HOME_POP_TYPE_ARTICLE) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getArticleEditList());
        } else if (popType == HOME_POP_TYPE_GET_IMAGE) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getImageUrlEditList());
        } else if (popType == HOME_POP_TYPE_CONVERSATION_TOP) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getChatConversationList2());
        } else if(popType == HOME_POP_TYPE_CONVERSATION_NORMAL) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getChatConversationList());
        } else if(popType == HOME_POP_TYPE_CHAT_USER_EIDT) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getChatUserEdit());
        } else if(popType == HOME_POP_TYPE_CHAT_RECEIVE) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getChatReceiveText());
        } else if(popType == HOME_POP_TYPE_CHAT_SEND) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getChatSendText());
        } else if(popType == HOME_POP_TYPE_SEND_PRODUCT) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getSendProductList());
        } else if (popType == HOME_POP_TYPE_CHAT_ADD_FRIEND_JOIN_GROUP) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getAddFirendJoinGroupEditList());
        } else if (popType == HOME_POP_TYPE_CHAT_ADD_FRIEND_JOIN_CREATE_GROUP) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getAddFirendJoinCreateGroupEditList());
        } else if(popType == HOME_POP_TYPE_EDIT_TOPIC) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getTopicEditList());
        }  else if(popType == HOME_POP_TYPE_MY_HISTORY) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getMyHistory());
        } else if (popType == HOME_POP_TYPE_USER_MANAGER) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getPhoneUrlEditList());
        } else if(popType == HOME_POP_TYPE_SEARCH_IMGEAS) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getImageEnginesEditList());
        } else if (popType == HOME_POP_TYPE_TEXT_TO_MP3_MORE) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getTexToMp3MoreEditList());
        } else if (popType == HOME_POP_TYPE_WX_AUDIO_MORE) {
            mHomePopAdapter.notifyData(HomePopData.getInstance().getWXAudioEditList());
        }
        
        showPopWindow(parentView, position_x, position_y);
    }
    
    /**
     * Type, listener and url are stored before the hit test is classified. For results that are
     * neither a link nor an image, no popup appears, but those fields still change.
     */
    public void showPopWindow(HomePopWindowListener listener, WebView webview, int position_x, int position_y) {
        mPopType = HOME_POP_TYPE_GET_IMAGE;
        mListener = listener;
        WebView.HitTestResult result = webview.getHitTestResult();
        int type = result.getType();
        mUrl = result.getExtra();
        if( type == WebView.HitTestResult.ANCHOR_TYPE
                || type == WebView.HitTestResult.IMAGE_ANCHOR_TYPE
                || type == WebView.HitTestResult.SRC_ANCHOR_TYPE
                || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE ) {   // 链接类型
            mHomePopAdapter.notifyData(HomePopData.getInstance().getImageUrlEditList());
            showPopWindow(webview, position_x, position_y);
            // The popup is already shown with the hit-test extra as url; the async reply on
            // message 2 then replaces mUrl with the image src it carries.
            if (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {  // 带链接的图片，请求链接信息
                HashMap<String, WebView> hashMap = new HashMap<String, WebView>();
                hashMap.put("webview", webview);
                // what=2 routes the reply to the handler's case 2. WebView fills the message's
                // data bundle with url, title and src, then sends it once the lookup finishes.
                Message clickHandlerMsg = mHandler.obtainMessage(2, 2, 0, hashMap);
                webview.requestFocusNodeHref(clickHandlerMsg);
            }
        } else if(type == WebView.HitTestResult.IMAGE_TYPE) {   // 长按处理图片，即获取二维码图片地址
            mHomePopAdapter.notifyData(HomePopData.getInstance().getImageUrlEditList());
            showPopWindow(webview, position_x, position_y);
        }
    }

    /**
     * Shared tail of both public overloads. parentView is both the window token for showAtLocation
     * and the view later passed to the listener.
     */
    private void showPopWindow(View parentView, int position_x, int position_y) {
        mParentView = parentView;
        int [] pos = PopupWindowUtil.calculatePopWindowPos(parentView, mView, position_x, position_y);
        // Shifts every popup 20 px further left after any flip; for example, a computed x of 500
        // becomes 480.
        pos[0] -= 20;
        // left_flag and top_flag are 0, so pos[2] is 0 to 3. A value of 1 (touch on the right
        // half, popup fits below) picks pop_style1, and 3 (right half, drawn above) picks
        // pop_style2. A value of 2 (left half, drawn above) picks pop_style3, and 0 (left half,
        // below) picks pop_style4.
        if (pos[2] == (PopupWindowUtil.right_flag | PopupWindowUtil.top_flag)) {
            mPopupWindow.setAnimationStyle(R.style.pop_style1);
        } else if (pos[2] == (PopupWindowUtil.right_flag | PopupWindowUtil.bottom_flag)) {
            mPopupWindow.setAnimationStyle(R.style.pop_style2);
        } else if (pos[2] == (PopupWindowUtil.left_flag | PopupWindowUtil.bottom_flag)) {
            mPopupWindow.setAnimationStyle(R.style.pop_style3);
        } else if (pos[2] == (PopupWindowUtil.left_flag | PopupWindowUtil.top_flag)) {
            mPopupWindow.setAnimationStyle(R.style.pop_style4);
        }
        // Offsets are screen pixels from the top-left corner, the same frame in which
        // calculatePopWindowPos produced them.
        mPopupWindow.showAtLocation(parentView, Gravity.TOP | Gravity.LEFT, pos[0], pos[1]);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed first, so the menu closes even when the tapped row has no item or no listener
        // is set.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }

        HomePopData.PopEditInfo popEditInfo = mHomePopAdapter.getItem(position);
        LogUtils.e(TAG, "onItemClick() mListener="+mListener+"    popEditInfo="+popEditInfo);
        if (popEditInfo != null && mListener != null) {
            // The third argument is the entry's actionName, not its row index, and the second is
            // the type from the most recent show call.
            mListener.onEditItemClick(mParentView, mPopType, popEditInfo.actionName, mUrl, listviewPostion);
        }
    }

    /**
     * Callback for a chosen menu entry. v is the anchor and type the popup type. id is the entry's
     * actionName, url the last stored url (possibly null), and postion the value last set through
     * setListViewPostion.
     */
    public interface HomePopWindowListener {
        public void onEditItemClick(View v, int type, int id, String url, int postion);
    }
}
