/*
 * Keeps a table of download records in the database, runs one task per active download on a shared
 * executor, and tells registered observers about each state change. A new download goes from
 * addTask through validation, a duplicate check and a database insert into startDownload.
 * startDownload marks the record running, picks a plain-file or playlist task by record type and
 * tracks it in currentTasks until pause or remove takes it out. Pause, resume and remove keep the
 * stored state, the currentTasks map and observer callbacks in step. Records that are not full MP4
 * have their URL and file name blanked before most handoffs to callers and observers.
 */
package com.valsaro.player.download;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.valsaro.api.DownloadInfo;
import com.valsaro.api.SohuApkDownloadListener;
import com.valsaro.api.SohuDownloadObserver;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.config.PlayerSettings;
import com.valsaro.player.config.PreferencesUtil;
import com.valsaro.player.config.Switch;
import com.valsaro.player.db.DownloadTable;
import com.valsaro.player.sohuvideoapp.SohuApkDownloadUtil;
import com.valsaro.player.sohuvideoapp.SohuAppUtil;
import com.valsaro.player.solib.PlayerlibManager;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.CdnUtils;
import com.valsaro.player.util.FileUtil;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DownloadManager {
    private static final String TAG = "DownloadManager";
    /**
     * Optional listener for the background APK download. It is read on a worker thread in
     * downloadApkQuietly, so it can be null at any of its checks.
     */
    private SohuApkDownloadListener apkDownloadListener;

    protected Context mContext;
    protected DownloadTable mDownloadTable;
    /**
     * Guarded by synchronizing on the list itself in register, unregister and every notify loop,
     * so the list cannot change while a callback loop is running.
     */
    protected List<SohuDownloadObserver> observers;
    /**
     * Maps a task id to its running task. An entry exists only between startDownload and
     * removeCurrentTask, and resumeTask uses its presence to refuse a second start. The map is
     * wrapped with synchronizedMap because several callers reach it.
     */
    private Map<Long, AbstractDownloadTask> currentTasks;

    protected DownloadManager(Context context) {
        mDownloadTable = DownloadTable.getInstatnce(context);
        observers = new ArrayList<SohuDownloadObserver>();
        currentTasks = Collections.synchronizedMap(new HashMap<Long, AbstractDownloadTask>());
        mContext = context;         
        // The pool size is set before checkRunning runs and before any task is submitted, so the
        // saved limit applies from the first download.
        initTaskExecutor();
        
        // currentTasks was just created empty, so every record still in state 3 or 4 from an
        // earlier run is moved to state 5 here, where resumeAllTasks can restart it.
        checkRunning();
        LogManager.d(TAG, "DownloadManager is constructed");
    }

    private void initTaskExecutor() {
        int size = PreferencesUtil.getInstance(mContext).getDownloadPoolSize();
        TaskExecutor.getInstance().setDownloadPoolSize(size);
    }

    /**
     * Returns false without adding when the same observer is already registered, so each observer
     * gets every event once. A null observer throws instead of returning false.
     */
    protected boolean registerDownloadObserver(SohuDownloadObserver downloadObserver) {
        if (downloadObserver == null) {
            throw new NullPointerException("DownloadObserver you are trying to register can't be null");
        }
        LogManager.d(TAG, "registerDownloadObserver " + downloadObserver);
        synchronized (observers) {
            if (observers.contains(downloadObserver)) {
                return false;
            }
            return observers.add(downloadObserver);
        }
    }

    /**
     * Returns false when the observer was not registered. A null observer throws.
     */
    protected boolean unregisterDownloadObserver(SohuDownloadObserver downloadObserver) {
        if (downloadObserver == null) {
            throw new NullPointerException("DownloadObserver you are trying to unregister can't be null");
        }
        LogManager.d(TAG, "unregisterDownloadObserver " + downloadObserver);
        synchronized (observers) {
            return observers.remove(downloadObserver);
        }
    }
    

    /**
     * Non-positive values are logged and ignored, leaving both the executor and the saved value
     * unchanged. A valid value is applied to the running pool and saved, so the next constructor
     * picks it up in initTaskExecutor.
     */
    protected void setMaxDownloads(int maxDownloads) {
        if (maxDownloads <= 0) {
            LogManager.e(TAG, "max downloads set to " + maxDownloads);
            return;
        }
        LogManager.d(TAG, "setMaxDownloads to " + maxDownloads);
        TaskExecutor.getInstance().setDownloadPoolSize(maxDownloads);
        PreferencesUtil.getInstance(mContext).setDownloadPoolSize(maxDownloads);
    }

    /**
     * Reads the saved preference rather than the executor, so it reflects the last value
     * setMaxDownloads accepted.
     */
    protected int getMaxDownloads() {
        return PreferencesUtil.getInstance(mContext).getDownloadPoolSize();
    }


    /**
     * Forgets observers and tracked tasks and drops the context. Tasks already running are not
     * cancelled here.
     */
    protected void destroy() {
        observers.clear();
        currentTasks.clear();
        mContext = null;
    }
    
    protected void setApkDownloadListener(SohuApkDownloadListener l) {
        apkDownloadListener = l;
    }
    protected SohuApkDownloadListener getApkDownloadListener() {
        return apkDownloadListener;
    }

    protected List<DownloadInfo> getUncompletedTasks(boolean mask) {
        List<DownloadInfo> infoList = getAllTasks(mask);
        // Removes in place from the list returned by getAllTasks, and stepping i back after a
        // removal keeps the next element from being skipped. Example: for [done A, done B, C],
        // removing A at index 0 sets i to -1, the loop brings it back to 0, and B is checked next.
        for (int i = 0; i < infoList.size(); i++) {
            DownloadInfo info = infoList.get(i);
            if (info.isCompleted()) {
                infoList.remove(i);
                --i;
            }
        }
        return infoList;
    }

    protected List<DownloadInfo> getCompletedTasks(boolean mask) {
        List<DownloadInfo> infoList = getAllTasks(mask);
        // Uses the same in-place filter as getUncompletedTasks, but keeps only completed records.
        for (int i = 0; i < infoList.size(); i++) {
            DownloadInfo info = infoList.get(i);
            if (!info.isCompleted()) {
                infoList.remove(i);
                --i;
            }
        }
        LogManager.d(TAG, "call getCompletedTasks,mask:" + mask + ", the size of result list is " + infoList.size());
        return infoList;
    }

    /**
     * With mask true, every record that is not full MP4 has its URL nulled and its file name set
     * to empty, while full MP4 records keep both. Internal callers pass false because they need
     * the real paths.
     */
    protected List<DownloadInfo> getAllTasks(boolean mask) {
        List<DownloadInfo> infoList = mDownloadTable.findAll();
        for (DownloadInfo info : infoList) {
            if (mask && !info.isFullMp4()) {
                info.setDownloadUrl(null);
                info.setSaveFileName("");
            }
        }
        return infoList;
    }

    /**
     * Returns null when the table has no record with this id; otherwise the record is masked the
     * same way as in getAllTasks.
     */
    protected DownloadInfo getTaskById(long taskId, boolean mask) {
        DownloadInfo info = mDownloadTable.getDownloadInfoById(taskId);
        if (info == null){
            return null;
        }
        if (mask && !info.isFullMp4()) {
            info.setDownloadUrl(null);
            info.setSaveFileName("");
        }
        return info;
    }

    /**
     * Looks the record up by vid instead of task id, with the same null and masking rules as
     * getTaskById.
     */
    protected DownloadInfo getTaskByVid(long vid, boolean mask) {
        DownloadInfo info = mDownloadTable.getDownloadInfoByVid(vid);
        if (info == null){
            return null;
        }
        if (mask && !info.isFullMp4()) {
            info.setDownloadUrl(null);
            info.setSaveFileName("");
        }
        return info;
    }
    
    private void checkRunning() {
        List<DownloadInfo> list = mDownloadTable.findAll();
        for (DownloadInfo info : list) {
            int state = info.getDownloadState();
            // States 3 and 4 are treated as active. Only records with no live task in currentTasks
            // are moved to 5 and written back.
            if ( (state == 3 || state == 4 )
                    && ! currentTasks.containsKey(info.getTaskId()) ) {
                LogManager.d(TAG, "checkRunning got a hit");
                info.setDownloadState(5);
                mDownloadTable.updtateDownloadInfo(info);
            }
        }
    }
    
    protected boolean addTask(DownloadInfo info) {
        // The statistics log and the server switch request run before validation, so they also run
        // for inputs that are later rejected.
        sendAddStatisticsLog(info);
        Switch.getInstance(AppContext.getContext()).requestServerSwitch();

        // Input is rejected when it has neither a download URL nor a positive vid, and observers
        // get error code 1.
        if (! checkDownloadInfo(info)) {
            LogManager.e(TAG, "SohuDownloadErrorCodes.ADD_ERROR_MISS_ARGS");
            notifyErrorCode(info, 1);
            return false;
        }
        
        // From here on, the object returned by renew is what gets stored, tracked and reported.
        DownloadInfo addedInfo = DownloadInfo.renew(info);
        LogManager.d(TAG, "call addTask info: " + addedInfo.toString());
        // When the video download switch is off, nothing is stored and observers get error code 2.
        if (Switch.getInstance(mContext).getVideodownload() == false) {
            LogManager.e(TAG, "SohuDownloadErrorCodes.ADD_ERROR_NOT_SUPPORT");
            notifyErrorCode(addedInfo, 2);
            return false;
        }
        

        List<DownloadInfo> tasklist = getAllTasks(false);
        DownloadInfo existedInfo = null;
        // A stored record counts as a duplicate when its vid equals the new one, or when its
        // non-null URL equals the new URL. Because && binds tighter than ||, the URL test forms
        // one grouped condition. The first match stops the scan.
        for (DownloadInfo taskInfo : tasklist) {
            if (taskInfo.getVid() == addedInfo.getVid()
                    || (taskInfo.getDownloadUrl() != null)
                    && taskInfo.getDownloadUrl().equals(addedInfo.getDownloadUrl())) {
                existedInfo = taskInfo;
                break;
            }
        }
        // A duplicate is reported with error code 4 and leaves the table unchanged.
        if (existedInfo != null) {
            LogManager.e(TAG, "SohuDownloadErrorCodes.ADD_ERROR_TASK_EXISTS");
            notifyErrorCode(addedInfo, 4);
            return false;
        }

        long taskId = mDownloadTable.add(addedInfo);
        // The id is set before the check so that the error report with code 7 carries the value
        // the insert returned.
        addedInfo.setTaskId(taskId);
        // A non-positive id means the insert failed.
        if (taskId <= 0) {
            LogManager.e(TAG, "insert to database error : taskId = " + taskId);
            notifyErrorCode(addedInfo, 7);
            return false;
        }
        
        LogManager.d(TAG, "insert to database successful,taskId = " + taskId);
        // The creation time is set after the insert, and the update in startDownload is the next
        // write of this record.
        addedInfo.setCreate_time(System.currentTimeMillis());
        
        // Passing isNewTask as true makes startDownload send onAdd before onWait.
        startDownload(addedInfo, true);
        return true;
    }
    
    private void startDownload(DownloadInfo downloadInfo, boolean isNewTask) {
        // State 3 is written to the database before the task exists, so checkRunning in a later
        // construction can move it back to 5 if no task is tracked.
        downloadInfo.setDownloadState(3);
        mDownloadTable.updtateDownloadInfo(downloadInfo);
        if (isNewTask) {
            notifyAdd(downloadInfo);
        }
        AbstractDownloadTask task;
        // Full MP4 records always get the plain file task. Other records get the playlist task,
        // unless PlayerSettings asks for the player library and the device lacks support; then
        // they also fall back to the plain file task.
        if (downloadInfo.isFullMp4()) {
            LogManager.d(TAG, "this is a url task , url:" + downloadInfo.getDownloadUrl());
            task = new CommonDownloadTask(downloadInfo, this, isNewTask);
        } else if (!PlayerSettings.getDownloadWithSo() || PlayerlibManager.getInstance().isSurportSohuPlayer()) {            
            LogManager.d(TAG, "this is a m3u8 task");
            task = new M3u8DownloadTask(downloadInfo, this, isNewTask);
        } else {
            LogManager.d(TAG, "this is a vid task ,but the device does not support sohu player");
            task = new CommonDownloadTask(downloadInfo, this, isNewTask);
        }
        
        // The task is submitted first, then observers get onWait, then the task is tracked in
        // currentTasks, where pause, resume and remove look it up by id.
        TaskExecutor.getInstance().executeDownloadTask(task);
        LogManager.d(TAG, "insert " + downloadInfo.getTaskId() + " to currentTasks");
        notifyWait(downloadInfo);
        currentTasks.put(downloadInfo.getTaskId(), task);
        // Every start, new or resumed, can trigger the background APK download while the quiet
        // download switch is on. downloadApkQuietly returns early when the app or the file is
        // already present.
        if (Switch.getInstance(mContext).getQuietDownloadAPK()){
            downloadApkQuietly();
        }
    }
    
    
    
    protected void pauseTask(long taskId) {
        LogManager.d(TAG, "call pauseTask taskId: " + taskId);
        // Taking the task out of currentTasks first means a later resumeTask will not treat it as
        // running.
        AbstractDownloadTask task = removeCurrentTask(Long.valueOf(taskId));
        // An id that is unknown or already stopped is reported with error code 14, on a fresh
        // DownloadInfo that carries only the id.
        if (task == null) {
            LogManager.e(TAG, "SohuDownloadErrorCodes.PAUSE_ERROR_TASK_ID_NOT_FOUND");
            DownloadInfo info = new DownloadInfo(null);
            info.setTaskId(taskId);
            notifyErrorCode(info, 14);
            return;
        }
        task.cancel();
        DownloadInfo info = task.getDownloadInfo();
        // State 5 is the state that resumeAllTasks restarts.
        info.setDownloadState(5);
        mDownloadTable.updtateDownloadInfo(info);
        notifyPause(info);
    }

    protected void pauseAllTasks() {
        LogManager.d(TAG, "call pauseAllTasks");
        // Iterates over a copy of the keys, so removing entries inside the loop does not disturb
        // the map's key view. A key removed elsewhere after the copy yields null and is skipped.
        Set<Long> taskIds = new HashSet<Long>(currentTasks.keySet());
        for (Long taskId : taskIds) {
            AbstractDownloadTask task = removeCurrentTask(taskId);
            if (task == null) {
                LogManager.e(TAG, "taskId " + taskId + " do not exist when pauseAllTasks");
                continue;
            }
            LogManager.d(TAG, "pauseAllTasks cancel task " + taskId);
            task.cancel();
            DownloadInfo info = task.getDownloadInfo();
            info.setDownloadState(5);
            mDownloadTable.updtateDownloadInfo(info);
            notifyPause(info);
        }

    }

    protected void resumeTask(long taskId) {
        LogManager.d(TAG, "call resumeTask taskId: " + taskId);
        DownloadInfo info = null;
        // A task still in currentTasks has been started, so a second start is refused with error
        // code 15.
        AbstractDownloadTask task = currentTasks.get(taskId);
        if (task != null) {
            LogManager.e(TAG, "the task " + taskId + " to resume is downloading");
            notifyErrorCode(task.getDownloadInfo(), 15);            
            return;
        }
        
        // Only uncompleted records can be resumed. A completed or missing id ends with error code
        // 16.
        List<DownloadInfo> infoList = getUncompletedTasks(false);
        for (DownloadInfo taskInfo : infoList) {
            if (taskInfo.getTaskId() == taskId) {
                info = taskInfo;
                break;
            }
        }
        if (info == null) {
            LogManager.e(TAG, "taskId to resume not found" + taskId);
            notifyErrorCode(info, 16);            
            return;
        }

        // Passing isNewTask as false skips onAdd, so observers get only onWait for the restart.
        startDownload(info, false);
    }
    
    protected void resumeAllTasks() {
        LogManager.d(TAG, "calls resumeAllTask");
        List<DownloadInfo> infoList = getUncompletedTasks(false);
        for (DownloadInfo info : infoList) {
            LogManager.d(TAG, "iterate all uncompleted tasks , vid: " + info.getVid()
            								+ " state: " + info.getDownloadState());
            // Only records in state 5 are restarted. Records in state 3 or 4 are left alone.
            if (info.getDownloadState() == 5) {
                startDownload(info, false);
            }
        }
    }
    
    protected void removeTask(long taskId) {
        LogManager.d(TAG, "call removeTask taskId: " + taskId);
        // A tracked task handles its own removal through remove(). The database and file cleanup
        // below runs only for ids with no tracked task.
        AbstractDownloadTask task = removeCurrentTask(taskId);
        if (task != null) {
            task.remove();
        } else {
            List<DownloadInfo> infoList = getAllTasks(false);
            DownloadInfo info = null;
            for (DownloadInfo taskInfo : infoList) {
                // The scan does not stop at a match, so if ids repeat, the last matching record
                // wins.
                if (taskInfo.getTaskId() == taskId) {
                    info = taskInfo;
                }
            }
            if (info == null) {
                LogManager.e(TAG, "remove downloaded file failed, DownloadInfo can not be found in DB");
                return;
            }
            // A slash is always appended, so saveDir is never empty and the isEmpty check on it
            // below never stops the deletion.
            String saveDir = info.getSaveDir() + "/";
            String saveFileName = info.getSaveFileName();

            // When the total size is 0, no file is deleted, but the record is still removed and
            // onRemoved is still sent.
            if (info.getTotalFileSize() == 0){
                LogManager.e(TAG, "total file size is 0 when removeTask, taskId: "+ taskId);
            }else if (info.isFullMp4() || (info.getDefinition() == 22)){
                if (!TextUtils.isEmpty(saveDir) && !TextUtils.isEmpty(saveFileName))
                    new File(saveDir, saveFileName).delete();
            }else{
                if (!TextUtils.isEmpty(saveDir)) {
                    // Example: saveDir /sdcard/dl and file name abc give the directory path
                    // /sdcard/dl//abc/, which is deleted as a whole.
                    File file = new File(saveDir + "/" + saveFileName + "/");
                    LogManager.e(TAG, "dbfile : " + file.getAbsolutePath());
                    FileUtil.deleteFile(file);
                }
            }
            mDownloadTable.removeDownloadTask(taskId);
            notifyRemoved(info);
        }
    }

    protected void removeAllTasks() {
        LogManager.d(TAG, "call removedAllTasks");
        // Running tasks get remove() first. The loop below then deletes storage for every stored
        // record, running or not, before the table is cleared.
        for (Long taskId : currentTasks.keySet()) {
            AbstractDownloadTask itemTask = currentTasks.get(taskId);
            if (itemTask != null) {
                itemTask.remove();
            }
        }
        List<DownloadInfo> itemTasks = getAllTasks(false);
        for (DownloadInfo itemTask : itemTasks) {
            // Uses the same file-or-directory choice as removeTask, but without the zero-size
            // check, so every record's storage is deleted.
            if (itemTask.isFullMp4() || (itemTask.getDefinition() == 22)) {
                LogManager.d(TAG, "removeAll itemTask is a url task,deleteing the file");
                File file = new File(itemTask.getSaveDir() + "/", itemTask.getSaveFileName());
                file.delete();
            } else {
                LogManager.d(TAG, "removeAll itemTask is a m3u8 task,deleteing the directory");
                File file = new File(itemTask.getSaveDir() + "/" + itemTask.getSaveFileName() + "/");
                FileUtil.deleteFile(file);
            }
            // Sends one onRemoved per stored record, all before the table is cleared.
            notifyRemoved(itemTask);
        }
        mDownloadTable.removeAll();
    }

    /**
     * Throws for null input instead of returning false.
     */
    private boolean checkDownloadInfo(DownloadInfo info) {
        if (info == null) {
            throw new NullPointerException("the DownloadInfo added is NULL");
        }
        // Example: an empty URL with vid 0 returns false, while an empty URL with vid 12 returns
        // true.
        return ! ((TextUtils.isEmpty(info.getDownloadUrl()) && info.getVid() <= 0L) );
    }

    /**
     * The log line allows a null info, and masking runs only when renew gives a non-null record.
     * Observers are called later on the UI thread, not on the caller's thread.
     */
    void notifyErrorCode(final DownloadInfo info, final int errorCode) {
        LogManager.d(TAG, "notify error code: " + errorCode + " DownloadInfo: " + (info == null ? "null" : info.toString()));
        final DownloadInfo newInfo = DownloadInfo.renew(info);
        if(newInfo != null && !newInfo.isFullMp4()) {
            newInfo.setDownloadUrl(null);
            newInfo.setSaveFileName("");
        }
        TaskExecutor.getInstance().executeOnUIThread(new Runnable() {
            @Override
            public void run()
            {
                synchronized (observers) {
                    for (SohuDownloadObserver observer : observers) {
                        LogManager.d(TAG, "downloadObserver.onError errorCode = " + errorCode);
                        observer.onError(newInfo, errorCode);
                    }
                }
            }
        });
    }

    /**
     * Calls observers on the caller's thread. Unlike most notifiers, it sends the record without
     * masking.
     */
    void notifyAdd(DownloadInfo info) {
        LogManager.d(TAG, "notifyAdd, vid: " + info.getVid() + ", title:" + info.getTitle());
        DownloadInfo newInfo = DownloadInfo.renew(info);
        synchronized (observers) {
            for (SohuDownloadObserver observer : observers) {
                LogManager.d(TAG, "downloadObserver.onAdd");
                observer.onAdd(newInfo);
            }
        }
    }

    /**
     * Like notifyAdd, this runs synchronously and sends the record unmasked.
     */
    void notifyWait(DownloadInfo info) {
        LogManager.d(TAG, "notifyWait, vid: " + info.getVid() + ", title:" + info.getTitle());
        DownloadInfo newInfo = DownloadInfo.renew(info);
        synchronized (observers) {
            for (SohuDownloadObserver observer : observers) {
                LogManager.d(TAG, "downloadObserver.onWait");
                observer.onWait(newInfo);
            }
        }
    }

    /**
     * Runs synchronously so the caller gets the answer. The first observer that returns false
     * stops the loop, later observers are not called, and false is returned. With no observers the
     * result is true.
     */
    boolean notifyStart(DownloadInfo info) {
        LogManager.d(TAG, "notifyStart, taskId:"+ info.getTaskId() + ", vid: " + info.getVid() + ", title:" + info.getTitle());
        DownloadInfo newInfo = DownloadInfo.renew(info);
        if(newInfo != null && !newInfo.isFullMp4()) {
            newInfo.setDownloadUrl(null);
            newInfo.setSaveFileName("");
        }

        synchronized (observers) {
            for (SohuDownloadObserver observer : observers) {
                boolean ret = observer.onStart(newInfo);
                LogManager.d(TAG, "downloadObserver.onStart : " + ret);
                if (ret == false) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Posted to the UI thread with the masked record, so this method returns before any observer
     * runs.
     */
    void notifyPause(final DownloadInfo info) {
        LogManager.d(TAG, "notifyPause, taskId:"+ info.getTaskId() + ", vid: " + info.getVid() + ", title:" + info.getTitle());
        final DownloadInfo newInfo = DownloadInfo.renew(info);
        if(newInfo != null && !newInfo.isFullMp4()) {
        	newInfo.setDownloadUrl(null);
        	newInfo.setSaveFileName("");
        }
        TaskExecutor.getInstance().executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				synchronized (observers) {
			        for (SohuDownloadObserver observer : observers) {
			            LogManager.d(TAG, "downloadObserver.onPause : ");
			            observer.onPause(newInfo);
			        }
			    }
			}
        });
    }

    /**
     * Applies the same veto rule as notifyStart, using onResume.
     */
    boolean notifyResume(DownloadInfo info) {
    	 LogManager.d(TAG, "notifyResume, taskId:"+ info.getTaskId() + ", vid: " + info.getVid() + ", title:" + info.getTitle());
    	final DownloadInfo newInfo = DownloadInfo.renew(info);
    	if(newInfo != null && !newInfo.isFullMp4()) {
        	newInfo.setDownloadUrl(null);
        	newInfo.setSaveFileName("");
        }
    	
        synchronized (observers) {
            for (SohuDownloadObserver observer : observers) {
                boolean ret = observer.onResume(newInfo);
                LogManager.d(TAG, "downloadObserver.onResume :" + ret);
                if (ret == false) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Posted to the UI thread with a masked record, in the same way as notifyPause.
     */
    void notifyProgress(DownloadInfo info) {
        LogManager.i(TAG, "notifyProgress,taskId:" + info.getTaskId() + ", vid: " + info.getVid()
				+ " total: " + info.getTotalFileSize() + ", downloaded: " + info.getDownloadedSize()
				+ ", progress: " + info.getDownloadProgress());

        final DownloadInfo newInfo = DownloadInfo.renew(info);
        if(newInfo != null && !newInfo.isFullMp4()) {
        	newInfo.setDownloadUrl(null);
        	newInfo.setSaveFileName("");
        }
        TaskExecutor.getInstance().executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				synchronized (observers) {
			        for (SohuDownloadObserver observer : observers) {
			            LogManager.d(TAG, "downloadObserver.onProgressed :" );
			            observer.onProgressed(newInfo);
			        }
			    }
			}
        });
    }
    
    /**
     * Within one UI-thread post, each observer gets a final onProgressed and then onCompleted, in
     * that order.
     */
    void notifyCompleted(DownloadInfo info) {
    	 LogManager.d(TAG, "notifyCompleted, taskId:"+ info.getTaskId() + ", vid: " + info.getVid() + ", title:" + info.getTitle());
        final DownloadInfo newInfo = DownloadInfo.renew(info);
        if(newInfo != null && !newInfo.isFullMp4()) {
        	newInfo.setDownloadUrl(null);
        	newInfo.setSaveFileName("");
        }
        TaskExecutor.getInstance().executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				synchronized (observers) {
			        for (SohuDownloadObserver observer : observers) {
			            LogManager.d(TAG, "downloadObserver.onProgressed :" );
			            LogManager.d(TAG, "downloadObserver.onCompleted :" );
			            observer.onProgressed(newInfo);
			            observer.onCompleted(newInfo);
			        }
			    }
			}
        });
    }
    
    /**
     * Writes no log line; otherwise it masks and posts to the UI thread in the same way as
     * notifyPause.
     */
    void notifyRemoved(DownloadInfo info) {
        final DownloadInfo newInfo = DownloadInfo.renew(info);
        if(newInfo != null && !newInfo.isFullMp4()) {
        	newInfo.setDownloadUrl(null);
        	newInfo.setSaveFileName("");
        }
        TaskExecutor.getInstance().executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				synchronized (observers) {
			        for (SohuDownloadObserver observer : observers) {
			            LogManager.d(TAG, "downloadObserver.onRemoved :");
			            observer.onRemoved(newInfo);
			        }
			    }
			}
        });
    }
    
    /**
     * Returns the removed task, or null when the id is not tracked. Pause and remove rely on that
     * null to detect ids that are not running.
     */
    AbstractDownloadTask removeCurrentTask(Long taskId) {
        LogManager.d(TAG, "remove task "+ taskId + " from currentTasks");
        return currentTasks.remove(taskId);
    }
    
    /**
     * Computes free bytes on the volume holding savePath as available blocks times block size.
     * Both values are long, so 1,000,000 blocks of 4096 bytes give 4,096,000,000 without int
     * overflow.
     */
    long getAvailableSize(String savePath) {
        StatFs stat = new StatFs(savePath);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }
    
    private void sendAddStatisticsLog(DownloadInfo newInfo) {
        // Builds a one-field JSON string; for example, definition 2 gives {"definition":"2"}.
        String rfCode = "{\"definition\":\"" + newInfo.getDefinition() + "\"}";
        StatisticHelper.sendUserActionLog(35012, "" + newInfo.getVid(), newInfo.getSite()+"", rfCode);
    }

    /**
     * Returns the URL with parameters filled in by CdnUtils; this method adds nothing of its own.
     */
    String addDownloadArgs(String urlStr) {
		String vv = CdnUtils.fillCdnparameter(urlStr, true);
		return vv;
    }
    

    /**
     * Runs on the executor's unimportant-task path. Each check reports its answer to the listener
     * before acting on it: installed app first, then a download already in progress, then an APK
     * file already saved. The first check that is true ends the run.
     */
    private void downloadApkQuietly(){
    		TaskExecutor.getInstance().executeUnimportantTask(new Runnable() {
    			
    			@Override
    			public void run() {
    			    
    				if (apkDownloadListener != null) {
    					apkDownloadListener.onAppIsExist(SohuAppUtil.isValsaRoExist());
    				}
    				if (SohuAppUtil.isValsaRoExist()){
    					LogManager.d(TAG, "sohuTv is already installed");
    					return;
    				}
    				
    				boolean downloading = SohuApkDownloadUtil.getInstance().isDownloading();
    				if (apkDownloadListener != null) {
    				    apkDownloadListener.onApkIsDownloading(downloading);
    				}
    				
    				if (downloading) {
    					LogManager.d(TAG, "sohuTv is now downloading");
    					return;
    				}
    				
    				if (apkDownloadListener != null) {
                    		apkDownloadListener.onApkIsExist(SohuAppUtil.checkApkFileExit(SohuAppUtil.getAPKFilePath(), "sohu_video.apk"));
    				}
    				if (SohuAppUtil.checkApkFileExit(SohuAppUtil.getAPKFilePath(), "sohu_video.apk")) {
    					LogManager.d(TAG, "apk exist");
    				    return;
    				}
    				
    				// The helper gives the download URL at index 0 and the file name at index 1. A
    				// null array means nothing is downloaded.
    				final String[] urlArray = SohuAppUtil.getDownloadAPKUrl(AppContext.getContext());
    				if (urlArray == null)
    					return;
    				String apkDownloadUrl = urlArray[0];
    				String apkName = urlArray[1];
    				
    				// Each callback forwards to apkDownloadListener only when one is set.
    				SohuApkDownloadUtil.getInstance().downloadApk(new SohuApkDownloadUtil.ApkDownloadListener(){
    			    // Returns true on every progress call.
    			    public boolean onProgressed(int current, int total){

    			    	if (apkDownloadListener != null) {
    			    		apkDownloadListener.onApkProgressed(current, total);
    			    	}
    			    	LogManager.d(TAG, "onProgressed: current: " + current + ", total: " + total);
                        return true;
                    }
    		
    		        // Tells the listener the download started even when isCancel is true, then
    		        // returns the inverse of isCancel.
    		        public boolean onDownloadStart(boolean isCancel){

    		        	if (apkDownloadListener != null) {
                            apkDownloadListener.onApkDownloadStart();
                        }
    		            return !isCancel;
    		        }
    		
    		
    		        public void onDownloadFailed(String errorMsg){

    		        	if (apkDownloadListener != null) {
    		        		apkDownloadListener.onApkDownloadFailed(errorMsg);
    		        	}
    			    	LogManager.e(TAG, "onDownloadFailed , msg: " + errorMsg);
                    }
    		
    		        // Writes the version from the downloaded file and sends a statistics event.
    		        // The listener is not told of completion here.
    		        public void onDownloadCompleted(String apkPath){
    		        	
    		        	SohuAppUtil.writeVersionToFile(apkPath);
    		        	SohuApkDownloadListener temp = apkDownloadListener;
    		        	LogManager.e(TAG, "onDownloadCompleted ");
    		        	StatisticHelper.sendUserActionLog(19041, "", "", "");
    		        }
    			}, apkDownloadUrl, apkName, true);
    		    } }, "downloadApkQuietly");
    	}
}
