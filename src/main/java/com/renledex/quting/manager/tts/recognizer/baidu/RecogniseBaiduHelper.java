/*
 * Wraps one speech recognizer for the app. It starts the recognizer with parameters built by
 * OnlineRecogParams and relays its lifecycle events to a single registered listener. start builds
 * the parameter map, adds the credentials, and launches an asynchronous parameter check whose
 * error text is only logged. It then starts recognition without waiting for that check. Recognizer
 * events arrive through the inherited status-listener methods, each of which calls the superclass
 * first. They forward to the listener only when one is set, so events that come before
 * setRecogniseListener are dropped.
 */
package com.renledex.quting.manager.tts.recognizer.baidu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.aip.asrwakeup3.core.mini.AutoCheck;
import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.RecogResult;
import com.baidu.aip.asrwakeup3.core.recog.listener.StatusRecogListener;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.manager.tts.recognizer.baidu.param.OnlineRecogParams;
import com.renledex.quting.manager.tts.recognizer.recogize.RecogniseManagerListener;
import com.renledex.quting.util.LogUtils;

import java.util.Map;

/**
 * 集成百度语音识别
 */
public class RecogniseBaiduHelper extends StatusRecogListener {
    private static final String TAG = "RecogniseBaiduHelper";

    private static RecogniseBaiduHelper mInstance;

    /**
     * Double-checked lazy creation, so the recognizer made in the constructor is shared by every
     * caller.
     */
    public static RecogniseBaiduHelper getInstance() {
        if (mInstance == null) {
            synchronized (RecogniseBaiduHelper.class) {
                if (mInstance == null) {
                    mInstance = new RecogniseBaiduHelper();
                }
            }
        }
        return mInstance;
    }

    protected String appId = "YOUR_APP_ID";
    protected String appKey = "YOUR_APP_KEY";

    private RecogniseManagerListener mOnListener;
    private MyRecognizer myRecognizer;

    private RecogniseBaiduHelper() {
        // Registers this object as the recognizer's event listener, which is how the onAsr
        // callbacks below get called.
        myRecognizer = new MyRecognizer(SpeechApplication.getInstance(), this);
    }

    public void setRecogniseListener(RecogniseManagerListener recogniseListener) {
        mOnListener = recogniseListener;
    }

    /**
     * Passes only an output path, so the parameters gain the outfile and accept-audio-data entries
     * while input stays live.
     */
    public void startOutFile(String outFilePath) {
        start(null, outFilePath);
    }

    /**
     * Passes only an input path, so the parameters gain an infile entry and recognition reads from
     * that file.
     */
    public void startInFile(String inFilePath) {
        start(inFilePath, null);
    }

    public void start() {
        start(null, null);
    }

