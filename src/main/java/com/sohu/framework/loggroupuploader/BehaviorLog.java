/*
 * Configures the batching uploader for behavior logs. Batches of 32 entries or 600000 ms (ten
 * minutes) go to a fixed endpoint, and nothing is posted until the network is connected and a
 * common parameter is set.
 */
package com.sohu.framework.loggroupuploader;

import android.text.TextUtils;

import com.sohu.framework.info.DeviceInfo;

public class BehaviorLog extends ILog {

    protected static final int LOG_GROUP_COUNT = 32;
    protected static final int LOG_GROUP_DURATION = 600000;

    @Override
    public int getDefaultGroupCount() {
        return LOG_GROUP_COUNT;
    }

    @Override
    public long getDefaultGroupInterval() {
        return LOG_GROUP_DURATION;
    }

    @Override
    public String getDefaultServerUrl() {
        return "https://pic.k.sohu.com/img8/wb/tj/batch/a.gif";
    }

    @Override
    public boolean shouldPostLogNow() {
        return DeviceInfo.isNetworkConnected() && !TextUtils.isEmpty(mCommonParam);
    }
}
