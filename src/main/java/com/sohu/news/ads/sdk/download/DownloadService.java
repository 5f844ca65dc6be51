/*
 * Runs ad-related file downloads as an Android service, with each start request naming a download
 * by its "url_path" extra. Each request is handled on a new worker thread. The worker reloads
 * every row from DownloadProvider, prunes entries older than 72 hours, cancels tasks whose rows
 * are gone, and then starts, resumes, stops or deletes the requested download according to the
 * row's state and the intent action. The nested notifier owns one notification per download and
 * writes state numbers back to the provider on each callback. When a download completes it
 * launches the package installer. A connectivity receiver shuts everything down when the network
 * changes from Wi-Fi to mobile.
 */
package com.sohu.news.ads.sdk.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.sohu.adsdk.tracking.TrackingManager;
import com.sohu.adsdk.tracking.expose.Plugin_ExposeAction;
import com.sohu.adsdk.tracking.expose.Plugin_ExposeAdBoby;
import com.sohu.adsdk.tracking.expose.Plugin_VastTag;
import com.sohu.news.ads.sdk.log.YPLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Shared state lives in three fields that are created lazily inside the synchronized
 * ensureDownloadList, and finishAll tears them down, so both methods lock on the service instance.
 */
public class DownloadService extends Service {
    /**
     * Passed to the DownloadManager constructor as its thread count when the manager is first
     * created.
     */
    private final int MAX_THREAD_COUNT = 3;
    private final int MAX_APK_COUNT = 10;
    /**
     * 72 hours in milliseconds, which is 259,200,000 and fits in an int; provider rows whose start
     * time is older than now minus this are pruned.
     */
    private final int MAX_CACHE_TIMEOUT = 72 * 60 * 60 * 1000;

    /**
     * Rebuilt from the provider on every request and keyed by url_path, so when two rows share a
     * URL the later row read wins.
     */
    HashMap<String, DownloadInfo> mAdDownloadInfoList = null;
    /**
     * Created on the first request and quit and nulled by finishAll, so the next request builds a
     * fresh one.
     */
    DownloadManager mDownloadManager = null;
    /**
     * Tasks keyed by URL that outlive a single request; a later request can resume a task found
     * here instead of starting a new one.
     */
    HashMap<String, DownloadTask> mAdDownloadTaskList = null;

    /**
     * Handed to every ServiceDownloadNotifier; its handleMessage ignores every message it
     * receives.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Receives callbacks for one download and mirrors each into three places: a provider row
     * matched by url_path, a per-download notification, and the notifier that AdDownloadMgr
     * registered for the same URL, which is called last in each callback. sendNotification (run
     * from onPrepare) creates mBuilder and mNotificationManager, so the other notification methods
     * depend on onPrepare having run first.
     */
    static class ServiceDownloadNotifier implements IDownloadNotifier {

        Context mContext = null;
        Handler mHandler = null;
        /**
         * Replaced in the constructor by the Base64 form of the URL; the "DOWNLOAD" default is
         * only seen before that.
         */
        String mTag = "DOWNLOAD";
        String mExposeString = "";
        String mIconPath = "";
        DownloadRecord mRecordEntity = null;
        Notification notification = null;
        NotificationManager mNotificationManager = null;
        IDownloadNotifier mDownloadNotifier = null;

        NotificationCompat.Builder mBuilder = null;
        Intent mIntent = null;
        PendingIntent mPendingIntent = null;
        /**
         * Every download posts under this same id, and the distinct per-URL tag keeps their
         * notifications apart.
         */
        static final int NOTIFY_DOWNLOAD_ID = 101;
        static final String START_ACTION = "start";
        static final String DELETE_ACTION = "delete";
        static final String FAIL_ACTION = "fail";

        ServiceDownloadNotifier(Context context, Handler handler, DownloadInfo downloadInfo) {
            mContext = context;
            mHandler = handler;
            // Used as the notification tag; ensureDownloadList recomputes the same encoding from
            // the URL key to cancel a notification without holding this object.
            mTag = DownloadUtil.encodeBase64(downloadInfo.url_path);
            mExposeString = downloadInfo.expose;
            mIconPath = downloadInfo.icon_path;
            mRecordEntity = new DownloadRecord(downloadInfo.url_path);
            mRecordEntity.setRecordName(downloadInfo.name);
            mRecordEntity.setRecordSize(downloadInfo.size);
            mRecordEntity.setRecordPath(downloadInfo.local_path);

            // May be null, and every forwarding call below checks it first.
            mDownloadNotifier = AdDownloadMgr.getInstance(mContext, "").getDownloadNotifier(
                    downloadInfo.url_path);
        }

