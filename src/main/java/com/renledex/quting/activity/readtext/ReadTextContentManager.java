/*
 * Reads a text article aloud paragraph by paragraph through one shared instance.
 * parseNewsInfoContent turns the article's JSON into a paragraph list with the title first.
 * startReading or speakItemById then speak the current paragraph through speakOneItem, which also
 * records the next readable paragraph. While speaking is on, each SpeechFinish event from EventBus
 * moves to that next paragraph. Reading stops and completion is reported at the end marker -1 or
 * at an unknown id. Setting the listener is what registers the manager for speech events; the
 * listener then gets begin, progress, pause and completion callbacks.
 */
package com.renledex.quting.activity.readtext;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renledex.quting.activity.play.util.info.NewsHtmlJsonInfo;
import com.renledex.quting.activity.play.util.info.PInfo;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;
import com.renledex.quting.manager.tts.synthesizer.speech.info.SpeechEventType;
import com.renledex.quting.manager.tts.synthesizer.speech.info.SpeechResultEvent;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc   :文字文章阅读内容控制管理
 * </pre>
 */

public class ReadTextContentManager {


    /**
     * Id of the article whose paragraphs are loaded; startReading speaks only when asked for this
     * same id.
     */
    private String mPlayId;
    private static final String TAG = "ReadTextContentManager";
    /**
     * Gates advancement on speech-finish events; pauseReading clears it so finish events received
     * while paused do not start the next paragraph.
     */
    private boolean isSpeeking;

    public boolean isSpeeking() {
        return isSpeeking;
    }

    private SpeachNewsContentManagerListener mContentManagerListener;

    //解析后的播放源
    private List<PInfo> mContentPInfoList = new ArrayList<>();

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ReadTextContentManager mInstance;

    /**
     * pId of the paragraph being spoken, not a list index; a reset sets it to 0, which is also the
     * title's pId.
     */
    private int readingItemId;
    /**
     * pId of the next paragraph with speakable text, or -1 when none remains.
     */
    private int readingNextItemId;

    /**
     * Replaces any loaded article by resetting position state and clearing the list before
     * parsing. For a title "T" and two parsed paragraphs, the list becomes [T, p1, p2] with T at
     * pId 0, and reading starts from T.
     */
    public void parseNewsInfoContent(String playId, NewsInfo mNewsInfo) {
        LogUtils.e(TAG, "parseNewsInfoContent() getNewsHtmlJson=" + mNewsInfo.getNewsHtmlJson());
        if (mNewsInfo == null || mNewsInfo.getNewsHtmlJson() == null) {
            return;
        }
        mPlayId = playId;
        resetStatus();
        mContentPInfoList.clear();
        LogUtils.e(TAG, "addLrcRowListId() getNewsTitle=" + mNewsInfo.getNewsTitle());
        NewsHtmlJsonInfo newsHtmlJsonInfo = JSON.parseObject(mNewsInfo.getNewsHtmlJson(), NewsHtmlJsonInfo.class);
        // When the JSON has no content list, this returns with the list empty and mPlayId already
        // changed.
        if (newsHtmlJsonInfo == null || newsHtmlJsonInfo.contentList == null) {
            return;
        }
        if (!TextUtils.isEmpty(mNewsInfo.getNewsTitle())) {
            PInfo pInfo = new PInfo();
            pInfo.pHtml = mNewsInfo.getNewsTitle();
            pInfo.pText = mNewsInfo.getNewsTitle();
            pInfo.pId = 0;
            pInfo.pType = 0;
            newsHtmlJsonInfo.contentList.add(0, pInfo);
        }
        mContentPInfoList.addAll(newsHtmlJsonInfo.contentList);
        if (mContentPInfoList != null && mContentPInfoList.size() > 0) {
            //默认选择第一条数据
            readingItemId = mContentPInfoList.get(0).pId;
        }
    }

    public static ReadTextContentManager getInstance() {
        if (mInstance == null) {
            mInstance = new ReadTextContentManager();
        }
        return mInstance;
    }

    private ReadTextContentManager() {
    }

