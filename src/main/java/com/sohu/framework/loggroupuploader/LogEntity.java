/*
 * Holds one batch of log lines in a concurrent map used as a set, together with the time of its
 * first insert. It renders the batch as newline-separated text for upload.
 */
package com.sohu.framework.loggroupuploader;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogEntity {
    private long firstInsertTime = 0;//间隔时长首次插入的时间，用于计算与当前时间的差值
    private long lastCheckTime = 0;//最后一次检测时间，用于计算时长
    private ConcurrentHashMap<String, Integer> logMap = new ConcurrentHashMap<>();//当前日志缓存区

    public void addLog(String log) {
        // Duplicate text reuses the same key, so the count does not grow.
        logMap.put(log, 1);
    }

    public void clearLog() {
        // Resets both times along with the entries, so a reused buffer starts with no stale
        // timestamps.
        this.firstInsertTime = 0;
        this.lastCheckTime = 0;
        logMap.clear();
    }

    public int getCount() {
        return logMap == null ? 0 : logMap.size();
    }

    public long getDuration() {
        // Gives the gap between the two stamps; first insert 1000 and last check 4000 give 3000.
        return lastCheckTime - firstInsertTime;
    }

    public long getFirstInsertTime() {
        return firstInsertTime;
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }

    public void setFirstInsertTime(long time) {
        this.firstInsertTime = time;
    }

    public void setLastCheckTime(long time) {
        this.lastCheckTime = time;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Order follows map iteration, not insertion. The separator goes only between entries, so
        // an empty batch yields the empty string.
        for (Iterator<Map.Entry<String, Integer>> it = logMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Integer> entry = it.next();
            String log = entry.getKey();
            sb.append(log);
            if (it.hasNext()) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }
}
