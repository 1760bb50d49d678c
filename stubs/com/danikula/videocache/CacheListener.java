// Stand-in for the unserved AndroidVideoCache (com.danikula:videocache): download progress of a cached URL.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
