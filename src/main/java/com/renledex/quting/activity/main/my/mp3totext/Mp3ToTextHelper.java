/*
 * Runs mp3-to-text conversions for stored read-text records, one at a time, as a queue.
 * checkHasWaitReadTextInfo restarts a record left running or else starts the first waiting one.
 * mp3ToTextByBaiduRecord checks the file, reads its duration, decodes it to PCM, feeds the PCM to
 * RecordLrcManager's recognizer, and after a delay based on the PCM size cancels recognition and
 * saves the text. Final results come in through the RecordLrcManagerListener callbacks and are
 * appended to mSFContent. Each ending (missing file, success or decode failure) writes the status
 * to the database, notifies the listener, and scans the queue again, while mMp3ToTextStatus keeps
 * a second conversion from starting during a running one.
 */
package com.renledex.quting.activity.main.my.mp3totext;

import android.media.MediaPlayer;
import android.os.Handler;

import com.renledex.quting.activity.record.RecordStepHelper;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.database.readtext.ReadTextModel;
import com.renledex.quting.manager.tts.lrc.RecordLrcManager;
import com.renledex.quting.manager.tts.pcm.mp3Topcm.Mp3ToPcmDecodeOperateInterface;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.FileUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import java.io.File;
import java.util.List;

public class Mp3ToTextHelper implements RecordLrcManager.RecordLrcManagerListener {
    private static final String TAG = "Mp3ToTextHelper";

    /**
     * Created on the first getInstance call and shared from then on.
     */
    private static Mp3ToTextHelper mInstance = null;

    /**
     * The values are powers of two, but each record holds exactly one of them and they are
     * compared with ==.
     */
    public static class Mp3ToTextStatus{
        /**
         * mp3转换文字状态 0：未转
         * 1：等待转换
         * 2：正在转换
         * 4：文件丢失
         * 8：转换失败
         * 16：转换完成
          */
        public  static final int MP3_2_TEXT_STATUS_NO = 0;
        public  static final int MP3_2_TEXT_STATUS_WAIT = 1;
        public  static final int MP3_2_TEXT_STATUS_FILE_DELETE = 4;
        public  static final int MP3_2_TEXT_STATUS_FAIL = 8;
        public  static final int MP3_2_TEXT_STATUS_SUCCESS = 16;
        public  static final int MP3_2_TEXT_STATUS_RUNNING = 2;

    }

    /**
     * Recognized text for the conversion in progress; it is emptied at each start and saved as the
     * record content on success.
     */
    private StringBuffer mSFContent = new StringBuffer() ;

    public static Mp3ToTextHelper getInstance() {
        if (mInstance == null) {
            mInstance = new Mp3ToTextHelper();

        }
        return mInstance;
    }


    /**
     * Only RUNNING blocks a new start; NO, SUCCESS and FAIL all let the next conversion begin.
     */
    private int mMp3ToTextStatus = Mp3ToTextStatus.MP3_2_TEXT_STATUS_NO;

    private Mp3ToTextHelperListener mListener = null;

    public void setMp3ToTextHelperListener(Mp3ToTextHelperListener listener){
        mListener = listener;
    }

    public void checkHasWaitReadTextInfo(){
        LogUtils.e(TAG,"checkHasWaitReadTextInfo()");

        // The helper registers itself on every scan, so recognition results for the next
        // conversion are delivered here.
        RecordLrcManager.getInstance().setRecordLrcManagerListener2(this);


        //本地处理：
        ReadTextModel readTextModel = DBAllManager.getInstance().getReadTextModel();

        // mp3转文字类型的文本
        List<ReadTextInfo> readTextInfos = readTextModel.lastVisitedReadTextInfosByType(33554432,0,100);

        //查看有没有正在转换的，有就继续转换并结束
        for (int i = 0; i < readTextInfos.size(); i++) {
            ReadTextInfo readTextInfo = readTextInfos.get(i);

            if(readTextInfo!=null){
                if( readTextInfo.getReadTextMp3OriginStatus() == Mp3ToTextStatus.MP3_2_TEXT_STATUS_RUNNING){
                    mp3ToTextByBaiduRecord(readTextInfo.getReadTextId(),readTextInfo.getReadTextMp3OriginPath());

                    return;
                }
            }
        }

        // 看有没有排队的，有就开始转换
        for (int i = 0; i < readTextInfos.size(); i++) {
            ReadTextInfo readTextInfo = readTextInfos.get(i);

            if(readTextInfo!=null){
                if( readTextInfo.getReadTextMp3OriginStatus() == Mp3ToTextStatus.MP3_2_TEXT_STATUS_WAIT){
                    //准备转换
                    mp3ToTextByBaiduRecord(readTextInfo.getReadTextId(),readTextInfo.getReadTextMp3OriginPath());
                    //要跳出循环
                    break;
                }
            }
        }
    }

    private void updateReadTextInfoStatus(int textId,int status,String other1){
        LogUtils.e(TAG,"updateReadTextInfoStatus()");
        // A new object carrying only the id, the status and, depending on the status, the content
        // or other1 is what gets passed to the update.
        ReadTextInfo readTextInfo = new ReadTextInfo();
        readTextInfo.setReadTextId(textId);
        readTextInfo.setReadTextMp3OriginStatus(status);

        // Success stores the gathered text as content, and running stores the estimate text that
        // the adapter shows.
        if(status ==  Mp3ToTextStatus.MP3_2_TEXT_STATUS_SUCCESS){
            if( mSFContent !=null){
                readTextInfo.setReadTextContent( mSFContent.toString());
            }

        }else if(status ==  Mp3ToTextStatus.MP3_2_TEXT_STATUS_RUNNING){
            readTextInfo.setReadTextOther1(other1);
        }

        ReadTextModel readTextModel = DBAllManager.getInstance().getReadTextModel();
        readTextModel.updateReadTextInfoItem(readTextInfo);

        // The listener is called after the database write, so a refresh triggered by it reads the
        // new status.
        if (mListener!=null){
            mListener.onMp3ToTextStatusChange(textId,status);
        }
    }

