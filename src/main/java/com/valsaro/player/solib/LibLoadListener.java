/*
 * Passes library-loading events to an Android Handler as messages, so code on any thread can
 * report them and the Handler's own thread handles them. Each method posts one message whose what
 * field is one of the MSG_ constants. A result travels in arg1, and progress travels as a
 * ProgressEntity object. With a null Handler every method does nothing.
 */
package com.valsaro.player.solib;

import android.os.Handler;
import android.os.Message;

public class LibLoadListener {

    /**
     * This may be null, and each method checks it before posting.
     */
    private final Handler mHander;

    /** 询问用户是否愿意下载so的消息. */
    public static final int MSG_ASK_FOR_DOWNLOAD = 1;
    /** 下载完毕的消息. */
    public static final int MSG_DOWNLOAD_COMPLETE = 2;
    /** 更新进度的消息. */
    public static final int MSG_PROGRESS_UPDATA = 3;
    /** 下载失败的消息. */
    public static final int MSG_DOWNLOAD_FAILED = 4;
    /** 加载结果的消息. */
    public static final int MSG_DOWNLOAD_RESULT = 5;
    /** 取消加载. */
    public static final int MSG_DOWNLOAD_CANCEL = 6;

    public LibLoadListener(Handler handler) {
        this.mHander = handler;
    }

    /**
     * 询问用户是否可以下载.
     */
    public void onAskForDownload(DownloadLibComfirmListener listener) {
        if (mHander != null) {
            Message msg = mHander.obtainMessage(MSG_ASK_FOR_DOWNLOAD);

            mHander.sendMessage(msg);
        }
    }

    /**
     * 用户取消下载.
     */
    public void onDownloadCancel() {
        if (mHander != null) {
            Message msg = mHander.obtainMessage(MSG_DOWNLOAD_CANCEL);

            mHander.sendMessage(msg);
        }
    }

    /**
     * 下载完成.
     */
    public void onDownloadComplete() {
        if (mHander != null) {
            Message msg = mHander.obtainMessage(MSG_DOWNLOAD_COMPLETE);
            mHander.sendMessage(msg);
        }
    }

    /**
     * 下载失败.
     */
    public void onFailed() {
        if (mHander != null) {
            Message msg = mHander.obtainMessage(MSG_DOWNLOAD_FAILED);
            mHander.sendMessage(msg);
        }
    }

    /**
     * 加载结果.
     */
    public void onLoadResult(boolean ret) {
        if (mHander != null) {
            // arg1 is 1 for success and 0 for failure; for example, onLoadResult(true) posts
            // what=5 with arg1=1.
            Message msg = mHander.obtainMessage(MSG_DOWNLOAD_RESULT);
            msg.arg1 = ret ? 1 : 0;
            mHander.sendMessage(msg);
        }
    }

    /**
     * 更新下载进度.
     *
     * @param downloadedSize 已经下载的大小，单位：byte.
     * @param totalSize      文件总大小，单位：byte.
     */
    public void onProgressUpdate(long downloadedSize, long totalSize) {
        if (mHander != null) {
            // The receiver gets the values through msg.obj cast to ProgressEntity. The constructor
            // takes the downloaded size first and the total second.
            Message msg = mHander.obtainMessage(MSG_PROGRESS_UPDATA, new ProgressEntity(downloadedSize,
                    totalSize));
            mHander.sendMessage(msg);
        }
    }

    /**
     * A plain holder for one progress snapshot in bytes. A new instance is made for each update,
     * so a queued message is not changed by later updates.
     */
    public static class ProgressEntity {

        public long totalSize;

        public long downloadedSize;

        public ProgressEntity(long downloadedSize, long totalSize) {
            this.downloadedSize = downloadedSize;
            this.totalSize = totalSize;
        }
    }
}
