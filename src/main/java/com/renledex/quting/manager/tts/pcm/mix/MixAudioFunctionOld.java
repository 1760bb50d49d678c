/*
 * Mixes a speech PCM file with a looping background-music PCM file and encodes the result to MP3
 * through LameUtil on a worker thread, posting progress, failure and success callbacks to the main
 * thread. BeginComposeAudio turns whole-second delays into sample counts and starts a thread that
 * runs ComposeAudio. ComposeAudio writes its stages in order: an optional faded-in music lead-in,
 * unfaded music until the lead-in count is used up, speech mixed sample by sample with music, and
 * a music tail that ends in a fade-out. While speech is mixed, isPersonSpeaking keeps a hold
 * counter in the field flag that switches the music gain to mTextMusicVolumeRatio for half a
 * second after each loud speech sample. Both fields live on the singleton and are not reset
 * between calls, so a new composition starts with whatever flag count the previous one left.
 */
package com.renledex.quting.manager.tts.pcm.mix;

import android.os.Handler;
import android.os.Looper;

import com.czt.mp3recorder.util.LameUtil;
import com.renledex.quting.manager.tts.pcm.mp3Topcm.CommonFunction;
import com.renledex.quting.manager.tts.pcm.mp3Topcm.Mp3ToPcmFileFunction;
import com.renledex.quting.manager.tts.pcm.mp3Topcm.Variable;
import com.renledex.quting.util.LogUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lazily created singleton; getInstance uses double-checked locking on the class object.
 */
public class MixAudioFunctionOld {

    private static MixAudioFunctionOld instance;

    private MixAudioFunctionOld() {
    }

    public static MixAudioFunctionOld getInstance() {
        if (instance == null) {
            synchronized (MixAudioFunctionOld.class) {
                if (instance == null) {
                    instance = new MixAudioFunctionOld();
                }
            }
        }
        return instance;
    }

    private static final String TAG = "ComposeAudioFunction";

    /**
     * Overwritten by each BeginComposeAudio call and read by the worker thread when it starts, so
     * it always holds the gain of the most recent call.
     */
    public float mTextMusicVolumeRatio = 0.5f;

    /**
     * Returns at once; all work happens on a new thread. Delays are whole seconds, converted to
     * samples at 44100 per second (mono, 2 bytes per sample), so 3 s becomes 132300 samples, or
     * 264600 bytes.
     */
    public void BeginComposeAudio(final String textPcmAudioPath,
                                     final String musicPcmAudioPath, final String composeMp3FilePath,
                                     final float textPcmAudioVolumeRatio,
                                     final float musicPcmAudioVolumeRatio,
                                     final int firstPlaySrcPcmDelaySecoend, final int endPlayMusicPcmDelaySecoend,
                                     final MixAudioInterface composeAudioInterface) {
        // Music gain used while speech is detected, e.g. a music ratio of 0.5 gives 0.15.
        mTextMusicVolumeRatio = 0.3f * musicPcmAudioVolumeRatio;
        new Thread(new Runnable() {

            @Override
            public void run() {
                ComposeAudio(textPcmAudioPath, musicPcmAudioPath, composeMp3FilePath,
                        textPcmAudioVolumeRatio, musicPcmAudioVolumeRatio, mTextMusicVolumeRatio,
                        getAudioOffsetFileSize(firstPlaySrcPcmDelaySecoend),
                        getAudioOffsetFileSize(endPlayMusicPcmDelaySecoend),
                        composeAudioInterface);
            }
        }).start();
    }

    /**
     * Gain rises linearly from 0.1 at the first sample toward 1.0 at the last; with 1000 samples,
     * index 500 gets 0.1 + 0.9 × 0.5 = 0.55. The result is clamped to the 16-bit range before
     * narrowing back to short.
     */
    private void fadeInData(short[] samples) {
        int sampleLen = samples.length;
        for (int i = 0; i < sampleLen; i++) {
            int x = (int) (samples[i] * (0.1f + 0.9f * i / sampleLen));
            if (x > 32767) {
                x = 32767;
            }
            if (x < -32768) {
                x = -32768;
            }
            samples[i] = (short) x;
        }
    }

