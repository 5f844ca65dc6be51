/*
 * Base Runnable for one download. run checks cancellation, sets state 4 and persists it, and asks
 * DownloadManager to allow the start or resume. It then checks the network, checks cancellation
 * again, and hands off to the subclass's download(). Each state change is written to DownloadTable
 * before the manager is notified, and the failure paths set state 8 and report a numeric error
 * code. cancel and remove may be called from another thread; run reads the volatile flags they set
 * between steps, and a task still in state 3 is also pulled from TaskExecutor.
 */
package com.valsaro.player.download;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;

import com.valsaro.api.DownloadInfo;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.db.DownloadTable;
import com.valsaro.player.net.Connectivity;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.TaskExecutor;

import java.io.File;

abstract class AbstractDownloadTask implements Runnable {
    private static final String TAG = "AbstractDownloadTask";
    
    protected static final int RETRY_TIMES = 10;
    
    protected static final int BUFFER_SIZE = 4096;
    
    protected DownloadInfo mDownloadInfo;
    
    protected DownloadManager mDownloadManager;

    protected Context mContext;
    
    protected DownloadTable mDownloadTable;
    
    /**
     * Chooses whether run calls notifyResume or notifyStart, and so which error code a refusal
     * reports (17 or 10).
     */
    protected boolean isNew = true;
    
    /**
     * Volatile because cancel and remove write these flags from a caller's thread while run reads
     * them on the worker thread.
     */
    protected volatile boolean canceled = false;
    
    protected volatile boolean removed = false;
    
    protected AbstractDownloadTask(DownloadInfo downloadInfo, DownloadManager downloadManager, boolean isNew){
        mDownloadInfo = downloadInfo;
        mDownloadManager = downloadManager;
        // The manager must already hold its context and table; the task shares them rather than
        // obtaining its own.
        mContext = downloadManager.mContext;
        mDownloadTable = downloadManager.mDownloadTable;
        this.isNew = isNew;
    }
    
    public DownloadInfo getDownloadInfo(){
        return mDownloadInfo;
    }

    abstract void download();
    
    protected abstract boolean requestVideoDetail();
    
    // Marks the task as failed (state 8), reports the error code and drops the current task.
    protected void onError(int errorCode) {
        LogManager.d(TAG, "error occured ,errorCode: " + errorCode);
        mDownloadInfo.setDownloadState(8);
        mDownloadTable.updtateDownloadInfo(mDownloadInfo);
        mDownloadManager.notifyErrorCode(mDownloadInfo, errorCode);
        // Unlike notifyNetworkError and notifyIOError, this also removes the task from the
        // manager.
        mDownloadManager.removeCurrentTask(getTaskId());
    }
    
    
    @Override
    public void run() {
        LogManager.d(TAG, "run to Download canceled: "
                + isCanceled());
        // A task canceled while still queued does nothing here, not even a state change.
        if (isCanceled()) {
            return;
        }
        
        // Puts the worker thread at background priority so that downloads compete less with
        // foreground work.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        mDownloadInfo.setDownloadState(4);
        mDownloadTable.updtateDownloadInfo(mDownloadInfo);
        
        if (!isNew) {
            // A false return means the app refused the task; it fails the same way as onError but
            // with its own code, and before any network check.
            if (!mDownloadManager.notifyResume(mDownloadInfo)) {
                LogManager.d(TAG, "downloadtask canceled by app when resume");
                mDownloadInfo.setDownloadState(8);
                mDownloadTable.updtateDownloadInfo(mDownloadInfo);
                mDownloadManager.notifyErrorCode(mDownloadInfo, 17);
                mDownloadManager.removeCurrentTask(getTaskId());
                return;
            }
        } else {
            if (!mDownloadManager.notifyStart(mDownloadInfo)) {
                LogManager.d(TAG, "downloadtask canceled by app when started");
                mDownloadInfo.setDownloadState(8);
                mDownloadTable.updtateDownloadInfo(mDownloadInfo);
                mDownloadManager.notifyErrorCode(mDownloadInfo, 10);
                mDownloadManager.removeCurrentTask(getTaskId());
                return;
            }
        }
        
        if (!Connectivity.getInstance(mContext).isNetworkAvailable()) {
            LogManager.e(TAG, "can not download cause network is NOT available");
            onError(8);
            return;
        }
        
        // This second check catches a cancel that arrived during the callbacks above; only a
        // remove also deletes the row and reports removal, while a plain cancel just stops.
        if (canceled) {
            LogManager.e(TAG, "task has been canceled during checking app key ,removed: " + removed);
            if (removed) {
                mDownloadTable.removeDownloadTask(getTaskId());
                mDownloadManager.notifyRemoved(mDownloadInfo);
            }
            return;
        }
        
        
        download();

    }
    