    /**
     * Either path may be null; OnlineRecogParams adds the infile or outfile key only for a path
     * that is not empty.
     */
    private void start(String inFilePath, String outFilePath) {

        Map<String, Object> params = fetchParams(inFilePath, outFilePath);

        // If adding the credentials throws, the method returns and recognition never starts.
        try {
            params.put("appid", appId);
            params.put("key", appKey);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        //先检查一下参数
        new AutoCheck(SpeechApplication.getInstance(), new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    // Reads the error message while holding the AutoCheck's monitor.
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainErrorMessage();
                        LogUtils.e("start error message=" + message);
                    }
                }
            }

        }, false).checkAsr(params);


        if (myRecognizer != null) {
            myRecognizer.start(params);
        }
    }

    public void stop() {
        if (myRecognizer != null) {
            myRecognizer.stop();
            LogUtils.d(TAG, "stop()");
        }
    }

    public void cancel() {
        myRecognizer.cancel();
        LogUtils.d(TAG, "cancel()");
    }

    public void release() {
        myRecognizer.release();
        LogUtils.d(TAG, "release()");
    }

    @Override
    public void onAsrReady() {
        super.onAsrReady();

        if (mOnListener != null) {
            mOnListener.onRecognizedReady();
        }

        LogUtils.d(TAG, "onAsrReady()");
    }

    @Override
    public void onAsrBegin() {
        super.onAsrBegin();

        if (mOnListener != null) {
            mOnListener.onRecognizedBegin();
        }

        LogUtils.d(TAG, "onAsrBegin()");
    }


    @Override
    public void onAsrVolume(int vol, int db) {
        super.onAsrVolume(vol, db);

        if (mOnListener != null) {
            mOnListener.onRecognizedVolume(vol, db);
        }
    }

    @Override
    public void onAsrEnd() {
        super.onAsrEnd();

        if (mOnListener != null) {
            mOnListener.onRecognizedEnd();
        }

        LogUtils.d(TAG, "onAsrEnd()");
    }

    @Override
    public void onAsrPartialResult(String[] results, RecogResult recogResult) {//识别过程中的临时结果
        super.onAsrPartialResult(results, recogResult);

        // Forwards the whole candidate array plus the raw JSON; a null or empty array, or a
        // missing result object, is not forwarded.
        if (recogResult != null && mOnListener != null && results != null && results.length > 0) {
            mOnListener.onRecognizedPartialResult(results, recogResult.getOrigalJson());
        }

        // This log runs only when results has an entry and recogResult is non-null.
        if (recogResult != null && results != null && results.length > 0) {
            LogUtils.d(TAG, "\u4e34\u65f6\u8bc6\u522b\u7ed3\u679conAsrPartialResult() result=" + results[0] + " allJson=" + recogResult.getOrigalJson());
        }
    }

    /**
     * 最后的识别结果
     */
    @Override
    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
        super.onAsrFinalResult(results, recogResult);
        // Only the first candidate is forwarded as the final text, together with the raw JSON.
        if (recogResult != null && mOnListener != null && results != null && results.length > 0) {
            //正常结束，结果是onAsrFinalResult()
            mOnListener.onRecognizedFinalResult(results[0], recogResult.getOrigalJson());
        }

        // Same as the partial case: this log runs only when results has an entry and recogResult
        // is non-null.
        if (recogResult != null && results != null && results.length > 0) {
            LogUtils.d(TAG, "\u7ed3\u675f\uff0c\u7ed3\u679c\u662fonAsrFinalResult() result=" + results[0] + " allJson=" + recogResult.getOrigalJson());
        }
    }

    @Override
    public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
        super.onAsrFinishError(errorCode, subErrorCode, descMessage, recogResult);
        // An error is forwarded only when a result object also arrives, while the log line below
        // runs in every case.
        if (recogResult != null && mOnListener != null) {
            mOnListener.onRecognizedFinishError(errorCode, subErrorCode, descMessage);
        }

        LogUtils.d(TAG, "onAsrFinishError() errorCode=" + errorCode + " subErrorCode=" + subErrorCode + " descMessage=" + descMessage);
    }

    /**
     * 长语音识别结束
     */
    @Override
    public void onAsrLongFinish() {
        super.onAsrLongFinish();

        if (mOnListener != null) {
            mOnListener.onRecognizedLongFinish();
        }

        LogUtils.d(TAG, "onAsrLongFinish()");
    }

    @Override
    public void onAsrOnlineNluResult(String nluResult) {
        super.onAsrOnlineNluResult(nluResult);
        if (!nluResult.isEmpty()) {
            //语义结果
        }
    }


    /**
     * Forwards completion with no payload, so the result object stays here.
     */
    @Override
    public void onAsrFinish(RecogResult recogResult) {
        super.onAsrFinish(recogResult);
        LogUtils.d(TAG, "onAsrFinish()");

        if (mOnListener != null) {
            mOnListener.onRecognizedFinish();
        }
    }


    @Override
    public void onAsrExit() {
        super.onAsrExit();
        LogUtils.d(TAG, "onAsrExit()");
    }


    /**
     * 获取识别参数
     *
     * @param inFilePath  本地语音文件路径
     * @param outFilePath 音频保存路径
     */
    protected Map<String, Object> fetchParams(String inFilePath, String outFilePath) {
        Map<String, Object> params = null;

        params = OnlineRecogParams.getInstance().fetch(inFilePath, outFilePath);


        for (Map.Entry<String, Object> p : params.entrySet()) {
            Log.e(TAG, p.getKey() + ":" + p.getValue());
        }
        return params;
    }

}
