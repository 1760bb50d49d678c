/*
 * PCM helpers for 16-bit little-endian samples: one method decodes an MP3 file to PCM, and the
 * rest mix and scale samples. The decode call runs the engine on an RxJava I/O thread and passes
 * its progress, success and failure to the caller's listener on the Android main thread. The
 * mixing methods read samples with byte2short and add the scaled samples as ints. They clamp each
 * sum to the 16-bit range and store it back as bytes, low byte first, or as shorts.
 */
package com.renledex.quting.manager.tts.pcm;

import com.renledex.quting.manager.tts.pcm.mp3Topcm.Mp3ToPcmDecodeEngine;
import com.renledex.quting.manager.tts.pcm.mp3Topcm.Mp3ToPcmDecodeOperateInterface;
import com.renledex.quting.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@Deprecated
public class PcmUtil {
    private static final String TAG = "PcmUtil";

    /**
     * 将mp3数据解码为音频pcm数据
     *
     * @param musicFileUrl         需要解码的mp3文件路径
     * @param decodeFileUrl        解码后生成的pcm文件路径
     * @param startSecond          开始解码时间（用于截取音频）
     * @param endSecond            结束解码时间（用于截取音频，结束解码时间-开始解码时间=解码总时间）
     * @param decodeOperateInterface 解码过程监听回调接口（回调在主线程执行）
     */
    public static void DecodeMp3FileToPcm(final String musicFileUrl, final String decodeFileUrl, final int startSecond,
                                          final long endSecond, final Mp3ToPcmDecodeOperateInterface decodeOperateInterface) {
        // The emitter turns the engine's listener into a stream: progress becomes onNext, success
        // becomes onComplete, and failure becomes onError with the log wrapped in a Throwable.
        // subscribeOn below makes this block run on an I/O scheduler thread.
        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            // The engine gets the caller's paths and time range plus a fixed 0 argument. Its
            // listener is the bridge below, not the caller's listener.
            Mp3ToPcmDecodeEngine.getInstance().beginDecodeMp3FileToPcm(musicFileUrl, decodeFileUrl,
                startSecond, endSecond, 0, new Mp3ToPcmDecodeOperateInterface() {

                    @Override
                    public void updateDecodeProgress(int progress) {
                        e.onNext(progress);
                        LogUtils.e(TAG, "decodeProgress=" + progress);
                    }

                    @Override
                    public void decodeSuccess(String pcmFilePath) {
                        // onComplete carries no value, so the path the engine reports is dropped,
                        // and the main-thread handler reports decodeFileUrl instead.
                        e.onComplete();
                    }

                    @Override
                    public void decodeFail(String errorLog) {
                        e.onError(new Throwable(errorLog));
                    }
                });
            // Logs after beginDecodeMp3FileToPcm returns, with the name of the thread the
            // subscription block ran on.
            LogUtils.e("zhao", "subscribe: " + Thread.currentThread().getName());
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    LogUtils.e(TAG, "onSubscribe: " + d.isDisposed() + Thread.currentThread().getName());
                }

