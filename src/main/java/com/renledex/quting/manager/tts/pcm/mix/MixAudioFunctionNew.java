/*
 * Mixes a 16-bit PCM voice track with a PCM background-music track and encodes the result to MP3
 * through LameUtil, working on a worker thread. The public entry starts that thread, which turns
 * the lead-in and tail lengths from seconds into sample counts and makes one pass in three stages.
 * First comes music alone, faded in when shorter than 3 s. Then the voice is mixed with the music
 * sample by sample, with the music lowered while a loudness detector reports speech. Last comes
 * music alone with a fade-out. The music file is reopened whenever it runs out, so it loops under
 * a longer voice track, and progress, failure and success are posted to the main looper through
 * the shared Handler.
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
 * Lazily created singleton, so the Handler, the ducking ratio field and the speech-detector
 * counter are shared by every composition started through it.
 */
public class MixAudioFunctionNew {
    private static final String TAG = "MixAudioFunctionNew";
    /**
     * Bound to the main looper, so every MixAudioInterface callback posted through it runs on the
     * UI thread, not on the worker thread.
     */
    private Handler handler;
    private static MixAudioFunctionNew instance;

    private MixAudioFunctionNew() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Checks for null once without the lock and once with it, so callers that race past the first
     * check still create only one instance.
     */
    public static MixAudioFunctionNew getInstance() {
        if (instance == null) {
            synchronized (MixAudioFunctionNew.class) {
                if (instance == null) {
                    instance = new MixAudioFunctionNew();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once: the delays are in seconds and are turned into sample counts on the new
     * thread, and results arrive only through the interface callbacks. For example, a 2 s delay at
     * 16000 Hz becomes a 32000-sample offset.
     */
    public void BeginComposeAudio(final String textPcmAudioPath,
                                         final  String musicPcmAudioPath,
                                         final String composeMp3FilePath,
                                         final float textPcmAudioVolumeRatio,
                                         final float musicPcmAudioVolumeRatio,
										 final int firstPlaySrcPcmDelaySecoend,
										 final int endPlayMusicPcmDelaySecoend,
	                                    final int sampleRate,
                                         final MixAudioInterface composeAudioInterface
	) {
        // Music weight used while speech is detected, 30% of the normal music weight. For example,
        // 0.5 becomes 0.15; the worker thread reads this field when it calls ComposeAudio.
        mTextMusicVolumeRatio = musicPcmAudioVolumeRatio * 0.3f;
        new Thread(new Runnable() {

            @Override
            public void run() {
                long startAudioOffset = MixAudioFunctionNew.this.getAudioOffsetFileSize(firstPlaySrcPcmDelaySecoend, sampleRate);
                long endAudioOffset = MixAudioFunctionNew.this.getAudioOffsetFileSize(endPlayMusicPcmDelaySecoend, sampleRate);
                ComposeAudio(textPcmAudioPath, musicPcmAudioPath, composeMp3FilePath, textPcmAudioVolumeRatio, musicPcmAudioVolumeRatio, mTextMusicVolumeRatio, startAudioOffset, endAudioOffset, sampleRate, composeAudioInterface);
            }
        }).start();
    }

    /**
     * Overwritten by each BeginComposeAudio call before its worker thread reads it.
     */
    public float mTextMusicVolumeRatio = 0.5f;

	/**
	 * Scales the samples in place by a gain that rises linearly from 0.1 at the first sample
	 * towards 1.0 at the last. With 100 samples, sample 50 is scaled by 0.1 + 0.9 * 50 / 100 =
	 * 0.55.
	 */
	private void fadeInData(short[] shortData) {
		int length=shortData.length;
		for (int i = 0; i < length; i++) {
			//提高起播声音
			int temp = (int) (shortData[i] * (0.1f + 0.9f * i / length));
			// The result is clamped to the signed 16-bit range before it is narrowed back to
			// short.
			if (temp > 0x7fff) {
				temp = 0x7fff;
			}
			if (temp < -0x8000) {
				temp = -0x8000;
			}

			// 处理后的数据赋予原数据
			shortData[i] = (short) temp;
		}
	}

	//以比较快的速度下降
	private void fadeOutData(short[] shortData) {
		int length=shortData.length;
		for (int i = 0; i < length; i++) {
			// The gain falls from 1.0 at the first sample to 0.02 + 0.98 / length at the last.
			// With 100 samples, the last sample is scaled by about 0.0298.
			int temp = (int) (shortData[i] * (0.02f + 0.98f * (length-i) / length));
			if (temp > 0x7fff) {
				temp = 0x7fff;
			}
			if (temp < -0x8000) {
				temp = -0x8000;
			}

			// 处理后的数据赋予原数据
			shortData[i] = (short) temp;
		}
	}

    /**
     * Logs, then hands the value to the main thread, so the callback may run after the worker has
     * already moved on.
     */
    private void mixProgress(final MixAudioInterface mixAudioInterface, final int progress) {
        LogUtils.e(TAG, "mixProgress() progress=" + progress);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mixAudioInterface != null)
                    mixAudioInterface.mixAudioProgress(progress);
            }
        });
    }


