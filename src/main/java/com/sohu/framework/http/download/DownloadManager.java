/*
 * Keeps one process-wide set of download tasks keyed by tag, creating or reusing a DownloadTask
 * per tag and starting it, and tracks each tag's DownloadState in a second map so it can be
 * queried. At construction it picks a writable default folder, which checkAndSetFolder fills into
 * any DownloadInfo lacking one. Tasks report back through the TaskStateListener methods, which
 * drop finished or failed tasks. Listeners passed with an Activity are remembered per Activity so
 * onActivityDestroy can detach them. Framework must be initialised before getInstance is first
 * called.
 */
package com.sohu.framework.http.download;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.sohu.framework.Framework;
import com.sohu.framework.common.QAdapterUtils;
import com.sohu.framework.http.download.entity.DownloadInfo;
import com.sohu.framework.http.download.entity.DownloadState;
import com.sohu.framework.http.download.listener.DownloadListener;
import com.sohu.framework.http.download.listener.TaskStateListener;
import com.sohu.framework.utils.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.NullChecks;

/**
 * 下载管理类
 */
public class DownloadManager implements TaskStateListener {
    private static final String TAG = "DownloadManager";
    private static final int ANDROID_SDK_VERSION_P = 28;

    private String mFolder;
    /**
     * Active tasks by tag; ConcurrentHashMap rejects null keys, so every DownloadInfo passed in
     * needs a non-null mTag.
     */
    private ConcurrentHashMap<String, DownloadTask> mTaskMap = new ConcurrentHashMap<>();
    /**
     * Listeners given to the Activity overload of downloadFile, grouped by Activity; read and
     * cleared in onActivityDestroy.
     */
    private ConcurrentHashMap<Activity, List<DownloadListener>> sActivityRelatedTag = new ConcurrentHashMap<Activity, List<DownloadListener>>();
    /**
     * Last known state per tag; removeTask and onError leave entries here, while deleteTask and
     * onSuccess remove them.
     */
    private ConcurrentHashMap<String, DownloadState> mDownloadStateMap = new ConcurrentHashMap<>();

    /**
     * The private field is initialised the first time getInstance touches Holder, which runs the
     * constructor and so initDefaultFolder once.
     */
    public static class Holder {
        private static DownloadManager mDownloadManager = new DownloadManager();

        private Holder() {
        }
    }

    private DownloadManager() {
        initDefaultFolder();
    }

    /**
     * Get-or-create then put back, so a new list is stored the first time an Activity is seen; a
     * listener already present is not added twice, and null listeners are stored but later
     * skipped.
     */
    private void addActivityRelatedListener(Activity activity, DownloadListener downloadListener) {
        List<DownloadListener> list = sActivityRelatedTag.get(activity);
        if (null == list) {
            list = new LinkedList<>();
        }
        if ( !list.contains(downloadListener) ) {
            list.add(downloadListener);
        }
        sActivityRelatedTag.put(activity, list);
    }

    /**
     * Only fills infos that have no folder, retrying default folder setup first if an earlier
     * attempt left mFolder empty.
     */
    private void checkAndSetFolder(DownloadInfo downloadInfo) {
        if (TextUtils.isEmpty(downloadInfo.mFolder)) {
            if (TextUtils.isEmpty(mFolder)) {
                initDefaultFolder();
            }
            downloadInfo.mFolder = mFolder;
        }
    }

    /**
     * 获取实例
     */
    public static DownloadManager getInstance() {
        return Holder.mDownloadManager;
    }

