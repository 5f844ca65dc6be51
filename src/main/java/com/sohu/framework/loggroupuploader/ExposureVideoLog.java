/*
 * Exposure logging with the same repeat filter and endpoint as its parent, but each batch is
 * flushed after only 4 entries or ten minutes.
 */
package com.sohu.framework.loggroupuploader;

public class ExposureVideoLog extends ExposureLog {

    protected static final int LOG_GROUP_COUNT = 4;
    protected static final int LOG_GROUP_DURATION = 10 * 60 * 1000;

    @Override
    public int getDefaultGroupCount() {
        return LOG_GROUP_COUNT;
    }

    @Override
    public long getDefaultGroupInterval() {
        return LOG_GROUP_DURATION;
    }
}
