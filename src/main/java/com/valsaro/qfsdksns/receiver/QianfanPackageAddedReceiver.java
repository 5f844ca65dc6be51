/*
 * Listens for the package-added broadcast of one fixed package name and tells its listener when
 * that package is installed. register() drops any earlier registration, registers with the
 * constructor's context and starts a timer that unregisters after five minutes. A match in
 * onReceive notifies the listener and unregisters at once. unregister() cancels the timer and
 * tolerates an unregistered receiver, so the match, the timer and callers can reach it in any
 * order.
 */
package com.valsaro.qfsdksns.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.valsaro.player.util.LogManager;

import java.util.Timer;
import java.util.TimerTask;

public class QianfanPackageAddedReceiver extends BroadcastReceiver {
    private static final String TAG = QianfanPackageAddedReceiver.class.getSimpleName();

    public static final String QIANFAN_PACKAGENAME = "com.sohu.qianfan";

    /**
     * 300000 ms; when it elapses the timer thread calls unregister() even if no match arrived.
     */
    private static final int UNREGISTER_TIMEOUT = 5 * 60 * 1000;

    private OnReceiverListener mOnReceiverListener;
    private Context mContext;
    private Timer mTimer;

    public QianfanPackageAddedReceiver(final Context context,
            final OnReceiverListener onReceiverListener) {
        mContext = context;
        mOnReceiverListener = onReceiverListener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // For a package-scheme data URI the scheme-specific part is the package name; the filter
        // only admits intents with that scheme.
        final String packageName = intent.getData().getSchemeSpecificPart();
        LogManager.d(TAG,
                        "QianfanPackageAddedReceiver onReceive PN: " + (packageName == null
                                ? " null " : packageName));
        // Other packages are only logged and the receiver stays registered.
        if (QIANFAN_PACKAGENAME.equals(packageName)) {
            mOnReceiverListener.onReceive();
            unregister();
        }
    }

    public void register() {
        LogManager.d(TAG, "register PackageAddedReceiver " + this);

        final IntentFilter packageIntentFilter = new IntentFilter();
        packageIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageIntentFilter.addDataScheme("package");

        try {
            // Unregistering first keeps repeated register() calls from registering the receiver
            // twice.
            mContext.unregisterReceiver(this);
        } catch (Exception e) {
            // 可能此服务还没有注册过，就ignore这个exception
        }

        mContext.registerReceiver(this, packageIntentFilter);

        // A previous timer is cancelled so only the newest five-minute window can unregister.
        if (mTimer != null) {
            mTimer.cancel();
        }
        final Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                unregister();
            }
        }, UNREGISTER_TIMEOUT);
    }

    public void unregister() {
        LogManager.d(TAG, "unregister PackageAddedReceiver " + this);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        try {
            mContext.unregisterReceiver(this);
        } catch (Exception e) {
            LogManager.d(TAG, "PackageAddedReceiver is not registered or is already unregistered");
        }
    }

    public interface OnReceiverListener {
        void onReceive();
    }
}
