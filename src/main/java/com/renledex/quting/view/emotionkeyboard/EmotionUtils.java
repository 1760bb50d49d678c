/*
 * Holds the classic emoticon set as an ordered map from bracketed names such as [微笑] to drawable
 * resources. The map is built once, in a static block, from two parallel arrays. Lookups return
 * that map for type 1 and an empty map for any other type, so unknown types find nothing.
 */
package com.renledex.quting.view.emotionkeyboard;

import com.renledex.quting.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表情名（如 [微笑]）与表情图片的对应表
 */
public class EmotionUtils {
    public static final int EMOTION_CLASSIC_TYPE = 1;
    /**
     * NAMES and IMGS are paired by index and must keep the same length and order; a new emoticon
     * needs an entry in both.
     */
    private static final String[] NAMES = {"微笑", "撇嘴", "色", "发呆", "得意", "流泪", "害羞", "闭嘴", "睡", "大哭",
            "尴尬", "发怒", "调皮", "呲牙", "惊讶", "难过", "酷", "冷汗", "抓狂", "吐"};
    private static final int[] IMGS = {R.drawable.emotion_weixiao, R.drawable.emotion_piezui, R.drawable.emotion_se,
            R.drawable.emotion_fadai, R.drawable.emotion_deyi, R.drawable.emotion_liulei, R.drawable.emotion_haixiu,
            R.drawable.emotion_bizui, R.drawable.emotion_shui, R.drawable.emotion_daku, R.drawable.emotion_ganga,
            R.drawable.emotion_fanu, R.drawable.emotion_tiaopi, R.drawable.emotion_ciya, R.drawable.emotion_jingya,
            R.drawable.emotion_nanguo, R.drawable.emotion_ku, R.drawable.emotion_lenghan, R.drawable.emotion_zhuakuang,
            R.drawable.emotion_tu};
    private static final Map<String, Integer> EMOTION_CLASSIC_MAP = new LinkedHashMap<>();

    static {
        for (int i = 0; i < NAMES.length; i++) {
            EMOTION_CLASSIC_MAP.put("[" + NAMES[i] + "]", IMGS[i]);
        }
    }

    /**
     * 某类表情的全部表情，按面板顺序；未知类型为空表
     */
    public static Map<String, Integer> getEmojiMap(int emotionType) {
        // The classic map is shared, so a caller that changes it changes it for every later
        // lookup.
        return emotionType == EMOTION_CLASSIC_TYPE ? EMOTION_CLASSIC_MAP : new LinkedHashMap<String, Integer>();
    }

    /**
     * 表情名对应的图片，没有时为 null
     */
    public static Integer getImgByName(int emotionType, String imgName) {
        // imgName must include the brackets; 微笑 alone returns null.
        return getEmojiMap(emotionType).get(imgName);
    }
}
