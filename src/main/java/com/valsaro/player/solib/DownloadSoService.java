/*
 * Bound service that runs the so download and reports its progress to remote IServiceListener
 * callbacks. Clients call startDownload through mBinder, which registers the listener once per
 * binder. The download starts on a TaskExecutor thread only when DownloadSoTask is not already
 * downloading. The task is given mHandler, which relays its messages to every registered listener,
 * and completion or failure empties the list. Destroying the service kills the process it runs in.
 */
package com.valsaro.player.solib;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.TaskExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadSoService extends Service{

    private static final String TAG = "DownloadSoService";

    /**
     * what codes switched on by mHandler; the handler is passed to DownloadSoTask in start().
     */
    public static final int MSG_SO_DOWNLOAD_START = 0x01;
    public static final int MSG_SO_DOWNLOAD_PROGRESS = 0x02;
    public static final int MSG_SO_DOWNLOAD_COMPLETED = 0x03;
    public static final int MSG_SO_DOWNLOAD_FAILED = 0x04;

    /**
     * Copy-on-write because binder threads add listeners while mHandler iterates; each loop walks
     * a snapshot, so removing entries inside the loop is allowed.
     */
    private List<IServiceListener> mListeners = new CopyOnWriteArrayList<IServiceListener>();

    private IBinder mBinder = new IService.Stub() {

        @Override
        public boolean isDownloading() throws RemoteException {
            // Delegates to the singleton task, so every client gets the same answer.
            return DownloadSoTask.getInstance().isDownloading();
        }

        @Override
        public void startDownload(IServiceListener listener) throws RemoteException {
            // Registration happens before the check, so a caller that joins a running download
            // still receives its later callbacks.
            if(mListeners != null && !containsListener(listener)) {
                mListeners.add(listener);
            }
            if(isDownloading()) {
                //如果已经返回true，说明service正在下载中，就无需start，只需要加入listener即可
                LogManager.d(TAG, "isDownloading is true, just need listen");
            } else {
                LogManager.d(TAG, "isDownloading is false, begin download");
                // The statistic is logged only when a new download actually begins, not for
                // callers that merely join.
                StatisticHelper.sendUserActionLog(19063, "", "", "");
                start();
            }
        }
    };

    /**
     * Runs the download off the binder thread, so startDownload returns at once and results come
     * back through mHandler.
     */
    private void start() {
        TaskExecutor.getInstance().executeTask(new Runnable() {
            public void run() {
                DownloadSoTask.getInstance().downloadRawso(mHandler);
            }
        });
    }

    private boolean containsListener(IServiceListener listener) {
        for (IServiceListener l : mListeners) {
            // Matching on asBinder lets two proxy objects for the same remote callback count as
            // one; the identity test also matches when both are null.
            if (l == listener || (l != null && listener != null && l.asBinder() == listener.asBinder())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Created with the main looper, since services are constructed on the main thread, so all
     * listener calls happen one after another there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SO_DOWNLOAD_START:
                    LogManager.i(TAG, "mListeners--MSG_SO_DOWNLOAD_START");
                    for (IServiceListener listener : mListeners) {
                        LogManager.i(TAG, "mListeners--MSG_SO_DOWNLOAD_START--1");
                        if (listener == null) {
                            continue;
                        }
                        LogManager.i(TAG, "mListeners--MSG_SO_DOWNLOAD_START--2");
                        try {
                            listener.onDownloadStart();
                        } catch (RemoteException e) {
                            LogManager.e(TAG, "mListeners--MSG_SO_DOWNLOAD_START--3");
                            // A listener whose call throws is dropped, so later messages skip it
                            // while the other listeners keep receiving updates.
                            mListeners.remove(listener);
                            e.printStackTrace();
                        }
                    }
                    break;
                case MSG_SO_DOWNLOAD_PROGRESS:
                    int total = msg.arg1;
                    int progress = msg.arg2;
                    for (IServiceListener listener : mListeners) {
                        if (listener == null) {
                            continue;
                        }
                        try {
                            listener.onDownloadProgress(total, progress);
                        } catch (RemoteException e) {
                            LogManager.e(TAG, "mListeners--MSG_SO_DOWNLOAD_PROGRESS--3");
                            mListeners.remove(listener);
                            e.printStackTrace();
                        }
                    }
                    break;
                case MSG_SO_DOWNLOAD_COMPLETED:
                    for (IServiceListener listener : mListeners) {
                        // Each listener is removed before it is called, so after completion the
                        // list is empty and a new startDownload must register again; call failures
                        // are only logged.
                        mListeners.remove(listener);
                        LogManager.i(TAG, "mListeners--MSG_SO_DOWNLOAD_COMPLETED--1");
                        if (listener == null) {
                            continue;
                        }
                        LogManager.i(TAG, "mListeners--MSG_SO_DOWNLOAD_COMPLETED--2");
                        try {
                            listener.onDownloadCompleted();
                        } catch (RemoteException e) {
                            LogManager.e(TAG, "mListeners--MSG_SO_DOWNLOAD_COMPLETED--3");
                            e.printStackTrace();
                        }
                    }
                    break;
                case MSG_SO_DOWNLOAD_FAILED:
                    LogManager.i(TAG, "mListeners--MSG_SO_DOWNLOAD_FAILED");
                    for (IServiceListener listener : mListeners) {
                        // Drains the list exactly as completion does, so a failed download also
                        // leaves no listeners behind.
                        mListeners.remove(listener);
                        LogManager.i(TAG, "mListeners--MSG_SO_DOWNLOAD_FAILED--1");
                        if (listener == null) {
                            continue;
                        }
                        LogManager.i(TAG, "mListeners--MSG_SO_DOWNLOAD_FAILED--2");
                        try {
                            listener.onDownloadFailed();
                        } catch (RemoteException e) {
                            LogManager.e(TAG, "mListeners--MSG_SO_DOWNLOAD_FAILED--3");
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        LogManager.d(TAG, "onDestroy---");
        // Drops every registered callback before the base teardown runs.
        if(mListeners != null) {
            mListeners.clear();
        }
        super.onDestroy();
        LogManager.d(TAG, "onDestroy---111");

        // Killing the current process also ends any download thread still running in it.
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    /**
     * Only adds a log line; unbinding otherwise behaves as in the base class.
     */
    @Override
    public void unbindService(ServiceConnection conn) {
        LogManager.d(TAG, "unbindService---");
        super.unbindService(conn);
    }
}