                @Override
                public void onNext(Integer integer) {
                    LogUtils.e(TAG, "onNext: " + integer + Thread.currentThread().getName());
                    // A null listener is allowed: the decode still runs and its events are dropped
                    // here.
                    if (null != decodeOperateInterface) {
                        decodeOperateInterface.updateDecodeProgress(integer);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.e(TAG, "onError: " + Thread.currentThread().getName());
                    if (null != decodeOperateInterface) {
                        // The caller gets Throwable.toString(), so the engine's text arrives after
                        // the class name, as "java.lang.Throwable: " followed by the log.
                        decodeOperateInterface.decodeFail(e.toString());
                    }
                }

                @Override
                public void onComplete() {
                    if (null != decodeOperateInterface) {
                        decodeOperateInterface.decodeSuccess(decodeFileUrl);
                    }
                }
            });
    }

    //淡入
    private void fadeInData(short[] bytes) {
        // Scales each sample in place by 1.5 times a factor that falls linearly to 0.3. For length
        // 10 the gain goes from 1.395 at index 0 down to 0.45 at index 9, so early samples are
        // boosted and can reach the clamp.
        int length = bytes.length;
        for (int i = 0; i < length; ++i) {
            //还原回来的short数据要保持在short的取值范围内
            int tempData = (int) (bytes[i] * (1 - (0.7f * (i + 1) / length)) * 1.5f);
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
        // The gain rises from 1.5 * (1 - 0.7 * (n - 1) / n) to 1.5 at the last sample. For n = 10
        // it starts at 0.555 and ends at 1.5.
        int nDataLen = bytes.length;
        for (int i = 0; i < nDataLen; ++i) {
            float fBFB = 0.7f * (nDataLen - i - 1) / nDataLen;
            int nTemp = (int) (bytes[i] * (1 - fBFB) * 1.5f);
            if (nTemp > 32767) {
                nTemp = 32767;
            }
            if (nTemp < -32768) {
                nTemp = -32768;
            }
            bytes[i] = (short) nTemp;
        }
    }

    //将多音轨混合成一个音轨，并且设置主音轨和伴奏的音量
    public static byte[] mixBackgroudMusic(byte[] mainAudio, float mainVolume,
                                           byte[] extraAudio, float extraVolume) {
        // A silent main track with background at unit volume mixes to the background alone, so the
        // extraAudio array itself is returned, with its own length.
        if (Float.compare(mainVolume, 0f) == 0
            && Float.compare(extraVolume, 1.0f) == 0) {
            return extraAudio;
        }
        int mainAudioLength = mainAudio.length;
        byte[] res = new byte[mainAudioLength];
        int extraAudioLength = extraAudio.length;
        for (int i = 0; i < mainAudioLength / 2; i++) {
            int temp1 = (int) (byte2short(mainAudio, i * 2) * mainVolume);
            // Only a scaled main sample above 8000 keeps the full extraVolume; anything else,
            // including large negative samples, halves it. For example, main 10000 at volume 1.0
            // leaves extraVolume 0.8 at 0.8, while main 4000 drops it to 0.4.
            boolean content = temp1 > 8000.0f;
            int temp2 = 0;
            // The result length follows mainAudio. Background past that length is cut off, and
            // shorter background is looped by index modulo its length: length 4 and i = 3 read
            // byte 6 % 4 = 2. Empty background adds nothing.
            if (extraAudioLength > i * 2) {
                temp2 = (int) (byte2short(extraAudio, i * 2) * (content ? extraVolume : 0.5f * extraVolume));
            } else if (extraAudioLength > 0) {
                //当前频道没有背景音乐数据
                temp2 = (int) (byte2short(extraAudio, i * 2 % extraAudioLength) * (content ? extraVolume : 0.5f * extraVolume));
            }
            // The int sum of two 16-bit values can leave the short range: 30000 + 10000 = 40000 is
            // clamped to 32767 rather than wrapping negative.
            int temp = temp1 + temp2;
            if (temp > 32767) {
                temp = 32767;
            } else if (temp < -32768) {
                temp = -32768;
            }
            // The high byte goes to the odd index: temp -1 gives 0xFF and 0xFF, which byte2short
            // reads back as -1.
            res[i * 2 + 1] = (byte) ((temp & 0xFF00) >> 8);
            res[i * 2] = (byte) (temp & 0x00FF);

        }
        return res;
    }

    //将多音轨混合成一个音轨，并且设置主音轨和伴奏的音量
    public static void mix(byte[] mainAudio, float mainVolume, short[] extraAudio, float extraVolume,
                           int readSize) {
        if (Float.compare(mainVolume, 0f) == 0
            && Float.compare(extraVolume, 1.0f) == 0) {
            return;
        }
        // readSize counts bytes of mainAudio, so readSize / 2 samples are mixed into extraAudio in
        // place, and extraAudio must hold that many shorts.
        for (int i = 0; i < readSize / 2; i++) {
            int temp = (int) (byte2short(mainAudio, i * 2) * mainVolume
                             + extraAudio[i] * extraVolume);
            if (temp > 32767) {
                extraAudio[i] = 32767;
            } else if (temp < -32768) {
                extraAudio[i] = -32768;
            } else {
                extraAudio[i] = (short) temp;
            }
        }
    }

    //将多音轨混合成一个音轨，并且设置主音轨和伴奏的音量
    private static void mix(byte[] mainAudio, float mainVolume, byte[] extraAudio, float extraVolume,
                            int readSize) {
        // Writes the clamped mix back into extraAudio; each scaled term is truncated to int before
        // the two are added.
        if (Float.compare(mainVolume, 0f) == 0
            && Float.compare(extraVolume, 1.0f) == 0) {
            return;
        }
        for (int i = 0; i < readSize / 2; i++) {
            int temp = (int) (byte2short(mainAudio, i * 2) * mainVolume)
                             + (int) (byte2short(extraAudio, i * 2) * extraVolume);
            if (temp > 32767) {
                temp = 32767;
            } else if (temp < -32768) {
                temp = -32768;
            }
            extraAudio[i * 2 + 1] = (byte) ((temp & 0xFF00) >> 8);
            extraAudio[i * 2] = (byte) (temp & 0x00FF);

        }
    }

    //将两个byte转换为一个short（小尾端）
    public static short byte2short(byte[] sourceData, int bufferIndex) {
        // The high byte at bufferIndex + 1 keeps its sign when widened to int, while the low byte
        // is masked to 0..255 so its sign bit does not spread. Bytes 0x34, 0x12 give 0x1234 =
        // 4660, and 0xFF, 0xFF give -1.
        int firstByteInt = (int) (sourceData[bufferIndex + 1]);
        int firstByteLeft = firstByteInt << 8;
        int firstByteRight = sourceData[bufferIndex] & 0xFF;
        return (short) (firstByteLeft | firstByteRight);
    }
}
