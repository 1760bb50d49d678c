/*
 * Mixes a voice PCM file with a background-music PCM file into one MP3 file, encoding with
 * LameUtil on a worker thread that BeginComposeAudio starts. ComposeAudio writes, in order: an
 * optional lead of music with a fade-in, then the voice mixed with music that gets quieter while
 * speech is detected, then an optional tail of music with a fade-out. It restarts the music file
 * whenever it runs out. Offsets count 16-bit samples at 44100 per second. Progress, failure and
 * success reach the listener through a main-looper Handler, and the flag and mTextMusicVolumeRatio
 * fields on the singleton are shared by every composition.
 */
package com.renledex.quting.manager.tts.pcm.mix;

import android.os.Handler;
import android.os.Looper;

import com.czt.mp3recorder.util.LameUtil;
import com.renledex.quting.manager.tts.pcm.mp3Topcm.CommonFunction;
import com.renledex.quting.manager.tts.pcm.mp3Topcm.Mp3ToPcmFileFunction;
import com.renledex.quting.manager.tts.pcm.mp3Topcm.Variable;
import com.renledex.quting.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 将两个音频文件混合生成最终音频
 */

public class MixAudioFunction {
    private static final String TAG = "MixAudioFunction";
    private static MixAudioFunction instance;
    /**
     * Bound to the main looper, so each listener callback posted through it runs on the UI thread,
     * whatever thread the mix runs on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Music volume used while speech is detected; BeginComposeAudio overwrites it with 0.3 times
     * the requested music volume.
     */
    public float mTextMusicVolumeRatio = 0.5f;
    /**
     * Countdown in samples for isPersonSpeaking; 22050 samples is half a second at 44100 per
     * second. It lives on the singleton and no composition resets it, so each mix starts from
     * whatever count the previous one left.
     */
    private int flag = 22050;

    private MixAudioFunction() {
    }

    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
     * second test inside the lock stops two racing threads from each building one.
     */
    public static MixAudioFunction getInstance() {
        if (null == instance) {
            synchronized (MixAudioFunction.class) {
                if (null == instance) {
                    instance = new MixAudioFunction();
                }
            }
        }
        return instance;
    }

    /**
     * 将两个pcm音频合成一个音频
     *
     * @param textPcmAudioPath           人声音频路径
     * @param musicPcmAudioPath          背景音乐路径
     * @param composeMp3FilePath         混合后生成的mp3音频路径
     * @param textPcmAudioVolumeRatio    人声音频音量
     * @param musicPcmAudioVolumeRatio   背景音乐音量
     * @param firstPlaySrcPcmDelaySecoend 开始播放人声时，提前播放背景音乐秒数（在开始填入人声之前先在开始位置填入一段背景音乐，记录一下背景音乐开始位置）
     * @param endPlayMusicPcmDelaySecoend  播放完人声时，关闭了人声通道，背景音乐继续播放（人声结束时，记录一下背景音乐结束位置）
     * @param composeAudioInterface      合成过程监听回调接口
     */
    public void BeginComposeAudio(final String textPcmAudioPath, final String musicPcmAudioPath,
                                         final String composeMp3FilePath,
                                         final float textPcmAudioVolumeRatio,
                                         final float musicPcmAudioVolumeRatio,
                                         final int firstPlaySrcPcmDelaySecoend,
                                         final int endPlayMusicPcmDelaySecoend,
                                         final MixAudioInterface composeAudioInterface) {
        // For example, a music volume of 0.5 gives 0.15 while someone speaks.
        mTextMusicVolumeRatio = musicPcmAudioVolumeRatio * 0.3f;
        // A plain thread does all file and encoder work; this method returns at once, and results
        // arrive only through the listener. Both second counts become sample counts first, so 2
        // seconds becomes 88200.
        new Thread(() -> {
            ComposeAudio(textPcmAudioPath, musicPcmAudioPath, composeMp3FilePath, textPcmAudioVolumeRatio, musicPcmAudioVolumeRatio, mTextMusicVolumeRatio,
                getAudioOffsetFileSize(firstPlaySrcPcmDelaySecoend), getAudioOffsetFileSize(endPlayMusicPcmDelaySecoend),
                composeAudioInterface);
        }).start();
    }

