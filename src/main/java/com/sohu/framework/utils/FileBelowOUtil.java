/*
 * Lazily builds one process-wide instance that opens a multi-process MMKV store with the id
 * fileCache and exposes it as SharedPreferences. The store maps a directory's absolute path to the
 * set of entry names recorded in it. addFileName adds a name to its parent's set and getFileNames
 * reads a set. getLock hands out one monitor object per absolute path for callers to synchronize
 * on.
 */
package com.sohu.framework.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sohu.framework.Framework;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.tencent.mmkv.MMKVHandler;

public class FileBelowOUtil {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile FileBelowOUtil fileBelowOUtil;
    private ConcurrentHashMap<String, Object> mLock = new ConcurrentHashMap<>();
    private SharedPreferences mSharedPreferences;

    private FileBelowOUtil() {
        // The setup below runs only when MMKV.getRootDir() returns null or empty.
        if (TextUtils.isEmpty(MMKV.getRootDir())) {
            MMKV.initialize(Framework.getContext());
            MMKV.registerHandler(new MMKVHandler() {
                @Override
                public void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message) {

                }

                @Override
                public MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapId) {
                    // On a CRC or file-length error, MMKV is told to recover the data instead of
                    // discarding it.
                    return MMKVRecoverStrategic.OnErrorRecover;
                }

                @Override
                public MMKVRecoverStrategic onMMKVFileLengthError(String mmapId) {
                    return MMKVRecoverStrategic.OnErrorRecover;
                }

                @Override
                public boolean wantLogRedirecting() {
                    return true;
                }

                public long getNativeLogHandler() {
                    return 0;
                }
            });
        }
        mSharedPreferences = MMKV.mmkvWithID("fileCache", MMKV.MULTI_PROCESS_MODE);
    }

    public static FileBelowOUtil getInstance() {
        if (fileBelowOUtil == null) {
            synchronized (FileBelowOUtil.class) {
                if (fileBelowOUtil == null) {
                    fileBelowOUtil = new FileBelowOUtil();
                }
            }
        }
        return fileBelowOUtil;
    }

    public void addFileName(File path) {
        String name = path.getParentFile().getAbsolutePath();
        // An empty set is the default, so the first name recorded under a parent creates the key;
        // apply runs only when the name was new, so a duplicate causes no write.
        Set<String> lists = mSharedPreferences.getStringSet(name, new HashSet<String>());
        if (lists.add(path.getName())) {
            mSharedPreferences.edit().putStringSet(name, lists).apply();
        }
    }

    public Set<String> getFileNames(String path) {
        // Returns null when nothing is recorded for the path, and callers check for that.
        return mSharedPreferences.getStringSet(path, null);
    }

    public Object getLock(File key) {
        // If two threads race here, putIfAbsent keeps the first object stored and the other thread
        // adopts it, so all callers for one path share the same monitor.
        Object obj = mLock.get(key.getAbsolutePath());
        if (obj == null) {
            obj = new Object();
            Object existing = mLock.putIfAbsent(key.getAbsolutePath(), obj);
            if (existing != null) {
                obj = existing;
            }
        }
        return obj;
    }

    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }
}
