/*
 * Background service that downloads an apk through the QianfanDownloadManager singleton, shows
 * progress in an ongoing notification and opens the system installer when the file is ready.
 * onCreate builds the notification and registers a listener with the manager. Each onStartCommand
 * with a non-null intent stores the caller and room id, may show a toast, and asks the manager to
 * check and download. Listener callbacks never touch the notification directly; they post message
 * codes to mHandler, which updates the RemoteViews under one notification id. The install step
 * starts a package-added receiver before launching the installer.
 */
package com.valsaro.qfsdksns.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.sohu.android.plugin.helper.PluginHelper;
import com.valsaro.qfsdksns.R;
import com.valsaro.qfsdksns.receiver.QianfanPackageAddedReceiver;
import com.valsaro.rtmp.api.QianfanAppUtil;
import com.valsaro.rtmp.api.QianfanDownloadManager;
import com.valsaro.rtmp.api.QianfanShowApkDownloadUtil;

import java.io.File;
import java.util.List;

public class QianfanApkDownloadService extends Service {
    private static final String TAG = QianfanApkDownloadService.class.getSimpleName();

    public static final String CALL_FROM = "callfrom";
    public static final String ROOM_ID = "roomId";
    /**
     * Overwritten by each start intent; being static, the values outlive this service instance.
     */
    private static int from;
    private static String roomId;

    private NotificationManager mNotificationManager;
    private Notification mNotification;

    /**
     * Message codes for mHandler; each listener callback posts one or two of them.
     */
    private static final int APK_START = 1;
    private static final int APK_DOWNLOADING = 2;
    private static final int APK_DOWN_COM = 3;
    private static final int APK_DOWN_ERROR = 4;
    private static final int APK_INSTALL = 5;
    private static final int APK_DOWN_ERROR_NO_AVAILABLE_SIZE = 6;
    /**
     * One id for every notify and cancel, so each update replaces the same notification.
     */
    private static final int NOTIFICATION_ID = 0x6f;