    /**
     * Gain falls from 1.0 at the first sample toward about 0.02 at the last; with 1000 samples,
     * index 750 gets 0.02 + 0.98 × 0.25 = 0.265.
     */
    private void fadeOutData(short[] samples) {
        int sampleLen = samples.length;
        for (int i = 0; i < sampleLen; i++) {
            int x = (int) (samples[i] * (0.02f + 0.98f * (sampleLen - i) / sampleLen));
            if (x > 32767) {
                x = 32767;
            }
            if (x < -32768) {
                x = -32768;
            }
            samples[i] = (short) x;
        }
    }

    /**
     * @param textPcmPath         合成的的pcm音频文件路径
     * @param musicPcmPath        合成的pcm音频文件路径
     * @param composeMp3Path      合成的mp3音频文件路径
     * @param textVolumeRatio     TextPcm的音频音量比例
     * @param musicVolumeRatio    MusicPcm的音频音量比例
     * @param textMusicVolumeRatio 针对有人声时的背景音乐音量
     * @param startAudioOffset    在第一个音频文件开始前，需要播放MusicPcm的时间偏移量
     * @param endAudioOffset      在第一个音频文件播放完后，继续播放MusicPcm的时间偏移量
     * @param mixAudioInterface   合成结果回调接口
     */
    private void ComposeAudio(String textPcmPath, String musicPcmPath,
                                 String composeMp3Path, float textVolumeRatio,
                                 float musicVolumeRatio, float textMusicVolumeRatio, long startAudioOffset,
                                 long endAudioOffset,
                                 final MixAudioInterface mixAudioInterface) {
        // Runs wholly on the worker thread; every callback is posted through handler to the main
        // looper, so listeners never run on the mixing thread. Offsets arrive as sample counts,
        // not bytes.
        LogUtils.e(TAG, "ComposeAudio() startAudioOffset=" + startAudioOffset + " endAudioOffset=" + endAudioOffset);
        int firstAudioReadNumber;
        byte[] firstAudioByteBuffer = new byte[1024];
        byte[] secondAudioByteBuffer = new byte[1024];
        byte[] outputByteBuffer;
        // Holds 512 samples, one 1024-byte read's worth, and is reused by the music, mix and tail
        // loops.
        short[] outputShortArrayBuffer = new short[1024 / 2];
        Handler handler;
        handler = new Handler(Looper.getMainLooper());

        FileInputStream firstFileIn = Mp3ToPcmFileFunction.GetFileInputStreamFromFile(textPcmPath);
        FileInputStream secondFileIn = Mp3ToPcmFileFunction.GetFileInputStreamFromFile(musicPcmPath);
        FileOutputStream mp3Out = Mp3ToPcmFileFunction.GetFileOutputStreamFromFile(composeMp3Path);

        int write = 0;
        int flush = 0;
        // Equals 7200 + 1.25 × 1024, the same sizing rule the fade buffers use below, enough for
        // the at most 512 samples passed per encode call.
        final int MP3_SIZE = 8480;
        short[] leftBuffer;
        short[] rightBuffer;
        byte[] mp3Buffer = new byte[MP3_SIZE];
        // Counted in bytes: 264600 bytes = 132300 samples = 3 s at 44100 Hz mono, and compared
        // with offset × 2.
        int fadeRange = 264600;

        // Set up for 44100 Hz mono; every encode call below passes the same mono array as both
        // left and right.
        LameUtil.init(44100, 1, 44100, 96, 7);

        try {
            short[] fadeInAudioByteBuffer;

            //背景音乐优先渐入数据开始
            if (startAudioOffset > 0 && startAudioOffset * 2 < fadeRange) {
                // Taken only for a lead-in shorter than 3 s, which is read in one call and faded
                // in as a single block; 2 s gives 88200 samples and a 176400-byte buffer.
                LogUtils.e(TAG, "ComposeAudio() 第一步 while");
                outputByteBuffer = new byte[(new Long(startAudioOffset * 2).intValue())];

                int outputByteBufferIndex = secondFileIn.read(outputByteBuffer);
                int outputShortArrayLength = outputByteBufferIndex / 2;
                fadeInAudioByteBuffer = new short[outputShortArrayLength];
                for (int i = 0; i < outputShortArrayLength; i++) {
                    short res = CommonFunction.GetShort(outputByteBuffer[i * 2],
                            outputByteBuffer[i * 2 + 1], Variable.isBigEnding);
                    fadeInAudioByteBuffer[i] = (short) (res * musicVolumeRatio);
                }
                // Subtracts only the samples actually read, so if this single read returns less,
                // the loop below plays the rest without a fade.
                startAudioOffset -= outputByteBufferIndex / 2;
                if (outputByteBufferIndex / 2 > 0) {

                    leftBuffer = fadeInAudioByteBuffer;
                    rightBuffer = fadeInAudioByteBuffer;

                    // Sized 7200 + 1.25 × samples, e.g. 88200 samples need 117450 bytes.
                    byte[] fadeMp3Buffer = new byte[(int) (7200 + (outputShortArrayLength * 1.25))];

                    // The fade is applied after the volume scaling, in place; leftBuffer and
                    // rightBuffer point to this same array, so the faded data is what gets
                    // encoded.
                    fadeInData(fadeInAudioByteBuffer);

                    int encodeNum = LameUtil.encode(leftBuffer, rightBuffer, outputByteBufferIndex / 2, fadeMp3Buffer);
                    if (encodeNum > 0) {
                        mp3Out.write(fadeMp3Buffer, 0, encodeNum);
                    }
                }
                // Progress 10 is posted only when the faded lead-in branch ran.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mixAudioInterface != null) {
                            mixAudioInterface.mixAudioProgress(10);
                        }
                    }
                });
            }
            //背景音乐优先渐入数据结束

            //背景音乐数据开始
            while (startAudioOffset > 0) {
                // Plays unfaded music 512 samples per read, for a whole lead-in of 3 s or more or
                // for what the faded read left over; stops early if the music file ends.
                LogUtils.e(TAG, "ComposeAudio() 第二步 while");
                int outputByteBufferIndex = secondFileIn.read(secondAudioByteBuffer);
                if (outputByteBufferIndex >= 0) {
                    int outputShortArrayLength = outputByteBufferIndex / 2;
                    for (int i = 0; i < outputShortArrayLength; i++) {
                        short res = CommonFunction.GetShort(secondAudioByteBuffer[i * 2],
                                secondAudioByteBuffer[i * 2 + 1], Variable.isBigEnding);
                        outputShortArrayBuffer[i] = (short) (res * musicVolumeRatio);
                    }

                    if (outputShortArrayLength > 0) {
                        leftBuffer = outputShortArrayBuffer;
                        rightBuffer = outputShortArrayBuffer;

                        int encodeNum = LameUtil.encode(leftBuffer, rightBuffer,
                                outputShortArrayLength, mp3Buffer);
                        if (encodeNum > 0) {
                            mp3Out.write(mp3Buffer, 0, encodeNum);
                        }
                    }

                    startAudioOffset -= outputShortArrayLength;
                } else {
                    break;
                }
            }
            //背景音乐数据结束

            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (mixAudioInterface != null) {
                        mixAudioInterface.mixAudioProgress(20);
                    }
                }
            });

            LogUtils.e(TAG, "ComposeAudio() 第三步");
            //录音部分数据开始
            while (true) {
                // Mixes speech and music one 1024-byte block at a time; the length of this stage
                // is set only by the speech stream.
                firstAudioReadNumber = firstFileIn.read(firstAudioByteBuffer);
                int secondAudioReadNumber = secondFileIn.read(secondAudioByteBuffer);
                LogUtils.e(TAG, "ComposeAudio() firstAudioReadNumber="
                        + firstAudioReadNumber + "：" + secondAudioReadNumber);
                // End of speech ends the stage; any music left in the current block is dropped.
                if (firstAudioReadNumber < 0) {
                    LogUtils.e(TAG, "ComposeAudio() 第三步 无数据");
                    break;
                }
                // Music is reopened at its start so it loops under longer speech; the byte count
                // of this read is not kept, the buffer is simply refilled from the file's
                // beginning.
                if (secondAudioReadNumber < 0) {
                    secondFileIn.close();
                    secondFileIn = Mp3ToPcmFileFunction
                            .GetFileInputStreamFromFile(musicPcmPath);
                    secondFileIn.read(secondAudioByteBuffer);
                }

                float currentMusicVolumeRatio = musicVolumeRatio;
                byte[] mixOneByteBuffer = new byte[2];
                int outFlag;
                // Each speech sample is checked for loudness on its own before the music gain for
                // that same sample is chosen.
                for (int i = 0; i < firstAudioReadNumber / 2; i++) {

                    mixOneByteBuffer[0] = firstAudioByteBuffer[2 * i];
                    mixOneByteBuffer[1] = firstAudioByteBuffer[2 * i + 1];
                    // Passes the two raw bytes of one 16-bit speech sample; calculateRealVolume
                    // treats them as two separate signed byte values.
                    outFlag = isPersonSpeaking(mixOneByteBuffer, 2) ? 1 : 0;

                    if (outFlag == 1) {
                        currentMusicVolumeRatio = textMusicVolumeRatio;
                    } else {
                        currentMusicVolumeRatio = musicVolumeRatio;
                    }

                    byte[][] mixOneByte = new byte[][]{
                            {firstAudioByteBuffer[2 * i],
                                    firstAudioByteBuffer[2 * i + 1]},
                            {secondAudioByteBuffer[2 * i],
                                    secondAudioByteBuffer[2 * i + 1]}};
                    byte mixOne[];
                    // The speech and music samples at the same index go to
                    // CommonFunction.mixRawAudioBytes with their gains, speech always at
                    // textVolumeRatio; the first two result bytes are read back as one sample.
                    mixOne = CommonFunction.mixRawAudioBytes(mixOneByte, new float[]{textVolumeRatio, currentMusicVolumeRatio});
                    outputShortArrayBuffer[i] = CommonFunction.GetShort(mixOne[0],
                            mixOne[1], Variable.isBigEnding);

                }

                // Encodes only as many samples as speech bytes were read, so a short final read
                // encodes fewer than 512.
                if (firstAudioReadNumber / 2 > 0) {
                    write = LameUtil.encode(
                            outputShortArrayBuffer, outputShortArrayBuffer,
                            firstAudioReadNumber / 2, mp3Buffer);
                    if (write > 0) {
                        mp3Out.write(mp3Buffer, 0, write);
                    }
                }

            }
            //录音部分数据结束

            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (mixAudioInterface != null) {
                        mixAudioInterface.mixAudioProgress(80);
                    }
                }
            });

            //背景音乐优先渐弱
            LogUtils.e(TAG, "ComposeAudio() 第四步 谈出 播放音乐");
            // Tail of at most 3 s, read in one call and faded out as a single block; note that ≤
            // here lets exactly 3 s take this branch, while the lead-in test uses <.
            if (endAudioOffset > 0 && endAudioOffset * 2 <= fadeRange) {
                outputByteBuffer = new byte[(new Long(endAudioOffset * 2).intValue())];
                LogUtils.e(TAG, "ComposeAudio() 第四1步 while");
                int outputByteBufferIndex = secondFileIn.read(outputByteBuffer);
                // If the music already ended, it is reopened once and read from its start.
                if (outputByteBufferIndex < 0) {
                    secondFileIn.close();
                    secondFileIn = Mp3ToPcmFileFunction
                            .GetFileInputStreamFromFile(musicPcmPath);
                    outputByteBufferIndex = secondFileIn.read(outputByteBuffer);
                }
                int outputShortArrayLength = outputByteBufferIndex / 2;
                LogUtils.e(TAG, "ComposeAudio() 第四1步 outputShortArrayLength="
                        + outputShortArrayLength + "startAudioOffset="
                        + startAudioOffset);

                short[] fadeOutAudioByteBuffer = new short[outputShortArrayLength];
                for (int i = 0; i < outputShortArrayLength; i++) {
                    short res = CommonFunction.GetShort(outputByteBuffer[i * 2],
                            outputByteBuffer[i * 2 + 1], Variable.isBigEnding);
                    fadeOutAudioByteBuffer[i] = (short) (res * musicVolumeRatio);
                }
                LogUtils.e(TAG, " 第四1步结束 fadeInAudioByteBufferIndex="
                        + outputShortArrayLength);
                if (outputShortArrayLength > 0) {
                    leftBuffer = fadeOutAudioByteBuffer;
                    rightBuffer = fadeOutAudioByteBuffer;

                    byte[] fadeMp3Buffer = new byte[(int) (7200 + (outputShortArrayLength * 1.25))];

                    fadeOutData(fadeOutAudioByteBuffer);

                    int encodeNum = LameUtil.encode(leftBuffer, rightBuffer, outputShortArrayLength, fadeMp3Buffer);
                    if (encodeNum > 0) {
                        mp3Out.write(fadeMp3Buffer, 0, encodeNum);
                    }
                }
                //背景音乐优先渐弱结束
            } else if (endAudioOffset - fadeRange / 2 > 0) {
                // 减去最后渐弱部分的采样数
                endAudioOffset -= fadeRange / 2;
                // Longer tail: plays tail minus 3 s of plain music, then reads a fadeRange-byte
                // block and fades it out, so the fade covers the final 3 s. A 5 s tail is 220500
                // samples; 220500 − 132300 = 88200 samples (2 s) play unfaded first.
                LogUtils.e(TAG, " 第四2步 写入背景音乐endAudioOffset="
                        + endAudioOffset);
                //写入背景音乐
                while (true) {
                    int outputByteBufferIndex = secondFileIn.read(secondAudioByteBuffer);
                    if (outputByteBufferIndex < 0) {
                        secondFileIn.close();
                        secondFileIn = Mp3ToPcmFileFunction
                                .GetFileInputStreamFromFile(musicPcmPath);
                        outputByteBufferIndex = secondFileIn
                                .read(secondAudioByteBuffer);
                        // Stops the tail if the music file yields nothing even from its start.
                        if (outputByteBufferIndex < 0) {
                            break;
                        }
                    }
                    int outputShortArrayLength = outputByteBufferIndex / 2;
                    for (int i = 0; i < outputShortArrayLength; i++) {
                        short res = CommonFunction.GetShort(
                                secondAudioByteBuffer[i * 2],
                                secondAudioByteBuffer[i * 2 + 1],
                                Variable.isBigEnding);
                        outputShortArrayBuffer[i] = (short) (res * musicVolumeRatio);
                    }

                    if (outputShortArrayLength > 0) {
                        leftBuffer = outputShortArrayBuffer;
                        rightBuffer = outputShortArrayBuffer;

                        int encodeNum = LameUtil.encode(leftBuffer, rightBuffer,
                                outputShortArrayLength, mp3Buffer);
                        if (encodeNum > 0) {
                            mp3Out.write(mp3Buffer, 0, encodeNum);
                        }
                    }

                    endAudioOffset -= outputShortArrayLength;
                    // The count is lowered per 512-sample read, so the unfaded part can run up to
                    // one block past the target before the fade starts.
                    if (endAudioOffset <= 0) {
                        outputByteBuffer = new byte[new Long(fadeRange).intValue()];
                        LogUtils.e(TAG, "ComposeAudio() 第四3步 while");
                        // A short read here makes the fade block, and so the fade, shorter than 3
                        // s.
                        int fadeOutByteBufferIndex = secondFileIn.read(outputByteBuffer);
                        if (fadeOutByteBufferIndex < 0) {
                            secondFileIn.close();
                            secondFileIn = Mp3ToPcmFileFunction
                                    .GetFileInputStreamFromFile(musicPcmPath);
                            fadeOutByteBufferIndex = secondFileIn.read(outputByteBuffer);
                        }
                        int fadeOutShortArrayLength = fadeOutByteBufferIndex / 2;
                        LogUtils.e(TAG, "ComposeAudio() 第四3步 outputShortArrayLength="
                                + fadeOutShortArrayLength + "startAudioOffset="
                                + startAudioOffset);

                        short[] fadeOutAudioByteBuffer = new short[fadeOutShortArrayLength];
                        for (int i = 0; i < fadeOutShortArrayLength; i++) {
                            short res = CommonFunction.GetShort(outputByteBuffer[i * 2],
                                    outputByteBuffer[i * 2 + 1], Variable.isBigEnding);
                            fadeOutAudioByteBuffer[i] = (short) (res * musicVolumeRatio);
                        }
                        LogUtils.e(TAG, " 第四3步结束 fadeInAudioByteBufferIndex="
                                + fadeOutShortArrayLength);
                        if (fadeOutShortArrayLength > 0) {
                            leftBuffer = fadeOutAudioByteBuffer;
                            rightBuffer = fadeOutAudioByteBuffer;

                            byte[] fadeMp3Buffer = new byte[(int) (7200 + (fadeOutShortArrayLength * 1.25))];

                            fadeOutData(fadeOutAudioByteBuffer);

                            int encodeNum = LameUtil.encode(leftBuffer, rightBuffer, fadeOutShortArrayLength, fadeMp3Buffer);
                            if (encodeNum > 0) {
                                mp3Out.write(fadeMp3Buffer, 0, encodeNum);
                            }
                        }
                        // Ends the tail loop right after the fade block is written.
                        break;
                    }
                }

            }

            // Posted after the tail stage, whichever branch ran.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (mixAudioInterface != null) {
                        mixAudioInterface.mixAudioProgress(20);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception in the stages above posts mixAudioFail and returns before the flush
            // and close steps below, so those run only on the success path.
            e.printStackTrace();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (mixAudioInterface != null) {
                        mixAudioInterface.mixAudioFail();
                    }
                }
            });
            return;
        }

        handler.post(new Runnable() {

            @Override
            public void run() {
                if (mixAudioInterface != null) {
                    mixAudioInterface.mixAudioProgress(50);
                }
            }
        });

        try {
            // Writes the encoder's remaining buffered frames into mp3Buffer, which must be written
            // before the output stream is closed.
            flush = LameUtil.flush(mp3Buffer);
            if (flush > 0) {
                mp3Out.write(mp3Buffer, 0, flush);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try so a failing output close does not keep the inputs open;
            // secondFileIn may be a reopened stream by now.
            try {
                mp3Out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                firstFileIn.close();
                secondFileIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Encoder shutdown comes last, after all encoded bytes are written and the streams are
            // closed.
            LameUtil.close();
        }
        // Success is posted even if the flush threw, since that exception is only printed.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (mixAudioInterface != null) {
                    mixAudioInterface.mixAudioSuccess();
                }
            }
        });
    }

    // 录音输入振幅
    private boolean isPersonSpeaking(byte[] data, int length) {

        // Called once per speech sample. A loud sample resets the hold counter to 22050, half a
        // second at 44100 Hz; each quiet sample lowers it by one, so music stays at the lower gain
        // for 22050 samples after the last loud one.
        int realVolume = calculateRealVolume(data, length);

        if (realVolume > 30) {
            flag = 22050;
        } else {
            if (flag > 0) {
                flag--;
            }
        }
        return flag > 0;
    }

    /**
     * Starts at 22050, so the first half second of the first composition counts as speech even if
     * quiet.
     */
    private int flag = 22050;

    /***
     * 返回当前的音量
     *
     * @param buffer
     * @param readSize
     * @return
     */
    private int calculateRealVolume(byte[] buffer, int readSize) {
        // Root mean square of the bytes taken as signed values from -128 to 127; bytes 40 and -20
        // give sqrt((1600 + 400) / 2) ≈ 31.6, truncated to 31, which is above the threshold of 30.
        // A readSize of 0 returns 0.
        int v = 0;
        double sum = 0;
        for (int i = 0; i < readSize; i++) {
            sum += buffer[i] * buffer[i];
        }
        if (readSize > 0) {
            double amplitude = sum / readSize;
            v = (int) Math.sqrt(amplitude);
        }
        return v;
    }

    /**
     * Scales a byte by the square root of downSrcRate; the result is never negative: src -100 with
     * rate 0.25 gives sqrt(10000 × 0.25) = 50, and 0 stays 0.
     */
    private byte getDownSrc(byte src, float downSrcRate) {
        byte down_1 = src;
        if (down_1 != 0) {
            double f = (double) (down_1 * down_1) * downSrcRate;
            down_1 = (byte) Math.sqrt(f);
        }
        return down_1;
    }

    // 根据延迟的时间（S），获取要延迟的pcm采样数
    private long getAudioOffsetFileSize(long seconds) {
        // Mono samples at 44100 Hz, e.g. 2 s gives 88200.
        long offfestSize = 44100 * seconds;
        return offfestSize;
    }
}
