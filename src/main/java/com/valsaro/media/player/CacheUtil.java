/*
 * Builds paths for video caching under a fixed subdirectory of the app's external cache directory,
 * and asks SofaMediaPlayer to trim that directory against a 512 MB ceiling. getVideoCacheDir
 * creates the directory on every call, so either public method can run before anything else has
 * touched the disk.
 */
package com.valsaro.media.player;

import android.content.Context;

import com.sohu.sofa.sofaplayer_java.SofaMediaPlayer;
import com.valsaro.player.util.LogManager;

import java.io.File;

public class CacheUtil {
        private static final String TAG = "CacheUtil";
        private String cachePathPrefix;
        public static boolean isUseMp4Cache = true;

        private boolean isUseDiskCache = false;
        private boolean isOpenDiskCache = false;

        public final static long CACHE_FILE_FORWARDS_CAPACITY = 16 * 1024 * 1024;         //保留16M
        /**
         * 512 * 1024 * 1024 = 536,870,912 is computed in int and still fits, so it widens to long
         * without overflow; one more doubling would overflow before widening.
         */
        public final static long CACHE_MAX_CAPACITY = 512 * 1024 * 1024;     //最大512M

        public static void deleteCacheIfNeed(Context context) {
            try {
                String videoCacheDirPath = getVideoCacheDir(context);
                SofaMediaPlayer.checkAndRemoveCache(videoCacheDirPath, CACHE_MAX_CAPACITY, 0.5f);
                LogManager.d(TAG, "deleteCacheIfNeed dir ? " + videoCacheDirPath);
                LogManager.d(TAG, "deleteCacheIfNeed CACHE_MAX_CAPACITY ? " + CACHE_MAX_CAPACITY);
            } catch(Exception e) {
                LogManager.printStackTrace(e);
            } catch (UnsatisfiedLinkError error) {
                LogManager.d(TAG, "error ? " + error);
            }
        }

        public static String getCachePathPrefix(Context context, String token) {
            // Starts empty so that a failure inside getVideoCacheDir returns an empty string
            // rather than null.
            String cachePathPrefix = "";
            try {
                // For example, token abc gives <external cache dir>/huyouvideo/abc; the token is
                // appended as given.
                cachePathPrefix = getVideoCacheDir(context) + "/" + token;
                LogManager.d(TAG, "cachePathPrefix ? " + cachePathPrefix);
                return cachePathPrefix;
            } catch (Exception e) {
                LogManager.printStackTrace(e);
                return cachePathPrefix;
            }
        }

        private static String getVideoCacheDir(Context appContext) {
            File cacheFile = new File(appContext.getExternalCacheDir().getAbsolutePath() + "/" + "huyouvideo");
            // The mkdirs result is ignored: it is false both on failure and when the directory
            // already exists, so the path is returned either way.
            cacheFile.mkdirs();
            return cacheFile.getAbsolutePath();
        }
    }
