/*
 * Drives one system notification for an APK download. The id passed to the constructor also serves
 * as the PendingIntent request code and as the download id given to DownloadManager2. The
 * constructor creates the channel and builder and registers a receiver for two broadcasts. Tapping
 * the notification sends a click broadcast that pauses or resumes the download, or installs the
 * file once it is finished. A package-added broadcast for packageName tears everything down. The
 * downloader feeds updateProgress, which rate-limits redraws until progress reaches 100, and the
 * receiver stays registered until cancelNotification runs.
 */
package hy.sohu.com.app.upgrade.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;

import java.io.File;
import java.math.BigDecimal;

import unnamed.ApkInstaller;
import unnamed.DownloadManager2;

/**
 * apk下载通知栏
 */
public class ApkDownloadNotification {
    private Context context;
    private NotificationManager notificationManager;
    NotificationCompat.Builder builder;
    public ButtonBroadcastReceiver receiver;

    private static final String ACTION_BUTTON_CLICK = "sohu.hy.notification.intent.action.op.click";
    private static final String ACTION_PACKAGE_ADDED = "android.intent.action.PACKAGE_ADDED";
    private static final String BUTTON_ID_EXTRA = "ButtonId";
    private static final String NOTIFICATION_ID_EXTRA = "NotificationId";
    private static final int DEFAULT_PRIORITY = Notification.PRIORITY_HIGH;
    private int notificationId;

    private static final int MAX_PROGRESS = 100;
    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_COMPLETED = 3;

    /**
     * Before completion each tap toggles this between downloading and paused; completion sets it
     * to STATE_COMPLETED alongside completed.
     */
    private int state = STATE_DOWNLOADING;
    private static final int PROGRESS_INTERVAL_MS = 200;

    private String title;
    private long downloadedSize;
    private long totalSize;
    /**
     * Starts at 0, so the first in-progress update is always drawn.
     */
    private long lastUpdateTime;
    private File downloadFile;
    private String packageName;
    /**
     * Set only by updateProgress at 100; from then on a tap installs instead of toggling.
     */
    private boolean completed;
    private String fileName;

    public static final String CHANNEL_ID = "sns_notification_channel_upgrade";

    public ApkDownloadNotification(int id, String title, String packageName, String fileName) {
        context = HyApp.getContext().getApplicationContext();
        this.notificationId = id;
        this.title = title;
        this.packageName = packageName;
        this.fileName = fileName;

        initNotification();
    }

    /**
     * Divides by 1024 until the value drops below one unit, then rounds half-up to two decimals;
     * bytes print as a truncated whole number. For example 500 gives 500B, 1536 gives 1.50KB and
     * 5242880 gives 5.00MB, and anything of 1024 GB or more is shown in TB.
     */
    public static String formatSize(double value) {
        double k = value / 1024;
        if (k < 1) {
            return (long) value + "B";
        }
        double m = k / 1024;
        if (m < 1) {
            // Going through Double.toString rounds the decimal the double prints as, not its exact
            // binary expansion.
            BigDecimal bigDecimal = new BigDecimal(Double.toString(k));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double g = m / 1024;
        if (g < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(m));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double t = g / 1024;
        if (t < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(g));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal bigDecimal = BigDecimal.valueOf(t);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    private void initNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O on; re-creating an existing id does not add a second
        // channel, so each instance can call this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "下载",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Below O the builder gets a null channel id, which those versions do not use.
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? CHANNEL_ID : null;
        builder = new NotificationCompat.Builder(context, channelId);
        builder.setPriority(DEFAULT_PRIORITY);
        builder.setContentTitle(title);

        receiver = new ButtonBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BUTTON_CLICK);
        filter.addAction(ACTION_PACKAGE_ADDED);
        // Once a filter has a data scheme, only intents carrying package: data match, which is why
        // the click intent below also sets a package: Uri.
        filter.addDataScheme("package");
        // Apps targeting API 34 must pass an export flag when registering for non-system
        // broadcasts; the click broadcast comes from this app's own PendingIntent, so it is not
        // exported.
        if (android.os.Build.VERSION.SDK_INT >= 34) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }

        Intent btnIntent = new Intent(ACTION_BUTTON_CLICK);
        btnIntent.putExtra(BUTTON_ID_EXTRA, 1);
        btnIntent.putExtra(NOTIFICATION_ID_EXTRA, notificationId);
        btnIntent.setData(Uri.parse("package:"));
        // Using the notification id as request code keeps the PendingIntents of concurrent
        // downloads distinct; FLAG_IMMUTABLE meets the mutability flag that newer Android versions
        // require.
        PendingIntent btn = PendingIntent.getBroadcast(context, notificationId, btnIntent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(btn);
    }

