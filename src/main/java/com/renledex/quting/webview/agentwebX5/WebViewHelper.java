/*
 * Opens a translation page in WebViewActivity for a keyword. The target URL comes from a
 * translation-engine id persisted under CURRENT_FANYI_ENGINES. The last keyword is kept in a
 * static field, so a later call without one reuses it. setCurrentFanyiEngines changes which engine
 * later launches use.
 */
package com.renledex.quting.webview.agentwebX5;

import android.app.Activity;

import com.renledex.quting.bean.OpenWebInfo;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.dialogs.editpop.HomePopData;

public class WebViewHelper {
    /**
     * Holds the most recent keyword for the whole process and is overwritten by every call that
     * passes one.
     */
    private static String mKeyWord;
    private static final String CURRENT_FANYI_ENGINES = "CURRENT_FANYI_ENGINES";

    public static void startWebViewForFanyi(Activity activity) {
        startWebViewForFanyi(activity, mKeyWord);
    }

    public static void startWebViewForFanyi(Activity activity, String keyWord) {
        mKeyWord = keyWord;
        OpenWebInfo mOpenWebInfo = new OpenWebInfo();
        mOpenWebInfo.setOpenWebType(8);

        // The persisted engine id is read on every call. With nothing stored, the default engine
        // constant is used, and any id not matched below also falls to the final branch.
        int mCurrentFanyiEngine = PersistTool.getInt(CURRENT_FANYI_ENGINES, HomePopData.ACTION_FANYI_ENGINE_BAIDU);
        if (mCurrentFanyiEngine == HomePopData.ACTION_FANYI_ENGINE_SOUGOU) {
            mOpenWebInfo.setOpenWebOriginUrl("https://fanyi.sogou.com/?keyword=" + keyWord);
        } else if (mCurrentFanyiEngine == HomePopData.ACTION_FANYI_ENGINE_YOUDAO) {
            mOpenWebInfo.setOpenWebOriginUrl("http://m.youdao.com/translate");
        } else if (mCurrentFanyiEngine == HomePopData.ACTION_FANYI_ENGINE_360) {
            mOpenWebInfo.setOpenWebOriginUrl("https://fanyi.so.com/#" + keyWord);
        } else if (mCurrentFanyiEngine == HomePopData.ACTION_FANYI_ENGINE_CIBA) {
            mOpenWebInfo.setOpenWebOriginUrl("http://m.iciba.com/" + keyWord);
        } else {
            mOpenWebInfo.setOpenWebOriginUrl("https://fanyi.baidu.com/?aldtype=85#zh/en/" + keyWord);
        }
        WebViewActivity.startActivity(activity, mOpenWebInfo);
    }

    public static void setCurrentFanyiEngines(int mCurrentFanyiEngine) {
        // Takes effect on the next startWebViewForFanyi call, since that method reads the stored
        // value each time.
        PersistTool.saveInt(CURRENT_FANYI_ENGINES, mCurrentFanyiEngine);
    }
}
