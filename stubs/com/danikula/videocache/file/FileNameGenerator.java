// Stand-in for the unserved AndroidVideoCache (com.danikula:videocache): names a URL's cache file.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