    /**
     * Completion wins over state: a finished download installs downloadFile if it is set.
     * Otherwise the download is paused or resumed, and the text shows the sizes plus the action
     * the next tap will perform, e.g. 1.50KB / 5.00MB    continue while paused. The notification
     * is re-posted in every case so the change shows.
     */
    private void onNotificationClick() {

        if (completed) {
            if (downloadFile != null) {
                ApkInstaller.installApk(downloadFile);
            }
        } else {
            if (state == STATE_DOWNLOADING) {
                DownloadManager2.getInstance().pause(notificationId);
                builder.setContentText(formatSize(downloadedSize) + " / " + formatSize(totalSize) + "    " + "continue");
                state = STATE_PAUSED;
            } else if (state == STATE_PAUSED) {
                DownloadManager2.getInstance().resume(notificationId);
                builder.setContentText(formatSize(downloadedSize) + " / " + formatSize(totalSize) + "    " + "pause");
                state = STATE_DOWNLOADING;
            }
        }
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Unregisters the receiver, removes the notification and deletes the downloaded file if
     * present.
     */
    public void cancelNotification() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        notificationManager.cancel(notificationId);
        if (downloadFile != null && downloadFile.exists()) {
            downloadFile.delete();
        }

    }

    public class ButtonBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Missing extras read as 0; package-added broadcasts carry none.
            int id = intent.getIntExtra(NOTIFICATION_ID_EXTRA, 0);
            if (ACTION_PACKAGE_ADDED.equals(action)) {
                String data = intent.getDataString();
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                // Package data has the form package:name, so the part after the colon is compared;
                // package:com.example.app yields com.example.app.
                String packageStr = data.split(":")[1];
                if (packageStr.equals(packageName)) {
                    cancelNotification();
                }

            } else if (action.equals(ACTION_BUTTON_CLICK)
                    && id == notificationId) {
                // Every instance registers for the same click action, so each receiver sees every
                // click; matching the id lets only the owning notification react, and button id 1
                // is the only one handled.
                switch (intent.getIntExtra(BUTTON_ID_EXTRA, 0)) {
                    case 1:
                        onNotificationClick();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Must be set before a tap on the finished notification can install anything;
     * cancelNotification deletes this file.
     */
    public void setDownloadFile(File downloadFile) {
        this.downloadFile = downloadFile;
    }

    /**
     * Sizes are stored before any throttling, so a tap always shows the latest figures. progress
     * is on a 0 to 100 scale: 100 marks completion and is always drawn, while other values redraw
     * only once more than 200 ms have passed since the last draw. After a draw at 900 ms, calls at
     * 1150, 1300 and 1400 ms draw, skip and draw.
     */
    public void updateProgress(int progress, long downloadSize, long totalSize) {
        this.downloadedSize = downloadSize;
        this.totalSize = totalSize;
        if (progress == MAX_PROGRESS) {
            try {
                //下载完成
                completed = true;
                state = STATE_COMPLETED;
                // Ongoing and not auto-cancelled, so the finished notification stays until
                // cancelNotification, and tapping it now installs.
                builder.setProgress(MAX_PROGRESS, progress, false)
                        .setContentTitle("下载完成:" + fileName)
                        .setContentInfo(String.format("%.0f%%", 100 * (progress / 100f)))
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setColor(HyApp.getContext().getResources().getColor(R.color.Blk_1))
                        .setSmallIcon(R.drawable.download_light)
                        .setOnlyAlertOnce(true)
                        .setLargeIcon(BitmapFactory.decodeResource(HyApp.getContext().getResources(), R.drawable.ic_launcher));
                notificationManager.notify(notificationId, builder.build());
            } catch (Exception e) {
                // Build or notify failures are only logged, so they never reach the caller feeding
                // progress.
                e.printStackTrace();
            }

        } else {
            //下载中
            if ((System.currentTimeMillis() - lastUpdateTime) > PROGRESS_INTERVAL_MS) {
                try {
                    lastUpdateTime = System.currentTimeMillis();
                    // 100 * (progress / 100f) gives progress back as a float, so 37 prints as 37%.
                    builder.setContentInfo(String.format("%.0f%%", 100 * (progress / 100f)))
                            .setContentTitle("正在下载:" + fileName)
                            .setAutoCancel(false)
                            .setOngoing(true)
                            .setOnlyAlertOnce(true)
                            .setProgress(MAX_PROGRESS, progress, false)
                            .setSmallIcon(R.drawable.download_light)
                            .setLargeIcon(BitmapFactory.decodeResource(HyApp.getContext().getResources(), R.drawable.ic_launcher));
                    notificationManager.notify(notificationId, builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
