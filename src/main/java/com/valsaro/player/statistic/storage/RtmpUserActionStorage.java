package com.valsaro.player.statistic.storage;

/**
 * Cached live user action logs, saved in files ending in the live user action suffix.
 */
public class RtmpUserActionStorage extends Storage {

    public RtmpUserActionStorage(int maxCacheCount) {
        super(maxCacheCount);
    }

    @Override
    public String getFileSuffix() {
        return RTMP_USER_ACTION_FILE_SUFFIX;
    }
}
