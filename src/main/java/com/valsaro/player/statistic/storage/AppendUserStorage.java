package com.valsaro.player.statistic.storage;

/**
 * Cached append-user logs, saved in files ending in the append-user suffix.
 */
public class AppendUserStorage extends Storage {

    public AppendUserStorage(int maxCacheCount) {
        super(maxCacheCount);
    }

    @Override
    public String getFileSuffix() {
        return APPEND_USER_FILE_SUFFIX;
    }
}
