/*
 * Drives file uploads, either one file or a batch. Each upload first asks UploadDownController for
 * an UpdateInfo that describes the target. It may then compress an image with LubanManager or
 * re-encode a video with VideoProcessor, after which updateFile names the object and hands it to
 * AliyunManager. Batch uploads share the totalSize counter and a URL list across asynchronous
 * callbacks: they report success once the collected URLs reach the count still expected, and
 * report an error when that count drops to zero. Work from the encoder thread and upload progress
 * is posted through mHandler.
 */
package com.renledex.quting.manager.updatefile;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.manager.LubanManager;
import com.renledex.quting.manager.net.UploadDownController;
import com.renledex.quting.util.FileUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


public class UpdateFileManger {

    private static final String TAG = "UpdateFileManger";
    private static UpdateFileManger mInstance = null;

    public static UpdateFileManger getInstance() {
        if (mInstance == null)
            mInstance = new UpdateFileManger();
        return mInstance;
    }

    /**
     * Number of files in the current batch still expected to succeed. It is lowered for each empty
     * path and each failure, and is compared with the size of the collected URL list.
     */
    private int totalSize;
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * first calls getInstance. Every post below runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }
    };

    /**
     * Starts one independent upload per non-empty path, with all of them in flight at once. For
     * updateType 7, each image is compressed before its upload info is fetched; other types go
     * straight to the info request. Returns without any callback when the list is null or empty,
     * or when the listener is null.
     */
    public void excuteUpdateFiles(final Activity activity, final int updateType, final List<String> updateFilePaths, final UpdateFilesListener updateFilesListener) {
        LubanManager.getInstance().checkFilesDirOK();
        if (updateFilePaths == null || updateFilePaths.size() == 0 || updateFilesListener == null)
            return;
        // Example: paths "a", "" and "b" start the count at 3, the empty entry lowers it to 2, and
        // success fires once two URLs are collected.
        totalSize = updateFilePaths.size();
        // URLs are appended in the order uploads finish, so index i need not match index i of
        // updateFilePaths. The same list is handed to onUpdateFilesSuccess.
        final List<String> updateFileUrls = new ArrayList<>();
        for (final String updateFilePath : updateFilePaths) {
            // If every path is empty, the loop starts nothing and totalSize ends at 0, so no
            // listener call is made.
            if (TextUtils.isEmpty(updateFilePath)) {
                totalSize -= 1;
                continue;
            }
            if (updateType == 7) {
                // The new name combines FileUtil's id with the source image's extension and is
                // used for the compressed copy.
                final String fileName = FileUtil.getFileIdName() + FileUtil.getImageFileExtension(updateFilePath);
                LubanManager.getInstance().excuteCompress(updateFilePath, fileName, new LubanManager.LubanListener() {

                    @Override
                    public void onCompressImageStart() {
                    }

                    @Override
                    public void onCompressImageSuccess(String filePath, final String updateFilePath, String fileName) {
                        // This updateFilePath is the compressed file's path from the callback and
                        // shadows the loop variable, so upload info is requested for the
                        // compressed copy.
                        UploadDownController.getInstance().excuteGetUpdateInfo(updateType, updateFilePath, new UploadDownController.UploadDownListener() {
                            @Override
                            public void onUploadOK(final UpdateInfo updateInfo) {
                                LogUtils.e(TAG, "updateFile(1) updateFilePath =" + updateInfo.getUpdateFilePath());
                                // The upload uses the path carried back in UpdateInfo, not a local
                                // variable.
                                updateFile(updateInfo.getUpdateFilePath(), updateInfo, new UpdateFileListener() {

                                    @Override
                                    public void onUpdateFileStart() {
                                    }

                                    @Override
                                    public void onUpdateFileSuccess(String filePath, String fileUrl) {
                                        updateFileUrls.add(fileUrl);
                                        // Using >= means a success still fires after earlier
                                        // failures lowered the count. Example: of three files
                                        // where one fails first, the count becomes 2, and the
                                        // report fires when the second URL arrives.
                                        if (updateFileUrls.size() >= totalSize) {
                                            updateFilesListener.onUpdateFilesSuccess(updateFilePaths, updateFileUrls);
                                        }
                                    }

                                    @Override
                                    public void onUpdateFileProgress(long currentSize, long totalSize, int percent, int processPercent) {

                                    }

                                    @Override
                                    public void onUpdateFileError(String filePath, String errorMsg) {
                                        onBatchFileError(updateFilePaths, updateFileUrls, errorMsg, updateFilesListener);
                                    }
                                });
                            }

                            @Override
                            public void onUploadError(String errorMsg) {
                                onBatchFileError(updateFilePaths, updateFileUrls, errorMsg, updateFilesListener);
                            }
                        });
                    }

                    @Override
                    public void onCompressImageError(String filePath, String errorMsg) {
                        // Compression failure shows a toast and lowers the batch count.
                        ToastUtil.show("压缩图片失败，请检查图片");
                        onBatchFileError(updateFilePaths, updateFileUrls, errorMsg, updateFilesListener);
                    }
                });
            } else {
                UploadDownController.getInstance().excuteGetUpdateInfo(updateType, updateFilePath, new UploadDownController.UploadDownListener() {
                    @Override
                    public void onUploadOK(final UpdateInfo updateInfo) {
                        LogUtils.e(TAG, "updateFile(2) updateFilePath =" + updateInfo.getUpdateFilePath());
                        updateFile(updateInfo.getUpdateFilePath(), updateInfo, new UpdateFileListener() {

                            @Override
                            public void onUpdateFileStart() {
                            }

                            @Override
                            public void onUpdateFileSuccess(String filePath, String fileUrl) {
                                updateFileUrls.add(fileUrl);
                                if (updateFileUrls.size() >= totalSize) {
                                    updateFilesListener.onUpdateFilesSuccess(updateFilePaths, updateFileUrls);
                                }
                            }

                            @Override
                            public void onUpdateFileProgress(long currentSize, long totalSize, int percent, int processPercent) {

                            }

                            @Override
                            public void onUpdateFileError(String filePath, String errorMsg) {
                                onBatchFileError(updateFilePaths, updateFileUrls, errorMsg, updateFilesListener);
                            }
                        });
                    }

                    @Override
                    public void onUploadError(String errorMsg) {
                        onBatchFileError(updateFilePaths, updateFileUrls, errorMsg, updateFilesListener);
                    }
                });
            }
        }
    }

    /**
     * Counts one failed file out of the batch. If none remain, the batch fails with this message.
     * Otherwise, when the URLs already gathered cover the reduced count, the batch succeeds with
     * the partial list. Example: of three files, two upload and then one fails, so 3 becomes 2 and
     * 2 URLs >= 2 reports success. If all three fail, the third failure reaches 0 and reports the
     * error.
     */
    private void onBatchFileError(List<String> updateFilePaths, List<String> updateFileUrls, String errorMsg, UpdateFilesListener updateFilesListener) {
        totalSize -= 1;
        if (totalSize <= 0) {
            updateFilesListener.onUpdateFilesError(updateFilePaths, errorMsg);
        } else if (updateFileUrls.size() >= totalSize) {
            updateFilesListener.onUpdateFilesSuccess(updateFilePaths, updateFileUrls);
        }
    }

    /**
     * Uploads a single file. When the path is empty or the file is absent, only a toast is shown
     * and the listener is not called. Once the upload info arrives, updateType 2 compresses an
     * image, 6 re-encodes a video, and any other type uploads the file as is. durationSecond is
     * only logged.
     */
    public void excuteUpdateFile(final int updateType, final String updateFilePath, final long durationSecond, final UpdateFileListener updateFileListener) {
        LubanManager.getInstance().checkFilesDirOK();
        if (TextUtils.isEmpty(updateFilePath) || !new File(updateFilePath).exists()) {
            LogUtils.e(TAG, "excuteUpdateFile()   file is null=");
            ToastUtil.show("文件为空，请查看");
            return;
        }
        LogUtils.e(TAG, "excuteUpdateFile(1)   updateType=" + updateType);
        UploadDownController.getInstance().excuteGetUpdateInfo(updateType, updateFilePath, new UploadDownController.UploadDownListener() {
            @Override
            public void onUploadOK(final UpdateInfo updateInfo) {
                LogUtils.e(TAG, "excuteUpdateFile(2) updateType=" + updateType);
                if (updateType == 2) {
                    // Unlike the batch path, the compressed file's name comes from UpdateInfo's
                    // file name plus the source's image extension.
                    final String fileName = updateInfo.getUpdateFileName() + FileUtil.getImageFileExtension(updateFilePath);
                    LubanManager.getInstance().excuteCompress(updateFilePath, fileName, new LubanManager.LubanListener() {
                        @Override
                        public void onCompressImageStart() {
                        }

                        @Override
                        public void onCompressImageSuccess(String filePath, final String updateFilePath, String fileName) {
                            // updateFilePath here is the compressed file from the callback and
                            // shadows the method parameter, so the compressed copy is what gets
                            // uploaded.
                            updateFile(updateFilePath, updateInfo, updateFileListener);
                            LogUtils.e(TAG, "updateFile(3) updateFilePath =" + updateFilePath);
                        }

                        @Override
                        public void onCompressImageError(String filePath, String errorMsg) {
                            ToastUtil.show("压缩图片失败，请检查图片");
                            // This updateFilePath is the outer parameter, so the error names the
                            // original file.
                            updateFileListener.onUpdateFileError(updateFilePath, errorMsg);
                        }
                    });
                } else if (updateType == 6) {
                    // The re-encoded video is written to this path, and it is this output, not the
                    // source, that gets uploaded.
                    final String outputPath = FileUtil.getRecordMp4File().getAbsolutePath();
                    LogUtils.e(TAG, "1 VIDEO outputPath=" + outputPath + " updateFilePath=" + updateFilePath + " duration=" + durationSecond);
                    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                    metadataRetriever.setDataSource(updateFilePath);
                    // The retriever may return null for bitrate or duration; the raw values are
                    // logged.
                    LogUtils.e(TAG, "1 VIDEO bitrate=" + metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
                            + "   duration=" + metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    // Encoding blocks, so it runs on a new plain thread, and every listener call
                    // from it is posted through mHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Requests a bitrate of 3 * 1024 * 1024 = 3145728.
                                VideoProcessor.processor(SpeechApplication.getInstance()).input(updateFilePath).output(outputPath).bitrate(3 * 1024 * 1024)
                                        .progressListener(new VideoProgressListener() {
                                            @Override
                                            public void onProgress(final float progress) {
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Encoding progress travels in the processPercent
                                                        // slot, truncated to int, with the upload fields
                                                        // left at 0. Upload progress later uses percent with
                                                        // processPercent at 0, so a listener can tell the
                                                        // two phases apart.
                                                        updateFileListener.onUpdateFileProgress(0, 0, 0, new Float(progress).intValue());
                                                    }
                                                });
                                            }
                                        })
                                        .process();
                                // This is posted only after process() returns, so the upload
                                // starts on the handler's thread once encoding has ended without
                                // an exception.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateFile(outputPath, updateInfo, updateFileListener);
                                    }
                                });
                            } catch (Exception e) {
                                // If encoding fails, it is logged and the listener is told.
                                e.printStackTrace();
                                // Copied into a final local so the posted Runnable can use it.
                                // getMessage may return null.
                                final String errorMsg = e.getMessage();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reports the source path, not outputPath.
                                        updateFileListener.onUpdateFileError(updateFilePath, errorMsg);
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    updateFile(updateFilePath, updateInfo, updateFileListener);
                    LogUtils.e(TAG, "updateFile(5) updateFilePath =" + updateFilePath);
                }
            }

            @Override
            public void onUploadError(String errorMsg) {
                LogUtils.e(TAG, "onUploadError()   errorMsg=" + errorMsg);
                // The error text is shown to the user as a toast and also passed to the listener.
                ToastUtil.show(errorMsg);
                updateFileListener.onUpdateFileError(updateFilePath, errorMsg);
            }
        });
    }

    /**
     * Forms the object name from UpdateInfo's file name plus the extension of the file actually
     * uploaded. It then starts the upload with UpdateInfo's bucket, endpoint, token URL and host.
     * Returns silently, with no callback, if updateInfo is null or the path is empty.
     */
    private void updateFile(final String updateFilePath, UpdateInfo updateInfo, final UpdateFileListener updateFileListener) {
        LogUtils.e(TAG, "updateFile() updateFilePath =" + updateFilePath + " info=" + updateInfo);
        if (updateInfo == null || TextUtils.isEmpty(updateFilePath))
            return;
        String fileName = updateInfo.getUpdateFileName() + FileUtil.getImageFileExtension(updateFilePath);
        AliyunManager.getInstance().excuteUpdateFile(updateInfo.getUpdateBucketName(), updateInfo.getUpdateEndPoint(),
                updateFilePath, fileName, updateInfo.getUpdateTokenUrl(), updateInfo.getUpdateHost(), new AliyunManager.AliyunUpdateListener() {

                    @Override
                    public void onAliyunUpdateStart() {
                        if (updateFileListener != null)
                            updateFileListener.onUpdateFileStart();
                    }

                    @Override
                    public void onAliyunUpdateSuccess(String successPath, String fileUrl) {
                        if (updateFileListener != null)
                            updateFileListener.onUpdateFileSuccess(successPath, fileUrl);
                    }

                    @Override
                    public void onAliyunUpdateProgress(final long currentSize, final long totalSize, final int percent) {
                        // Progress is re-posted to mHandler's thread, while success and error are
                        // forwarded as they arrive.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (updateFileListener != null)
                                    updateFileListener.onUpdateFileProgress(currentSize, totalSize, percent, 0);
                            }
                        });
                    }

                    @Override
                    public void onAliyunUpdateError(String errorPath, String errorMsg) {
                        if (updateFileListener != null)
                            updateFileListener.onUpdateFileError(errorPath, errorMsg);
                    }
                });
    }


    /**
     * Batch result contract. filePaths is the list as passed in, including any empty entries, and
     * fileUrls may be shorter when some files failed.
     */
    public interface UpdateFilesListener {
        void onUpdateFilesStart();

        void onUpdateFilesSuccess(List<String> filePaths, List<String> fileUrls);

        void onUpdateFilesProgress(long currentSize, long totalSize, int percent);

        void onUpdateFilesError(List<String> filePaths, String errorMsg);
    }


    /**
     * Single-file contract. onUpdateFileProgress carries upload progress in percent and video
     * encoding progress in processPercent.
     */
    public interface UpdateFileListener {
        void onUpdateFileStart();

        void onUpdateFileSuccess(String filePath, String fileUrl);

        void onUpdateFileProgress(long currentSize, long totalSize, int percent, int processPercent);

        void onUpdateFileError(String filePath, String errorMsg);
    }
}