    /**
     * 初始化文件夹
     */
    private void initDefaultFolder() {
        // Without a context no folder can be chosen, so this reports through
        // NullChecks.throwNullPointer and leaves mFolder unset.
        if ( null == Framework.getContext() ) {
            NullChecks.throwNullPointer("use downloadManager module need to execute Framework init method");
            return;
        }
        // When overAndroidQ is false the storage permission is checked; a failed check leaves
        // result at -1, treated as not granted.
        if ( !QAdapterUtils.overAndroidQ() ) {
            int result = -1;
            try {
                result = ContextCompat.checkSelfPermission(Framework.getContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } catch (Exception e) {
            }
            if (result == PackageManager.PERMISSION_GRANTED) {
                mFolder = getSDFolderPath();
            } else {
                // 如果SD没有权限, 则使用data中的目录
                final File file = Framework.getContext().getFilesDir();
                if (file != null) {
                    mFolder = file.getAbsolutePath() + File.separator + "downloadFiles";
                }
            }
        } else {
            mFolder = getSDFolderPath();
        }
        File tmpName = null;
        try {
            if ( !TextUtils.isEmpty(mFolder) ) {
                // 保证Folder已经存在
                FileUtil.createFolder(mFolder);
            }
            // Opening a probe file in rw mode tests that the folder is writable; if not, the
            // FileNotFoundException branch switches mFolder to the app files directory.
            String downloadTmp = new File(mFolder, "downloadRst.tmp").getAbsolutePath();
            // 创建一个临时文件来检测目录是否可写
            tmpName = new File(downloadTmp);
            RandomAccessFile out = new RandomAccessFile(tmpName, "rw");
            try {
                out.seek(0);
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // 如果目录无法写入, 则使用data中的目录
            final File file = Framework.getContext().getFilesDir();
            if (file != null) {
                mFolder = file.getAbsolutePath() + File.separator + "downloadFiles";
                if ( !TextUtils.isEmpty(mFolder) ) {
                    // 保证Folder已经存在
                    FileUtil.createFolder(mFolder);
                }
            }
        } catch (IOException e) {
            // Other IOExceptions are only printed and the chosen folder is kept.
            e.printStackTrace();
        }
    }

    /**
     * 删除任务
     */
    public void deleteTask(String tag) {
        // Removes the task and its state entry, then calls remove(true), unlike removeTask, which
        // passes false and keeps the state entry.
        DownloadTask task = mTaskMap.remove(tag);
        mDownloadStateMap.remove(tag);
        if (null != task) {
            task.remove(true);
        }
    }

    /**
     * 下载文件
     *
     * @param curActivity  监听器关联的Activity
     * @param downloadInfo 要下载的文件
     * @param dllis        下载文件下载监听器
     */
    public void downloadFile(Activity curActivity, DownloadInfo downloadInfo, DownloadListener dllis) {
        if(downloadInfo == null) {
            return;
        }
        Log.d(TAG, downloadInfo.toString());
        checkAndSetFolder(downloadInfo);
        // An existing task for the same tag is reused: its info is replaced, a non-null listener
        // is registered, and start is called again.
        DownloadTask downloadTask = mTaskMap.get(downloadInfo.mTag);
        if (null == downloadTask) {
            downloadTask = new DownloadTask(downloadInfo, dllis);
            mTaskMap.put(downloadInfo.mTag, downloadTask);
        } else {
            downloadTask.setDownloadInfo(downloadInfo);
            if ( null != dllis ) {
                downloadTask.register(dllis);
            }
        }
        // curActivity must be non-null, as it becomes a ConcurrentHashMap key.
        addActivityRelatedListener(curActivity, dllis);
        mDownloadStateMap.put(downloadInfo.mTag, downloadTask.getDownloadState());// 每次开始之前先将该状态设置到downloadStateMap中
        downloadTask.start();
    }

    public String getDataFolderPath() {
        final File file = Framework.getContext().getFilesDir();
        return file.getAbsolutePath() + File.separator + "downloadFiles";
    }

    /**
     * 获取下载文件信息: 判断是否文件存在、临时文件存在,辅助判断是否使用断点续传
     *
     * @param downloadInfo
     * @return 文件状态: 0 未下载, 1 临时文件存在, 2 文件已存在
     */
    public int getFileState(DownloadInfo downloadInfo) {
        // The temporary file is checked first and the final file second, so the higher value wins:
        // with both present the result is 2, and with no usable folder it stays 0. The info's
        // folder is preferred over the default.
        int fileState = 0;
        if (null != downloadInfo) {
            String folder = "";
            // 优先用外部指定的Folder
            if (TextUtils.isEmpty(downloadInfo.mFolder)) {
                folder = mFolder;
            } else {
                folder = downloadInfo.mFolder;
            }
            if (!TextUtils.isEmpty(folder)) {
                File file = new File(folder, downloadInfo.mTmpFileName);
                if (file.exists()) {
                    fileState = 1;
                }
                if (!TextUtils.isEmpty(downloadInfo.mFileName)) {
                    // 外部指定了文件名
                    file = new File(folder, downloadInfo.mFileName);
                    if (file.exists()) {
                        fileState = 2;
                    }
                }
            }
        }
        return fileState;
    }

    public String getFolder() {
        return mFolder;
    }

    public String getSDFolderPath() {
        // Starts from getDataFolderPath and rebuilds the same files-directory path inside try,
        // logging any failure there.
        String folder = getDataFolderPath();
        try {
            folder = Framework.getContext().getFilesDir().getAbsolutePath() + File.separator + "downloadFiles";
        } catch (Exception e) {
            Log.e(TAG, "getSDFolderPath() exception=" + e.getMessage());
        }
        return folder;
    }

    public void onActivityDestroy(Activity activity) {
        // For each remembered listener, every task whose current listener is that same instance is
        // unregistered; then the Activity's list is cleared and dropped.
        List<DownloadListener> list = sActivityRelatedTag.get(activity);
        if ( null != list ) {
            for ( DownloadListener downloadListener : list ) {
                for ( DownloadTask task : mTaskMap.values() ) {
                    if ( null != downloadListener && task.getListener() == downloadListener ) {
                        task.unRegister();
                    }
                }
            }
            list.clear();
            sActivityRelatedTag.remove(activity);
        }
    }

    @Override
    public void onError(String tag) {
        // A failed task goes through removeTask, so its last state stays queryable.
        if (!TextUtils.isEmpty(tag)) {
            removeTask(tag);
        }
    }

    @Override
    public void onSuccess(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            // A finished task is dropped from both maps without calling its remove method.
            DownloadTask task = mTaskMap.remove(tag);
            mDownloadStateMap.remove(tag);
        }
    }

    /**
     * 暂停该请求
     */
    public void pauseTask(String tag) {
        DownloadTask task = mTaskMap.get(tag);
        if ( null != task ) {
            task.pause();
        }
    }

    /**
     * 查询下载状态
     */
    public DownloadState queryDownloadState(String mTag) {
        // Empty or null tags yield null rather than reaching the map, which rejects null keys.
        if ( !TextUtils.isEmpty(mTag) ) {
            return mDownloadStateMap.get(mTag);
        }
        return null;
    }

    /**
     * 移除任务
     */
    public DownloadTask removeTask(String tag) {
        // Returns the removed task, or null if none was registered under the tag.
        DownloadTask task = mTaskMap.remove(tag);
        if (null != task) {
            task.remove(false);
        }
        return task;
    }

    public void unRegisterListener(String tag) {
        DownloadTask downloadTask = mTaskMap.get(tag);
        if (null != downloadTask) {
            downloadTask.unRegister();
        }
    }

    public int getFileState(String tag, String url) {
        // Builds a throwaway DownloadInfo from the two strings just to reuse the folder and file
        // checks.
        DownloadInfo downloadInfo = new DownloadInfo(tag, url);
        return getFileState(downloadInfo);
    }

    public void downloadFile(DownloadInfo downloadInfo, DownloadListener dllis) {
        downloadFile(downloadInfo, dllis, null);
    }

    /**
     * 下载文件
     * @param downloadInfo 要下载的文件
     * @param dllis 下载监听
     * @param poolExecutor 线程池
     */
    public void downloadFile(DownloadInfo downloadInfo, DownloadListener dllis, ThreadPoolExecutor poolExecutor) {
        if(downloadInfo == null) {
            return;
        }
        Log.d(TAG, downloadInfo.toString());
        checkAndSetFolder(downloadInfo);
        // Same reuse logic as the Activity overload, but no Activity link is kept; the executor
        // only applies when a new task is created, so an existing task keeps the one it was built
        // with.
        DownloadTask downloadTask = mTaskMap.get(downloadInfo.mTag);
        if (null == downloadTask) {
            downloadTask = new DownloadTask(downloadInfo, dllis, poolExecutor);
            mTaskMap.put(downloadInfo.mTag, downloadTask);
        } else {
            downloadTask.setDownloadInfo(downloadInfo);
            if ( null != dllis ) {
                downloadTask.register(dllis);
            }
        }
        mDownloadStateMap.put(downloadInfo.mTag, downloadTask.getDownloadState());// 每次开始之前先将该状态设置到downloadStateMap中
        downloadTask.start();
    }

    public void downloadFile(String url, DownloadListener dllis) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The file name is taken from the url by DownLoadUtils.getUrlFileName; empty urls are
        // ignored.
        String downloadFileName = DownLoadUtils.getUrlFileName(url);
        downloadFile(url, downloadFileName, dllis);
    }

    /**
     * 下载文件
     *
     * @param url  url
     * @param downloadFileName  文件名 可带后缀名
     * @param dllis 下载监听器
     */
    public void downloadFile(String url, String downloadFileName, DownloadListener dllis) {
        // Builds the DownloadInfo from the url and name and passes it on with a null executor.
        DownloadInfo downloadInfo = new DownloadInfo(url, downloadFileName);
        downloadFile(downloadInfo, dllis);
    }
}
