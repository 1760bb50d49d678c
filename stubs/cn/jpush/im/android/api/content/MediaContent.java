// Stand-in for the unserved JMessage IM SDK: content backed by a file. The service is on this device, so
// the media is the local file itself and its media id is the file's name.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;

import java.io.File;
import java.io.FileNotFoundException;

public abstract class MediaContent extends MessageContent {
    final File file;

    MediaContent(ContentType type, File file) throws FileNotFoundException {
        super(type);
        if (file == null || !file.isFile()) throw new FileNotFoundException(String.valueOf(file));
        this.file = file;
    }

    public String getLocalPath() {
        return file.getAbsolutePath();
    }

    public String getMediaID() {
        return file.getName();
    }

    void download(DownloadCompletionCallback callback) {
        boolean ok = file.isFile();
        callback.onComplete(ok ? 0 : 871501, ok ? "" : "file not found", ok ? file : null);
    }
}