    //淡入
    private void fadeInData(short[] bytes) {
        int length = bytes.length;
        // Linear ramp from 0.1 at the first sample toward 1.0; for length 10 the gain at index 9
        // is 0.1 + 0.81 = 0.91. Gains stay at or below 1, so the clamp only guards the cast.
        for (int i = 0; i < length; ++i) {
            //还原回来的short数据要保持在short的取值范围内
            int tempData = (int) (bytes[i] * (0.1f + 0.9f * i / length));
            if (tempData > 32767) {
                tempData = 32767;
            }
            if (tempData < -32768) {
                tempData = -32768;
            }
            bytes[i] = (short) tempData;
        }
    }

    //淡出
    private void fadeOutData(short[] bytes) {
        int nDataLen = bytes.length;
        // The gain falls from 1.0 at index 0 to 0.02 + 0.98 / n at the last sample; for n = 10
        // that is 0.118, leaving a small residue instead of silence.
        for (int i = 0; i < nDataLen; ++i) {
            int nTemp = (int) (bytes[i] * (0.02f + 0.98f * (nDataLen - i) / nDataLen));
            if (nTemp > 32767) {
                nTemp = 32767;
            }
            if (nTemp < -32768) {
                nTemp = -32768;
            }
            bytes[i] = (short) nTemp;
        }
    }

    //合成音频进度
    private void mixProgress(final MixAudioInterface mixAudioInterface, final int progress) {
        LogUtils.e(TAG, "mixProgress() progress=" + progress);
        // Posting keeps the listener on the main thread, and progress values are delivered in call
        // order, one per encoded chunk.
        handler.post(() -> {
            if (null != mixAudioInterface) {
                mixAudioInterface.mixAudioProgress(progress);
            }
        });
    }

