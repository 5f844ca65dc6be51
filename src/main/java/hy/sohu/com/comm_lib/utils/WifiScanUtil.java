/*
 * Runs one Wi-Fi scan on an RxJava io thread and reports through ScanCallback. startScan2
 * registers a receiver for the scan-results-available broadcast, starts the scan, then waits up to
 * 20 seconds on a condition. The receiver reports the strongest 15 results or NO_WIFI_FOUND, then
 * sets scanFinished and signals the waiting thread. If the flag is still unset after the wait,
 * SCAN_WIFI_TIMEOUT is reported. The lock guards scanFinished, which the worker thread and the
 * receiver's thread share.
 */
package hy.sohu.com.comm_lib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @description：wifi扫描工具
 */
public class WifiScanUtil {
    /**
     * Upper bound for the wait in startScan2 before a timeout error is reported.
     */
    private static final int MAX_RESULTS_TIMEOUT_SECONDS = 20;

    private WifiManager wifiManager;
    private WiFiScanReceiver receiver;
    private Lock lock;
    private Condition scanCondition;
    /**
     * Guarded by lock; reset by startScan2 before each scan and set by the receiver.
     */
    private boolean scanFinished = false;
    private Context context;
    private ScanCallback callback;

    public WifiScanUtil(Context context, ScanCallback scanCallback) {
        this.context = context;
        this.callback = scanCallback;

        lock = new ReentrantLock();
        scanCondition = lock.newCondition();
        wifiManager = (WifiManager) this.context.getSystemService
                (Context.WIFI_SERVICE);
        receiver = new WiFiScanReceiver();
    }

    /**
     * Sorts the list in place by descending level and returns a subList view when there are more
     * than 15 items. Example: levels -70, -45, -60 become -45, -60, -70.
     */
    private List<ScanResult> sortAndLimit(List<ScanResult> scanResultList) {
        Collections.sort(scanResultList, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult arg0, ScanResult arg1) {
                // Reversed subtraction puts the stronger signal (less negative level) first.
                return arg1.level - arg0.level;
            }
        });
        return scanResultList.size() > 15 ? scanResultList.subList(0, 15) : scanResultList;
    }

    protected class WiFiScanReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            List<ScanResult> results;
            // A failed read is treated like an empty result and reported as NO_WIFI_FOUND.
            try {
                results = wifiManager.getScanResults();
            } catch (Exception e) {
                e.printStackTrace();
                results = null;
            }
            if (results != null && !results.isEmpty()) {
                callback.onResults(sortAndLimit(results));
            } else {
                callback.onError(ErrorType.NO_WIFI_FOUND);
            }
            // The callback runs before the flag is set, so the waiting thread does not also report
            // a timeout.
            lock.lock();
            scanFinished = true;
            scanCondition.signalAll();
            lock.unlock();
        }
    }

    public interface ScanCallback {
        void onResults(List<ScanResult> results);
        void onError(ErrorType errorType);
    }

    /**
     * 枚举类型用于区分是扫描超时还是，有wifi但到手就需要过滤掉为对无wifi处理
     */
    public enum ErrorType {
        /**
         * 超时
         */
        SCAN_WIFI_TIMEOUT,
        /**
         * 没有WiFi可用
         */
        NO_WIFI_FOUND
    }

    /**
     * Returns at once; the single emitted item makes the scan body run on an io thread. When Wi-Fi
     * is disabled, neither callback method is called.
     */
    public void startScan2() {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            emitter.onNext("");
            emitter.onComplete();
        }).observeOn(Schedulers.io()).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String s) throws Exception {
                if (!wifiManager.isWifiEnabled()) {
                    return;
                }
                // The flag is cleared before registering, so only a broadcast from this scan can
                // set it.
                lock.lock();
                scanFinished = false;
                lock.unlock();
                try {
                    // If registration fails, the method returns without any callback.
                    context.registerReceiver(receiver, new IntentFilter(
                            WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
                } catch (Exception e) {
                    return;
                }
                try {
                    wifiManager.startScan();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The receiver is removed because no results broadcast will follow a failed
                    // start.
                    context.unregisterReceiver(receiver);
                    return;
                }

                lock.lock();
                try {
                    // Checks first because the broadcast may already have arrived; then the method
                    // does not wait.
                    if (!scanFinished) {
                        scanCondition.await(MAX_RESULTS_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    }
                    // Still unset after the wait means no results arrived within 20 seconds.
                    if (!scanFinished) {
                        callback.onError(ErrorType.SCAN_WIFI_TIMEOUT);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                lock.unlock();
                context.unregisterReceiver(receiver);
            }
        });
    }
}