    private void mp3ToTextByBaiduRecord(final int textId,String filePath){
        LogUtils.e(TAG,"mp3ToTextByBaiduRecord()");

        // The guard that makes this method safe to reach from every rescan while a conversion is
        // active.
        if (mMp3ToTextStatus == Mp3ToTextStatus.MP3_2_TEXT_STATUS_RUNNING){
            return;
        }
        //1、开始
        //判断文件是否存在
        if (!FileUtil.isFileExists(filePath)){
            //不存在的情况
            mMp3ToTextStatus = Mp3ToTextStatus.MP3_2_TEXT_STATUS_NO;
            ToastUtil.show("此mp3文件丢失，建议删除");

            updateReadTextInfoStatus(textId,Mp3ToTextStatus.MP3_2_TEXT_STATUS_FILE_DELETE,null);

            checkHasWaitReadTextInfo();
            return;

        }else {
            mMp3ToTextStatus = Mp3ToTextStatus.MP3_2_TEXT_STATUS_RUNNING;

            //开始转换的情况
            //1、初始化一些数据
            mSFContent.delete(0,mSFContent.length());

            // Used only if MediaPlayer cannot open or prepare the file.
            long duration = 1000l;//mp3的时间

            //计算duration
            try {
                MediaPlayer mediaPlayer=new MediaPlayer();
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();

                duration = mediaPlayer.getDuration();

            } catch (Exception e) {
                e.printStackTrace();

            }
            //先解码
            updateReadTextInfoStatus(textId,Mp3ToTextStatus.MP3_2_TEXT_STATUS_RUNNING,"大概需要"+CMStringFormat.getShortTimeLength(duration));

            RecordStepHelper.getInstance().decodeSrcFileMp3ToPcmSave(filePath, duration, new Mp3ToPcmDecodeOperateInterface() {
                @Override
                public void updateDecodeProgress(int percent) {
                    LogUtils.e(TAG,"updateDecodeProgress="+percent);
                }

                @Override
                public void decodeSuccess(String pcmFilePath) {
                    LogUtils.e(TAG,"decodeSuccess()");

                    //文件存在，解码成功的情况
                    // 开始录音和转换
                    RecordLrcManager.getInstance().startInFile(pcmFilePath);

                    String fileSrcString =  pcmFilePath;

                    long fileLength = new File(fileSrcString).length();

                    // This is the PCM play time in milliseconds, treating the data as 16000
                    // samples per second at 2 bytes each; for example 3,200,000 bytes gives
                    // 3,200,000 × 1000 / 16000 / 2 = 100,000 ms.
                    long time = fileLength*1000/16000/2;
                    LogUtils.e(TAG,"time="+time);
                    LogUtils.e(TAG,"start time="+System.currentTimeMillis());

                    // new Handler() binds to the calling thread's Looper, so this callback must
                    // run on a thread that has one.
                    Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.e(TAG,"finish time="+System.currentTimeMillis());

                            //这里取消录音
                            RecordLrcManager.getInstance().cancleRecord();
                            // Moving off RUNNING lets the rescan below start the next record.
                            mMp3ToTextStatus = Mp3ToTextStatus.MP3_2_TEXT_STATUS_SUCCESS;
                            updateReadTextInfoStatus(textId,Mp3ToTextStatus.MP3_2_TEXT_STATUS_SUCCESS,null);

                            checkHasWaitReadTextInfo();
                        }
                    },time);

                }

                @Override
                public void decodeFail(String pcmFilePath) {
                    LogUtils.e(TAG,"decodeFail()");
                    // A failed decode leaves the status at FAIL, which does not block later
                    // conversions; the next waiting record is started from here.
                    mMp3ToTextStatus = Mp3ToTextStatus.MP3_2_TEXT_STATUS_FAIL;

                    updateReadTextInfoStatus(textId,Mp3ToTextStatus.MP3_2_TEXT_STATUS_FAIL,null);

                    checkHasWaitReadTextInfo();
                }
            });
        }
    }


    //------------------------------录音相关的回调-------------------

    @Override
    public void onRecordStart() {

    }

    @Override
    public void onRecordVolume(int i, int i1) {
        LogUtils.e(TAG,"onRecordVolume() volumePercent="+i);

    }

    @Override
    public void onRecordPause() {
        LogUtils.e(TAG,"onRecordPause() ");
    }

    @Override
    public void onRecordFinish() {
        LogUtils.e(TAG,"onRecordFinish() =");

    }

    /**
     * Final results are appended in the order they arrive; partial results are ignored below.
     */
    @Override
    public void onRecordRecognizedFinalResult(String resultItem, long currentTime) {
        LogUtils.e(TAG,"onRecordRecognizedFinalResult() resultItem="+resultItem);

        if(mSFContent!=null){
            mSFContent.append(resultItem);
        }

    }

    @Override
    public void onRecordRecognizedPartialResult(String s, long l) {

    }


    /**
     * Receives the record id and its new status after each database update.
     */
    public interface  Mp3ToTextHelperListener{
        void onMp3ToTextStatusChange(int id,int status);

    }




}
