/*
 * Shows and drives one system notification for an app package download. The constructor creates
 * the channel and builder and registers a receiver for two broadcasts: this notification's own tap
 * and a package being added. A tap pauses or resumes the download through DownloadManager2 and
 * redraws the text, or deletes the downloaded file once the download is finished. An install of
 * the matching package calls cancel, which unregisters the receiver, removes the notification and
 * deletes the file. updateProgress feeds the bar, refreshing at most every 200 ms until progress
 * reaches 100.
 */
package unnamed;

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

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;

import java.io.File;
import java.math.BigDecimal;

public class DownloadNotification {

    public NotificationManager notificationManager;

    public NotificationCompat.Builder builder;

    public NotificationReceiver notificationReceiver;

    public Context context;

    public int notificationId;

    public String title;

    /**
     * Tap state: 1 means downloading, so a tap pauses; 2 means paused, so a tap resumes; 3 is set
     * on completion.
     */
    public int receiver = 1;

    public File apkFile;

    /**
     * Latest byte counts from updateProgress, shown as text when a tap toggles the state.
     */
    public long downloadedSize;

    public long totalSize;

    public String packageName;

    public String appName;

    public boolean completed;



    // 上次刷新通知的时间,用于限制更新频率
    public long lastUpdateTime = 0;

    /**
     * setupNotification must run here, because every other method uses the manager and builder it
     * creates.
     */
    public DownloadNotification(int notificationId, String title, String packageName,String appName) {
        this.context = HyApp.p().getApplicationContext();
        this.notificationId = notificationId;
        this.title = title;
        this.packageName = packageName;
        this.appName = appName;
        setupNotification();
    }

    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each instance's receiver gets every tap broadcast, so the id extra picks out this
            // notification. A missing extra reads as 0.
            int notificationId = intent.getIntExtra("NotificationId", 0);
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    // 应用成功安装
                    String packageName = intent.getDataString();
                if (!TextUtils.isEmpty(packageName)) {
                    // The data string has the form package:name, so the part after the colon is
                    // the package name.
                    packageName = packageName.split(":")[1];
                    if (packageName.equals(DownloadNotification.this.packageName)) {
                        cancel();
                    }
                }
            }else if (action.equals("sohu.hy.notification.intent.action.op.click")) {
                if(notificationId == DownloadNotification.this.notificationId) {
                    int buttonId = intent.getIntExtra("ButtonId", 0);
                    if (buttonId == 1) {
                        handleButtonClick(DownloadNotification.this);
                    }
                }
            }
        }

    }

    /**
     * After this, the receiver gets no more broadcasts, the notification is gone and the file is
     * removed if it exists.
     */
    public void cancel(){
        if(notificationReceiver != null){
            context.unregisterReceiver(notificationReceiver);
        }
        notificationManager.cancel(notificationId);
        if(apkFile != null && apkFile.exists()){
            apkFile.delete();
        }
    }

    public final void setupNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel channel = new NotificationChannel("sns_notification_channel_upgrade", "下载", NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(false);
        notificationManager.createNotificationChannel(channel);

        builder = new NotificationCompat.Builder(context, "sns_notification_channel_upgrade");

        builder.setPriority(1);
        builder.setContentTitle(title);

        // 初始化广播接收器
        notificationReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("sohu.hy.notification.intent.action.op.click");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // The package scheme is needed for the package-added broadcast. Because of it, the tap
        // intent must also carry package data to match this filter.
        filter.addDataScheme("package");
        // From API 34, a receiver registered at runtime must state whether it is exported; this
        // one is not.
        if (Build.VERSION.SDK_INT >= 34) {
            context.registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(notificationReceiver, filter);
        }


        Intent pauseIntent = new Intent("sohu.hy.notification.intent.action.op.click");
        pauseIntent.putExtra("ButtonId", 1);
        pauseIntent.putExtra("NotificationId", notificationId);
        // The empty package URI exists so the tap intent matches the filter's data scheme.
        pauseIntent.setData(Uri.parse("package:"));
        // Using notificationId as the request code keeps each download's pending intent distinct.
        PendingIntent pauseOrResumeIntent = PendingIntent.getBroadcast(
                context, notificationId, pauseIntent, PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(pauseOrResumeIntent);

    }

    public static void handleButtonClick(DownloadNotification self) {
        self.toggleDownloadState();
    }

    public final void toggleDownloadState() {
        // Once complete, a tap deletes the file and the notification is redrawn without other
        // changes.
        if (completed) {
            if (apkFile != null)
                FileUtils3.deleteFile(apkFile);
        } else {
            if (receiver == 1) {
                DownloadManager2.getInstance().pause(notificationId);

                // The text names the action the next tap performs, for example 1.50MB / 3.00MB
                // continue after pausing.
                builder.setContentText(formatSize(downloadedSize) + " / " + formatSize(totalSize) + "    continue");
                receiver = 2;
            } else if (receiver == 2) {
                DownloadManager2.getInstance().resume(notificationId);

                builder.setContentText(formatSize(downloadedSize) + " / " + formatSize(totalSize) + "    pause");
                receiver = 1;
            }
        }
        // Redraws after every tap so the new text appears.
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Divides by 1024 until the value is below one of the next unit, then rounds half up to two
     * places. Example: 1536 gives kb 1.5, which is under 1024 KB, so the result is 1.50KB. 500 is
     * under 1 KB and prints as 500.0B, because the double is printed as is.
     */
    public static String formatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            return size + "B";
        }

        double mb = kb / 1024;
        if (mb < 1) {
            // Going through Double.toString makes BigDecimal round the printed decimal rather than
            // the exact binary value.
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kb));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gb = mb / 1024;
        if (gb < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(mb));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double tb = gb / 1024;
        if (tb < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(gb));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }

        // valueOf also uses the double's string form, so this branch rounds the same way.
        BigDecimal bigDecimal = BigDecimal.valueOf(tb);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    public void setFile(File apkFile) {
        this.apkFile = apkFile;
    }

    /**
     * Stores the sizes on every call, even when the redraw is skipped, so a tap shows current
     * numbers.
     */
    public void updateProgress(int progress, long downloadedSize, long totalSize) {
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
        // Completion always redraws, bypassing the throttle, and sets the state so that taps
        // delete the file instead of pausing.
        if(progress == 100) {
            try {
                completed = true;
                receiver = 3;
                builder.setProgress(100, progress, false).setContentTitle("下载完成:" + appName)
                        .setContentInfo(String.format("%.0f%%", progress / 100f * 100))
                        .setAutoCancel(false).setOngoing(true).setColor(HyApp.p().getResources().getColor(R.color.Blk_1)).setSmallIcon(R.drawable.download_light)
                        .setOnlyAlertOnce(true).setLargeIcon(BitmapFactory.decodeResource(HyApp.p().getResources(), R.drawable.ic_launcher));
                notificationManager.notify(notificationId, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Example: a call 150 ms after the last refresh only stores the sizes; a call 250 ms
            // after it redraws.
            if(System.currentTimeMillis() - lastUpdateTime > 200) {
                try {
                    lastUpdateTime = System.currentTimeMillis();
                    // Percent text: for example, progress 42 gives 42%.
                    builder.setContentInfo(String.format("%.0f%%", progress / 100f * 100)).setContentTitle("正在下载:" + appName)
                            .setAutoCancel(false).setOngoing(true).setOnlyAlertOnce(true).setProgress(100, progress, false).setSmallIcon(R.drawable.download_light).setLargeIcon(BitmapFactory.decodeResource(HyApp.p().getResources(), R.drawable.ic_launcher));
                    notificationManager.notify(notificationId,builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
