/*
 * Batches exposure logs like its base class but drops repeats. Each log is parsed into key=value
 * pairs and compared, ignoring value case, with every pair map accepted since the last memory
 * post. Batches hold 128 entries or ten minutes, and the endpoint depends on the server type. The
 * one-argument addLog batches with the repeat check on, and the one-argument postLogNow posts with
 * it off. The filter is emptied each time the memory buffer is posted.
 */
package com.sohu.framework.loggroupuploader;

import android.text.TextUtils;

import com.sohu.framework.info.DeviceInfo;
import com.sohu.framework.info.SystemInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExposureLog extends ILog {

    protected static final int LOG_GROUP_COUNT = 128;
    protected static final int LOG_GROUP_DURATION = 10 * 60 * 1000;

    private static final String URL_PREPARE = "https://onlinetestapi.k.sohu.com/img9/wb/st/batch/o.gif";
    private static final String URL_NORMAL = "https://pic.k.sohu.com/img9/wb/st/batch/o.gif";

    /**
     * Pair maps of logs already accepted. The Integer is always 1, so the map works as a
     * concurrent set keyed by content.
     */
    private ConcurrentHashMap<Map<String, String>, Integer> mFilterMaps = new ConcurrentHashMap<>();

    public void addLog(String str, boolean isCheckRepeat) {
        // Locks this instance so the repeat check and the insert happen as one step. The base
        // addLog is synchronized on the same instance, so the nested lock is simply re-entered.
        synchronized (this) {
            if (!isCheckRepeat || !checkRepeat(str)) {
                super.addLog(str);
            }
        }
    }

    /**
     * Returns true for an empty log or one that matches a recorded map, and records the log
     * otherwise. The first call with a given content returns false and later calls return true;
     * for example "b=2&a=1" is a repeat of an earlier "a=1&B=2"'s keys only if the values match
     * ignoring case.
     */
    public boolean checkRepeat(String log) {
        if (TextUtils.isEmpty(log)) {
            return true;
        }
        String[] splitLogs = log.split("&");
        Map<String, String> newFilterMap = new HashMap<>();
        for (String tempLog : splitLogs) {
            // Segments without exactly one usable '=' are skipped, so "flag", "x=" and "x=1=2"
            // take no part in the comparison.
            String[] keyVale = tempLog.split("=");
            if (keyVale.length == 2 && keyVale[0] != null && keyVale[1] != null) {
                newFilterMap.put(keyVale[0], keyVale[1]);
            }
        }
        for (Map.Entry<Map<String, String>, Integer> entry : mFilterMaps.entrySet()) {
            Map<String, String> orgFilterMap = entry.getKey();
            // Maps must have the same size, and each recorded key must appear with an equal value
            // ignoring case. With equal sizes this means the key sets match exactly.
            if (orgFilterMap.size() != newFilterMap.size()) {
                continue;
            }
            boolean isSame = true;
            for (Map.Entry<String, String> orgEntry : orgFilterMap.entrySet()) {
                String orgKey = orgEntry.getKey();
                if (!newFilterMap.containsKey(orgKey)) {
                    isSame = false;
                    break;
                }
                String orgValue = orgEntry.getValue();
                String newValue = newFilterMap.get(orgKey);
                if (orgValue == null || orgValue.equalsIgnoreCase(newValue)) {
                    continue;
                }
                isSame = false;
                break;
            }
            if (isSame) {
                return true;
            }
        }
        mFilterMaps.put(newFilterMap, 1);
        return false;
    }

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
        // Server type 0 picks URL_NORMAL, and any other value picks URL_PREPARE.
        return SystemInfo.getServerType() == 0 ? URL_NORMAL : URL_PREPARE;
    }

    public void postLogNow(String str, boolean isCheckRepeat) {
        // A log found to be a repeat is neither posted nor batched.
        if (!isCheckRepeat || !checkRepeat(str)) {
            super.postLogNow(str);
        }
    }

    @Override
    public void postMomeryLog() {
        // Clears the filter before the buffer is posted, so a log identical to one in this batch
        // is accepted again in the next batch.
        mFilterMaps.clear();
        super.postMomeryLog();
    }

    @Override
    public boolean shouldPostLogNow() {
        return DeviceInfo.isNetworkConnected() && !TextUtils.isEmpty(mCommonParam);
    }

    @Override
    public void postLogNow(String logStr) {
        postLogNow(logStr, false);
    }

    @Override
    public void addLog(String logStr) {
        // Routes plain batching through the repeat check.
        addLog(logStr, true);
    }

    @Override
    protected void addPostFailedLog(String logStr) {
        // A post with the repeat check has already recorded the log in the filter, where a second
        // check would find it and drop it, and a post without it skips the check; so a failed
        // post is batched unchecked.
        addLog(logStr, false);
    }
}
