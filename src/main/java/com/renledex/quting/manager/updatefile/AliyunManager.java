/*
 * Uploads one local file to an OSS bucket and reports progress, success and failure through
 * AliyunUpdateListener. excuteUpdateFile first builds a PutObjectRequest. It then creates the OSS
 * client on an IO thread, with credentials fetched from tokenUrl, and starts the asynchronous put
 * from the main thread. Success is moved back to the main thread and reported as upHost plus
 * fileName. Progress and failure reach the listener without a thread switch. getInstance hands out
 * one lazily created shared instance.
 */
package com.renledex.quting.manager.updatefile;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AliyunManager {

    private static final String TAG = "AliyunManager";
    private static AliyunManager mInstance = null;

    public static AliyunManager getInstance() {
        if (mInstance == null)
            mInstance = new AliyunManager();
        return mInstance;
    }

    /**
     * fileName is the object key inside bucketName and also the tail of the reported URL. filePath
     * is the local source and is echoed back as the path in every success and error callback. The
     * listener may be null: the upload still runs, but its results are dropped.
     */
    public void excuteUpdateFile(final String bucketName, final String endpoint, final String filePath, final String fileName, final String tokenUrl, final String upHost, final AliyunUpdateListener listener) {
        LogUtils.e(TAG, "excuteUpdateFile() bucketName=" + bucketName + " endpoint=" + endpoint + " tokenUrl=" + tokenUrl + " upHost=" + upHost);
        // The request is built up front and captured by the callbacks below, so the progress hook
        // is attached before the client exists.
        PutObjectRequest put = new PutObjectRequest(bucketName, fileName, filePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (listener == null)
                    return;
                // Multiplying in long arithmetic before dividing avoids int overflow on large
                // files: 524288 of 2097152 bytes gives 100 * 524288 / 2097152 = 25.
                Long percent = 100 * currentSize / totalSize;
                listener.onAliyunUpdateProgress(currentSize, totalSize, percent.intValue());
            }
        });
        // The SDK provider obtains credentials from tokenUrl, so the caller supplies only that
        // address.
        OSSCredentialProvider credentialProvider = new OSSAuthCredentialsProvider(tokenUrl);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // The client is built on the IO scheduler and delivered on the main thread, where onNext
        // starts the upload. An exception thrown while building it ends in onError below.
        Observable.create(new ObservableOnSubscribe<OSS>() {
            @Override
            public void subscribe(ObservableEmitter<OSS> emitter) throws Exception {
                emitter.onNext(new OSSClient(SpeechApplication.getInstance(), endpoint, credentialProvider));
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OSS>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "onError" + e.toString());
                        if (listener != null)
                            listener.onAliyunUpdateError(filePath, e.toString());
                    }
                    @Override
                    public void onComplete() {
                    }
                    @Override
                    public void onNext(OSS oss) {
                        // asyncPutObject returns at once, and the outcome arrives later in
                        // onSuccess or onFailure.
                        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                // Wrapping the finished request in Observable.just moves the
                                // success report onto the main thread.
                                Observable.just(request)
                                        .subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<PutObjectRequest>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                            }
                                            @Override
                                            public void onNext(PutObjectRequest request) {
                                                // The URL is plain concatenation, so upHost must end
                                                // with its own separator: upHost "host/" and
                                                // fileName "a.jpg" give "host/a.jpg".
                                                if (listener != null)
                                                    listener.onAliyunUpdateSuccess(filePath, upHost + fileName);
                                            }
                                            @Override
                                            public void onError(Throwable e) {
                                                if (listener != null)
                                                    listener.onAliyunUpdateError(filePath, upHost + fileName);
                                            }
                                            @Override
                                            public void onComplete() {
                                            }
                                        });
                            }

                            @Override
                            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                // Either exception may be null. The client one covers local or
                                // network failures, and the service one carries a response from
                                // the service, whose code, request id, host id and raw message are
                                // logged.
                                if (clientExcepion != null)
                                    clientExcepion.printStackTrace();
                                if (serviceException != null) {
                                    LogUtils.e(TAG, serviceException.getErrorCode());
                                    LogUtils.e(TAG, serviceException.getRequestId());
                                    LogUtils.e(TAG, serviceException.getHostId());
                                    LogUtils.e(TAG, serviceException.getRawMessage());
                                }
                                // The message prefers the service exception and falls back to the
                                // client exception's text. If both are null, String.valueOf yields
                                // the text "null".
                                if (listener != null)
                                    listener.onAliyunUpdateError(filePath, serviceException != null ? serviceException.toString() : String.valueOf(clientExcepion));
                            }
                        });
                    }
                });
    }

    /**
     * Callback contract for one upload. The path arguments echo the local filePath given to
     * excuteUpdateFile, and fileUrl is upHost followed by the object key.
     */
    public interface AliyunUpdateListener {
        void onAliyunUpdateStart();

        void onAliyunUpdateSuccess(String successPath, String fileUrl);

        void onAliyunUpdateProgress(long currentSize, long totalSize, int percent);

        void onAliyunUpdateError(String errorPath, String errorMsg);
    }

}
