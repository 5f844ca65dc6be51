/*
 * A single process-wide instance maps each original photo uri to its RestoreBean. Every method is
 * synchronized on that instance, so callers on different threads share one consistent map.
 */
package com.sohu.kan.controllers.photoedit.draws;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * The edits made while a post is written, by original photo uri. Cleared when the post is sent
 * or dropped.
 */
public class DrawDataManager {

    private static final DrawDataManager sInstance = new DrawDataManager();

    private final HashMap<String, RestoreBean> mRestoreBeans = new HashMap<>();

    private DrawDataManager() {
    }

    public static DrawDataManager getInstance() {
        return sInstance;
    }

    public synchronized void updateRestoreBean(String originalUri, RestoreBean bean) {
        // Null or empty keys are ignored, so they never enter the map.
        if (TextUtils.isEmpty(originalUri)) {
            return;
        }
        // A null bean removes the entry, which forgets that photo's edit.
        if (bean == null) {
            mRestoreBeans.remove(originalUri);
        } else {
            mRestoreBeans.put(originalUri, bean);
        }
    }

    public synchronized RestoreBean getRestoreBean(String originalUri) {
        // Returns null for a null key and for a uri with no entry.
        return originalUri == null ? null : mRestoreBeans.get(originalUri);
    }

    public synchronized boolean isContainsOriginalUrl(String originalUri) {
        return originalUri != null && mRestoreBeans.containsKey(originalUri);
    }

    public synchronized int size() {
        return mRestoreBeans.size();
    }

    public synchronized void clearRestoreBean() {
        mRestoreBeans.clear();
    }
}
