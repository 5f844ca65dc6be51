/*
 * Static front for player settings. Most setters and getters forward one value to PlayerSettings
 * unchanged, while the sub-partner pair reads and writes a static field on Constants directly.
 * Only setPreferDefinition validates its input: it reports an out-of-range value through
 * ErrorReporter and keeps the old one. No call order is enforced, but code that reads
 * PlayerSettings or Constants sees a value only after it has been set.
 */
package com.valsaro.api;

import com.valsaro.player.config.Constants;
import com.valsaro.player.config.PlayerSettings;

import unnamed.ErrorReporter;

/**
 * 播放器设置管理类<br>
 */
public class SohuPlayerSetting {

    // 下面为sdk的一些属性设置，如不需要可以不设置
    /**
     * 自定义子渠道
     *
     * @param value 子渠道
     */
    public static final void setSubPartner(final String value) {
        // Plain assignment to a shared static, so the last value set wins for the whole process
        // and a null is stored as given.
        Constants.SUB_PARTNER = value;
    }

    public static final String getSubPartner() {
        return Constants.SUB_PARTNER;
    }

    /**
     * 设置预加载mp4的路径<br>
     *
     * @param path 路径
     */
    public static final void setSohuPlayerMp4CachePath(final String path) {
        // The path is forwarded with no check for null, emptiness or existence.
        PlayerSettings.setPlayerMp4CachePath(path);
    }

    /**
     * 获取预加载mp4的路径<br>
     */
    public static final String getSohuPlayerMp4CachePath() {
        return PlayerSettings.getPlayerMp4CachePath();
    }

    /**
     * 设置播放器log缓存路径<br>
     *
     * @param path 路径
     */
    public static final void setSohuPlayerCachePath(final String path) {
        PlayerSettings.setPlayerCachePath(path);
    }

    /**
     * 获取播放器log缓存路径<br>
     */
    public static final String getSohuPlayerCachePath() {
        return PlayerSettings.getPlayerCachePath();
    }

    /**
     * 设置播发器log的文件个数<br>
     *
     * @param cacheSize 文件个数
     */
    public static final void setSohuPlayerCacheSize(final int cacheSize) {
        // No range check is done here, so zero or negative counts reach PlayerSettings as given;
        // the same holds for the hour value below.
        PlayerSettings.setPlayerCacheSize(cacheSize);
    }

    /**
     * 获取播发器log的文件数<br>
     */
    public static final int getSohuPlayerCacheSize() {
        return PlayerSettings.getPlayerCacheSize();
    }

    /**
     * 设置播发器log的文件小时数<br>
     *
     * @param hour 小时数
     */
    public static final void setSohuPlayerCacheTime(final int hour) {
        PlayerSettings.setPlayerCacheTime(hour);
    }

    /**
     * 获取播发器log的文件小时数<br>
     */
    public static final int getSohuPlayerCacheTime() {
        return PlayerSettings.getPlayerCacheTime();
    }

    /**
     * 设置是否下载带SO
     *
     * @param flag 是否下载带SO
     */
    public static final void setDownloadWithSo(boolean flag) {
        PlayerSettings.setDownloadWithSo(flag);
    }

    public static final boolean getDownloadWithSo() {
        return PlayerSettings.getDownloadWithSo();
    }

    /**
     * 设置优先清晰度<br>
     *
     * @param definition 0~8
     */
    public static final void setPreferDefinition(final int definition) {

        // Bounds are inclusive: 0 and 8 are accepted, while -1 or 9 is reported through
        // ErrorReporter and the earlier preference stays in effect.
        if (definition < 0
                || definition > 8) {
            ErrorReporter.report("Invalid deinition value");
            // Returning early keeps an invalid value out of PlayerSettings; the method returns
            // nothing, so the report is the only sign of rejection.
            return;
        }

        PlayerSettings.setPreferDefinition(definition);
    }

    /**
     * 获取优先清晰度<br>
     */
    public static final int getPreferDefinition() {
        return PlayerSettings.getPreferDefinition();
    }

    /**
     * 设置是否连续播放<br>
     *
     * @param needContinuePlay 是否连续播放
     */
    public static final void setNeedContinuePlay(final boolean needContinuePlay) {
        PlayerSettings.setNeedContinuePlay(needContinuePlay);
    }

    /**
     * 获取是否连续播放<br>
     */
    public static final boolean getNeedContinuePlay() {
        return PlayerSettings.getNeedContinuePlay();
    }

    /**
     * 自动播下一个
     *
     * @param flag 是否自动播下一个
     */
    public static final void setNeedAutoNext(boolean flag) {
        PlayerSettings.setNeedAutoNext(flag);
    }

    public static final boolean getNeedAutoNext() {
        return PlayerSettings.getNeedAutoNext();
    }


    /**
     * 设置系统播放器预缓冲最大数
     */
    public static final void setPlayerMp4CacheSize(final int count) {
        PlayerSettings.setPlayerMp4CacheSize(count);
    }

    /**
     * 设置是否跳过片头<br>
     *
     * @param needSkipHeader 是否跳过片头
     */
    public static final void setNeedSkipHeader(final boolean needSkipHeader) {
        PlayerSettings.setNeedSkipHeader(needSkipHeader);
    }

    /**
     * 获取系统播放器预缓冲最大数
     */
    public static int getPlayerMp4CacheSize() {
        return PlayerSettings.getPlayerMp4CacheSize();
    }

    /**
     * 获取是否跳过片头<br>
     */
    public static final boolean getNeedSkipHeader() {
        return PlayerSettings.getNeedSkipHeader();
    }

    /**
     * 设置是否跳过片尾<br>
     *
     * @param needSkipTail 是否跳过片尾
     */
    public static final void setNeedSkipTail(final boolean needSkipTail) {
        PlayerSettings.setNeedSkipTail(needSkipTail);
    }

    /**
     * 获取是否跳过片尾<br>
     */
    public static final boolean getNeedSkipTail() {
        return PlayerSettings.getNeedSkipTail();
    }

    /**
     * 设置是否用系统播放器播放广告<br>
     *
     * @param playAdvertWithSystemPlayer 是否用系统播放器播放广告
     */
    public static final void setPlayAdvertWithSystemPlayer(final boolean playAdvertWithSystemPlayer) {
        PlayerSettings.setPlayAdvertWithSystemPlayer(playAdvertWithSystemPlayer);
    }

    /**
     * 获取是否用系统播放器播放广告<br>
     */
    public static final boolean getPlayAdvertWithSystemPlayer() {
        return PlayerSettings.getPlayAdvertWithSystemPlayer();
    }

    /**
     * 设置是否显示下载对话框<br>
     *
     * @param needDownloadDialog 是否显示下载对话框
     */
    public static final void setNeedDownloadDialog(final boolean needDownloadDialog) {
        PlayerSettings.setNeedDownloadDialog(needDownloadDialog);
    }

    /**
     * 获取是否显示下载对话框<br>
     */
    public static final boolean getNeedDownloadDialog() {
        return PlayerSettings.getNeedDownloadDialog();
    }

    /**
     * 设置硬解或者软解<br>
     *
     * @param decodeType 解码类型
     */
    public static final void setDecodeType(final int decodeType) {
        // decodeType is not checked against any range here; which values select hardware or
        // software decoding is decided by PlayerSettings.
        PlayerSettings.setDecodeType(decodeType);
    }

    /**
     * 获取硬解或者软解.<br>
     */
    public static final int getDecodeType() {
        return PlayerSettings.getDecodeType();
    }


}
