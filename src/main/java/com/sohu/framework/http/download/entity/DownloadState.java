/*
 * Tracks the progress of one DownloadInfo: bytes received, total, fraction, status, and the
 * temporary and final paths under mFolder. changeProgress adds each written chunk and, once
 * Const.REFRESH_TIME milliseconds have passed or the size reaches the total, recomputes the
 * fraction and a smoothed speed through bufferSpeed and fires the Action. Speed bookkeeping fields
 * are transient.
 */
package com.sohu.framework.http.download.entity;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.LinkedBlockingQueue;

public class DownloadState implements Serializable {

    public DownloadInfo mDownloadInfo; //下载信息
    public long currentSize;  //当前的下载位置
    public long totalSize;    //总文件大小
    public float fraction;
    public int priority;      //下载优先级
    public long date;         //下载的时间
    public transient long speed;          //下载速度
    private transient LinkedBlockingQueue<Long> speedBuffer = new LinkedBlockingQueue<>();
    public int status;          //下载的状态
    public boolean downloaded;  //是否下载完成
    private transient long tempSize;
    private transient long lastRefreshTime;
    public String tmpPath;
    public String filePath;

    public static final int TOTAL_SIZE_DEFAULT = 0;
    public int resultCode = -1;
    public Serializable extra1; //额外预留字段

    private static final long serialVersionUID = -8106653199176748746L;

    public DownloadState(DownloadInfo downloadInfo) {
        lastRefreshTime = SystemClock.elapsedRealtime();
        status = 0;
        downloaded = false;
        totalSize = TOTAL_SIZE_DEFAULT;
        currentSize = 0;
        priority = 0;
        date = System.currentTimeMillis();
        mDownloadInfo = downloadInfo;
        // downloadInfo must be non-null with mTmpFileName set, since File rejects a null child; a
        // null mFolder makes the path relative to the working directory before it is made
        // absolute.
        tmpPath = new File(mDownloadInfo.mFolder, mDownloadInfo.mTmpFileName).getAbsolutePath();
        if(!TextUtils.isEmpty(mDownloadInfo.mFileName)){
            filePath = new File(mDownloadInfo.mFolder, mDownloadInfo.mFileName).getAbsolutePath();
        }
    }

    /**
     * Averages the last 10 samples: the new one is queued, the oldest dropped past 10, and the sum
     * divided by the count in integer division, e.g. 100, 200, 400 give 233. The queue is
     * recreated when null because transient fields are not restored on deserialization.
     */
    private long bufferSpeed(long speed) {
        if (speedBuffer == null) {
            speedBuffer = new LinkedBlockingQueue<>();
        }
        speedBuffer.offer(speed);
        if (speedBuffer.size() > 10) {
            speedBuffer.poll();
        }

        long size = 0;
        for (long speedTemp : speedBuffer) {
            size = (long) ((float) size + speedTemp);
        }
        speed = (size / speedBuffer.size());
        return speed;
    }


    public interface Action {
        void call(DownloadState progress);
    }


    public static void changeProgress(DownloadState progress, long writeSize, Action action) {
        if(progress == null){
            return;
        }
        progress.currentSize += writeSize;
        progress.tempSize += writeSize;

        long currentTime = SystemClock.elapsedRealtime();
        long diffTime = currentTime - progress.lastRefreshTime;
        if (diffTime >= Const.REFRESH_TIME || progress.currentSize == progress.totalSize) {
            // Forced to 1 so that a completion reported within the same millisecond does not
            // divide by zero.
            diffTime = (diffTime == 0 ? 1 : diffTime);
            progress.fraction = progress.currentSize * 1.0f / progress.totalSize;
            // Units since the last refresh per elapsed millisecond, scaled to per second: 50,000
            // written over 500 ms gives 100,000.
            progress.speed = progress.bufferSpeed(progress.tempSize * 1000 / diffTime);

            progress.lastRefreshTime = currentTime;
            progress.tempSize = 0;
            if (action != null) {
                action.call(progress);
            }
        }
    }
}
