/*
 * Sends ad tracking reports as plain GETs on one background thread and keeps those that fail in
 * shared preferences for a later retry. saveTracking2Db filters the address and queues a send, and
 * a failed send goes to keepFailed. uploadFaile takes the whole kept set out of the preferences
 * before resending it, so a report that fails again is stored anew. Failures are kept only after
 * init has set up the preferences; before that, they are not stored.
 */
package com.sohu.adsdk.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.adsdk.tracking.expose.Plugin_ExposeAction;
import com.sohu.adsdk.tracking.expose.Plugin_ExposeAdBoby;
import com.sohu.adsdk.tracking.expose.Plugin_VastTag;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends ad tracking reports (a GET on the report address). A report that cannot be sent is kept
 * (in shared preferences, at most {@link #MAX_FAILED}) and sent again by {@link #uploadFaile()}.
 * Addresses that are not http(s) are dropped.
 */
public class TrackingManager {
    private static final String TAG = "AdTracking";
    private static final String PREFS = "sohu_ad_tracking";
    private static final String KEY_FAILED = "failed";
    /**
     * Cap on kept addresses; once it is reached, further failures are dropped rather than
     * replacing older ones.
     */
    private static final int MAX_FAILED = 200;
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 5000;

    private static final TrackingManager INSTANCE = new TrackingManager();

    /**
     * A single thread, so sends and retries never overlap and run in the order they were queued.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private SharedPreferences mPrefs;
    private String mUserAgent = "";
    private boolean mLogOn;

    private TrackingManager() {
    }

    public static TrackingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only the first call with a non-null context takes effect. The application context is
     * preferred, so the preferences don't hold on to an activity.
     */
    public synchronized void init(Context context) {
        if (mPrefs == null && context != null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            mPrefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent == null ? "" : userAgent;
    }

    public void setLogStatus(boolean on) {
        mLogOn = on;
    }

    /** Queues one report; the kind, measurer and action only go to the log. */
    public void saveTracking2Db(Plugin_ExposeAdBoby adBody, final String url, Plugin_VastTag tag,
                                Plugin_ExposeAction action) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            log("drop " + adBody + "/" + tag + "/" + action + ": " + url);
            return;
        }
        log("report " + adBody + "/" + tag + "/" + action + ": " + url);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!send(url)) {
                    keepFailed(url);
                }
            }
        });
    }

    /** Sends the kept reports again; those that fail once more stay kept. */
    public void uploadFaile() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Set<String> failed;
                // The same lock as keepFailed guards both the read and the removal, so the two
                // steps happen as one with respect to keepFailed.
                synchronized (TrackingManager.this) {
                    if (mPrefs == null) {
                        return;
                    }
                    // A copy is taken because the set returned by getStringSet must not be changed
                    // in place.
                    failed = new HashSet<String>(mPrefs.getStringSet(KEY_FAILED, new HashSet<String>()));
                    mPrefs.edit().remove(KEY_FAILED).apply();
                }
                for (String url : failed) {
                    if (!send(url)) {
                        keepFailed(url);
                    }
                }
            }
        });
    }

    private boolean send(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setInstanceFollowRedirects(true);
            if (!TextUtils.isEmpty(mUserAgent)) {
                conn.setRequestProperty("User-Agent", mUserAgent);
            }
            int code = conn.getResponseCode();
            // Any 2xx or 3xx status counts as delivered. 4xx, 5xx, a bad address or a timeout
            // return false.
            return code >= 200 && code < 400;
        } catch (Exception e) {
            log("send failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private synchronized void keepFailed(String url) {
        if (mPrefs == null) {
            return;
        }
        // Copied before adding, for the same reason as in uploadFaile. Because it is a set, an
        // address kept twice is stored only once.
        Set<String> failed = new HashSet<String>(mPrefs.getStringSet(KEY_FAILED, new HashSet<String>()));
        if (failed.size() < MAX_FAILED) {
            failed.add(url);
            mPrefs.edit().putStringSet(KEY_FAILED, failed).apply();
        }
    }

    private void log(String msg) {
        if (mLogOn) {
            Log.d(TAG, msg);
        }
    }
}
