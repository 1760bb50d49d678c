/*
 * Bridges the speech-recognition engine to the rest of the app. A single, lazily created instance
 * registers itself as the callback of RecogniseBaiduHelper and forwards start, stop, cancel and
 * release to it. It turns each engine callback into a RecogniseResultEvent posted on the default
 * EventBus. Callers pick the input first with startOutFile or startInFile, then call start, and
 * results arrive later as events rather than as return values. The mIsUseAliEngines flag decides
 * whether commands reach the helper and how partial results are reshaped.
 */
package com.renledex.quting.manager.tts.recognizer.recogize;

import com.alibaba.fastjson.JSON;
import com.renledex.quting.manager.tts.info.AliRecordRecogResultInfo;
import com.renledex.quting.manager.tts.info.RecordRecogResultInfo;
import com.renledex.quting.manager.tts.recognizer.baidu.RecogniseBaiduHelper;
import com.renledex.quting.manager.tts.recognizer.recogize.info.RecogniseEventType;
import com.renledex.quting.manager.tts.recognizer.recogize.info.RecogniseResultEvent;
import com.renledex.quting.util.LogUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class RecogniseManager implements RecogniseManagerListener {
    private static final String TAG = "RecogniseManager";

    private static RecogniseManager mInstance;
    /**
     * When true, start, stop, cancel and release skip the helper and partial results are converted
     * from the payload format; both file-setup methods reset it to false.
     */
    private boolean mIsUseAliEngines = false;
    /**
     * Last path given to startInFile, kept so other code can read it back through getInfilePcm;
     * startOutFile leaves it untouched.
     */
    private String mInfilePcm;

    private RecogniseManager() {
        // Registering in the constructor means engine callbacks only reach this class once
        // getInstance has been called at least once.
        RecogniseBaiduHelper.getInstance().setRecogniseListener(this);
    }

    public static RecogniseManager getInstance() {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (RecogniseManager.class) {
                if (mInstance == null) {
                    mInstance = new RecogniseManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 输出手机识别的文件
     *
     * @param recordlog 输出文件名
     */
    public void startOutFile(String recordlog) {
        // Both setup methods force the flag back to false, so the following start, stop or cancel
        // goes to the helper.
        mIsUseAliEngines = false;
        RecogniseBaiduHelper.getInstance().startOutFile(recordlog);
    }

    /**
     * 传文件识别
     */
    public void startInFile(String infilePcm) {
        mIsUseAliEngines = false;
        mInfilePcm = infilePcm;
        RecogniseBaiduHelper.getInstance().startInFile(infilePcm);
    }

    public String getInfilePcm() {
        return mInfilePcm;
    }

    /**
     * 开始识别
     */
    public void start() {
        if (!mIsUseAliEngines) {
            RecogniseBaiduHelper.getInstance().start();
        }
        // The call is logged even when the flag makes it a no-op.
        LogUtils.d(TAG, "start()");
    }

    /**
     * 停止识别
     */
    public void stop() {
        if (!mIsUseAliEngines) {
            RecogniseBaiduHelper.getInstance().stop();
        }
        LogUtils.d(TAG, "stop()");
    }

    /**
     * 取消识别
     */
    public void cancel() {
        if (!mIsUseAliEngines) {
            RecogniseBaiduHelper.getInstance().cancel();
        }
        LogUtils.d(TAG, "cancel()");
    }


    /**
     * 不可以调用release，或者当前实例无法使用了
     * 只能当应用Kill时触发
     */
    public void release() {
        if (!mIsUseAliEngines) {
            RecogniseBaiduHelper.getInstance().release();
        }
        LogUtils.d(TAG, "release()");
    }


    @Override
    public void onRecognizedReady() {
        LogUtils.e(TAG, "onRecognizedReady() ");
        // Each callback maps to exactly one RecogniseEventType and is posted at once on the
        // calling thread; subscribers choose their own delivery thread through their annotation.
        RecogniseResultEvent event = new RecogniseResultEvent(RecogniseEventType.RecognizedReady);
        EventBus.getDefault().post(event);

    }

    @Override
    public void onRecognizedBegin() {
        LogUtils.e(TAG, "onRecognizedBegin() ");
        RecogniseResultEvent event = new RecogniseResultEvent(RecogniseEventType.RecognizedBegin);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onRecognizedEnd() {
        LogUtils.e(TAG, "onRecognizedEnd() ");
        RecogniseResultEvent event = new RecogniseResultEvent(RecogniseEventType.RecognizedEnd);
        EventBus.getDefault().post(event);
    }


    @Override
    public void onRecognizedLongFinish() {
        LogUtils.e(TAG, "onRecognizedLongFinish() ");
        RecogniseResultEvent event = new RecogniseResultEvent(RecogniseEventType.RecognizedLongFinish);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onRecognizedFinish() {
        LogUtils.e(TAG, "onRecognizedFinish() ");
        RecogniseResultEvent event = new RecogniseResultEvent(RecogniseEventType.RecognizedFinish);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onRecognizedVolume(int volumePercent, int volume) {
        LogUtils.e(TAG, "onRecognizedVolume() volumePercent=" + volumePercent + " volume=" + volume);
        RecogniseResultEvent event = new RecogniseResultEvent(RecogniseEventType.RecognizedVolume);
        // setVolume takes the percentage first and the raw level second, matching this callback's
        // parameter order.
        event.setVolume(volumePercent, volume);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onRecognizedPartialResult(String[] recognizedContents, String recogResult) {
        // Arrays.asList throws on a null array, so the engine must pass a non-null
        // recognizedContents for this callback to post anything.
        LogUtils.e(TAG, "onRecognizedPartialResult() recognizedContents=" + Arrays.asList(recognizedContents).toString() + " recogResult=" + recogResult);
        RecogniseResultEvent event = new RecogniseResultEvent(RecogniseEventType.RecognizedPartialResult);
        event.setRecognizedContents(recognizedContents);

        if (mIsUseAliEngines) {
            //recogResult={"payload":{"duration":1.11,"gender":0.93,"result":"如何指定家人为保单受益人"}}
            AliRecordRecogResultInfo resultInfo = JSON.parseObject(recogResult, AliRecordRecogResultInfo.class);
            // 阿里相关参数
            if (resultInfo != null && resultInfo.payload != null) {
                RecordRecogResultInfo resultJson = new RecordRecogResultInfo();
                resultJson.best_result = resultInfo.payload.result;
                resultJson.duration = resultInfo.payload.duration;
                event.setRecogResult(JSON.toJSONString(resultJson));
            }
        } else {
            // 百度相关参数
            event.setRecogResult(recogResult);
        }

        EventBus.getDefault().post(event);
    }

    @Override
    public void onRecognizedFinalResult(String recognizedContent, String recogResult) {
        LogUtils.e(TAG, "onRecognizedFinalResult() recognizedContent=" + recognizedContent + " recogResult=" + recogResult);
        RecogniseResultEvent event = new RecogniseResultEvent(RecogniseEventType.RecognizedFinalResult);
        // Unlike the partial path, the final JSON is passed through unchanged whatever the flag
        // is.
        event.setRecogResult(recogResult);
        event.setRecognizedContent(recognizedContent);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onRecognizedFinishError(int finishCode, int errorCode, String descMessage) {
        // finishCode only reaches the log; the event carries errorCode and descMessage.
        LogUtils.e(TAG, "onRecognizedFinishError() errorCode=" + finishCode + " descMessage=" + descMessage);
        RecogniseResultEvent event = new RecogniseResultEvent(RecogniseEventType.RecognizedFinishError);
        event.setErrorCode(errorCode);
        event.setErrorMsg(descMessage);
        EventBus.getDefault().post(event);
    }
}