        @Override
        public void onPrepare() {
            DownloadLog.w(" onPrepare url = " + mRecordEntity.getRecordUrl());

            // State 1 is written when preparation begins; later callbacks write 2, 4, 5 and
            // finally 6 from installApk.
            ContentValues values = new ContentValues();
            values.put("state", 1);
            // Matches by url_path, so every provider row with that URL is updated; rows holds the
            // count, and 0 means no row matched.
            int rows = mContext.getContentResolver().update(DownloadProvider.ProviderHelper.CONTENT_URI, values,
                    "url_path=?", new String[] {mRecordEntity.getRecordUrl()});
            if (rows == 0) {
                DownloadLog.d("update start failure!");
            }
            DownloadLog.d("update start success!");
            
            // Builds the notification and its builder, which every later notification update
            // reuses.
            sendNotification();

            if (mDownloadNotifier != null) {
                mDownloadNotifier.onPrepare();
            }
        }

        @Override
        public void onFileNameReturned(String name) {
            DownloadLog.w("onFileNameReturned name = " + name);

            // The name is kept only in the record and used as the notification title; it is not
            // written to the provider.
            mRecordEntity.setRecordName(name);

            updateNotification();

            if (mDownloadNotifier != null) {
                mDownloadNotifier.onFileNameReturned(name);
            }
        }

        @Override
        public void onReceiveFileLength(long downloadedBytes, long fileLength) {
            DownloadLog.w("onReceiveFileLength downloadedBytes = " + downloadedBytes);
            DownloadLog.w("onReceiveFileLength fileLength = " + fileLength);

            // The length is stored both in the record and in the provider "size" column, together
            // with state 2.
            mRecordEntity.setRecordSize(fileLength);

            ContentValues values = new ContentValues();
            values.put("state", 2);
            values.put("size", fileLength);
            int rows = mContext.getContentResolver().update(DownloadProvider.ProviderHelper.CONTENT_URI, values,
                    "url_path=?", new String[] {mRecordEntity.getRecordUrl()});
            if (rows == 0) {
                DownloadLog.d("update file length failure!");
            }
            DownloadLog.d("update file length success!");

            if (mDownloadNotifier != null) {
                mDownloadNotifier.onReceiveFileLength(downloadedBytes, fileLength);
            }
        }

        @Override
        public void onProgressUpdate(long downloadedBytes, long fileLength, int speed) {

            DownloadLog.w("onProgressUpdate fileLength = " + fileLength);
            DownloadLog.w("onProgressUpdate downloadedBytes = " + downloadedBytes);
            DownloadLog.w("onProgressUpdate speed = " + speed);

            // Progress is kept in memory and in the notification only; the provider gets
            // download_size on completion or error.
            mRecordEntity.setDownloadSize(downloadedBytes);
            mRecordEntity.setRecordSize(fileLength);

            updateNotification(downloadedBytes, fileLength, speed);

            if (mDownloadNotifier != null) {
                mDownloadNotifier.onProgressUpdate(downloadedBytes, fileLength, speed);
            }
        }

        @Override
        public void onComplete(long downloadedBytes, long fileLength, int totalTimeInSeconds) {
            DownloadLog.w("onComplete downloadedBytes = " + downloadedBytes);
            DownloadLog.w("onComplete fileLength = " + fileLength);
            DownloadLog.w("onComplete totalTimeInSeconds = " + totalTimeInSeconds);

            // State 4 is written with the final sizes; installApk then overwrites it with 6 in the
            // same row.
            ContentValues values = new ContentValues();
            values.put("state", 4);
            values.put("size", fileLength);
            values.put("download_size", downloadedBytes);
            int rows = mContext.getContentResolver().update(DownloadProvider.ProviderHelper.CONTENT_URI, values,
                    "url_path=?", new String[] {mRecordEntity.getRecordUrl()});
            if (rows == 0) {
                DownloadLog.d("update complete failure!");
            }
            DownloadLog.d("update complete success!");

            // The installer is launched before the notification is cancelled and before the
            // forwarded onComplete.
            installApk();

            cancelNotification();

            if (mDownloadNotifier != null) {
                mDownloadNotifier.onComplete(downloadedBytes, fileLength, totalTimeInSeconds);
            }
        }

