// Stand-in for the unserved VideoProcessor (com.hw.videoprocessor): no transcoding; process() writes the
// output from the input as it is (the bitrate is not applied) and reports progress by bytes written.
package com.hw.videoprocessor;

import android.content.Context;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoProcessor {
    public static Processor processor(Context context) {
        return new Processor();
    }

    public static class Processor {
        private String input, output;
        private VideoProgressListener listener;

        public Processor input(String path) {
            input = path;
            return this;
        }

        public Processor output(String path) {
            output = path;
            return this;
        }

        /**
         * The argument is ignored, unlike the library, which re-encodes the video at this bitrate.
         */
        public Processor bitrate(int bitrate) {
            return this;
        }

        public Processor progressListener(VideoProgressListener l) {
            listener = l;
            return this;
        }

        public void process() throws Exception {
            long total = new File(input).length(), done = 0;
            try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
                byte[] buf = new byte[65536];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    if (listener != null) listener.onProgress(total > 0 ? done * 100f / total : 100f);
                }
            }
        }
    }
}
