package com.valsaro.player.statistic.storage;

/**
 * Cached user action logs, saved in files ending in the user action suffix.
 */
public class UserActionStorage extends Storage {

    public UserActionStorage(int maxCacheCount) {
        super(maxCacheCount);
    }

    @Override
    public String getFileSuffix() {
        return USER_ACTION_FILE_SUFFIX;
    }
}
