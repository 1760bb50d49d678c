/*
 * Decodes an MP3 file frame by frame with the JLayer decoder, mixes each frame down to one
 * channel, cuts it to a time window and streams it through a linear-interpolation resampler into a
 * little-endian 16-bit PCM file; it can also resample an existing mono PCM file. Asynchronous
 * decoding runs on a new thread for each request. Progress and the final success or failure are
 * posted through one main-thread Handler, so progress callbacks arrive before the result callback.
 * The private resampler serves both paths and keeps the fractional read position between samples.
 */
package com.renledex.quting.manager.tts.pcm.mp3Topcm;

import android.os.Handler;
import android.os.Looper;

import com.renledex.quting.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * MP3 解码为单声道 16 位小端 PCM（按需换采样率、截取一段），以及 PCM 文件的换采样率。
 * 解码在工作线程进行，回调在主线程。
 */
public class Mp3ToPcmDecodeEngine {
    private static final String TAG = "Mp3ToPcmDecodeEngine";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile Mp3ToPcmDecodeEngine mInstance;
    /**
     * Bound to the main looper; every listener callback goes through it and runs in posting order.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static Mp3ToPcmDecodeEngine getInstance() {
        if (mInstance == null) {
            synchronized (Mp3ToPcmDecodeEngine.class) {
                if (mInstance == null) {
                    mInstance = new Mp3ToPcmDecodeEngine();
                }
            }
        }
        return mInstance;
    }

    /**
     * @param startSecond 开始解码时间（秒）
     * @param endSecond   结束解码时间（秒），超过文件时长时解到文件结尾
     * @param sampleRate  输出采样率，0 表示保持 mp3 的采样率
     */
    public void beginDecodeMp3FileToPcm(final String mp3FilePath, final String pcmFilePath, final int startSecond,
                                        final long endSecond, final int sampleRate,
                                        final Mp3ToPcmDecodeOperateInterface operateInterface) {
        // Each call gets its own thread, and calls are not queued against each other.
        new Thread(() -> {
            // Null means success; any other value is the message passed to decodeFail.
            String error = decode(mp3FilePath, pcmFilePath, startSecond, endSecond, sampleRate, operateInterface);
            LogUtils.e(TAG, "decode() " + mp3FilePath + " error=" + error);
            mHandler.post(() -> {
                if (operateInterface != null) {
                    if (error == null) {
                        operateInterface.decodeSuccess(pcmFilePath);
                    } else {
                        operateInterface.decodeFail(error);
                    }
                }
            });
        }).start();
    }

