/*
 * Schedules and shows a once-a-day push notification that promotes a video in a separate player
 * app, or asks the user to install that app from a cached APK. prepare() gates on a remote switch
 * and a stored last-check timestamp, fetches a NotificationDetail in the background, and makes
 * sure the app is installed or its APK is cached, downloading it if needed. Only then does it arm
 * an RTC_WAKEUP alarm whose PendingIntent carries the detail to LogService. notify() later picks
 * the play or install notification, and play(aid) either launches the app or installs the cached
 * APK first. All instances share one singleton holding the system services, and a stored
 * last-check value that is reset to 0 on failure so the next call retries.
 */
package com.valsaro.player.sohuvideoapp;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.format.DateUtils;

import com.valsaro.api.SohuPlayVideoByApp;
import com.valsaro.player.config.PreferencesUtil;
import com.valsaro.player.config.Switch;
import com.valsaro.player.net.Connectivity;
import com.valsaro.player.net.HttpEngine;
import com.valsaro.player.net.entity.NotificationDetail;
import com.valsaro.player.net.protocol.NotificationProtocol;
import com.valsaro.player.playermanager.PackageAddedReceiver;
import com.valsaro.player.statistic.LogService;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.TaskExecutor;

import java.io.File;
import java.io.InputStream;
import java.util.Random;

/**
 * @info 后台消息推送
 */
public class NotifyManager {

    public static final String TAG = "NotifyManager";

    /**
     * Each ID doubles as a notification ID and a PendingIntent request code, so the play, install
     * and alarm intents never replace one another.
     */
    private static final int NOTIFICATION_ID_PLAY = 1;

    private static final int NOTIFICATION_ID_INSTALL = 2;

    private static final int NOTIFICATION_ID_NOTIFY = 3;

    // 20 minutes
    private static final long RANDOM_TIME = 20 * 60 * 1000;
    private static final int RANDOM_WINDOW = 9;

    private static NotifyManager mInstance;

    private Context mContext;
    private NotificationManager mNotificationManager;
    private AlarmManager mAlarmManager;