        @Override
        public void onError(long downloadedBytes, Throwable e) {
            DownloadLog.w("onError downloadedBytes = " + downloadedBytes);
            DownloadLog.w("onError e = " + e.toString());

            ContentValues values = new ContentValues();
            // State 5 is the value ensureDownloadList later treats as recoverable, restarting or
            // resuming the download on the next request for this URL.
            values.put("state", 5);
            values.put("download_size", downloadedBytes);
            int rows = mContext.getContentResolver().update(DownloadProvider.ProviderHelper.CONTENT_URI, values,
                    "url_path=?", new String[] {mRecordEntity.getRecordUrl()});
            if (rows == 0) {
                DownloadLog.d("update fail state failure!");
            }
            DownloadLog.d("update fail state success!");

            updateNotificationFail();

            if (mDownloadNotifier != null) {
                mDownloadNotifier.onError(downloadedBytes, e);
            }

            DownloadLog.w("onError done.");
        }

        /**
         * The two pending intents target this service with the same request code but different
         * actions, and Intent equality compares actions, so they remain distinct; tapping sends
         * START_ACTION and dismissing sends DELETE_ACTION, which onStartCommand passes to
         * ensureDownloadList.
         */
        public void sendNotification() {
            DownloadLog.d("sendNotification");
            mIntent = new Intent(mContext, DownloadService.class);
            mIntent.setAction(START_ACTION);
            mIntent.putExtra("url_path", mRecordEntity.getRecordUrl());
            mPendingIntent = PendingIntent.getService(mContext.getApplicationContext(), mTag.hashCode(), mIntent, 0);

            mIntent = new Intent(mContext, DownloadService.class);
            mIntent.setAction(DELETE_ACTION);
            mIntent.putExtra("url_path", mRecordEntity.getRecordUrl());
            PendingIntent deletePendingIntent = PendingIntent.getService(
                    mContext.getApplicationContext(), mTag.hashCode(), mIntent, 0);

            mBuilder = new NotificationCompat.Builder(mContext);
             mBuilder.setContentTitle(mRecordEntity.getRecordName())
                    .setContentText("开始下载")
                    .setContentIntent(mPendingIntent)
                    .setDeleteIntent(deletePendingIntent) 
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setOngoing(false).setTicker("");

            // decodeFile returns null for a missing or unreadable icon path, in which case no
            // large icon is set.
            Bitmap bitmap = BitmapFactory.decodeFile(mIconPath);
            if(bitmap != null) {
                DownloadLog.d("decodeFile(mIconPath) not null");
                mBuilder.setLargeIcon(bitmap); 
            }
        
            // 设置小图标  
            try {
                // The application's own icon is used as the small icon; if the lookup throws, the
                // exception is logged and the notification is built without it.
                int appIcon = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), 0).icon;  
                mBuilder.setSmallIcon(appIcon);
            } catch (Exception e) {
                YPLog.printeException(e);
            } 
         
            notification = mBuilder.build();

            mNotificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(mTag, NOTIFY_DOWNLOAD_ID, notification);
        }

        /**
         * Refreshes the title after a file name arrives by cancelling and re-posting with the same
         * tag and id.
         */
        public void updateNotification() {
            DownloadLog.d("updateNotification()");
            mNotificationManager.cancel(mTag, NOTIFY_DOWNLOAD_ID);
            mBuilder.setContentTitle(mRecordEntity.getRecordName());
            mBuilder.setTicker("");
            notification = mBuilder.build();
            mNotificationManager.notify(mTag, NOTIFY_DOWNLOAD_ID, notification);
        }
        
        /**
         * Called both from onError and by finishAll through the task's state-change notifier. The
         * content intent is swapped for FAIL_ACTION, so a tap sends that action;
         * ensureDownloadList treats it as not delete and acts on the row's stored state.
         */
        @Override
        public void updateNotificationFail() {
            DownloadLog.d("onError updateNotificationFail");
            mIntent = new Intent(mContext, DownloadService.class);
            mIntent.setAction(FAIL_ACTION);
            mIntent.putExtra("url_path", mRecordEntity.getRecordUrl());
            mPendingIntent = PendingIntent.getService(mContext.getApplicationContext(), mTag.hashCode(), mIntent, 0);
            
            mBuilder.setContentIntent(mPendingIntent);
            mBuilder.setOngoing(false);
            mBuilder.setContentText("下载失败，点击继续下载");
            mBuilder.setTicker("");
            notification = mBuilder.build();
            mNotificationManager.cancel(mTag, NOTIFY_DOWNLOAD_ID);
            mNotificationManager.notify(mTag, NOTIFY_DOWNLOAD_ID, notification);
        }

        /**
         * Shows speed as text and sizes in KiB as progress; the notification becomes ongoing while
         * progress is shown.
         */
        public void updateNotification(long downloadedBytes, long fileLength, int speed) {
            // The byte counts are cast to int before dividing by 1024, so the progress max and
            // value are in KiB.
            int download = (int) (downloadedBytes) / 1024;
            int file = (int) (fileLength) / 1024;
            String speedStr = "";
            // Example: a speed of 524288 shows "512kb/s", exactly 1048576 shows "1024kb/s", and
            // 2097152 shows "2mb/s"; both branches use integer division.
            if (speed <= 1048576) {
                speedStr = (speed / 1024) + "kb/s"; 
            }else {
                speedStr = (speed / 1048576) + "mb/s";
            }
            mBuilder.setContentText(speedStr);
            mBuilder.setProgress(file, download, false);
            mBuilder.setOngoing(true);
            mBuilder.setTicker("");
            notification = mBuilder.build();
            mNotificationManager.notify(mTag, NOTIFY_DOWNLOAD_ID, notification);
        }
        
        /**
         * Opens the downloaded file with the package-archive MIME type so the system installer
         * handles it. The record path comes from the row's local_path at construction.
         */
        public void installApk() {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(mRecordEntity.getRecordPath())),
                    "application/vnd.android.package-archive");
            // The context is the application context, and starting an activity from outside an
            // activity requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
             
            // State 6 and an end time are written right after the installer is launched, whether
            // or not the user completes the install.
            ContentValues values = new ContentValues();
            values.put("state", 6);
            values.put("end", System.currentTimeMillis());
            int rows = mContext.getContentResolver().update(DownloadProvider.ProviderHelper.CONTENT_URI, values,
                    "url_path=?", new String[] {mRecordEntity.getRecordUrl()});
            if (rows == 0) {
                DownloadLog.d("update install failure!");
            }
            DownloadLog.d("update install success!");
            
            // Queues a download impression in the tracking database using the expose string copied
            // from the row.
            TrackingManager.getInstance().saveTracking2Db(Plugin_ExposeAdBoby.DOWNLOAD,
                                  mExposeString,
                                  Plugin_VastTag.VAST_IMPRESSION,
                                  Plugin_ExposeAction.EXPOSE_SHOW);

        }

        /**
         * Removes only this download's notification, matched by its tag and id.
         */
        public void cancelNotification() {
            mNotificationManager.cancel(mTag, NOTIFY_DOWNLOAD_ID);
        }
    }

    /**
     * The service is used only through start intents; binding returns no binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        DownloadLog.d("onCreate()");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        DownloadLog.d(" onDestroy()");
        unregisterReceiver(myNetReceiver);
        super.onDestroy();
    }
    private int mNetWorkType =0;
    private boolean mReceiverRegistered = false;
    /**
     * Requests lacking an intent or a non-empty url_path do no download work, but they still
     * register the receiver.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadLog.i("onStartCommand");
        
        if(intent != null) {
            final String url = intent.getStringExtra("url_path");
            final String action = intent.getAction();

            DownloadLog.i("onStartCommand url = " + url);
            DownloadLog.i("onStartCommand action = " + action);
            if( url!=null && !url.isEmpty() ) {
                // Provider queries, file deletion and task setup run off the main thread; the
                // synchronized ensureDownloadList serialises overlapping requests.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        ensureDownloadList(url, action);
                    }
                }).start();
            }else {
                DownloadLog.d("onStartCommand shouldn't go here!!! url is null or empty");
            }
        }else {
            DownloadLog.d("onStartCommand shouldn't go here!!! intent is null");
        }
        
        // The flag keeps repeated start commands from registering the same receiver twice.
        if (!mReceiverRegistered) {
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(myNetReceiver, mFilter);
            mReceiverRegistered = true;
        }
        
        // Returns the default Service result for this start.
        return super.onStartCommand(intent, flags, startId);
    }
    
    /**
     * Tracks the last network type in mNetWorkType (0 unknown, 1 Wi-Fi, 2 mobile). Only a change
     * from Wi-Fi to mobile calls finishAll, so a first broadcast that already reports mobile does
     * not stop anything.
     */
    private BroadcastReceiver myNetReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                // 获得网络连接服务
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = mConnectivityManager
                        .getActiveNetworkInfo();

                if (netInfo != null && netInfo.isAvailable()) {

                    netInfo.getTypeName();
                    // Any other available network type leaves mNetWorkType unchanged.
                    if (netInfo.getType() == mConnectivityManager.TYPE_WIFI) {
                        // WiFi网络
                        YPLog.d("");
                        DownloadLog.d("WiFi网络");
                        mNetWorkType=1;
                    } else if (netInfo.getType() == mConnectivityManager.TYPE_MOBILE) {
                        DownloadLog.d("3g网络 " );
                        // Runs on the main thread and takes the service lock, so it waits for any
                        // worker that is inside ensureDownloadList.
                        if(mNetWorkType==1){
                            finishAll();
                        }
                        mNetWorkType=2;
                        
                    }
                } else {
                    YPLog.d("wu网络");
                    // 无网络
                }
            }
        }
        
    };
  
    /**
     * Stops every download and the service. Notifications are cleared and then each remaining task
     * gets its failure notification back, so the user can tap to continue later. The manager is
     * quit and nulled, then stopSelf is called.
     */
    private synchronized void finishAll(){
        DownloadLog.d("finishAll------");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(ServiceDownloadNotifier.NOTIFY_DOWNLOAD_ID);
        // cancelAll removes every notification posted by this app, including the per-tag download
        // ones that the single-id cancel above cannot reach.
        notificationManager.cancelAll();
        
        try {
            // If the task map has not been created yet, dereferencing it throws. The exception is
            // caught and logged, and shutdown continues with the manager and stopSelf.
            Iterator<Map.Entry<String, DownloadTask>> iter = mAdDownloadTaskList.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, DownloadTask> entry = iter.next();
                String key = entry.getKey();
                DownloadTask dt = entry.getValue();
                DownloadLog.d("finishAll stop download task key = " + key);
                // The failure notification is re-posted before the task stops, replacing what
                // cancelAll removed.
                dt.getDownloadStateChangeNotifier().updateNotificationFail();
                dt.stop();
                iter.remove();
            }
        } catch (Exception e) {
            YPLog.printeException(e);
        }
        if (mDownloadManager != null) {
            mDownloadManager.quit();
            mDownloadManager = null;
        }
        new File(AdDownloadMgr.DOWNLOAD_PATH);
        
        // Stops the service regardless of start ids; a later start intent creates it again and
        // rebuilds the lazy fields.
        stopSelf();
        
    }

    /**
     * Reconciles in-memory tasks with the provider and then acts on one URL. The steps must run in
     * this order: reload rows, prune rows older than MAX_CACHE_TIMEOUT with their files, drop
     * tasks whose rows vanished, then dispatch the requested URL. Each step relies on the map left
     * by the step before.
     */
    private synchronized void ensureDownloadList(String url, String action) {
        // Lazy creation happens under the lock, because finishAll may have nulled the manager
        // since the last request.
        if( mAdDownloadInfoList == null ) {
            mAdDownloadInfoList = new HashMap<String, DownloadInfo>();
        }
        if( mDownloadManager == null ) {
            String userAgent = AdDownloadMgr.getInstance(this, "").getUserAgent();
            mDownloadManager = new DownloadManager(userAgent, MAX_THREAD_COUNT);
        }

        if( mAdDownloadTaskList == null ) {
            mAdDownloadTaskList = new HashMap<String, DownloadTask>();
        }

        // A failed query is logged, and the map keeps whatever it held before, because clear only
        // runs once a cursor is returned.
        try {
            Cursor c = getContentResolver().query(DownloadProvider.ProviderHelper.CONTENT_URI,
                    DownloadProvider.DownloadColumns.PROJECT_SELECT, null, null, null);
            if (c != null) {
                DownloadLog.i("query ok count = " + c.getCount());
                mAdDownloadInfoList.clear();
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        DownloadInfo info = new DownloadInfo();
                        info.name = c.getString(c.getColumnIndex("name"));
                        info.size = c.getLong(c.getColumnIndex("size"));
                        info.state = c.getInt(c.getColumnIndex("state"));
                        info.start = c.getLong(c.getColumnIndex("start"));
                        info.end = c.getLong(c.getColumnIndex("end"));
                        info.downloadsize = c.getLong(c
                                .getColumnIndex("download_size"));
                        info.url_path = c.getString(c.getColumnIndex("url_path"));
                        info.local_path = c.getString(c
                                .getColumnIndex("local_path"));
                        info.expose = c.getString(c.getColumnIndex("expose"));
                        info.icon_path = c.getString(c.getColumnIndex("icon_path"));

                        info.toMessage();

                        // Keyed by URL, which is the same key used for tasks and for the url_path
                        // extra.
                        mAdDownloadInfoList.put(info.url_path, info);
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            YPLog.printeException(e);
        }

        // With no rows left, nothing can be downloaded, so the whole service shuts down.
        if (mAdDownloadInfoList.size() <= 0) {
            finishAll();
        } else {
            // 删除超Timeout时间的缓存文件+数据
            long timeCurrent = System.currentTimeMillis();
            Iterator iter = mAdDownloadInfoList.entrySet().iterator();
            // Removes stale entries from the map and deletes each one's download file plus its
            // ".cfg" companion. Two provider deletes follow: installed rows (state 6) older than
            // the cutoff, then every row older than the cutoff.
            try {
                while (iter != null && iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    DownloadInfo val = (DownloadInfo) entry.getValue();

                    // Example: with now at 300,000,000 ms the cutoff is 40,800,000, so a row with
                    // start 40,000,000 is pruned and one with start 50,000,000 is kept.
                    if (key != null && val != null
                            && val.start < (timeCurrent - MAX_CACHE_TIMEOUT)) {
                        DownloadLog.i("delete cache timeout list+file key = " + key);
                        // Removing through the iterator is the only way to drop the entry without
                        // a ConcurrentModificationException during the loop.
                        iter.remove();
                        // 删除list
                        if (mAdDownloadInfoList.containsKey(key)) {
                            mAdDownloadInfoList.remove(key);
                        }
                        // 删除当前下载的文件
                        File tDownloadFile = new File(val.local_path);
                        if (tDownloadFile != null && tDownloadFile.exists()) {
                            tDownloadFile.delete();
                        }
                        // 删除当前下载的文件.cfg
                        File tDownloadFile1 = new File(val.local_path + ".cfg");
                        if (tDownloadFile1 != null && tDownloadFile1.exists()) {
                            tDownloadFile1.delete();
                        }
                    }
                }

                // 删除数据库installed已安装记录
                int rows = getContentResolver().delete(DownloadProvider.ProviderHelper.CONTENT_URI,
                        "state=? and start<?",
                        new String[] {"" + 6,
                                "" + (timeCurrent - MAX_CACHE_TIMEOUT)});
                DownloadLog.i("delete installed db rows = " + rows);
                // 删除数据库超timeout时间的记录
                rows = getContentResolver().delete(DownloadProvider.ProviderHelper.CONTENT_URI,
                        "start<?",
                        new String[] {"" + (timeCurrent - MAX_CACHE_TIMEOUT)});
                DownloadLog.i("delete cache timeout db rows = " + rows);
            } catch (Exception e) {
                YPLog.printeException(e);
            }
            if (mAdDownloadInfoList.size() > MAX_APK_COUNT) {
            }
            // Pruning may have emptied the map, which leads to the same shutdown as an empty
            // query.
            if (mAdDownloadInfoList.size() <= 0) {
                finishAll();
            } else {
                // 判断mAdDownloadTaskList里上次下载的任务是否放掉了，若放掉，停上次下载
                try {
                    // A task whose URL no longer has a row is cancelled. Its notification is
                    // cleared by recomputing the Base64 tag from the key.
                    iter = mAdDownloadTaskList.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String key = (String) entry.getKey();
                        DownloadTask dt = (DownloadTask) entry.getValue();

                        DownloadLog.i("mAdDownloadTaskList  download task key = " + key);
                        if (!mAdDownloadInfoList.containsKey(key)) {
                            DownloadLog.d("mAdDownloadTaskList delete download task key = " + key);
                            iter.remove();
                            dt.cancel();
                            // 清除掉notification
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancel(DownloadUtil.encodeBase64(key), ServiceDownloadNotifier.NOTIFY_DOWNLOAD_ID);
                        }
                    }

                    // 处理新的下载内容
                    if (mAdDownloadInfoList.containsKey(url) && (action == null || !action.equals(ServiceDownloadNotifier.DELETE_ACTION))) {
                        // Reached when url still has a row and the action is anything but delete;
                        // a null action counts as not delete.
                        DownloadInfo val = mAdDownloadInfoList.get(url);
                        DownloadTask dt = mAdDownloadTaskList.get(url);

                        DownloadLog.i("DownloadService mAdDownloadInfoList including url = " + url);
                        DownloadLog.i("DownloadService mAdDownloadInfoList val.state = " + val.state);
                        DownloadLog.i("DownloadService mAdDownloadInfoList dt = " + dt);

                        // States 0, 2 and 5 all resume an existing task or start a new one
                        // registered under the URL; state 3 stops an existing task; any other
                        // state, such as 4 or 6, does nothing.
                        if (val.state == 0) {
                            DownloadLog.d("mDownloadManager.startDownload ");
                            // 如果有维护对象，不需要再新建，直接继续
                            if (dt != null) {
                                dt.resume(true);
                            } else {
                                dt = mDownloadManager
                                        .startDownload(
                                                val.url_path,
                                                val.local_path,
                                                new ServiceDownloadNotifier(
                                                        getApplicationContext(), mHandler, val), false, true, true);
                                mAdDownloadTaskList.put(val.url_path, dt);
                            }
                        } else if (val.state == 3) {
                            // The stopped task stays in the map, so a later request in a resumable
                            // state can resume it.
                            DownloadLog.i("mDownloadManager.pause download");
                            if (dt != null) {
                                dt.stop();
                            }
                        } else if (val.state == 2) {
                            // 先判断有没有维护对象，有的话直接调用继续下载方法
                            DownloadLog.i("mDownloadManager.resume download");
                            // The new task's notifier is built from this row, so its name, size,
                            // path, icon and expose string come from the provider.
                            if (dt != null) {
                                dt.resume(true);
                            } else {
                                dt = mDownloadManager
                                        .startDownload(
                                                val.url_path,
                                                val.local_path,
                                                new ServiceDownloadNotifier(
                                                        getApplicationContext(), mHandler, val), false, true, true);
                                mAdDownloadTaskList.put(val.url_path, dt);
                            }
                        } else if (val.state == 5) {
                            // 上次遗留的下载失败状态，被动启动继续下载
                            DownloadLog.i("mDownloadManager.recover download");
                            if (dt != null) {
                                dt.resume(true);
                            } else {
                                dt = mDownloadManager
                                        .startDownload(
                                                val.url_path,
                                                val.local_path,
                                                new ServiceDownloadNotifier(
                                                        getApplicationContext(), mHandler, val), false, true, true);
                                mAdDownloadTaskList.put(val.url_path, dt);
                            }
                        }
                    }else if (mAdDownloadInfoList.containsKey(url) && action.equals(ServiceDownloadNotifier.DELETE_ACTION)) {
                        // 需要删除下载
                        DownloadInfo val = mAdDownloadInfoList.remove(url);
                        // A delete request removes the entry from both maps and stops any task,
                        // then deletes the download file and its ".cfg" companion; the provider
                        // row is not changed here.
                        DownloadTask dt = mAdDownloadTaskList.remove(url);
                        if (dt != null) {
                            dt.stop();
                        }
                        
                        File tDownloadFile = new File(val.local_path);
                        if (tDownloadFile != null && tDownloadFile.exists()) {
                            tDownloadFile.delete();
                        }
                        File tDownloadFile1 = new File(val.local_path + ".cfg");
                        if (tDownloadFile1 != null && tDownloadFile1.exists()) {
                            tDownloadFile1.delete();
                        }
                    }else {
                        // Reached when url has no row, for example after pruning removed it.
                        DownloadLog.e("shouldn't go into here!!! DownloadService mAdDownloadTaskList not including url = " + url);
                    }
                } catch (FileNotFoundException e) {
                    // Only these two checked exceptions are caught here; any other exception
                    // leaves the worker thread uncaught.
                    YPLog.printeException(e);
                } catch (URISyntaxException e) {
                    YPLog.printeException(e);
                }
            }
        }
    }
}
