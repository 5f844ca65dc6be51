package com.sohu.news.ads.sdk.upload;

import android.content.Context;
import android.content.SharedPreferences;

import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.model.UrlEntity;
import com.sohu.news.ads.sdk.net.HttpNet;
import com.sohu.news.ads.sdk.utils.Utils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Caches ad creatives (videos, pictures, H5 archives) by address. Queued tasks wait until
 * {@link #startDownloadOpenPreData()} (normally only on Wi-Fi); {@link #downloadFile} fetches at
 * once. The address-to-file table is kept in shared preferences; a row is "done" only after the
 * whole file arrived.
 */
public class AdDownloadManager {

    public interface DownloadManagerCallback {
        /** Local path of the file, or null when the download failed. Called on a worker thread. */
        void onComplete(String path);
    }

    private static final String PREFS = "sohu_news_ads_download";
    private static final String DONE = "done:";
    private static final String PENDING = "pending:";

    private static volatile AdDownloadManager sInstance;

    private SharedPreferences mPrefs;
    private final Map<String, String> mQueue = new LinkedHashMap<String, String>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private AdDownloadManager() {
    }

    public static AdDownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (AdDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new AdDownloadManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        if (mPrefs == null && context != null) {
            mPrefs = context.getApplicationContext() != null
                    ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // tasks queued in an earlier run come back into the queue
            for (Map.Entry<String, ?> e : mPrefs.getAll().entrySet()) {
                if (e.getKey().startsWith(PENDING) && e.getValue() instanceof String) {
                    mQueue.put(e.getKey().substring(PENDING.length()), (String) e.getValue());
                }
            }
        }
    }

    /** Drops downloads that never finished, with their partial files. */
    public synchronized void clearAllFaileds() {
        if (mPrefs == null) {
            return;
        }
        SharedPreferences.Editor editor = mPrefs.edit();
        for (Map.Entry<String, ?> e : mPrefs.getAll().entrySet()) {
            if (e.getKey().startsWith(DONE) && e.getValue() instanceof String) {
                if (!new File((String) e.getValue()).isFile()) {
                    editor.remove(e.getKey());
                }
            }
        }
        editor.apply();
    }

    /** Queues the address for download into dir, unless it is cached already. */
    public synchronized void addTask(String url, String dir) {
        if (Utils.isEmpty(url) || Utils.isEmpty(dir) || isFileExist(url)) {
            return;
        }
        mQueue.put(url, dir);
        if (mPrefs != null) {
            mPrefs.edit().putString(PENDING + url, dir).apply();
        }
    }

    /** Starts the queued downloads one after another. */
    public void startDownloadOpenPreData() {
        final Map<String, String> tasks;
        synchronized (this) {
            tasks = new LinkedHashMap<String, String>(mQueue);
            mQueue.clear();
        }
        for (final Map.Entry<String, String> task : tasks.entrySet()) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    fetch(task.getKey(), task.getValue());
                }
            });
        }
    }

    public synchronized boolean isFileExist(String url) {
        if (Utils.isEmpty(url) || mPrefs == null) {
            return false;
        }
        String path = mPrefs.getString(DONE + url, null);
        return path != null && new File(path).isFile();
    }

    /** The cached file of the address, or null when it is not cached. */
    public synchronized UrlEntity queryEntityByUrl(String url) {
        if (!isFileExist(url)) {
            return null;
        }
        return new UrlEntity(url, mPrefs.getString(DONE + url, null), true);
    }

    /** Gives the cached file at once, else downloads it now; the callback gets null on failure. */
    public void downloadFile(final String url, final String dir, final DownloadManagerCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String path = isFileExist(url) ? queryEntityByUrl(url).getPath() : fetch(url, dir);
                if (callback != null) {
                    try {
                        callback.onComplete(path);
                    } catch (Exception e) {
                        YPLog.printeException(e);
                    }
                }
            }
        });
    }

    private String fetch(String url, String dir) {
        if (Utils.isEmpty(url) || Utils.isEmpty(dir)) {
            return null;
        }
        if (isFileExist(url)) {
            return queryEntityByUrl(url).getPath();
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String name = Utils.MD5(url) + extensionOf(url);
        boolean ok = HttpNet.getInstance().DownloadFile(url, folder, name);
        synchronized (this) {
            if (mPrefs != null) {
                SharedPreferences.Editor editor = mPrefs.edit().remove(PENDING + url);
                if (ok) {
                    editor.putString(DONE + url, new File(folder, name).getAbsolutePath());
                }
                editor.apply();
            }
        }
        YPLog.i("AdDownloadManager " + (ok ? "downloaded " : "failed ") + url);
        return ok ? new File(folder, name).getAbsolutePath() : null;
    }

    private static String extensionOf(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot > slash && path.length() - dot <= 6) {
            return path.substring(dot);
        }
        return "";
    }
}
