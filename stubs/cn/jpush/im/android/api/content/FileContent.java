// Stand-in for the unserved JMessage IM SDK: a file message.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

import java.io.File;
import java.io.FileNotFoundException;

public class FileContent extends MediaContent {
    public FileContent(File file) throws FileNotFoundException {
        super(ContentType.file, file);
    }

    public String getFileName() {
        return file.getName();
    }

    /**
     * The message is ignored and nothing is downloaded; JMessage fetches the file from its server.
     */
    public void downloadFile(Message message, DownloadCompletionCallback callback) {
        download(callback);
    }
}
