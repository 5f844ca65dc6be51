/*
 * Singleton client side of DownloadSoService that the app calls to get the so library downloaded.
 * startDownloadSo registers a listener, reports completion at once when the library already
 * exists, and otherwise binds the service. On connection it hands the service an IServiceListener
 * whose callbacks are posted as messages to mHandler. The handler fans those messages out to the
 * registered listeners, unbinds on completion or failure, and re-checks the library before
 * reporting completion. Terminal callbacks clear the listener list, so each registration receives
 * at most one completed or failed call.
 */
package com.valsaro.player.solib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.valsaro.player.base.AppContext;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.LogManager;

import java.util.ArrayList;

public class DownloadSoManager {

    private static final String TAG = "DownloadSoManager";

    /**
     * Created lazily in getInstance, which also sets mContext from AppContext.
     */
    private static DownloadSoManager mInstance;

    private Context mContext;

    /**
     * Non-null only between onServiceConnected and unBinder; startDownloadSo treats null as the
     * signal to bind.
     */
    private IService mService;

    /**
     * Local listeners fed by the notify* methods; contains() keeps an equal listener from being
     * added twice.
     */
    private ArrayList<DownloadSoListener> listeners = new ArrayList<DownloadSoListener>();


    /**
     * Set when a bind is issued and cleared by unBinder, so non-null means a binding has been
     * requested and not yet released.
     */
    private Intent mIntent;

    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A lost connection is reported the same way as a download failure, which unbinds and
            // fails every waiting listener.
            LogManager.i(TAG, "onServiceDisconnected(), service取消绑定");
            Message message = mHandler.obtainMessage();
            message.what = IServiceListener_MSG_FAILED;
            mHandler.sendMessage(message);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogManager.i(TAG, "onServiceDisconnected(), 与service开始绑定");
            LogManager.d(TAG, "thread 111-- " + Thread.currentThread().getName());
            // Wraps the binder and starts the download at once; the service adds the stub as a
            // listener and starts a new download only if none is running.
            mService = IService.Stub.asInterface(service);
            if (mService != null) {
                try {
                    mService.startDownload(new IServiceListener.Stub() {
                        // Binder callbacks may run off the handler's thread, so each one only
                        // posts a message and the listener loops run on mHandler.
                        @Override
                        public void onDownloadStart() throws RemoteException {
                            Message message = mHandler.obtainMessage();
                            message.what = IServiceListener_MSG_START;
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void onDownloadProgress(int total, int progress) throws RemoteException {
                            Message message = mHandler.obtainMessage();
                            message.what = IServiceListener_MSG_PROGRESS;
                            message.arg1 = total;
                            message.arg2 = progress;
                            mHandler.sendMessage(message);
                        }
                        @Override
                        public void onDownloadFailed() throws RemoteException {
                            Message message = mHandler.obtainMessage();
                            message.what = IServiceListener_MSG_FAILED;
                            mHandler.sendMessage(message);
                        }
                        @Override
                        public void onDownloadCompleted() throws RemoteException {
                            Message message = mHandler.obtainMessage();
                            message.what = IServiceListener_MSG_COMPLETED;
                            mHandler.sendMessage(message);
                        }
                    });
                } catch (RemoteException e) {
                    // If this call throws, nothing is posted from here, so listeners receive no
                    // callback from this connection attempt.
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * what codes shared by the callback stub and mHandler; they belong to this class and are
     * separate from the service's MSG_ constants.
     */
    private static final int IServiceListener_MSG_START = 0;

    private static final int IServiceListener_MSG_PROGRESS = 1;

    private static final int IServiceListener_MSG_COMPLETED = 2;

    private static final int IServiceListener_MSG_FAILED = 3;


    /**
     * Handler() takes the looper of the thread that first calls getInstance, so listener callbacks
     * arriving through the service run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IServiceListener_MSG_START:
                    notifyStart();
                    break;
                case IServiceListener_MSG_PROGRESS:
                    int total = msg.arg1;
                    int progress = msg.arg2;
                    notifyProgress(total, progress);
                    break;
                case IServiceListener_MSG_COMPLETED:
                    // Unbinding first clears mService, so a later startDownloadSo binds afresh.
                    // The library is then re-checked: a finished download that fails the check is
                    // reported as a failure and logged with the other statistic code.
                    unBinder();
                    if(PlayerlibManager.getInstance().checkServiceSo()) {
                        StatisticHelper.sendUserActionLog(19070, "", "", "");
                        notifyCompleted();
                    } else {
                        StatisticHelper.sendUserActionLog(19071, "", "", "");
                        notifyFailed();
                    }
                    break;
                case IServiceListener_MSG_FAILED:
                    unBinder();
                    notifyFailed();
                    break;
                default:
                    break;
            }
        };
    };

    private DownloadSoManager(){

    }

    /**
     * synchronized so that concurrent first calls create only one instance; mContext is set before
     * the instance is returned.
     */
    public static synchronized DownloadSoManager getInstance() {

        if (mInstance == null) {
            mInstance = new DownloadSoManager();
            mInstance.mContext = AppContext.getContext();
        }

        return mInstance;
    }

    private void notifyStart() {
        for (DownloadSoListener listener : listeners) {
            listener.onDownloadStart();
        }
    }

    private void notifyProgress(int total, int progress) {
        for (DownloadSoListener listener : listeners) {
            listener.onDownloadProgress(total, progress);
        }
    }

    private void notifyCompleted() {
        for (DownloadSoListener listener : listeners) {
            listener.onDownloadCompleted();
        }
        // Clearing after the loop means every listener has to register again for the next
        // download.
        listeners.clear();
    }


    private void notifyFailed() {
        for (DownloadSoListener listener : listeners) {
            listener.onDownloadFailed();
        }
        listeners.clear();
    }

    /**
     * listener may be null; the call still checks, binds or queries, but nobody is told. When the
     * library already exists, completion is reported synchronously on the caller's thread, and any
     * other listener still waiting is notified and cleared too.
     */
    public final void startDownloadSo(DownloadSoListener listener) {

        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }

        if (PlayerlibManager.getInstance().isSoExit()) {
            LogManager.w(TAG, "startDownloadSo(), so 存在");
            notifyCompleted();
            return;
        }

        // A bind failure is reported synchronously; unBinder releases the requested binding so
        // that mIntent is null for the next attempt.
        if(mService == null) {
            boolean success = binder();
            if(!success) {
                LogManager.w(TAG, "startDownloadSo(), 连接失败-- success = " + success);
                unBinder();
                notifyFailed();
                return;
            }
        } else {
            //go here already have connected service, so just call isDownloading.
            try {
                // The result is only logged; a listener added above is fed by the callback stub
                // registered at connection time.
                if(mService.isDownloading()) {
                    LogManager.w(TAG, "startDownloadSo(), 远程service正在下载ding,无需操作");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Issues a bind only when no intent is pending, and returns bindService's result. While an
     * earlier bind is still pending (mIntent set, mService null), it returns false, which
     * startDownloadSo reports as a failure.
     */
    private boolean binder() {
        LogManager.d(TAG, "binder()");
        if (mIntent == null) {
            mIntent = new Intent(mContext, DownloadSoService.class);
            return mContext.bindService(mIntent, conn, Context.BIND_AUTO_CREATE);
        }
        return false;
    }

    private void unBinder() {
        LogManager.d(TAG, "unBinder()");
        // An exception from unbindService is printed and swallowed, leaving mIntent and mService
        // unchanged.
        try {
            if (mIntent != null) {
                LogManager.d(TAG, "unBinder()111");
                mContext.unbindService(conn);
                mIntent = null;
                mService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks that come through the service arrive on mHandler's thread; the immediate results
     * from startDownloadSo arrive on the caller's thread.
     */
    public static interface DownloadSoListener {

        public void onDownloadStart();

        public void onDownloadProgress(int total, int progress);

        public void onDownloadFailed();

        public void onDownloadCompleted();
    }
}
