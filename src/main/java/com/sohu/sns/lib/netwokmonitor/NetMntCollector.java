/*
 * Persists monitor events as one serialized ArrayList in the app's files directory and hands them
 * to a registered listener. save appends; upload drops events past the retain window, offers the
 * rest, and on success removes that prefix and stores the time that checkUpload compares with the
 * upload interval. File access is read-whole, change, write-whole under LOCK, and the class
 * monitor keeps uploads one at a time.
 */
package com.sohu.sns.lib.netwokmonitor;

import android.content.Context;
import android.content.SharedPreferences;

import com.sohu.sns.lib.netwokmonitor.cache.models.NetMntLogData;
import com.sohu.sns.lib.netwokmonitor.cache.utils.NetMntSerializeUtil;
import com.sohu.sns.lib.netwokmonitor.config.BiMonitorBuilder;
import com.sohu.sns.lib.netwokmonitor.utils.NetMntLogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps network-monitor events in a file of the app until the upload listener takes them. An
 * upload runs at most once per upload interval (checkUpload) or on demand (upload_Async); events
 * older than the retain time are dropped.
 */
public class NetMntCollector {

    private static final String TAG = "NetMntCollector";
    private static final String CACHE_FILE = "netmnt.cache";
    private static final String PREFS = "netmnt";
    private static final String KEY_LAST_UPLOAD = "last_upload";

    /**
     * Hands a batch to whoever sends it; true when it was sent and may be dropped here.
     */
    public interface OnNetMntUploadListener {
        boolean onUpload(List<NetMntLogData> dataList);
    }

    /**
     * Static, so one listener serves the whole process.
     */
    private static OnNetMntUploadListener sUploadListener;
    /**
     * Guards the cache file; it is never held while the listener runs.
     */
    private static final Object LOCK = new Object();

    public static void setNetMntUploadListener(OnNetMntUploadListener listener) {
        sUploadListener = listener;
    }

    public static void save(Context context, String appVersion, String ip, String network, String operator,
                            String pId, String aId, HashMap<String, String> data) {
        NetMntLogData log = new NetMntLogData();
        log.time = System.currentTimeMillis();
        log.app_version = appVersion;
        log.ip = ip;
        log.network = network;
        log.operator = operator;
        log.p_id = pId;
        log.a_id = aId;
        log.data = data;
        // Read, append and write stay under one lock, or two concurrent saves could each drop the
        // other's event.
        synchronized (LOCK) {
            List<NetMntLogData> all = read(context);
            all.add(log);
            write(context, all);
        }
        NetMntLogUtils.d(TAG, "save " + aId);
    }

    /**
     * Uploads when the last upload is older than the upload interval.
     */
    public static void checkUpload(Context context) {
        // Defaults to 0, so the first call normally uploads; only a successful upload stores a
        // time, so after a failure each call starts a new thread.
        long last = prefs(context).getLong(KEY_LAST_UPLOAD, 0);
        // Example: interval 3,600,000 ms and last upload 1,800,000 ms ago means no upload.
        if (System.currentTimeMillis() - last >= BiMonitorBuilder.get().getUploadInterval()) {
            upload_Async(context);
        }
    }

    public static void upload_Async(final Context context) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(app);
            }
        }, TAG).start();
    }

    /**
     * Drops expired events, hands the rest to the listener and forgets those it sent.
     */
    public static synchronized boolean upload(Context context) {
        OnNetMntUploadListener listener = sUploadListener;
        List<NetMntLogData> batch;
        synchronized (LOCK) {
            batch = read(context);
            // Events saved before now minus retain are dropped, and the pruned list is written
            // back whatever the listener later answers.
            long oldest = System.currentTimeMillis() - BiMonitorBuilder.get().getDataRetain();
            for (Iterator<NetMntLogData> it = batch.iterator(); it.hasNext(); ) {
                if (it.next().time < oldest) {
                    it.remove();
                }
            }
            write(context, batch);
        }
        // LOCK is free here, so save may append while the listener runs.
        if (listener == null || batch.isEmpty() || !listener.onUpload(batch)) {
            return false;
        }
        synchronized (LOCK) {
            // Events saved meanwhile were appended after the batch.
            List<NetMntLogData> all = read(context);
            // Only save adds, and only by appending, so the first batch.size() entries are the
            // batch: 5 sent, 2 saved meanwhile, 7 read, subList(5, 7) keeps the 2.
            write(context, all.subList(Math.min(batch.size(), all.size()), all.size()));
        }
        prefs(context).edit().putLong(KEY_LAST_UPLOAD, System.currentTimeMillis()).apply();
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    private static List<NetMntLogData> read(Context context) {
        File file = new File(context.getFilesDir(), CACHE_FILE);
        if (!file.exists()) {
            return new ArrayList<NetMntLogData>();
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // Sized from the file length; read may return fewer bytes, so it loops until the
            // buffer is full or the stream ends.
            byte[] buf = new byte[(int) file.length()];
            int off = 0;
            while (off < buf.length) {
                int n = in.read(buf, off, buf.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            Object list = NetMntSerializeUtil.deserializeObject(buf);
            // Anything but an ArrayList, or any exception, gives an empty list, so the next write
            // replaces the file.
            if (list instanceof ArrayList) {
                return (ArrayList<NetMntLogData>) list;
            }
        } catch (Exception e) {
            NetMntLogUtils.d(TAG, "read failed: " + e);
        }
        return new ArrayList<NetMntLogData>();
    }

    private static void write(Context context, List<NetMntLogData> list) {
        // Copied because upload passes a subList view, which is not Serializable, and read accepts
        // only an ArrayList.
        byte[] buf = NetMntSerializeUtil.serializeObject(new ArrayList<NetMntLogData>(list));
        if (buf == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), CACHE_FILE))) {
            out.write(buf);
        } catch (Exception e) {
            NetMntLogUtils.d(TAG, "write failed: " + e);
        }
    }
}
