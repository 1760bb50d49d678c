/*
 * Download callbacks. The default onNext keeps the latest DownloadInfo, subclasses must implement
 * onComplete, and the default onError logs the failure and shows a toast.
 */
package com.renledex.quting.manager.down;

import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

/**
 * 下载回调（主线程）：onNext 报进度并记下 downloadInfo，完成后 onComplete，失败 onError。
 */
public abstract class DownLoadObserver {
    protected DownloadInfo downloadInfo;

    public void onNext(DownloadInfo downloadInfo) {
        // Subclasses that override this should call super to keep downloadInfo current for
        // onComplete.
        this.downloadInfo = downloadInfo;
    }

    public abstract void onComplete();

    public void onError(Throwable e) {
        LogUtils.e("DownLoadObserver", "onError " + e);
        ToastUtil.show("下载失败");
    }
}