    //合成功能实现
    private void ComposeAudio(String textPcmAudioPath, String musicPcmAudioPath, String composeMp3FilePath,
                                     float textPcmAudioVolumeRatio,
                                     float musicPcmAudioVolumeRatio,
                                     float mTextMusicVolumeRatio,
                                     long startAudioOffset,
                                     long endAudioOffset,
                                     final MixAudioInterface mixAudioInterface) {
        LogUtils.e(TAG, "ComposeAudio() startAudioOffset=" + startAudioOffset + " endAudioOffset=" + endAudioOffset);
        // Chunks of 1024 bytes, which is 512 16-bit samples, for both inputs.
        int readLength = 1024;
        byte[] textPcmAudioCache = new byte[readLength];
        byte[] musicPcmAudioCache = new byte[readLength];
        // 1024 * 1.25 + 7200 = 8480 bytes, reused for the encoder output of each chunk and for the
        // final flush.
        byte[] outputMp3AudioCache = new byte[(int) (readLength * (1.25) + 7200)];
        short[] outputPcmAudioCache = new short[readLength / 2];

        FileInputStream textPcmAudioInputStream = Mp3ToPcmFileFunction.GetFileInputStreamFromFile(textPcmAudioPath);
        FileInputStream musicPcmAudioInputStream = Mp3ToPcmFileFunction.GetFileInputStreamFromFile(musicPcmAudioPath);
        FileOutputStream composeMp3FileOutputStream = Mp3ToPcmFileFunction.GetFileOutputStreamFromFile(composeMp3FilePath);

        File pcmFile = new File(textPcmAudioPath);
        // Expected total sample count, used as the progress denominator: both offsets are already
        // samples, and the voice file's byte length halves to samples. A 1 s lead, a 1 s tail and
        // a 441000-byte voice file give 44100 + 44100 + 220500 = 308700.
        long compoundMp3FileAllLength = startAudioOffset + endAudioOffset + (pcmFile.length() / 2);

        // The encoder must be set up before any encode call below; LameUtil.close in the finally
        // block pairs with it.
        LameUtil.init(44100, 1, 44100, 96, 7);
        try {
            //已写入的采样数（用于计算进度）
            long inputPcmFileLength = 0;
            //背景音乐截取数据长度（3秒的采样数）
            int musicAudioLength = 3 * 44100;
            //在开始位置填入一段背景音乐（startAudioOffset 大于0表示需要填入一些背景音乐）
            if (startAudioOffset > 0) {
                // Byte length of the lead. A lead below three seconds (264600 bytes) is read in
                // one go and faded in; 2 s is 176400 bytes.
                long writeStartLength = startAudioOffset * 2;
                //开头背景音乐不足3秒时，一次读取并淡入
                if (writeStartLength < musicAudioLength * 2) {
                    LogUtils.e(TAG, "ComposeAudio() 第一步 while");
                    byte[] musicAudioPcmBuffer = new byte[new Long(writeStartLength).intValue()];
                    //读音频
                    int audioReadNumber = musicPcmAudioInputStream.read(musicAudioPcmBuffer);
                    int outputShortArrayLength = audioReadNumber / 2;
                    short[] outputShortArray = new short[outputShortArrayLength];
                    //数据处理
                    for (int i = 0; i < outputShortArrayLength; i++) {
                        outputShortArray[i] = (short) (CommonFunction.GetShort(musicAudioPcmBuffer[i * 2], musicAudioPcmBuffer[i * 2 + 1], Variable.isBigEnding)
                                * musicPcmAudioVolumeRatio);
                    }
                    // Only the samples actually read are subtracted, so any shortfall is written
                    // by the next loop without the fade.
                    startAudioOffset -= outputShortArrayLength;
                    //音频编码写输出（输入为pcm文件，输出为mp3文件）
                    if (outputShortArrayLength > 0) {
                        byte[] mp3buf = new byte[(int) (outputShortArrayLength * (1.25) + 7200)];
                        fadeInData(outputShortArray);
                        // The same buffer is passed for both channel arguments.
                        int encodedSize = LameUtil.encode(outputShortArray, outputShortArray, outputShortArrayLength, mp3buf);
                        if (encodedSize > 0) {
                            composeMp3FileOutputStream.write(mp3buf, 0, encodedSize);
                        }
                    }

                    inputPcmFileLength += outputShortArrayLength;
                    // Progress is a whole percentage of the expected total: 44100 of 308700
                    // samples gives 14.
                    long long_2 = 100L * inputPcmFileLength / compoundMp3FileAllLength;
                    int int_2 = new Long(long_2).intValue();
                    mixProgress(mixAudioInterface, int_2);
                }
            }

            //写入开头剩余的背景音乐
            boolean isFinish = false;
            // Leads of three seconds or more skip the fade and are written here in whole
            // 512-sample chunks. The last chunk is not trimmed, so a 4 s lead of 176400 samples is
            // written as 345 chunks, 176640 samples. The end of the music file ends the lead
            // early.
            while (!isFinish && startAudioOffset > 0) {
                LogUtils.e(TAG, "ComposeAudio() 第二步 while");
                int readAudioSampleNumber = musicPcmAudioInputStream.read(musicPcmAudioCache);
                if (readAudioSampleNumber < 0) {
                    //表示播放背景音乐播放结束没数据了
                    break;
                }
                //数据获取
                int outputShortArrayLength = readAudioSampleNumber / 2;
                for (int i = 0; i < outputShortArrayLength; i++) {
                    outputPcmAudioCache[i] = (short) (CommonFunction.GetShort(musicPcmAudioCache[i * 2], musicPcmAudioCache[i * 2 + 1], Variable.isBigEnding)
                            * musicPcmAudioVolumeRatio);
                }
                if (outputShortArrayLength > 0) {
                    //音频编码写输出（输入为pcm文件，输出为mp3文件）
                    int encodedSize = LameUtil.encode(outputPcmAudioCache, outputPcmAudioCache, outputShortArrayLength, outputMp3AudioCache);
                    if (encodedSize > 0) {
                        composeMp3FileOutputStream.write(outputMp3AudioCache, 0, encodedSize);
                    }
                }
                startAudioOffset -= outputShortArrayLength;
                if (startAudioOffset <= 0) {
                    isFinish = true;
                }

                inputPcmFileLength += outputShortArrayLength;
                long long_2 = 100L * inputPcmFileLength / compoundMp3FileAllLength;
                int int_2 = new Long(long_2).intValue();
                mixProgress(mixAudioInterface, int_2);
            }

            //开始填入人声背景音乐混合处理阶段（普通音频合成（同时读取人声音频和背景音乐音频，进行混合处理））
            LogUtils.e(TAG, "ComposeAudio() 第三步");
            // Each pass reads one chunk of voice and one of music; only the voice read decides the
            // sample count and when the loop ends.
            while (true) {
                int firstAudioReadNumber = textPcmAudioInputStream.read(textPcmAudioCache);
                int secondAudioReadNumber = musicPcmAudioInputStream.read(musicPcmAudioCache);
                LogUtils.e(TAG, "ComposeAudio() firstAudioReadNumber=" + firstAudioReadNumber + "：" + secondAudioReadNumber);
                // Voice exhausted: write the music tail set by endAudioOffset, then leave the
                // loop.
                if (firstAudioReadNumber < 0) {
                    //退出之前在淡出背景音乐（endAudioOffset 大于0表示需要填入一些背景音乐）
                    LogUtils.e(TAG, "ComposeAudio() 第三步 无数据");
                    LogUtils.e(TAG, "ComposeAudio() 第四步 谈出 播放音乐");
                    if (endAudioOffset > 0) {
                        //当前人声结束后，背景音乐继续播放的长度
                        long writeEndLength = endAudioOffset * 2;
                        //背景音乐停留时长不超过3秒时，直接淡出写入
                        if (writeEndLength <= musicAudioLength * 2) {
                            byte[] musicAudioPcmBuffer = new byte[new Long(writeEndLength).intValue()];
                            LogUtils.e(TAG, "ComposeAudio() 第四1步 while");
                            int audioReadNumber = musicPcmAudioInputStream.read(musicAudioPcmBuffer);
                            // If the music is already at its end, the file is reopened so the tail
                            // starts again from its beginning.
                            if (audioReadNumber < 0) {
                                //重新读取背景音乐
                                musicPcmAudioInputStream.close();
                                musicPcmAudioInputStream = Mp3ToPcmFileFunction.GetFileInputStreamFromFile(musicPcmAudioPath);
                                audioReadNumber = musicPcmAudioInputStream.read(musicAudioPcmBuffer);
                            }

                            //数据处理
                            int outputShortArrayLength = audioReadNumber / 2;
                            LogUtils.e(TAG, "ComposeAudio() 第四1步 outputShortArrayLength=" + outputShortArrayLength + "startAudioOffset=" + startAudioOffset);
                            short[] outputShortArray = new short[outputShortArrayLength];
                            for (int i = 0; i < outputShortArrayLength; i++) {
                                outputShortArray[i] = (short) (CommonFunction.GetShort(musicAudioPcmBuffer[i * 2], musicAudioPcmBuffer[i * 2 + 1], Variable.isBigEnding)
                                        * musicPcmAudioVolumeRatio);
                            }

                            LogUtils.e(TAG, " 第四1步结束 fadeInAudioByteBufferIndex=" + outputShortArrayLength);
                            if (outputShortArrayLength > 0) {
                                //音频编码写输出（输入为pcm文件，输出为mp3文件）
                                byte[] mp3buf = new byte[(int) (outputShortArrayLength * (1.25) + 7200)];
                                fadeOutData(outputShortArray);
                                int encodedSize = LameUtil.encode(outputShortArray, outputShortArray, outputShortArrayLength, mp3buf);
                                if (encodedSize > 0) {
                                    composeMp3FileOutputStream.write(mp3buf, 0, encodedSize);
                                }

                                // This percentage adds the tail to a copy of the count;
                                // inputPcmFileLength itself is not increased.
                                long long_2 = 100L * (inputPcmFileLength + outputShortArrayLength) / compoundMp3FileAllLength;
                                int int_2 = new Long(long_2).intValue();
                                mixProgress(mixAudioInterface, int_2);
                            }
                        } else {
                            //写入背景音乐
                            long startAudioLength = endAudioOffset - musicAudioLength;
                            // For a longer tail, the first endAudioOffset minus three seconds of
                            // music is written at full level in chunks, looping the music file.
                            // The last three seconds are then read at once and faded out. A 5 s
                            // tail writes 88200 plain samples, rounded up to whole chunks, then
                            // 132300 faded ones.
                            if (startAudioLength > 0) {
                                //先写入淡出之前的背景音乐
                                LogUtils.e(TAG, " 第四2步 写入背景音乐" + "endAudioOffset=" + startAudioLength + false);
                                while (true) {
                                    int audioReadNumber = musicPcmAudioInputStream.read(musicPcmAudioCache);
                                    if (audioReadNumber < 0) {
                                        //重新读取背景音乐
                                        musicPcmAudioInputStream.close();
                                        musicPcmAudioInputStream = Mp3ToPcmFileFunction.GetFileInputStreamFromFile(musicPcmAudioPath);
                                        audioReadNumber = musicPcmAudioInputStream.read(musicPcmAudioCache);
                                        // A second -1 straight after reopening means the music
                                        // file has no data, which ends the plain part.
                                        if (audioReadNumber < 0) {
                                            break;
                                        }
                                    }
                                    //数据获取
                                    int outputShortArrayLength = audioReadNumber / 2;
                                    for (int i = 0; i < outputShortArrayLength; i++) {
                                        outputPcmAudioCache[i] = (short) (CommonFunction.GetShort(musicPcmAudioCache[i * 2], musicPcmAudioCache[i * 2 + 1], Variable.isBigEnding)
                                                * musicPcmAudioVolumeRatio);
                                    }
                                    LogUtils.e(TAG, " 第四2步" + " outputShortArrayLength=" + outputShortArrayLength);
                                    if (outputShortArrayLength > 0) {
                                        //音频编码写输出（输入为pcm文件，输出为mp3文件）
                                        int encodedSize = LameUtil.encode(outputPcmAudioCache, outputPcmAudioCache, outputShortArrayLength, outputMp3AudioCache);
                                        if (encodedSize > 0) {
                                            composeMp3FileOutputStream.write(outputMp3AudioCache, 0, encodedSize);
                                        }

                                        inputPcmFileLength += outputShortArrayLength;
                                        long long_2 = 100L * inputPcmFileLength / compoundMp3FileAllLength;
                                        int int_2 = new Long(long_2).intValue();
                                        mixProgress(mixAudioInterface, int_2);
                                    }
                                    startAudioLength -= outputShortArrayLength;
                                    if (startAudioLength <= 0) {
                                        break;
                                    }
                                }

                            }

                            //背景音乐淡出数据写输出
                            byte[] musicAudioPcmBuffer = new byte[new Long(musicAudioLength * 2).intValue()];
                            LogUtils.e(TAG, "ComposeAudio() 第四3步 while");
                            //读音频
                            int audioReadNumber = musicPcmAudioInputStream.read(musicAudioPcmBuffer);
                            if (audioReadNumber < 0) {
                                //重新读取背景音乐
                                musicPcmAudioInputStream.close();
                                musicPcmAudioInputStream = Mp3ToPcmFileFunction.GetFileInputStreamFromFile(musicPcmAudioPath);
                                audioReadNumber = musicPcmAudioInputStream.read(musicAudioPcmBuffer);
                            }

                            //数据处理
                            int outputShortArrayLength = audioReadNumber / 2;
                            LogUtils.e(TAG, "ComposeAudio() 第四3步 outputShortArrayLength=" + outputShortArrayLength + "startAudioOffset=" + startAudioOffset);
                            short[] outputShortArray = new short[outputShortArrayLength];
                            for (int i = 0; i < outputShortArrayLength; i++) {
                                outputShortArray[i] = (short) (CommonFunction.GetShort(musicAudioPcmBuffer[i * 2], musicAudioPcmBuffer[i * 2 + 1], Variable.isBigEnding)
                                        * musicPcmAudioVolumeRatio);
                            }
                            LogUtils.e(TAG, " 第四3步结束 fadeInAudioByteBufferIndex=" + outputShortArrayLength);
                            if (outputShortArrayLength > 0) {
                                //音频编码写输出（输入为pcm文件，输出为mp3文件）
                                byte[] mp3buf = new byte[(int) (outputShortArrayLength * (1.25) + 7200)];
                                fadeOutData(outputShortArray);
                                int encodedSize = LameUtil.encode(outputShortArray, outputShortArray, outputShortArrayLength, mp3buf);
                                if (encodedSize > 0) {
                                    composeMp3FileOutputStream.write(mp3buf, 0, encodedSize);
                                }

                                long long_2 = 100L * (inputPcmFileLength + outputShortArrayLength) / compoundMp3FileAllLength;
                                int int_2 = new Long(long_2).intValue();
                                mixProgress(mixAudioInterface, int_2);
                            }
                        }
                    }
                    // After the tail, a fixed 20 is posted regardless of the computed percentage.
                    handler.post(() -> {
                        if (null != mixAudioInterface) {
                            mixAudioInterface.mixAudioProgress(20);
                        }
                    });
                    break;
                }
                // Music exhausted mid-mix: the file is reopened and the chunk is refilled from its
                // start, and the byte count of that refill is not checked.
                if (secondAudioReadNumber < 0) {
                    //重新读取背景音乐
                    musicPcmAudioInputStream.close();
                    musicPcmAudioInputStream = Mp3ToPcmFileFunction.GetFileInputStreamFromFile(musicPcmAudioPath);
                    musicPcmAudioInputStream.read(musicPcmAudioCache);
                }
                int outputShortArrayLength = firstAudioReadNumber / 2;

                for (int i = 0; i < outputShortArrayLength; i++) {
                    // Samples are handled one at a time: a two-byte voice segment decides whether
                    // someone is speaking. CommonFunction.mixRawAudioBytes then mixes it with its
                    // music partner using the two volumes.
                    byte[] firstAudioSegment = new byte[]{textPcmAudioCache[i * 2], textPcmAudioCache[i * 2 + 1]};
                    //动音量
                    float h_vol = musicPcmAudioVolumeRatio;
                    // While speech is detected, or during the 22050-sample countdown after it, the
                    // music uses the lower mTextMusicVolumeRatio; otherwise it uses the requested
                    // music volume.
                    if (isPersonSpeaking(firstAudioSegment, firstAudioSegment.length)) {
                        h_vol = mTextMusicVolumeRatio;
                    }
                    byte[] secondAudioSegment = new byte[]{musicPcmAudioCache[i * 2], musicPcmAudioCache[i * 2 + 1]};
                    byte[][] mixRawAudioBytes = new byte[][]{firstAudioSegment, secondAudioSegment};
                    float[] volumeRatios = new float[]{textPcmAudioVolumeRatio, h_vol};
                    byte[] mixRawAudioByte = CommonFunction.mixRawAudioBytes(mixRawAudioBytes, volumeRatios);
                    outputPcmAudioCache[i] = CommonFunction.GetShort(mixRawAudioByte[0], mixRawAudioByte[1], Variable.isBigEnding);
                }


                if (outputShortArrayLength > 0) {
                    //音频编码写输出（输入为pcm文件，输出为mp3文件）
                    int encodedSize = LameUtil.encode(outputPcmAudioCache, outputPcmAudioCache, outputShortArrayLength, outputMp3AudioCache);
                    if (encodedSize > 0) {
                        composeMp3FileOutputStream.write(outputMp3AudioCache, 0, encodedSize);
                    }

                    inputPcmFileLength += outputShortArrayLength;
                    long long_2 = 100L * inputPcmFileLength / compoundMp3FileAllLength;
                    int int_2 = new Long(long_2).intValue();
                    mixProgress(mixAudioInterface, int_2);
                }
            }
        } catch (Exception e) {
            // Any exception in the phases above posts mixAudioFail and returns before the flush,
            // close and success steps below.
            e.printStackTrace();
            handler.post(() -> {
                if (null != mixAudioInterface) {
                    mixAudioInterface.mixAudioFail();
                }
            });
            return;
        }

        // A fixed 50 is posted once every chunk has been encoded.
        handler.post(() -> {
            if (null != mixAudioInterface) {
                mixAudioInterface.mixAudioProgress(50);
            }
        });

        try {
            //写入编码器中剩余的mp3数据
            int flush = LameUtil.flush(outputMp3AudioCache);
            if (flush > 0) {
                composeMp3FileOutputStream.write(outputMp3AudioCache, 0, flush);
            }
        } catch (Exception e) {
            // A failed flush is only printed; the streams are still closed and success is still
            // posted.
            e.printStackTrace();
        } finally {
            try {
                composeMp3FileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                textPcmAudioInputStream.close();
                musicPcmAudioInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            LameUtil.close();
        }

        handler.post(() -> {
            if (null != mixAudioInterface) {
                mixAudioInterface.mixAudioSuccess();
            }
        });
    }

    /**
     * 判断是否有人声 的算法
     */
    private boolean isPersonSpeaking(byte[] buf, int readSize) {
        // Called once per two-byte sample. Any sample louder than 30 restarts the countdown at
        // 22050, each quieter one lowers it by one, and speech is reported while it stays above
        // zero. So the music stays lowered for 22050 quiet samples after the last loud one, and a
        // fresh instance reports speech for its first 22050 samples.
        int volume = calculateRealVolume(buf, readSize);
        //声音大于30有效声
        if (volume > 30) {
            flag = 22050;
        } else if (flag > 0) {
            flag--;
        }
        if (flag <= 0) {
            return false;
        } else {
            return true;
        }
    }

    private int calculateRealVolume(byte[] buffer, int readSize) {
        double sum = 0;
        // Root mean square of the raw signed bytes, not of 16-bit samples; each byte is -128..127,
        // so the result is at most 128. Bytes 50 and 10 give sqrt((2500 + 100) / 2) = 36, which
        // counts as speech, while 40 and 0 give 28, which does not.
        for (int i = 0; i < readSize; i++) {
            sum += buffer[i] * buffer[i];
        }
        // A zero length gives volume 0.
        if (readSize > 0) {
            double amplitude = sum / readSize;
            double mean = Math.sqrt(amplitude);
            return (int) mean;
        }
        return 0;
    }

    /**
     * Returns the size of src scaled by the square root of bai, with the sign dropped: src -100
     * with bai 0.25 gives sqrt(2500) = 50. Zero is returned unchanged.
     */
    private byte getDownSrc(byte src,float bai){
        if(src == 0){
            return src;
        }
        double temp = (double) (src*src)*bai;
        return (byte) Math.sqrt(temp);
    }

    /**
     * Converts seconds to a sample count at 44100 per second; callers double it where they need
     * bytes, so 3 s is 132300 samples or 264600 bytes.
     */
    private long getAudioOffsetFileSize(long specialSecond) {
        return specialSecond * 44100L;
    }
}