    /**
     * Starts at 0, so the first onProgress call normally passes the one-second check.
     */
    private long lastNotifyTimestamp;
    
    // Persists and reports progress at most once per second.
    protected boolean onProgress() {
        long now = SystemClock.elapsedRealtime();
        // Example: calls at 5000, 5400 and 6100 ms notify at 5000 and 6100; the 5400 call returns
        // false and nothing is saved.
        if (now - lastNotifyTimestamp < 1000) {
            return false;
        }

        lastNotifyTimestamp = now;
        mDownloadTable.updtateDownloadInfo(mDownloadInfo);
        mDownloadManager.notifyProgress(mDownloadInfo);
        return true;
    }
    
    /**
     * Fails the task and reports code 11 but leaves it as the manager's current task, so the
     * caller decides what happens next.
     */
    protected void notifyNetworkError(String err){
        LogManager.e(TAG, "SohuDownloadErrorCodes.DOWNLOADING_NETWORK_ERROR "+err);
        mDownloadInfo.setDownloadState(8);
        mDownloadTable.updtateDownloadInfo(mDownloadInfo);
        mDownloadManager.notifyErrorCode(mDownloadInfo, 11);
    }
    
    protected void notifyIOError(){
        LogManager.e(TAG, "SohuDownloadErrorCodes.DOWNLOADING_IO_ERROR ");
        mDownloadInfo.setDownloadState(8);
        mDownloadTable.updtateDownloadInfo(mDownloadInfo);
        mDownloadManager.notifyErrorCode(mDownloadInfo, 12);
    }
    
    protected String getDefaultSaveDir() {
        String dir = null;
        String status = Environment.getExternalStorageState();
        // Example: mounted storage with cache /x/cache and package p gives /x/cache/p/preload;
        // otherwise the internal cache dir plus /preload. The directory is only named here, not
        // created.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // SD卡已经存在
            String externalCacheDir = AppContext.getContext().getExternalCacheDir().getAbsolutePath();
            if(!externalCacheDir.endsWith(File.separator)){
                externalCacheDir += File.separator;
            }
            externalCacheDir += AppContext.getContext().getPackageName();
            dir = externalCacheDir+"/"+"preload";
            LogManager.d(TAG, "saveDir dir = "+dir);
        }else{
            // SD卡不存在
            dir = mContext.getCacheDir().getAbsolutePath() +"/"+"preload";  
            LogManager.d(TAG, "saveDir_1 dir = "+dir);
        }
        LogManager.d(TAG, "defalust save directory is " + dir);
        return dir;
    }
    
    public long getTaskId() {
        return mDownloadInfo.getTaskId();
    }
    
    public void cancel() {
        canceled = true;
        // Only a task still in state 3 is taken off the executor; a task that is already running
        // learns of the cancel through the canceled flag.
        if (mDownloadInfo.getDownloadState() == 3) {
            TaskExecutor.getInstance().removeDownloadTask(this);
        }
    }
    
    public boolean isCanceled() {
        return canceled;
    }
    
    void remove() {        
        // Set before cancel so that a run checking the flags sees removed together with canceled.
        removed = true;
        cancel();
        // A task pulled from the queue in state 3 may never reach run's own cleanup, so its row is
        // deleted and the removal is reported here.
        if (mDownloadInfo.getDownloadState() == 3 && removed) {
            mDownloadTable.removeDownloadTask(getTaskId());
            mDownloadManager.notifyRemoved(mDownloadInfo);
        }

    }
    
    
}