    /**
     * Returns null on success or an error text. The window is measured by summing frame durations.
     * Frames before startSecond are still decoded, which keeps the decoder's carried-over state
     * consistent, but they are not written. Decoding stops at the first frame that starts at or
     * after the end. Example with startSecond 2, endSecond 5 and 26 ms frames: output begins with
     * the frame at 2002 ms, the frame at 4992 ms is the last one written, and the loop breaks at
     * 5018 ms.
     */
    private String decode(String mp3FilePath, String pcmFilePath, int startSecond, long endSecond, int sampleRate,
                          final Mp3ToPcmDecodeOperateInterface operateInterface) {
        File mp3 = new File(mp3FilePath);
        // The output file is opened, and truncated, before the input is checked.
        FileOutputStream fos = Mp3ToPcmFileFunction.GetFileOutputStreamFromFile(pcmFilePath);
        if (!mp3.isFile() || fos == null) {
            return "文件不存在或无法写入";
        }
        Bitstream bitstream = null;
        try (InputStream in = new BufferedInputStream(new FileInputStream(mp3));
             OutputStream out = new BufferedOutputStream(fos)) {
            bitstream = new Bitstream(in);
            Decoder decoder = new Decoder();
            Resampler resampler = null;
            // endMs starts at -1 as an unset marker and is fixed from the first frame header.
            float ms = 0, startMs = startSecond * 1000f, endMs = -1;
            int lastProgress = -1;
            Header header;
            while ((header = bitstream.readFrame()) != null) {
                if (endMs < 0) {
                    // total_ms estimates the whole duration from the byte length and this header;
                    // taking the minimum makes an endSecond past the end decode to the end.
                    endMs = Math.min(endSecond * 1000f, header.total_ms((int) mp3.length()));
                }
                if (ms >= endMs) {
                    break;
                }
                // The cast relies on the decoder's default output buffer, a SampleBuffer of
                // interleaved 16-bit samples.
                SampleBuffer sb = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                if (ms >= startMs) {
                    // Created lazily from the first written frame so the source rate is the
                    // stream's real rate; a sampleRate of 0 or less keeps that rate, giving a step
                    // of 1.0.
                    if (resampler == null) {
                        resampler = new Resampler(sb.getSampleFrequency(), sampleRate > 0 ? sampleRate : sb.getSampleFrequency(), out);
                    }
                    short[] buffer = sb.getBuffer();
                    int channels = sb.getChannelCount();
                    // The buffer length counts samples across all channels, so dividing by the
                    // channel count gives frames; each frame's channels are averaged, e.g. 1000
                    // and -3000 give -1000.
                    for (int i = 0, n = sb.getBufferLength() / channels; i < n; i++) {
                        int sum = 0;
                        for (int c = 0; c < channels; c++) {
                            sum += buffer[i * channels + c];
                        }
                        resampler.put(sum / channels);
                    }
                    // Share of the window covered after this frame, capped at 100; max(1, …)
                    // avoids dividing by zero when start equals end. Example: a 10-20 s window and
                    // a 26 ms frame at 15000 ms give 100*5026/10000 = 50.
                    final int progress = (int) Math.min(100, 100 * (ms + header.ms_per_frame() - startMs) / Math.max(1, endMs - startMs));
                    // Posted only when the whole percentage changes, so there is at most one post
                    // for each value from 0 to 100.
                    if (progress != lastProgress && operateInterface != null) {
                        lastProgress = progress;
                        mHandler.post(() -> operateInterface.updateDecodeProgress(progress));
                    }
                }
                ms += header.ms_per_frame();
                // Releases the current frame before readFrame reads the next, as JLayer's
                // Bitstream requires.
                bitstream.closeFrame();
            }
            // No frame reached the window, for example when startSecond lies beyond the end, so
            // the output file stays empty.
            if (resampler == null) {
                return "没有可解码的音频数据";
            }
        } catch (Exception e) {
            // Try-with-resources has already flushed and closed both streams before this catch
            // runs.
            return e.toString();
        } finally {
            try {
                if (bitstream != null) bitstream.close();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * 把单声道 16 位 PCM 文件从 srcSampleRate 换成 dstSampleRate（线性插值），同步执行
     */
    public void resample(String srcPcmPath, String dstPcmPath, int srcSampleRate, int dstSampleRate) {
        FileOutputStream fos = Mp3ToPcmFileFunction.GetFileOutputStreamFromFile(dstPcmPath);
        FileInputStream fis = Mp3ToPcmFileFunction.GetFileInputStreamFromFile(srcPcmPath);
        if (fos == null || fis == null) {
            LogUtils.e(TAG, "resample() 文件无法打开");
            return;
        }
        try (InputStream in = new BufferedInputStream(fis); OutputStream out = new BufferedOutputStream(fos)) {
            // For example, going from 16000 to 44100 gives a step of about 0.363, so each input
            // interval yields two or three output samples.
            Resampler resampler = new Resampler(srcSampleRate, dstSampleRate, out);
            // Reads one byte pair per sample, low byte first; the short cast sign-extends, so the
            // bytes 0x00 and 0x80 become -32768. An odd trailing byte ends the loop unused.
            for (int lo; (lo = in.read()) >= 0; ) {
                int hi = in.read();
                if (hi < 0) break;
                resampler.put((short) ((hi << 8) | lo));
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "resample() " + e);
        }
    }

    //逐个采样输入，按目标采样率线性插值输出小端 16 位
    private static class Resampler {
        /**
         * Input samples advanced for each output sample: srcRate divided by dstRate.
         */
        private final double step;
        private final OutputStream out;
        /**
         * Position of the next output between last and the incoming sample, in units of one input
         * interval; it carries over between calls.
         */
        private double pos;
        private int last;
        private boolean started;

        Resampler(int srcRate, int dstRate, OutputStream out) {
            this.step = (double) srcRate / dstRate;
            this.out = out;
        }

        /**
         * The first call only records the sample. Each later call emits every output whose
         * position falls in [last, sample) by linear interpolation, then moves pos back by one
         * interval. Example with step 2.5: one output at pos 0 leaves pos 1.5; the next call emits
         * nothing and leaves 0.5; the next emits at 0.5 and leaves 2.0.
         */
        void put(int sample) throws IOException {
            if (started) {
                for (; pos < 1; pos += step) {
                    int s = (int) Math.round(last + (sample - last) * pos);
                    // OutputStream.write(int) keeps only the low 8 bits, so these two writes give
                    // the low byte and then the high byte.
                    out.write(s);
                    out.write(s >> 8);
                }
                pos -= 1;
            }
            started = true;
            last = sample;
        }
    }
}
