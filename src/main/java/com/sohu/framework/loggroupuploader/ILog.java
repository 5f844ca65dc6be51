/*
 * Buffers log lines in memory and uploads them in batches by HTTP POST, with files as a fallback.
 * Entries go into one of two LogEntity buffers. When the count or age limit is reached, check()
 * swaps the buffers and either posts the filled one or, when shouldPostLogNow() is false, writes
 * it to a file named from the class name and first-insert time. fileBuffer tracks those files,
 * including files left by earlier runs, and check() re-posts them on a background task. Subclasses
 * supply the limits, the endpoint and the posting condition.
 */
package com.sohu.framework.loggroupuploader;

import android.text.TextUtils;

import com.sohu.android.plugin.utils.ProcessUtils;
import com.sohu.framework.Framework;
import com.sohu.framework.async.TaskExecutor;
import com.sohu.framework.http.HttpManager;
import com.sohu.framework.http.callback.ResponseError;
import com.sohu.framework.http.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ILog {
    /**
     * The two buffers alternate: currentLog takes new entries while the other holds the batch
     * being sent or saved.
     */
    private LogEntity fronttLog = new LogEntity();//前台Buffer
    private LogEntity backLog = new LogEntity();//后台Buffer
    private LogEntity currentLog = fronttLog;
    private String className = this.getClass().getSimpleName();
    private String mBasePath = "/SHLog/";
    private int checkTimes = 0;//检查次数，每次无日志时自增

    /**
     * Maps bare file names to 0 when awaiting upload and 1 while a post is in flight. postFileLog
     * moves a file from 0 to 1 before sending, so each file has at most one upload at a time.
     */
    private ConcurrentHashMap<String, Integer> fileBuffer = new ConcurrentHashMap<>();

    protected String mCommonParam = "";
    protected String mReportServerUrl;

    protected int mLogGroupCount;
    protected long mLogGroupInterval;

    /**
     * Reads its defaults through subclass overrides, so those overrides must not depend on
     * subclass instance fields, which are not yet initialized at this point.
     */
    public ILog() {
        ProcessUtils.init(Framework.getContext().getApplicationContext());
        mReportServerUrl = getDefaultServerUrl();
        mLogGroupCount = getDefaultGroupCount();
        mLogGroupInterval = getDefaultGroupInterval();
        // Colons become underscores, so process "app:push" keeps its files under /SHLog/app_push/.
        String processName = ProcessUtils.getProcessName().replace(":", "_");
        if (processName != null) {
            mBasePath = mBasePath + processName + "/";
        }

        HashMap<String, Long> logList = LogUtil.getallLogFiles(mBasePath);
        if (logList != null && logList.size() > 0) {
            for (Map.Entry<String, Long> entry : logList.entrySet()) {
                String fileName = entry.getKey();
                // Only files named with this class's simple name as prefix are adopted, so other
                // log types sharing the directory keep separate backlogs.
                if (fileName != null && fileName.startsWith(className) && !fileBuffer.containsKey(fileName)) {
                    fileBuffer.put(fileName, 0);
                }
            }
            // Runs check() at once so leftover files are posted if posting is allowed.
            check();
        }
    }

    private String getFileName(Long firstInsertTime) {
        // Returns the bare name used as the fileBuffer key; getLogFileName adds mBasePath for disk
        // access. For example, ExposureLog with first insert 1000 gives ExposureLog_1000.txt.
        return this.getClass().getSimpleName() + "_" + firstInsertTime + ".txt";
    }

    private String getLogBuffer() {
        // Swaps the buffers and renders the one that was current. Callers must read its
        // first-insert time before calling this, as postMomeryLog and saveMemoryLog do.
        return switchEntity().toString();
    }

    private String getLogFileName(long firstInsertTime) {
        return mBasePath + getClass().getSimpleName() + "_" + String.valueOf(firstInsertTime) + ".txt";
    }

    /**
     * Clears the buffer that is about to become current and returns the previous one intact. That
     * one keeps its contents until the next swap clears it.
     */
    private LogEntity switchEntity() {
        if (currentLog.equals(fronttLog)) {
            backLog.clearLog();
            currentLog = backLog;
            return fronttLog;
        } else {
            fronttLog.clearLog();
            currentLog = fronttLog;
            return backLog;
        }
    }

    private void writeLog(long firstInsertTime, String log) {
        // Empty text, or the literal "null", is never written.
        if (log == null || TextUtils.isEmpty(log) || log.equalsIgnoreCase("null")) {
            return;
        }

        // Directory creation and the write run on TaskExecutor, so the file may appear after this
        // method returns.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.checkAndCreateDir(mBasePath);
                LogUtil.writeLog2File(getLogFileName(firstInsertTime), log);
            }
        });
    }

    /*
     * 用户打点的日志
     */
    public synchronized void addLog(String logStr) {
        if (logStr == null || TextUtils.isEmpty(logStr)) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // The first entry of a batch stamps its start time, and the age limit is measured from it.
        if (currentLog.getCount() == 0) {
            currentLog.setFirstInsertTime(currentTime);
        }
        checkTimes = 0;
        // Each entry gets a &time= suffix in milliseconds. LogEntity keys on the text, so
        // identical lines added in the same millisecond collapse into one entry.
        currentLog.addLog(logStr + "&time=" + String.valueOf(currentTime));
        // Flushes when the count reaches mLogGroupCount or the batch is older than
        // mLogGroupInterval; with a count of 32, the 32nd entry triggers check(). Age is tested
        // only on insert, so an idle batch waits for an outside call to check().
        if (currentLog.getCount() >= mLogGroupCount || currentTime - currentLog.getFirstInsertTime() > mLogGroupInterval) {
            check();
        }
    }

    public synchronized int check() {
        // With nothing buffered and no files, counts an idle check and returns the running count;
        // otherwise the method returns 0.
        if (currentLog.getCount() == 0 && fileBuffer.size() == 0) {
            checkTimes++;
            return checkTimes;
        }
        if (currentLog.getCount() > 0) {
            // A filled buffer is posted when allowed, or else saved to a file for a later check().
            if (shouldPostLogNow()) {
                postMomeryLog();
            } else {
                saveMemoryLog();
            }
        }
        // Files are re-posted only while posting is allowed, and the condition is tested again for
        // each file on the background thread.
        if (shouldPostLogNow()) {
            if (fileBuffer.size() > 0) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (Map.Entry<String, Integer> entry : fileBuffer.entrySet()) {
                            if (shouldPostLogNow()) {
                                postFileLog(entry.getKey());
                            }
                        }
                    }
                });
            }
        }
        checkTimes = 0;
        return 0;
    }

    /**
     * Appends mCommonParam as the query, adding '?' unless it already begins with one; base U with
     * "a=1" gives U?a=1.
     */
    public String getRequestUrl() {
        synchronized (this) {
            StringBuilder url = new StringBuilder(mReportServerUrl);
            if (!TextUtils.isEmpty(mCommonParam)) {
                if (!mCommonParam.startsWith("?")) {
                    url.append("?");
                }
                url.append(mCommonParam);
            }
            return url.toString();
        }
    }

    public synchronized void postFileLog(final String fileName) {
        try {
            if (fileName == null) {
                return;
            }
            // Only files marked 0 are sent, and the switch to 1 keeps a concurrent check() from
            // posting the same file twice.
            if (fileBuffer.containsKey(fileName) && fileBuffer.get(fileName) == 0) {
                fileBuffer.replace(fileName, 0, 1);
                String log = LogUtil.readLog2Memory(mBasePath + fileName);
                if (!TextUtils.isEmpty(log)) {
                    HttpManager.post(getRequestUrl()).content(log).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String content) {
                            // On success the entry and the file are removed. On error, empty
                            // content or an exception, the mark returns to 0 so a later check()
                            // retries.
                            if (fileBuffer != null) {
                                fileBuffer.remove(fileName);
                                LogUtil.deleteLogFile(mBasePath + fileName);
                            }
                        }

                        @Override
                        public void onError(ResponseError error) {
                            if (fileBuffer != null) {
                                fileBuffer.replace(fileName, 1, 0);
                            }
                        }
                    });
                } else {
                    fileBuffer.replace(fileName, 1, 0);
                }
            }
        } catch (Exception e) {
            fileBuffer.replace(fileName, 1, 0);
        }
    }

    public void postLogNow(final String logStr) {
        if (logStr == null || TextUtils.isEmpty(logStr)) {
            return;
        }
        // A direct post skips the buffer, and only a failed post sends the log into batching
        // through addPostFailedLog.
        HttpManager.post(getRequestUrl()).content(logStr).execute(new StringCallback() {
            @Override
            public void onSuccess(String content) {
            }

            @Override
            public void onError(ResponseError error) {
                addPostFailedLog(logStr);
            }
        });
    }

    /**
     * Batches a log whose direct post failed, through addLog.
     */
    protected void addPostFailedLog(String logStr) {
        addLog(logStr);
    }

    public void postMomeryLog() {
        // Reads the first-insert time and file name before getLogBuffer() swaps the buffers, since
        // after the swap currentLog is the other buffer.
        final long firstTime = currentLog.getFirstInsertTime();
        final String fileName = getFileName(firstTime);
        final String logStr = getLogBuffer();
        if (logStr == null || TextUtils.isEmpty(logStr)) {
            return;
        }
        // On failure the batch is written under the same file name and registered as 0 for a later
        // retry. On success that name is dropped from fileBuffer and its file deleted.
        HttpManager.post(getRequestUrl()).content(logStr).execute(new StringCallback() {
            @Override
            public void onSuccess(String content) {
                if (fileBuffer != null) {
                    fileBuffer.remove(fileName);
                }
                LogUtil.deleteLogFile(mBasePath + fileName);
            }

            @Override
            public void onError(ResponseError error) {
                writeLog(firstTime, logStr);
                fileBuffer.put(fileName, 0);
            }
        });
    }

    public void saveMemoryLog() {
        final long firstInsertTime = currentLog.getFirstInsertTime();
        final String fileName = getFileName(firstInsertTime);
        final String logStr = getLogBuffer();
        // Registers the name as pending and then writes the swapped-out batch in the background.
        fileBuffer.put(fileName, 0);
        writeLog(firstInsertTime, logStr);
    }

    public void setLogGroupCount(int count) {
        synchronized (this) {
            // Non-positive counts and intervals are ignored, and the previous value is kept.
            if (count > 0) {
                this.mLogGroupCount = count;
            }
        }
    }

    public void setLogGroupInterval(long mills) {
        synchronized (this) {
            if (mills > 0) {
                this.mLogGroupInterval = mills;
            }
        }
    }

    public void setRequestUrl(String url) {
        synchronized (this) {
            // Empty URLs are ignored.
            if (!TextUtils.isEmpty(url)) {
                mReportServerUrl = url;
            }
        }
    }

    public void setsCommonParam(String param) {
        synchronized (this) {
            // Replaces the parameter only when it differs ignoring case. A null param is stored
            // too, and the shown subclasses then stop posting because they need a non-empty value.
            if (mCommonParam == null || !mCommonParam.equalsIgnoreCase(param)) {
                mCommonParam = param;
            }
        }
    }

    public abstract int getDefaultGroupCount();

    public abstract long getDefaultGroupInterval();

    public abstract String getDefaultServerUrl();

    /**
     * Decides whether check() posts or saves to a file, and gates each file re-post.
     */
    public abstract boolean shouldPostLogNow();
}
