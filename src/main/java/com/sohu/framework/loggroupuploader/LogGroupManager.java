/*
 * Keeps at most one ILog per kind (behavior, exposure, exposure video) in a shared list guarded by
 * one lock, and creates each kind on first use from settings held in static fields. Each public
 * setter first stores its value in the matching static field where there is one. It then hands
 * TaskExecutor a task that fetches or creates the log and applies the value, so a log created
 * later by any task also starts with it. The add methods send each log string to addLog or
 * postLogNow, depending on whether it contains "isrealtime=1". postLogNow and saveLogNow walk
 * every log already registered, under the same lock.
 */
package com.sohu.framework.loggroupuploader;

import android.text.TextUtils;

import com.sohu.framework.async.TaskExecutor;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LogGroupManager {

    /**
     * Eager singleton: the instance exists as soon as the class loads, so getInstance needs no
     * synchronization.
     */
    private static LogGroupManager instance = new LogGroupManager();

    /**
     * Guarded by lock. Entries are matched by exact class (getClass ==), so a subclass instance
     * would not count as an existing BehaviorLog, ExposureLog or ExposureVideoLog.
     */
    private ArrayList<ILog> runningILog = new ArrayList<>();
    /**
     * Must be reentrant, because each getter already holds it when it calls isExistence, which
     * locks again.
     */
    private Lock lock = new ReentrantLock();
    /**
     * These static settings stay null, 0 or 0L until the matching setter runs. The create methods
     * copy whatever values they hold at that moment into a new log.
     */
    private static String sRequestUrl;
    private static String sExposureRequestUrl;
    private static String sExposureVideoRequestUrl;
    private static int sRequestLogCount;
    private static int sExposureRequestLogCount;
    private static int sExposureVideoRequestLogCount;
    private static long sRequestLogInterval;
    private static long sExposureRequestLogInterval;
    private static long sExposureVideoRequestLogInterval;

    public static LogGroupManager getInstance(){
        return instance;
    }

    /**
     * Creates all three logs up front, so later tasks find them instead of creating them. Each
     * getter takes the lock on its own.
     */
    public void initLog(){
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                getBehaviorLog();
                getExposureLog();
                getExposureVideoLog();
            }
        });
    }

    /**
     * Locks and unlocks by itself, so it can be called without the lock held. Inside a getter, the
     * hold count goes from 1 to 2 and back to 1, so the getter keeps the lock.
     */
    private boolean isExistence(Class c){
        lock.lock();
        for(ILog iLog : runningILog){
            if(iLog.getClass() == c){
                lock.unlock();
                return true;
            }
        }
        lock.unlock();
        return false;
    }

    /**
     * Returns the registered behavior log, or creates and registers one. The lock (reentrant) is
     * held from the lookup to the add, so two tasks cannot both create one. getExposureLog and
     * getExposureVideoLog follow the same pattern and differ only in class and factory.
     */
    private ILog getBehaviorLog(){
        lock.lock();
        boolean isExistence = isExistence(BehaviorLog.class);
        ILog iLog = null;
        if(!isExistence) {
            iLog = createBehaviorLog();
            if(iLog != null) {
                runningILog.add(iLog);
            }
        }else{
            // isExistence returns only a boolean, so the list is scanned again here to fetch the
            // instance itself.
            ILog tempiLog = null;
            for(ILog item : runningILog){
                if(item.getClass() == BehaviorLog.class){
                    tempiLog = item;
                    break;
                }
            }
            // This branch returns early and skips the unlock at the end, so it must release the
            // lock itself.
            lock.unlock();
            return tempiLog;
        }
        lock.unlock();
        return iLog;
    }

    private ILog getExposureLog(){
        lock.lock();
        boolean isExistence = isExistence(ExposureLog.class);
        ILog iLog = null;
        if(!isExistence) {
            iLog = createExposureLog();
            if(iLog != null) {
                runningILog.add(iLog);
            }
        }else{
            ILog tempiLog = null;
            for(ILog item : runningILog){
                if(item.getClass() == ExposureLog.class){
                    tempiLog = item;
                    break;
                }
            }
            lock.unlock();
            return tempiLog;
        }
        lock.unlock();
        return iLog;
    }

    private ILog getExposureVideoLog(){
        lock.lock();
        boolean isExistence = isExistence(ExposureVideoLog.class);
        ILog iLog = null;
        if(!isExistence) {
            iLog = createExposureVideoLog();
            if(iLog != null) {
                runningILog.add(iLog);
            }
        }else{
            ILog tempiLog = null;
            for(ILog item : runningILog){
                if(item.getClass() == ExposureVideoLog.class){
                    tempiLog = item;
                    break;
                }
            }
            lock.unlock();
            return tempiLog;
        }
        lock.unlock();
        return iLog;
    }

    /**
     * Copies only URL, count and interval. The common parameter is never stored statically, so a
     * newly created log gets it only through a setCommonParam* task.
     */
    private ILog createExposureLog(){
        ILog log = new ExposureLog();
        log.setRequestUrl(sExposureRequestUrl);
        log.setLogGroupCount(sExposureRequestLogCount);
        log.setLogGroupInterval(sExposureRequestLogInterval);
        return log;
    }

    private ILog createBehaviorLog(){
        ILog log = new BehaviorLog();
        log.setRequestUrl(sRequestUrl);
        log.setLogGroupCount(sRequestLogCount);
        log.setLogGroupInterval(sRequestLogInterval);
        return log;
    }

    private ILog createExposureVideoLog(){
        ILog log = new ExposureVideoLog();
        log.setRequestUrl(sExposureVideoRequestUrl);
        log.setLogGroupCount(sExposureVideoRequestLogCount);
        log.setLogGroupInterval(sExposureVideoRequestLogInterval);
        return log;
    }

    /**
     * Null or empty input is ignored and nothing is queued. The task creates the behavior log if
     * it is missing, then sets the parameter on that instance.
     */
    public void setCommonParam(final String commonParam){
        if (null != commonParam && !TextUtils.isEmpty(commonParam)) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ILog iLog = getBehaviorLog();
                    if (iLog != null){
                        iLog.setsCommonParam(commonParam);
                    }
                }
            });

        }
    }
    public void setCommonParamExposureVideo(final String commonParam){
        if (null != commonParam && !TextUtils.isEmpty(commonParam)) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ILog iLog = getExposureVideoLog();
                    if(iLog != null){
                        iLog.setsCommonParam(commonParam);
                    }
                }
            });

        }
    }

    public void setCommonParamExposure(final String commonParam){
        if (null != commonParam && !TextUtils.isEmpty(commonParam)) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ILog iLog = getExposureLog();
                    if(iLog != null){
                        iLog.setsCommonParam(commonParam);
                    }
                }
            });

        }
    }

    /**
     * Stores the URL before queuing, so a behavior log created by any later task already starts
     * with it. The task applies the captured argument, not the static field.
     */
    public void setRequestUrl(final String requestUrl){
        if(null != requestUrl && !TextUtils.isEmpty(requestUrl)){
            sRequestUrl = requestUrl;
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ILog iLog = getBehaviorLog();
                    if(iLog != null){
                        iLog.setRequestUrl(requestUrl);
                    }
                }
            });

        }
    }
    /**
     * Unlike setRequestUrl, the task reads the static field when it runs. If this is called twice
     * before the first task runs, both tasks apply the second URL.
     */
    public void setRequestVideoExposureUrl(String requestUrl){
        if(null != requestUrl && !TextUtils.isEmpty(requestUrl)) {
            sExposureVideoRequestUrl = requestUrl;
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ILog iLog = getExposureVideoLog();
                    if(iLog != null){
                        iLog.setRequestUrl(sExposureVideoRequestUrl);
                    }
                }
            });
        }
    }
    public void setRequestExposureUrl(String requestUrl){
        if(null != requestUrl && !TextUtils.isEmpty(requestUrl)){
            sExposureRequestUrl = requestUrl;
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ILog iLog = getExposureLog();
                    if(iLog != null){
                        iLog.setRequestUrl(sExposureRequestUrl);
                    }
                }
            });
        }
    }

    /**
     * Always posts at once, whatever the string contains.
     */
    public void addLogAndPostNow(final String log){
        if(null != log && !TextUtils.isEmpty(log)) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ILog iLog = getBehaviorLog();
                    if(iLog != null){
                        iLog.postLogNow(log);
                    }
                }
            });
        }
    }

    /**
     * The routing is decided at call time by a substring test. "a=1&isrealtime=1" goes to
     * postLogNow, and "isrealtime=10" also matches because it contains the marker. Any other
     * non-empty string goes to addLog.
     */
    public void addLog(final String log){
        if(null != log && !TextUtils.isEmpty(log)) {
            TaskExecutor.execute((log.contains("isrealtime=1"))?(
                    new Runnable() {
                        public void run() {
                            ILog iLog = getBehaviorLog();
                            if (iLog != null) {
                                iLog.postLogNow(log);
                            }
                        }
                    }):(new Runnable() {
                @Override
                public void run() {
                    ILog iLog = getBehaviorLog();
                    if (iLog != null) {
                        iLog.addLog(log);
                    }
                }
            }));
        }
    }

    /**
     * Same routing as addLog, but sent to the exposure log.
     */
    public void addExposureLog(final String log){
        if(null != log && !TextUtils.isEmpty(log)) {
            TaskExecutor.execute((log.contains("isrealtime=1"))?(
                    new Runnable() {
                        public void run() {
                            ILog iLog = getExposureLog();
                            if (iLog != null) {
                                iLog.postLogNow(log);
                            }
                        }
                    }):(new Runnable() {
                @Override
                public void run() {
                    ILog iLog = getExposureLog();
                    if (iLog != null) {
                        iLog.addLog(log);
                    }
                }
            }));
        }
    }

    public void addExposureLogAndPostNow(final String log){
        if(null != log && !TextUtils.isEmpty(log)) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ILog iLog = getExposureLog();
                    if(iLog != null){
                        iLog.postLogNow(log);
                    }
                }
            });
        }
    }

    /**
     * Same routing as addLog, but sent to the exposure video log.
     */
    public void addExposureVideoLog(final String log) {
        if (null != log && !TextUtils.isEmpty(log)) {
            TaskExecutor.execute((log.contains("isrealtime=1"))?(
                            new Runnable() {
                                public void run() {
                                    ILog iLog = getExposureVideoLog();
                                    if (iLog != null) {
                                        iLog.postLogNow(log);
                                    }
                                }
                            }):(
                    new Runnable() {
                @Override
                public void run() {
                    ILog iLog = getExposureVideoLog();
                    if (iLog != null) {
                        iLog.addLog(log);
                    }
                }
            }));
        }
    }

    public void addExposureVideoLogAndPostNow(final String log){
        if(null != log && !TextUtils.isEmpty(log)) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ILog iLog = getExposureVideoLog();
                    if(iLog != null){
                        iLog.postLogNow(log);
                    }
                }
            });
        }
    }

    /**
     * Takes count and interval without checking their range. The task reads the static fields when
     * it runs, so if calls pile up, the values from the last call are the ones applied.
     */
    public void setExposureLogUploadCondition(int logCount, long logInterval){
        sExposureRequestLogCount = logCount;
        sExposureRequestLogInterval = logInterval;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ILog iLog = getExposureLog();
                if(iLog != null){
                    iLog.setLogGroupCount(sExposureRequestLogCount);
                    iLog.setLogGroupInterval(sExposureRequestLogInterval);
                }
            }
        });
    }

    /**
     * Same as setExposureLogUploadCondition, for the behavior log and its static fields.
     */
    public void setLogUploadCondition(int logCount, long logInterval){
        sRequestLogCount = logCount;
        sRequestLogInterval = logInterval;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ILog iLog = getBehaviorLog();
                if(iLog != null){
                    iLog.setLogGroupCount(sRequestLogCount);
                    iLog.setLogGroupInterval(sRequestLogInterval);
                }
            }
        });
    }

    public void setExposureVideoLogUploadCondition(int logCount, long logInterval){
        sExposureVideoRequestLogCount = logCount;
        sExposureVideoRequestLogInterval = logInterval;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ILog iLog = getExposureVideoLog();
                if(iLog != null){
                    iLog.setLogGroupCount(sExposureVideoRequestLogCount);
                    iLog.setLogGroupInterval(sExposureVideoRequestLogInterval);
                }
            }
        });
    }

    /**
     * Does not create any log. Only logs already registered get check(); with an empty list it
     * does nothing.
     */
    public void postLogNow(){
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                for(ILog log : runningILog){
                    log.check();
                }
                lock.unlock();
            }
        });
    }

    /**
     * Calls saveMemoryLog on each registered log while holding the lock, so no getter can add a
     * log during the loop.
     */
    public void saveLogNow(){
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                for(ILog log : runningILog){
                    log.saveMemoryLog();
                }
                lock.unlock();
            }
        });
    }
}