    /**
     * 设置文章播放接口监听
     *
     * @param listener
     */
    public void setSpeachNewsContentManagerListener(SpeachNewsContentManagerListener listener) {
        // Registration is guarded because EventBus throws when the same subscriber registers
        // twice.
        this.mContentManagerListener = listener;
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * The argument is not compared; whichever listener is set is removed, and the manager stops
     * receiving speech events.
     */
    public void removeSpeachNewsContentManagerListener(SpeachNewsContentManagerListener listener) {
        this.mContentManagerListener = null;
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    //接收语音播放结束消息，按顺序播放下一条
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeechResultEvent(SpeechResultEvent speeckResultEvent) {
        if (speeckResultEvent != null) {
            if (speeckResultEvent.getSpeechEventType() == SpeechEventType.SpeechFinish
                    && isSpeeking) {
                // The next id was fixed when the current paragraph started; if it is -1,
                // speakOneItem reports completion instead of speaking.
                readingItemId = readingNextItemId;
                speakOneItem();
            }
        }
    }

    /**
     * 文章阅读开始
     */
    public void startReading(String playId) {
        LogUtils.e(TAG, "startReading() playId=" + playId + "  mPlayId=" + mPlayId);
        SpeechManager.getInstance().forceRefreshTokenKey();
        //已经播放过,进行处理
        if (!TextUtils.isEmpty(playId) && playId.equals(mPlayId)) {
            // Resumes at readingItemId only when the requested article is the loaded one. For any
            // other id nothing is spoken here, yet mPlayId switches, speaking is marked on and
            // onPlayBegin fires.
            speakOneItem();
        }
        mPlayId = playId;
        isSpeeking = true;
        if (mContentManagerListener != null)
            mContentManagerListener.onPlayBegin(mPlayId, null);
    }

    /**
     * 重置状态，准备新的阅读
     */
    private void resetStatus() {
        readingItemId = 0;
        readingNextItemId = 0;
    }

    /**
     * 文字阅读暂停
     */
    public void pauseReading() {
        SpeechManager.getInstance().stop();
        isSpeeking = false;
        if (mContentManagerListener != null)
            mContentManagerListener.onPlayPause(mPlayId);
    }

    /**
     * 按照id播放
     *
     * @param itemId
     */
    public void speakItemById(int itemId) {
        // Stops the utterance in progress before jumping, then speaks itemId; an id not in the
        // list ends reading with onPlayCompleted.
        if (isSpeeking)
            SpeechManager.getInstance().stop();
        readingItemId = itemId;
        isSpeeking = true;
        if (mContentManagerListener != null)
            mContentManagerListener.onPlayBegin(mPlayId, null);
        speakOneItem();
    }

    /**
     * 按照id获取PInfo实例，未找到时返回null
     *
     * @param playId
     * @return
     */
    public PInfo findPInfoByItemId(int playId) {
        // Linear scan returning the first paragraph whose pId matches, or null.
        PInfo rs = null;
        for (int i = 0; i < mContentPInfoList.size(); i++) {
            rs = mContentPInfoList.get(i);
            if (rs != null && playId == rs.pId) {
                return rs;
            }
        }
        return null;
    }

    /**
     * 播放一条内容到结束
     */
    private void speakOneItem() {
        LogUtils.e(TAG, "speakOneItem() readingItemId=" + readingItemId);
        if (mContentPInfoList == null) {
            return;
        }
        // After -1 completion is reported, the index reset and reading stops.
        if (readingItemId == -1) {
            resetStatus();
            isSpeeking = false;
            if (mContentManagerListener != null) {
                mContentManagerListener.onPlayCompleted(mPlayId);
                LogUtils.e(TAG, "speakOneItem() onPlayCompleted()=1");
            }
            return;
        }
        PInfo mPInfo = null;
        int position = 0;
        // Finds the current paragraph by pId; position is its list index and is used only for
        // progress.
        for (int i = 0; i < mContentPInfoList.size(); i++) {
            PInfo rs = mContentPInfoList.get(i);
            if (rs != null && readingItemId == rs.pId) {
                position = i;
                mPInfo = rs;
                // The following readable paragraph is fixed now, so a later finish event knows
                // where to go.
                readingNextItemId = getReadingNextHasTextItemId(mContentPInfoList, i + 1);

                break;
            }
        }
        if (mPInfo != null) {
            // Integer percent of paragraphs before this one: index 3 of 10 gives 30, and the last
            // of 10 gives 90. Index 0 gives 0, which is raised to 1.
            int progress = position * 100 / mContentPInfoList.size();
            progress = progress == 0 ? 1 : progress;
            if (mContentManagerListener != null)
                mContentManagerListener.onPlayProgress(mPlayId, mPInfo.pId, progress);
            LogUtils.e(TAG, "speak()=" + mPInfo.pText);
            SpeechManager.getInstance().speakNormal(mPInfo.pText);
        } else {
            // The current id is not in the list, which also covers an empty list, so reading ends
            // as it does at the -1 marker.
            resetStatus();
            isSpeeking = false;
            if (mContentManagerListener != null) {
                mContentManagerListener.onPlayCompleted(mPlayId);
                LogUtils.e(TAG, "speakOneItem() onPlayCompleted()=2");
            }
        }
    }

    /**
     * 获取下一个有内容元素
     *
     * @param pInfoList
     * @param index
     * @return
     */
    private int getReadingNextHasTextItemId(List<PInfo> pInfoList, int index) {
        int readingItemId = -1;
        if (pInfoList.size() > index) {
            PInfo mPInfo = pInfoList.get(index);
            if (!TextUtils.isEmpty(mPInfo.pText) && !UrlUtils.isHttpUrl(mPInfo.pText)){
                readingItemId= mPInfo.pId;
            }else {
                readingItemId = getReadingNextHasTextItemId(pInfoList,index+1);
            }
        }
        return readingItemId;
    }

    /**
     * 文章内容播放监听
     */
    public interface SpeachNewsContentManagerListener {
        /**
         * 播放进度回传
         * @param mPlayId
         * @param itemId
         * @param progress//进度的百分比
         */
        void onPlayProgress(String mPlayId, int itemId, int progress);

        /**
         * 播放开始
         *
         * @param newsId
         * @param titleSpeaking
         */
        void onPlayBegin(String newsId, String titleSpeaking);

        /**
         * 播放暂停
         *
         * @param newsId
         */
        void onPlayPause(String newsId);

        /**
         * 播放结束
         *
         * @param newsId
         */
        void onPlayCompleted(String newsId);
    }
}
