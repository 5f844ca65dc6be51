package com.valsaro.player.statistic.storage;

/**
 * Cached live view logs, saved in files ending in the live view suffix.
 */
public class RtmpVVStorage extends Storage {

    public RtmpVVStorage(int maxCacheCount) {
        super(maxCacheCount);
    }

    @Override
    public String getFileSuffix() {
        return RTMP_VV_FILE_SUFFIX;
    }
}