    private NotifyManager(Context context) {
        this.mContext = context;
        this.mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        this.mAlarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Lazily creates the single instance; the Context passed on the first call is kept for the
     * whole process, and later arguments are ignored.
     */
    public static synchronized NotifyManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NotifyManager(context);
        }
        return mInstance;
    }

    public void prepare() {
        if (!Switch.getInstance(mContext).isRequestNotification()) {
            LogManager.d(TAG, "switch is off");
            return;
        }

        // Both values are midnight timestamps (UTC+8). A second call on the same day gives a
        // difference of 0 and returns; the next day gives exactly DAY_IN_MILLIS and passes.
        long today = getTodayTimestamp();
        long lastCheckTimestamp = PreferencesUtil.getInstance(mContext)
                .getNotificationLastCheck();
        if ((today - lastCheckTimestamp) < DateUtils.DAY_IN_MILLIS) {
            LogManager.d(TAG, "less then a day");
            return;
        }

        // Stored before the background request so concurrent or repeated calls that day are
        // blocked; the failure branches below set it back to 0 to allow a retry.
        PreferencesUtil.getInstance(mContext).setNotificationLastCheck(today);

        TaskExecutor.getInstance().executeUnimportantTask(new Runnable() {
            public void run() {
                NotificationProtocol protocol = new NotificationProtocol(
                        mContext);
                final NotificationDetail detail = protocol.request();
                if (detail == null) {
                    PreferencesUtil.getInstance(mContext)
                            .setNotificationLastCheck(0);
                    LogManager
                            .e(TAG,
                                    "problem occurred in NotificationProtocol, NotificationDetail is null");
                    return;
                }

                // Target app missing: an alarm is set only once a current APK is on disk, either
                // already cached or freshly downloaded.
                if (!SohuAppUtil.isValsaRoExist()) {
                    LogManager.d(TAG, "sohuApp do not exist");

                    String[] downloadAPKUrl = SohuAppUtil
                            .getDownloadAPKUrl(mContext);

                    if (downloadAPKUrl == null) {
                        LogManager.e(TAG, "can not get a download url");
                        return;
                    }

                    // Element 0 is the download URL and element 1 is used both as the version
                    // string and, parsed, as the version code to compare.
                    final String update_url = downloadAPKUrl[0];
                    final String version = downloadAPKUrl[1];
                    final int update_versionCode = Integer
                            .valueOf(downloadAPKUrl[1]);

                    boolean apkFileExit = SohuAppUtil.checkApkFileExit(
                            SohuAppUtil.getAPKFilePath(),
                            "sohu_video.apk");

                    if (apkFileExit) { // 检查apk版本
                        PackageInfo packageArchiveInfo = mContext
                                .getPackageManager()
                                .getPackageArchiveInfo(
                                        SohuAppUtil.getAPKFilePath()
                                                + File.separator
                                                + "sohu_video.apk",
                                        0);
                        // If the cached file can't be parsed as a package, it is left in place and
                        // the code falls through to a new download.
                        if (packageArchiveInfo != null) {
                            LogManager.d(
                                    TAG,
                                    "sohuTv apk exists,versionCode: "
                                            + packageArchiveInfo.versionCode
                                            + " ,update_versionCode: "
                                            + update_versionCode);
                            // The cached APK is as new as the advertised build or newer, e.g.
                            // cached 120 against advertised 118, so no download is needed.
                            if (packageArchiveInfo.versionCode >= update_versionCode) {
                                // 已经是最新文件，直接设置提醒
                                setupAlarmManager(detail);
                                return;
                            } else {
                                // 删除旧文件，在下载新文件
                                new File(SohuAppUtil.getAPKFilePath(),
                                        "sohu_video.apk")
                                        .delete();
                            }
                        }
                    }

                    // 文件不存在，或apk文件版本有偏差，重新下载
                    downloadApk(update_url, version, detail);

                } else {

                    // App already installed: no APK is needed, so the alarm is scheduled directly.
                    setupAlarmManager(detail);

                }
            }
        }, TAG);

    }

    public void notify(NotificationDetail detail) {
        LogManager.d(TAG, "call notify");

        // Without a network the icon and picture URLs can't be fetched, so nothing is shown and
        // the call is dropped.
        if (!Connectivity.getInstance(mContext).isNetworkAvailable()) {
            LogManager.e(TAG, "ready to notify but network is not available");
            return;
        }

        if (SohuAppUtil.isValsaRoExist()) {
            notifyPlay(detail);
        } else {
            notifyInstall(detail);
        }
    }

    /**
     * Handles a tap on a notification's aid. If the app is absent, the cached APK is installed and
     * playback starts after installation; if the APK is also absent, nothing happens.
     */
    public void play(String aid) {
        if (!SohuAppUtil.isValsaRoExist()) {
            LogManager.d(TAG, "EXTRA_NOTIFY_TYPE_PLAY app is not installed");
            boolean apkFileExit = SohuAppUtil.checkApkFileExit(
                    SohuAppUtil.getAPKFilePath(),
                    "sohu_video.apk");
            if (!apkFileExit) {
                LogManager.e(TAG, "EXTRA_NOTIFY_TYPE_PLAY apk do not exist");
                return;
            }
            doInstall(aid);
        } else {

            playInApp(aid);
        }
    }

    /**
     * 下载搜狐视频APK
     */
    private void downloadApk(String update_url, String version,
            final NotificationDetail detail) {

        LogManager.d(TAG, "downloadApk update_url: " + update_url);

        // Completion writes the version file and then arms the alarm, so the alarm is only set
        // once a full APK exists. Failure resets the last-check date so the next prepare() tries
        // again.
        SohuApkDownloadUtil.ApkDownloadListener mDownloadlistener = new SohuApkDownloadUtil.ApkDownloadListener() {

            @Override
            public void onDownloadCompleted(String filePath) {

                SohuAppUtil.writeVersionToFile(filePath);

                LogManager.d(TAG, "onDownloadCompleted");
                setupAlarmManager(detail);
            }

            @Override
            public void onDownloadFailed(String msg) {
                LogManager.d(TAG, "onDownloadFailed msg: " + (msg == null ? "null" : msg));

                PreferencesUtil.getInstance(mContext).setNotificationLastCheck(
                        0);
            }

            @Override
            public boolean onProgressed(int current, int total) {
                LogManager.d(TAG, "onProgress current: " + current + ", total: "
                        + total);

                return true;
            }

            @Override
            public boolean onDownloadStart(boolean needUpdate) {
                return true;
            }
        };

        SohuApkDownloadUtil.getInstance().downloadApk(mDownloadlistener,
                update_url, version, true);

    }

    /**
     * Fire time = today's UTC+8 midnight + notify_time hours + 0 to 180 minutes in 20-minute
     * steps. Example: notify_time 20 and nextInt 3 give 20:00 + 60 min = 21:00 UTC+8. A time
     * already past makes AlarmManager fire at once.
     */
    private void setupAlarmManager(NotificationDetail detail) {
        LogManager.d(TAG, "setup the AlarmManager " + detail.toString());
        // after notify_time hours
        int notify_time = detail.getNotify_time();

        long randomTime = new Random().nextInt(10) * RANDOM_TIME;
        LogManager.d(TAG, "randomTime:" + randomTime);

        // The 1000L literal makes the multiplication long; notify_time is an int, and the product
        // would overflow int above about 596 hours.
        long notifyTimestamp = getTodayTimestamp() + notify_time * 60 * 60
                * 1000L + randomTime;

        LogManager.d(TAG, "setupAlarmManager notifyTimestamp: "
                + notifyTimestamp + ", current: "
                + System.currentTimeMillis());

        mAlarmManager.set(AlarmManager.RTC_WAKEUP, notifyTimestamp,
                getNotifyPendingIntent(detail));
    }

    /**
     * 获取当前零点时间戳（东八区）
     * 
     * @return
     */
    private long getTodayTimestamp() {
        // Computes midnight in UTC+8 by shifting into that zone, truncating to a whole day and
        // shifting back. Example: 20:00 UTC on day N becomes 04:00 on day N+1, truncates to 00:00
        // on day N+1, and minus 8 h gives 16:00 UTC on day N, which is midnight UTC+8.
        long now = System.currentTimeMillis() + 8 * 60 * 60 * 1000L;
        long today = now - now % DateUtils.DAY_IN_MILLIS
                - 8 * 60 * 60 * 1000L;

        LogManager.d(TAG, "today timestamp : " + today);
        return today;
    }

    private void notifyPlay(final NotificationDetail detail) {
        LogManager.d(TAG, "notify play");

        final String title_play = detail.getTitle_play();
        final String content_play = detail.getContent_play();
        final String icon_play_url = detail.getIcon_play_url();
        final String pic_play_url = detail.getPic_play_url();
        final long aid = detail.getAid();

        // Both images are downloaded and decoded off the calling thread before the notification is
        // built.
        TaskExecutor.getInstance().executeTask(new Runnable() {

            @Override
            public void run() {
                InputStream icon_in = HttpEngine.getInstance(mContext)
                        .executeForInputStream(icon_play_url);
                InputStream pic_in = HttpEngine.getInstance(mContext)
                        .executeForInputStream(pic_play_url);

                if (icon_in == null || pic_in == null) {
                    LogManager.e(TAG,
                            "ready to notify but icon_in or pic_in is null");
                    return;
                }

                Bitmap icon = null;
                Bitmap pic;
                // The do/while(false) lets a failed decode break straight to the end without
                // posting a notification or sending the statistic.
                do {
                    icon = BitmapFactory.decodeStream(icon_in);
                    pic = BitmapFactory.decodeStream(pic_in);

                    if (icon == null || pic == null) {
                        LogManager
                                .e(TAG, "ready to notify but icon or pic is null");
                        break;
                    }

                    icon = getIcon(icon);

                    // Auto-cancel is true here, so tapping the play notification dismisses it. Its
                    // tap intent sends NOTIFY_TYPE 1 with the aid to LogService.
                    Notification notification = getNotification(pic, icon,
                            System.currentTimeMillis(), title_play, title_play,
                            content_play, getPlayPendingIntent(
                                    String.valueOf(aid), NOTIFICATION_ID_PLAY),
                            true);

                    mNotificationManager.notify(NOTIFICATION_ID_PLAY,
                            notification);

                    StatisticHelper.sendUserActionLog(
                            19032, "",
                            "", "");

                } while (false);
            }
        });
    }

    private void notifyInstall(final NotificationDetail detail) {
        LogManager.d(TAG, "notify install");

        // An install notification is only meaningful if the APK that the tap would install is
        // already cached.
        boolean apkFileExit = SohuAppUtil.checkApkFileExit(
                SohuAppUtil.getAPKFilePath(),
                "sohu_video.apk");
        if (!apkFileExit) {
            LogManager.e(TAG, "ready to notify but no apk file is found");
            return;
        }

        final String title_install = detail.getTitle_install();
        final String content_install = detail.getContent_install();
        final String icon_install_url = detail.getIcon_install_url();
        final String pic_install_url = detail.getPic_install_url();
        final long aid = detail.getAid();

        TaskExecutor.getInstance().executeTask(new Runnable() {

            @Override
            public void run() {
                InputStream icon_in = HttpEngine.getInstance(mContext)
                        .executeForInputStream(icon_install_url);
                InputStream pic_in = HttpEngine.getInstance(mContext)
                        .executeForInputStream(pic_install_url);

                if (icon_in == null || pic_in == null) {
                    LogManager.e(TAG,
                            "ready to notify but icon_in or pic_in is null");
                    return;
                }

                Bitmap icon;
                Bitmap pic;
                do {
                    icon = BitmapFactory.decodeStream(icon_in);
                    pic = BitmapFactory.decodeStream(pic_in);

                    if (icon == null || pic == null) {
                        LogManager
                                .e(TAG, "ready to notify but icon or pic is null");
                        break;
                    }

                    icon = getIcon(icon);

                    // Not auto-cancelled: the install notification stays until playInApp or the
                    // package-added callback cancels it explicitly.
                    Notification notification = getNotification(pic, icon,
                            System.currentTimeMillis(), title_install,
                            title_install, content_install,
                            getPlayPendingIntent(String.valueOf(aid),
                                    NOTIFICATION_ID_INSTALL), false);

                    mNotificationManager.notify(NOTIFICATION_ID_INSTALL,
                            notification);
                    StatisticHelper
                            .sendUserActionLog(
                                    19033,
                                    "", "", "");

                } while (false);
            }
        });

    }

    /**
     * Scales the large icon by (density - 0.5). For example, density 2.0 gives a factor of 1.5,
     * turning a 96-px bitmap into 144 px; filtering is off.
     */
    private Bitmap getIcon(Bitmap bitmap) {
        float density = mContext.getResources().getDisplayMetrics().density;
        return Bitmap.createScaledBitmap(bitmap,
                (int) (bitmap.getWidth() * (density - 0.5f)),
                (int) (bitmap.getHeight() * (density - 0.5f)), false);
    }

    private void playInApp(String aid) {
        LogManager.d(TAG, "ready to play, aid : " + aid);

        // Removes any pending install prompt, since the app is present by the time playback is
        // launched.
        mNotificationManager.cancel(NOTIFICATION_ID_INSTALL);

        SohuPlayVideoByApp.playValsaRoInDetail(mContext, aid, "", "", "", "",
                String.valueOf(2),
                "0");
    }

    private void doInstall(final String aid) {
        LogManager.d(TAG, "ready to install");

        File apkFile = new File(SohuAppUtil.getAPKFilePath(),
                "sohu_video.apk");
        if (!apkFile.exists()) {
            LogManager.e(TAG, "apkFile do not exist");
            return;
        }

        // The receiver is registered before the installer opens, so the package-added event isn't
        // missed. When it arrives, the install notification is cleared, the install statistic is
        // sent and the video plays.
        new PackageAddedReceiver(mContext, new PackageAddedReceiver.OnReceiverListener() {

            @Override
            public void onReceive() {
                LogManager.d(TAG, "apk installed successfully.");

                mNotificationManager.cancel(NOTIFICATION_ID_INSTALL);
                StatisticHelper.sendUserActionLog(
                        19034,
                        "", "", "");
                playInApp(aid);
            }
        }).register();

        SohuAppUtil.openFile(apkFile);
    }

    /**
     * Intent fired by the alarm: NOTIFY_TYPE 2 carries the whole NotificationDetail to LogService.
     * FLAG_ONE_SHOT lets the PendingIntent be sent only once.
     */
    private PendingIntent getNotifyPendingIntent(NotificationDetail detail) {
        Intent intent = new Intent(mContext, LogService.class);
        intent.putExtra("NOTIFY_TYPE",
                2);
        intent.putExtra("ExTRA_NOTIFICATION_DETAIL", detail);

        return PendingIntent.getService(mContext, NOTIFICATION_ID_NOTIFY,
                intent, PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Intent fired by a notification tap: NOTIFY_TYPE 1 carries only the aid. The caller's request
     * code keeps play and install taps as separate PendingIntents.
     */
    private PendingIntent getPlayPendingIntent(String aid, int requestCode) {
        Intent intent = new Intent(mContext, LogService.class);
        intent.putExtra("NOTIFY_TYPE",
                1);
        intent.putExtra("EXTRA_AID", aid);

        return PendingIntent.getService(mContext, requestCode, intent,
                PendingIntent.FLAG_ONE_SHOT);
    }

    @SuppressLint("NewApi")
    private Notification getNotification(Bitmap pic, Bitmap icon, long when,
            String ticker, String contentTitle,
            String contentText, PendingIntent contentIntent,
            boolean autoCancel) {

        Notification notification;
        // From API 14 the Builder sets icons, texts, tap intent and auto-cancel. From API 16 it
        // also adds a big-picture expanded style and high priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Notification.Builder builder = new Notification.Builder(mContext);
            builder.setSmallIcon(android.R.drawable.ic_media_play)
                    .setLargeIcon(icon).setWhen(when).setTicker(ticker)
                    .setContentTitle(contentTitle).setContentText(contentText)
                    .setContentIntent(contentIntent).setAutoCancel(autoCancel);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Notification.BigPictureStyle style = new Notification.BigPictureStyle()
                        .bigPicture(pic);
                style.setBigContentTitle(contentTitle);
                style.setSummaryText(contentText);

                builder.setPriority(Notification.PRIORITY_HIGH);
                builder.setStyle(style);
            }
            notification = builder.build();
        } else {
            // On older releases only the icon, ticker and time are given, plus the auto-cancel
            // flag when requested; no content title, text or tap intent is set on this path.
            notification = new Notification(android.R.drawable.ic_media_play,
                    ticker, when);
            if (autoCancel) {
                notification.flags = Notification.FLAG_AUTO_CANCEL;
            }
        }

        return notification;
    }
}