    /**
     * Created without a Looper during field initialisation, so it runs on the thread that
     * constructs the service, the main thread, whatever thread the download callbacks arrive on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Until the notification and its contentView exist, every message is dropped,
            // including APK_INSTALL and the storage toast.
            if (mNotification == null || mNotification.contentView == null) {
                return;
            }
            switch (msg.what) {
                case APK_START:
                    mNotification.contentView
                            .setTextViewText(PluginHelper.getHostId(getClass(),
                                    R.id.content_view_size), "开始下载");
                    mNotificationManager.notify(NOTIFICATION_ID, mNotification);
                    break;
                case APK_DOWNLOADING:
                    // Reads the progress fields when handled, so several queued updates all show
                    // the newest values.
                    mNotification.contentView.setTextViewText(PluginHelper.getHostId(getClass(),
                            R.id.content_view_size), getProgressString(currentProgress, maxProgress));
                    mNotification.contentView.setProgressBar(PluginHelper.getHostId(getClass(),
                            R.id.content_view_progress), maxProgress, currentProgress, false);
                    mNotificationManager.notify(NOTIFICATION_ID, mNotification);
                    break;
                case APK_DOWN_COM:
                    mNotification.contentView
                            .setTextViewText(PluginHelper.getHostId(getClass(),
                                    R.id.content_view_size), "下载完毕");
                    // The completion text is set and then the notification is removed; installing
                    // follows from a separate message.
                    mNotificationManager.cancel(NOTIFICATION_ID);
                    break;
                case APK_DOWN_ERROR:
                    mNotification.contentView
                            .setTextViewText(PluginHelper.getHostId(getClass(),
                                    R.id.content_view_size), "下载失败,请重试");
                    mNotificationManager.notify(NOTIFICATION_ID, mNotification);
                    break;
                case APK_INSTALL:
                    installAPK();
                    break;
                case APK_DOWN_ERROR_NO_AVAILABLE_SIZE:
                    Toast.makeText(QianfanApkDownloadService.this, "没有足够的存储空间下载千帆直播app",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private long lastNotifyTimestamp;
    private int maxProgress;
    private int currentProgress;

    private QianfanDownloadManager.QianfanCheckAndDownloadListener listener = new QianfanDownloadManager.QianfanCheckAndDownloadListener() {

        @Override
        public boolean onApkProgressed(int progress, int max) {
            maxProgress = max;
            currentProgress = progress;
            long nowTimestamp = SystemClock.elapsedRealtime();
            // throttle notification updates to once per second, except for the final one
            if (nowTimestamp - lastNotifyTimestamp > 1000L || currentProgress >= maxProgress) {
                lastNotifyTimestamp = nowTimestamp;
                mHandler.sendEmptyMessage(APK_DOWNLOADING);
            }
            return true;
        }

        @Override
        public void onApkIsDownloading(boolean isDownloading) {
        }

        @Override
        public void onApkDownloadStart() {
            mHandler.sendEmptyMessage(APK_START);
        }

        @Override
        public void onApkDownloadFailed(String info) {
            // A no-space failure posts the toast message and then, like every failure, the generic
            // error message, in that order.
            if (info != null
                    && info.equals("DownloadErrorNoAvailableSize")) {
                mHandler.sendEmptyMessage(APK_DOWN_ERROR_NO_AVAILABLE_SIZE);
            }
            mHandler.sendEmptyMessage(APK_DOWN_ERROR);
        }

        @Override
        public boolean onApkIsExist(boolean isExist) {
            // An existing file goes straight to installation without a download; the method
            // returns false either way.
            if (isExist) {
                mHandler.sendEmptyMessage(QianfanApkDownloadService.APK_INSTALL);
            }
            return false;
        }

        @Override
        public void onApkDownloadCompleted(String apkFilePath) {
            // Two messages in order: the notification is removed first, then installation starts.
            mHandler.sendEmptyMessage(APK_DOWN_COM);
            mHandler.sendEmptyMessage(APK_INSTALL);
        }

        @Override
        public boolean onAppIsExist(boolean isExist) {
            return false;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        final ActivityManager mActivityManager;
        final int myPid = android.os.Process.myPid();
        final List<ActivityManager.RunningAppProcessInfo> runningProcessList;
        mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        runningProcessList = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo rapi : runningProcessList) {
            if (rapi.pid == myPid) {
            }
        }

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotification = new Notification();
        // Must run before the listener is registered, since mHandler drops messages while
        // contentView is null.
        setUpNotification();

        registerQianfanApkDownloadListener();
    }

    private void setUpNotification() {
        // Layout, drawable and view ids pass through PluginHelper, and the RemoteViews use the
        // package name PluginHelper reports rather than this module's own ids directly.
        mNotification.contentView = new RemoteViews(PluginHelper.getHostPackageName(this),
                PluginHelper.getHostLayoutId(getClass(), R.layout.notif_download_qianfan));
        mNotification.tickerText = "千帆直播客户端下载中...";
        mNotification.icon = PluginHelper.getHostDrawableId(getClass(),
                R.drawable.ic_notification_qianfan_icon);
        // The ongoing flag keeps the notification from being dismissed by the user until
        // APK_DOWN_COM cancels it.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding returns no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent does nothing here apart from the default return.
        if (intent != null) {
            from = intent.getIntExtra(CALL_FROM, 0);
            roomId = intent.getStringExtra(ROOM_ID);

            // The toasts only report state: none appears when no download runs and the file
            // exists, and checkAndDownloadApk is called in every case.
            if (QianfanShowApkDownloadUtil.getInstance().isDownloading()) {
                Toast.makeText(this, "正在下载千帆APP", Toast.LENGTH_SHORT).show();
            } else {
                if (!QianfanAppUtil.checkApkFileExit(
                        QianfanAppUtil.getApkFilePath(QianfanApkDownloadService.this),
                        "qianfan_show.apk")) {
                    Toast.makeText(this, "开始下载千帆APP", Toast.LENGTH_SHORT).show();
                }
            }
            QianfanDownloadManager.getInstance().checkAndDownloadApk(true);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void registerQianfanApkDownloadListener() {
        QianfanDownloadManager.getInstance().addQianfanCheckAndDownloadListener(listener);
    }

    private void installAPK() {
        // The receiver is registered before the installer opens, so it is already listening when
        // the package is added; it unregisters on a match or after five minutes.
        final QianfanPackageAddedReceiver packageAddReceiver = new QianfanPackageAddedReceiver(
                QianfanApkDownloadService.this, new QianfanPackageAddedReceiver.OnReceiverListener() {

                    @Override
                    public void onReceive() {
                        sendAppInstallStatistic();
                    }
                });
        packageAddReceiver.register();
        // Same directory and file name that onStartCommand checks for existence.
        final File apkFile = new File(
                QianfanAppUtil.getApkFilePath(QianfanApkDownloadService.this),
                "qianfan_show.apk");
        final Intent intent = new Intent();
        // NEW_TASK is required because the activity is started from a Service context rather than
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // A file URI with the apk MIME type lets the system package installer handle the file.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private void sendAppInstallStatistic() {
    }

    /**
     * Returns "" when the total is zero or negative, else both sizes joined by a slash; e.g. 512
     * of 2048 gives "512B/2.0KB".
     */
    static String getProgressString(long downloadedSize, long countSize) {
        String result = "";
        if (countSize > 0) {
            String pgStr1 = getSizeFormatString(downloadedSize);
            String pgStr2 = getSizeFormatString(countSize);
            result = result + pgStr1 + "/" + pgStr2;

        }
        return result;
    }

    @SuppressLint("DefaultLocale") 
    public static String getSizeFormatString(final long size) {
        String sizeInfo;
        final float sub;
        int KB = 1024;
        int MB = 1024 * 1024;
        int GB = 1024 * 1024 * 1024;
        // TB needs a long because 1024^4 exceeds int range, while GB (1073741824) still fits in an
        // int.
        long TB = 1024L * 1024 * 1024 * 1024;
        if (size > TB) {
            sub = (float) size / TB;
            sizeInfo = String.format("%.1f", sub) + "TB";
        } else if (size > GB) {
            sub = (float) size / GB;
            sizeInfo = String.format("%.1f", sub) + "GB";
        } else if (size > MB) {
            sub = (float) size / MB;
            sizeInfo = String.format("%.1f", sub) + "MB";
        } else if (size > KB) {
            sub = (float) size / KB;
            sizeInfo = String.format("%.1f", sub) + "KB";
        } else {
            sizeInfo = String.valueOf(size) + "B";
        }

        return sizeInfo;
    }

}
