// Stand-in for the unserved VideoProcessor (com.hw.videoprocessor): transcoding progress, 0 to 100.
package com.hw.videoprocessor.util;

public interface VideoProgressListener {
    void onProgress(float progress);
}
