/*
 * Holds the player's options in static fields with fixed defaults, so every caller in the process
 * reads the same values and sees a change from any setter on its next get. Setters store what they
 * are given, with no checks and no persistence, so nothing survives a process restart. Only the
 * two cache path getters compute anything: while no path is set, each call builds one under the
 * app's cache directory.
 */
package com.valsaro.player.config;

import android.content.Context;

import com.valsaro.player.base.AppContext;

import java.io.File;

/**
 * Player settings made by the host through SohuPlayerSetting; they last for the process.
 */
public class PlayerSettings {
    /**
     * Null until the host sets a path; getPlayerCachePath then falls back to a directory named
     * valsaro_m3u8_cache.
     */
    private static String playerCachePath;
    /** number of cached m3u8 files kept */
    private static int playerCacheSize = 20;
    /** hours a cached m3u8 file is kept */
    private static int playerCacheTime = 24;
    /**
     * Null until set; the mp4 cache path then falls back to valsaro_mp4_cache in the same way.
     */
    private static String playerMp4CachePath;
    /** number of preloaded mp4 files kept */
    private static int playerMp4CacheSize = 10;
    private static boolean downloadWithSo = false;
    /** definition code preferred when a video starts: 1 fluency, 2 high, 4 super, 8 original */
    private static int preferDefinition = 2;
    /**
     * These defaults hold until a setter runs: continue play and auto next start on, and skipping
     * header and tail start off.
     */
    private static boolean needContinuePlay = true;
    private static boolean needAutoNext = true;
    private static boolean needSkipHeader = false;
    private static boolean needSkipTail = false;
    private static boolean playAdvertWithSystemPlayer = false;
    private static boolean needDownloadDialog = true;
    /** 0 software, 1 hardware decoding */
    private static int decodeType = 1;

    /**
     * A directory under the app's cache directory, used when the host set none.
     */
    private static String defaultDir(String name) {
        // AppContext may not have a context yet, which the null check below covers.
        Context context = AppContext.getContext();
        // Without a context the bare name comes back, a path relative to the working directory.
        // With one, a cache dir of /x/cache gives /x/cache/valsaro_m3u8_cache. The directory is
        // not created here.
        return context == null ? name : new File(context.getCacheDir(), name).getPath();
    }

    public static String getPlayerCachePath() {
        // The default is rebuilt on each call and never stored, so a call made before a context
        // exists and one made after can return different paths.
        return playerCachePath != null ? playerCachePath : defaultDir("valsaro_m3u8_cache");
    }

    public static void setPlayerCachePath(String path) {
        // Passing null restores the default directory on the next get.
        playerCachePath = path;
    }

    public static int getPlayerCacheSize() {
        return playerCacheSize;
    }

    public static void setPlayerCacheSize(int size) {
        // No range check: zero or a negative count is stored as given.
        playerCacheSize = size;
    }

    public static int getPlayerCacheTime() {
        return playerCacheTime;
    }

    public static void setPlayerCacheTime(int hours) {
        playerCacheTime = hours;
    }

    public static String getPlayerMp4CachePath() {
        return playerMp4CachePath != null ? playerMp4CachePath : defaultDir("valsaro_mp4_cache");
    }

    public static void setPlayerMp4CachePath(String path) {
        playerMp4CachePath = path;
    }

    public static int getPlayerMp4CacheSize() {
        return playerMp4CacheSize;
    }

    public static void setPlayerMp4CacheSize(int count) {
        playerMp4CacheSize = count;
    }

    public static boolean getDownloadWithSo() {
        return downloadWithSo;
    }

    public static void setDownloadWithSo(boolean flag) {
        downloadWithSo = flag;
    }

    public static int getPreferDefinition() {
        return preferDefinition;
    }

    public static void setPreferDefinition(int definition) {
        // Any int is kept, including one outside the listed codes.
        preferDefinition = definition;
    }

    public static boolean getNeedContinuePlay() {
        return needContinuePlay;
    }

    public static void setNeedContinuePlay(boolean flag) {
        needContinuePlay = flag;
    }

    public static boolean getNeedAutoNext() {
        return needAutoNext;
    }

    public static void setNeedAutoNext(boolean flag) {
        needAutoNext = flag;
    }

    public static boolean getNeedSkipHeader() {
        return needSkipHeader;
    }

    public static void setNeedSkipHeader(boolean flag) {
        needSkipHeader = flag;
    }

    public static boolean getNeedSkipTail() {
        return needSkipTail;
    }

    public static void setNeedSkipTail(boolean flag) {
        needSkipTail = flag;
    }

    public static boolean getPlayAdvertWithSystemPlayer() {
        return playAdvertWithSystemPlayer;
    }

    public static void setPlayAdvertWithSystemPlayer(boolean flag) {
        playAdvertWithSystemPlayer = flag;
    }

    public static boolean getNeedDownloadDialog() {
        return needDownloadDialog;
    }

    public static void setNeedDownloadDialog(boolean flag) {
        needDownloadDialog = flag;
    }

    public static int getDecodeType() {
        return decodeType;
    }

    public static void setDecodeType(int type) {
        // Any int is stored, not only the 0 and 1 described above.
        decodeType = type;
    }
}