	/**
	 * 合并两路PCM音频(最好左右声道一致)
	 *
	 * @param textPcmAudioPath       一路音频
	 * @param musicPcmAudioPath      另一路音频
	 * @param composeMp3FilePath     输出文件路径
	 * @param textPcmAudioVolumeRatio      一路音频的比重
	 * @param musicPcmAudioVolumeRatio      另一路音频的比重
	 * @param startAudioOffset       音频开始混音的偏移量,单位为采样数
	 * @param samplerate             音频采样率
	 */
	private void ComposeAudio(String textPcmAudioPath,
                                    String musicPcmAudioPath,
                                     String composeMp3FilePath,
                                    float textPcmAudioVolumeRatio,
                                     float musicPcmAudioVolumeRatio,
                                      float textMusicVolumeRatio,
                                     long startAudioOffset,
                                     long endAudioOffset,
                                    int samplerate,
                                     final MixAudioInterface mixAudioInterface) {
        // The stages share the music stream: the lead-in, the mix and the tail each continue from
        // wherever the previous stage left its read position.
        LogUtils.e(TAG, "ComposeAudio() startAudioOffset=" + startAudioOffset + " sampleRate=" + samplerate);
		FileInputStream srcStream = null;
		FileInputStream destStream = null;
		FileOutputStream outputStream = null;
		srcStream = Mp3ToPcmFileFunction.GetFileInputStreamFromFile(textPcmAudioPath);
		destStream = Mp3ToPcmFileFunction.GetFileInputStreamFromFile(musicPcmAudioPath);
		outputStream = Mp3ToPcmFileFunction.GetFileOutputStreamFromFile(composeMp3FilePath);
		// LAME's worst-case MP3 buffer size is 1.25 × samples + 7200, counted in output samples.
		// The encoder resamples to 44100, so the factor is scaled by 44100 / samplerate. For
		// example, at 16000 Hz the divider is about 3.45.
		double divider = 1.25 * 44100 / samplerate;
		byte srcbyteBuffer[] = new byte[1024];
		byte desbyteBuffer[] = new byte[1024];
		// Sized from the 1024-byte read length, not the 512 samples those bytes hold. At 16000 Hz
		// this gives 7200 + 1024 * 3.445 = 10728 bytes.
		byte mp3buffer[] = new byte[(int) (7200 + ((desbyteBuffer.length * divider)))];
		int srcReadCount = 0;
		int desReadCount = 0;
		// Holds one 1024-byte read as 512 shorts; every chunked stage below encodes from this
		// array.
		short[] pcmBuffer = new short[1024 / 2];
        File srcfile = new File(textPcmAudioPath);
        // Total work in samples, used for percentages. For example, 2 s of lead-in and 2 s of tail
        // at 16000 Hz with a 320000-byte voice file gives 32000 + 32000 + 160000 = 224000.
        long pregressTotal = startAudioOffset + endAudioOffset + srcfile.length() / 2;
        long currentPregress = 0;
        // Mono input at the caller's sample rate, 44100 Hz output at 96 kbps, quality 7. It must
        // run before any encode, and the LameUtil.close call in the finally block below ends this
        // session.
        LameUtil.init(samplerate, 1, 44100, 96, 7);
        try {
            // A lead-in under 3 s of 16-bit mono (6 * samplerate bytes) is read in one go and
            // faded in. A longer lead-in skips this block and is played unfaded by the loop below.
            if (startAudioOffset > 0 && startAudioOffset * 2 < samplerate * 6 && musicPcmAudioVolumeRatio > 0) {
                LogUtils.e(TAG, "ComposeAudio() 第一步 while");
                byte[] startByteBuffer = new byte[new Long(startAudioOffset * 2).intValue()];
                // If this single read returns fewer bytes than asked, startAudioOffset stays
                // positive and the following loop plays the rest without a fade.
                desReadCount = destStream.read(startByteBuffer);

                // At end of stream, read returns -1 and -1 / 2 is 0 in Java, so the array is empty
                // and nothing is encoded.
                short[] startPcmBuffer = new short[desReadCount / 2];
                for (int i = 0; i < startPcmBuffer.length; i++) {
                    // Each byte pair is combined by CommonFunction.GetShort using the
                    // Variable.isBigEnding flag, then scaled by the music weight and truncated to
                    // short.
                    startPcmBuffer[i] = (short) (CommonFunction.GetShort(startByteBuffer[(i * 2)], startByteBuffer[(i * 2) + 1], Variable.isBigEnding) * musicPcmAudioVolumeRatio);
                }
                startAudioOffset -= startPcmBuffer.length;
                // Write this to the file
                if (startPcmBuffer.length > 0) {
                    byte[] startMp3Buffer = new byte[(int) (7200 + ((startPcmBuffer.length * divider)))];
                    fadeInData(startPcmBuffer);
                    // The same mono buffer is passed as both left and right input.
                    int bytesEncoded = LameUtil.encode(startPcmBuffer, startPcmBuffer, startPcmBuffer.length, startMp3Buffer);
                    if (bytesEncoded > 0) {
                        outputStream.write(startMp3Buffer, 0, bytesEncoded);
                    }
                }
                currentPregress += startPcmBuffer.length;
                long showpercent = (currentPregress * 100) / pregressTotal;
                mixProgress(mixAudioInterface, new Long(showpercent).intValue());
            }
            boolean hasMusicReadCompleted = false;
            // Plays the remaining lead-in in 512-sample chunks. Each chunk is written whole, so
            // the lead-in can run past the requested length by less than one chunk.
            while (!hasMusicReadCompleted && startAudioOffset > 0 && musicPcmAudioVolumeRatio > 0) {
                desReadCount = destStream.read(desbyteBuffer);
                if (desReadCount < 0) {
                    break;
                }
                int musicReadCount = desReadCount / 2;
                for (int p = 0; p < musicReadCount; p++) {
                    pcmBuffer[p] = (short) (CommonFunction.GetShort(desbyteBuffer[(p * 2)], desbyteBuffer[(p * 2) + 1], Variable.isBigEnding) * musicPcmAudioVolumeRatio);
                }
                // Write this to the file
                if (musicReadCount > 0) {
                    int bytesEncoded = LameUtil.encode(pcmBuffer, pcmBuffer, musicReadCount, mp3buffer);
                    if (bytesEncoded > 0) {
                        outputStream.write(mp3buffer, 0, bytesEncoded);
                    }
                }
                startAudioOffset -= musicReadCount;
                if (startAudioOffset <= 0) {
                    hasMusicReadCompleted = true;
                }
                currentPregress += musicReadCount;
                long showpercent = (currentPregress * 100) / pregressTotal;
                mixProgress(mixAudioInterface, new Long(showpercent).intValue());
            }
            int readCount = 0;
			/*
			 *人声与背景音乐混合,说话时背景音乐使用较小的比重
			 */
            byte mixSrcBytes[][] = new byte[1][];
            float mixPercentArr[];
            LogUtils.e(TAG, "ComposeAudio() 第三步");
            // Runs until the voice stream ends; the music is looped as needed, so the voice length
            // alone sets the length of this stage.
            while (true) {
                srcReadCount = srcStream.read(srcbyteBuffer);
                desReadCount = destStream.read(desbyteBuffer);

                if (srcReadCount < 0) {
                    LogUtils.e(TAG, "ComposeAudio() 第三步 无数据");
                    break;
                }
                // Rewinds the music by reopening the file, so a short music file repeats under a
                // long voice. When the music weight is 0, no reopen happens.
                if (desReadCount <= 0 && musicPcmAudioVolumeRatio > 0) {
					/*
					 *为了后期循环叠加 多余部分的背景音乐
					 */
                    destStream.close();
                    destStream = Mp3ToPcmFileFunction.GetFileInputStreamFromFile(musicPcmAudioPath);
                    desReadCount = destStream.read(desbyteBuffer);
                }
                // A trailing odd byte of a read is dropped, since only whole 16-bit samples are
                // mixed.
                readCount = srcReadCount / 2;
                float needPercent = musicPcmAudioVolumeRatio;
                mixPercentArr = new float[2];
                mixSrcBytes = new byte[2][];
                for (int p = 0; p < readCount; p++) {
                    byte bytes[] = new byte[2];
                    bytes[0] = srcbyteBuffer[(p * 2)];
                    bytes[1] = srcbyteBuffer[(p * 2) + 1];
                    // Detection runs per sample, and the detector holds its state across samples,
                    // so the music stays lowered for half a second after the last loud voice
                    // sample, then returns to its full weight.
                    if (isPersonSpeaking(bytes, 2, samplerate)) {
                        needPercent = textMusicVolumeRatio;
                    } else {
                        needPercent = musicPcmAudioVolumeRatio;
                    }
                    mixSrcBytes[0] = new byte[2];
                    mixSrcBytes[1] = new byte[2];
                    mixSrcBytes[0][0] = srcbyteBuffer[(p * 2)];
                    mixSrcBytes[0][1] = srcbyteBuffer[(p * 2) + 1];
                    mixSrcBytes[1][0] = desbyteBuffer[(p * 2)];
                    mixSrcBytes[1][1] = desbyteBuffer[(p * 2) + 1];
                    mixPercentArr[0] = textPcmAudioVolumeRatio;
                    mixPercentArr[1] = needPercent;
                    // Each output sample comes from one voice sample and one music sample,
                    // weighted by the voice ratio and by the normal or lowered music ratio.
                    byte mixBytes[] = CommonFunction.mixRawAudioBytes(mixSrcBytes, mixPercentArr);
                    pcmBuffer[p] = CommonFunction.GetShort(mixBytes[0], mixBytes[1], Variable.isBigEnding);
                }
                if (readCount > 0) {
                    int bytesEncoded = LameUtil.encode(pcmBuffer, pcmBuffer, readCount, mp3buffer);
                    if (bytesEncoded > 0) {
                        outputStream.write(mp3buffer, 0, bytesEncoded);
                    }
                    currentPregress += readCount;
                    long showpercent = (currentPregress * 100) / pregressTotal;
                    mixProgress(mixAudioInterface, new Long(showpercent).intValue());
                }
            }
            LogUtils.e(TAG, "ComposeAudio() 第四步 谈出 播放音乐");
            if (endAudioOffset > 0 && musicPcmAudioVolumeRatio > 0 && musicPcmAudioVolumeRatio > 0) {
                // A tail of at most 3 s (6 * samplerate bytes) is read in one go and faded out
                // entirely. At the start, exactly 3 s took the unfaded path, but here it takes the
                // faded one.
                if (endAudioOffset * 2 <= samplerate * 6) {
                    desbyteBuffer = new byte[new Long(endAudioOffset * 2).intValue()];
                    LogUtils.e(TAG, "ComposeAudio() 第四1步 while");
                    desReadCount = destStream.read(desbyteBuffer);
                    if (desReadCount <= 0 && musicPcmAudioVolumeRatio > 0) {
						/*
						 *为了后期循环叠加 多余部分的背景音乐
						 */
                        destStream.close();
                        destStream = Mp3ToPcmFileFunction.GetFileInputStreamFromFile(musicPcmAudioPath);
                        desReadCount = destStream.read(desbyteBuffer);
                    }
                    readCount = desReadCount / 2;
                    pcmBuffer = new short[readCount];
                    for (int p = 0; p < readCount; p++) {
                        pcmBuffer[p] = (short) (CommonFunction.GetShort(desbyteBuffer[(p * 2)], desbyteBuffer[(p * 2) + 1], Variable.isBigEnding) * musicPcmAudioVolumeRatio);
                    }
                    if (pcmBuffer.length > 0) {
                        // Sized with the 1.25 factor alone, without the sample-rate divider used
                        // for the other buffers.
                        byte[] endMp3Buffer = new byte[(int) (7200 + ((pcmBuffer.length * 1.25)))];
                        fadeOutData(pcmBuffer);
                        int bytesEncoded = LameUtil.encode(pcmBuffer, pcmBuffer, pcmBuffer.length, endMp3Buffer);
                        if (bytesEncoded > 0) {
                            outputStream.write(endMp3Buffer, 0, bytesEncoded);
                        }
                        currentPregress += pcmBuffer.length;
                        long showpercent = (currentPregress * 100) / pregressTotal;
                        mixProgress(mixAudioInterface, new Long(showpercent).intValue());
                    }
                } else {
                    // Reserves the last 3 s of a longer tail for the fade. For example, a 5 s tail
                    // at 16000 Hz is 80000 samples: 32000 are written unfaded, then 48000 are
                    // faded.
                    endAudioOffset -= (3 * samplerate);
                    if (endAudioOffset > 0 && musicPcmAudioVolumeRatio > 0) {
                        LogUtils.e(TAG, " 第四2步 写入背景音乐" + "endAudioOffset=" + endAudioOffset + "false");
                        while (true) {
                            desReadCount = destStream.read(desbyteBuffer);
                            if (desReadCount <= 0 && musicPcmAudioVolumeRatio > 0) {
                                destStream.close();
                                destStream = Mp3ToPcmFileFunction.GetFileInputStreamFromFile(musicPcmAudioPath);
                                desReadCount = destStream.read(desbyteBuffer);
                                // The loop stops if the music stays empty even after it is
                                // reopened, which prevents an endless loop on an empty file.
                                if (desReadCount <= 0) {
                                    break;
                                }
                            }
                            readCount = desReadCount / 2;
                            for (int p = 0; p < readCount; p++) {
                                pcmBuffer[p] = (short) (CommonFunction.GetShort(desbyteBuffer[(p * 2)], desbyteBuffer[(p * 2) + 1], Variable.isBigEnding) * musicPcmAudioVolumeRatio);
                            }
                            if (readCount > 0) {
                                int bytesEncoded = LameUtil.encode(pcmBuffer, pcmBuffer, readCount, mp3buffer);
                                if (bytesEncoded > 0) {
                                    outputStream.write(mp3buffer, 0, bytesEncoded);
                                }
                                currentPregress += readCount;
                                long showpercent = (currentPregress * 100) / pregressTotal;
                                mixProgress(mixAudioInterface, new Long(showpercent).intValue());
                            }
                            endAudioOffset -= readCount;
                            if (endAudioOffset <= 0) {
                                break;
                            }
                        }
                        // 6 * samplerate bytes is exactly the 3 s held back above for the
                        // fade-out.
                        desbyteBuffer = new byte[new Long(samplerate * 6).intValue()];
                        desReadCount = destStream.read(desbyteBuffer);
                        if (desReadCount <= 0 && musicPcmAudioVolumeRatio > 0) {
                            destStream.close();
                            destStream = Mp3ToPcmFileFunction.GetFileInputStreamFromFile(musicPcmAudioPath);
                            desReadCount = destStream.read(desbyteBuffer);
                        }
                        readCount = desReadCount / 2;
                        pcmBuffer = new short[readCount];
                        for (int p = 0; p < readCount; p++) {
                            pcmBuffer[p] = (short) (CommonFunction.GetShort(desbyteBuffer[(p * 2)], desbyteBuffer[(p * 2) + 1], Variable.isBigEnding) * musicPcmAudioVolumeRatio);
                        }
                        if (pcmBuffer.length > 0) {
                            byte[] endMp3Buffer = new byte[(int) (7200 + ((pcmBuffer.length * 1.25)))];
                            fadeOutData(pcmBuffer);
                            int bytesEncoded = LameUtil.encode(pcmBuffer, pcmBuffer, pcmBuffer.length, endMp3Buffer);
                            if (bytesEncoded > 0) {
                                outputStream.write(endMp3Buffer, 0, bytesEncoded);
                            }
                            // The final tail percentage is reported without being added to
                            // currentPregress.
                            long showpercent = ((currentPregress + pcmBuffer.length) * 100) / pregressTotal;
                            mixProgress(mixAudioInterface, new Long(showpercent).intValue());
                        }
                    }
                }
            }
            // Fixed progress values are posted here, after mixing, and again before the flush;
            // these may be lower than percentages already reported.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mixAudioInterface != null)
                        mixAudioInterface.mixAudioProgress(20);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the mixing stages reports failure and returns at once, so the
            // flush, the closing of the streams and the success callback are all skipped.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mixAudioInterface != null)
                        mixAudioInterface.mixAudioFail();
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mixAudioInterface != null)
                    mixAudioInterface.mixAudioProgress(50);
            }
        });
		try {
			// Writes out the frames LAME still holds after the last encode. It has to come before
			// the output stream is closed, or the end of the audio is lost.
			int flushResult = LameUtil.flush(mp3buffer);
			if (flushResult > 0) {
				outputStream.write(mp3buffer, 0, flushResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				srcStream.close();
				destStream.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			LameUtil.close();
		}
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mixAudioInterface != null)
                    mixAudioInterface.mixAudioSuccess();
            }
        });
    }

    /**
     * The hold counter is reset to samplerate / 2 on each loud sample and counts down by one on
     * each quiet sample, so speech is reported until half a second of quiet samples has passed.
     */
    private boolean isPersonSpeaking(byte[] bytes, int size, int samplerate) {
        int readVolume = calculateRealVolume(bytes, size);
        if (readVolume > 30) {
            flag = samplerate / 2;
        } else {
            if (flag > 0) {
                flag--;
            }
        }
        return flag > 0;
    }

    /**
     * Starts above zero, so the first samples count as speech until the counter runs down. Only
     * isPersonSpeaking changes it, so its value carries over to the next composition on the
     * singleton.
     */
    private int flag = 22050;

    /**
     * Root mean square of the raw signed bytes, each byte counted on its own. Bytes 16 and 40 give
     * sqrt((256 + 1600) / 2) = 30, which is not above the threshold of 30. An empty buffer returns
     * 0.
     */
    private int calculateRealVolume(byte[] buffer, int readSize) {
        double sum = 0;
        for (int i = 0; i < readSize; i++) {
            // 这里没有做运算的优化，为了更加清晰的展示代码
            sum += buffer[i] * buffer[i];
        }
		int volume = 0;
		if (readSize > 0) {

		volume = (int) Math.sqrt(sum / readSize);
		}
        return volume;
    }

    private byte getDownSrc(byte src, float percent) {
        if (src == 0) {
            return src;
        } else {
            return (byte) Math.sqrt((double) (src * src) * percent);
        }
    }

    /**
     * Seconds times samples per second gives a sample count, not a byte count; ComposeAudio
     * doubles it wherever it needs bytes.
     */
    private long getAudioOffsetFileSize(long start, int frequency) {
        return (start * frequency);
    }




}
